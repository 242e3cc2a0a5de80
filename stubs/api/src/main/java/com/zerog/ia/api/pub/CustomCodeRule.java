package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's base of custom rules (the host is not rebuilt): the host runs
 * the step the rule guards only when evaluateRule answers true.
 */
public abstract class CustomCodeRule {

	public abstract boolean evaluateRule();
}
