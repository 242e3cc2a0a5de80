package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's "back" request from a console step (the host is not rebuilt).
 */
public class PreviousRequestException extends Exception {

	private static final long serialVersionUID = 1L;
}
