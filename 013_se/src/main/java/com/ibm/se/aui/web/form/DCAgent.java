package com.ibm.se.aui.web.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import org.apache.struts.action.ActionForm;

/**
 * Data binding class to associate user supplied parameter form data with a  Data
 * Collection ActionForm.
 *
 * Refer to DataCollectionAction for usage
 */
public class DCAgent extends ActionForm {

    /** The IBM copyright statement */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
  "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  All " +
  "rights reserved. US Government Users Restricted Rights - Use, duplication" +
  " or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
   * Neither reset nor validate is overridden, so fields start null and keep their values as long
   * as Struts keeps this form instance.
   */
  private static final long serialVersionUID = 1L;

    private String action;

    // log
    private String log;

    // agentName
    private String agentName;

    // agentType
    private String agentType;

    // description
    private String description;

    private String url;

	private String selectedAgentType;

	// Agent creation Device specific data
	private ArrayList pidList;
	/**
	 * Getters return the stored list, set and map themselves, so a caller that changes them
	 * changes this form.
	 */
	private ArrayList agentsList;
	/**
	 * The accessors getNumber and setNumber expose this field as bean property "number".
	 */
	private String Number;

    /**
     * A TreeSet keeps agent types sorted and drops duplicates, so its elements must be mutually
     * comparable.
     */
    private TreeSet agentTypes;
    /**
     * A HashMap gives no fixed iteration order.
     */
    private HashMap selectedPid;
    /* Used for displaying device name in agent deployed tab*/
    private String selectedPidName;

    /**
	 * @return Returns the selectedPidName.
	 */
	public String getSelectedPidName() {
		return selectedPidName;
	}
	/**
	 * @param selectedPidName The selectedPidName to set.
	 */
	public void setSelectedPidName(String selectedPidName) {
		this.selectedPidName = selectedPidName;
	}
	/**
     * @return Returns the action.
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action
     *            The action to set.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return Returns the log.
     */

    public String getLog() {

        return log;

    }

    /**
     * @param string
     *            The log to set.
     */

    public void setLog(String string) {

        log = string;

    }

    /**
     * @return Returns the AgentName.
     */
	public String getAgentName() {
		return agentName;
	}
	/**
     * @param agentName
     *            The agent name to set.
     */
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
    /**
     * @return Returns the AgentType.
     */
	public String getAgentType() {
		return agentType;
	}
	/**
     * @param agentType
     *            The agent type to set.
     */
	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}
    /**
     * @return Returns the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return url;
    }
    /**
     * @param url
     *            The url to set.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return Returns the pidList.
     */
    public ArrayList getpidList() {
        // Despite the lower-case p, the getter still yields bean property "pidList", the same name
        // the setter yields.
        return pidList;
    }

    /**
     * @param pidList
     *            The pidList to set.
     */
    public void setpidList(ArrayList pidList) {
        this.pidList = pidList;
    }

    /**
     * @return Returns the Number.
     */
	public String getNumber() {
		return Number;
	}
	/**
     * @param number
     *            The Number to set.
     */
	public void setNumber(String number) {
		Number = number;
	}

    /**
     * @return Returns the AgentsList.
     */
    public ArrayList getAgentsList() {
        return agentsList;
    }

    /**
     * @param agentsList
     *            The agentsList to set.
     */
    public void setAgentsList(ArrayList agentsList) {
        this.agentsList = agentsList;
    }

    /**
     * @return Returns the selectedAgentType.
     */
	public String getSelectedAgentType() {
		return selectedAgentType;
	}
	/**
	 * @param selectedAgentType
	 *            The selectedAgentType to set.
	 */
	public void setSelectedAgentType(String selectedAgentType) {
		this.selectedAgentType = selectedAgentType;
	}
	/**
	 * @return Returns the agentTypes.
	 */
    public TreeSet getAgentTypes() {
		return agentTypes;
	}
	/**
	 * @param agentTypes
	 *            The agentTypes to set.
	 */
	public void setAgentTypes(TreeSet agentTypes) {
		this.agentTypes = agentTypes;
	}
    /**
     * @return Returns the selectedPid.
     */
    public HashMap getSelectedPid() {
        return selectedPid;
    }
    /**
     * @param selectedPid
     *            The selectedPid to set.
     */
    public void setSelectedPid(HashMap selectedPid) {
        this.selectedPid = selectedPid;
    }
}
