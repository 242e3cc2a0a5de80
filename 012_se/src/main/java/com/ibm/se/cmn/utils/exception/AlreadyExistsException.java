/*
 * A checked exception a configuration command raises when the object it would create already
 * exists. Its four values are set once in the constructor and are only read back through the
 * getters.
 */
package com.ibm.se.cmn.utils.exception;

/**
 * A configuration command would create an object that exists; probobjectname names the one in the way, when known.
 */
public class AlreadyExistsException extends Exception {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String stage;

	private String command;

	private String objectname;

	/**
	 * Null when the object in the way is not known; it can name an object other than objectname.
	 */
	private String probobjectname;

	public AlreadyExistsException(String stage, String command, String objectname, String probobjectname) {
		// The message is objectname alone, so getMessage leaves out the stage, the command and
		// probobjectname; handlers that need them call the getters.
		super(objectname);
		this.stage = stage;
		this.command = command;
		this.objectname = objectname;
		this.probobjectname = probobjectname;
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

	public String getProbobjectname() {
		return probobjectname;
	}
}
