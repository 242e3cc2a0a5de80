/*
 * Carries an agent's name, type and description as a serializable bean with no checks.
 */
package com.ibm.se.cmn.utils.sdo;

import java.io.Serializable;

/**
 * An edge agent as the agent pages hand it on: name, type and description.
 */
public class DCAgentSDO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields start null and change only through their setters.
	 */
	private String agentName;
	private String agentType;
	private String description;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
