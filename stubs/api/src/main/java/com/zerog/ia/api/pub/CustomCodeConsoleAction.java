package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's base of console-mode steps (the host is not rebuilt).
 */
public abstract class CustomCodeConsoleAction {

	/** false: the host skips the step. */
	public abstract boolean setup();

	public abstract String getTitle();

	/** Thrown PreviousRequestException: the user asked to go back a step. */
	public abstract void executeConsoleAction() throws PreviousRequestException;
}
