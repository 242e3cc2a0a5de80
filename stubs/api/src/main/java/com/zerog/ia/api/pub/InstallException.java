package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's failure of a custom action (the host is not rebuilt).
 */
public class InstallException extends Exception {

	private static final long serialVersionUID = 1L;
}
