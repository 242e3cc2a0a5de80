/*
 * Holds one edge agent as a serializable bean. The PID list starts as an empty ArrayList, so
 * addPidDTO works on a new instance. After setPidList, addPidDTO adds to the caller's collection
 * instead, and a null passed there makes addPidDTO throw a NullPointerException.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * An edge agent: its name, type (the abstract object class it serves), description, status and PIDs (PidDTO).
 */
public class DCAgentDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String agentName;
	private String agentType;
	private String description;
	/**
	 * An int that is 0 until it is set; the meaning of each number is not fixed here.
	 */
	private int status;
	private Collection pidList = new ArrayList();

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the collection itself, not a copy, so changes the caller makes show in this agent.
	 */
	public Collection getPidList() {
		return pidList;
	}

	public void setPidList(Collection pidList) {
		this.pidList = pidList;
	}

	public void addPidDTO(PidDTO pid) {
		pidList.add(pid);
	}

}
