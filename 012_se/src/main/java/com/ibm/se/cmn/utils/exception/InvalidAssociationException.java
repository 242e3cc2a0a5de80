/*
 * Checked exception that carries, next to its message, the stage, the command and three object
 * names involved in a rejected association. The constructor sets all five once, and they are only
 * read through getters, so an instance does not change after it is built.
 */
package com.ibm.se.cmn.utils.exception;

/**
 * A configuration command joins two objects that cannot be joined; the message, when given, replaces the standard text.
 */
public class InvalidAssociationException extends Exception {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Fixed serial version; all five string fields are part of the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private String stage;

	private String command;

	private String objectname;

	private String mainsystemobjname;

	private String subsystemobjname;

	/**
	 * The five extra arguments are stored without any check, so any of the getters below may
	 * return null if null was passed in.
	 */
	public InvalidAssociationException(String message, String stage, String command, String objectname, String mainsystemobjname, String subsystemobjname) {
		super(message);
		this.stage = stage;
		this.command = command;
		this.objectname = objectname;
		this.mainsystemobjname = mainsystemobjname;
		this.subsystemobjname = subsystemobjname;
	}

	public String getStage() {
		return stage;
	}

	public String getCommand() {
		return command;
	}

	public String getObjectname() {
		return objectname;
	}

	public String getMainsystemobjname() {
		return mainsystemobjname;
	}

	public String getSubsystemobjname() {
		return subsystemobjname;
	}
}
