/*
 * Models one se:sensor_command of an events document, holding any number of commands in a child
 * list that SDOHelper's reader also fills through addChild.
 */
package com.ibm.se.mdl.sdo;

import java.util.List;

/**
 * A command part of an events document: its commands.
 */
public class SensorCommand extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "sensor_command"; //$NON-NLS-1$

	public SensorCommand() {
		super(ELEMENT);
	}

	public static SensorCommand create() {
		return new SensorCommand();
	}

	/**
	 * The key Command.ELEMENT is also the element name SDOHelper writes for each command in this
	 * list.
	 */
	public List<Command> getCommandList() {
		return getChildList(Command.ELEMENT);
	}

	public void add(Command command) {
		addChild(Command.ELEMENT, command);
	}
}
