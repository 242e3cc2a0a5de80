/*
 * Carries the data-collection controller page as a Struts form bean: identity and network values,
 * paired all/selected collections for channels, locations, readers and tasks, an alert threshold
 * and a metadata map. Field initializers and the constructor give some collections empty lists.
 * reset, which Struts calls before populating the bean for a request, sets every field to null, so
 * code reading a populated form must handle null collections. Metadata is stored by reference
 * through the setter and read back as a sorted copy.
 */
package com.ibm.se.aui.web.form;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Data binding class to associate user supplied parameter form data with a Data
 * Collection ActionForm.
 *
 * Refer to DataCollectionAction for usage
 */
public class DCController extends ActionForm {

  /** The IBM copyright statement */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
  "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  All " +
  "rights reserved. US Government Users Restricted Rights - Use, duplication" +
  " or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Changing this value makes previously serialized instances of the form unreadable.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Public constant whose text is the metadata property name followed by a dot.
   */
  public static final String CONTROLLER_METADATA_PREFIX = "controllerMetaData.";

	private String controllerAction;

	private String controllerId;

	private String userName;

  private String channelId;
  
  private String ipAddress;

  /**
   * The constructor replaces the null default with an empty list, unlike the location collections,
   * which start null.
   */
  private Collection<Object> allChannels;

  private Collection<Object> locationsSelected;

	private Collection<Object> locationsAll;

	/**
	 * This list and the three below start empty on a new instance, but reset replaces them with
	 * null.
	 */
	private Collection<Object> readersSelected = new ArrayList<>();

  private Collection<Object> readersAll = new ArrayList<>();

  private Collection<Object> tasksSelected = new ArrayList<>();

  private Collection<Object> tasksAll = new ArrayList<>();

  private String alertAgentThreshold;

  private String macAddress;

  private String agentType;
  
  private String edgeOnPremises;
  
  /**
   * Public, so callers can set the group directly without the setter; the getter returns whatever
   * was stored last.
   */
  public String controllerConfigGroup;

  /**
   * Public, but getControllerMetaData only ever hands out a copy of it.
   */
  public Map<String, String> controllerMetaData;
  
  /**
   * Four threshold names in this order; alertAgentThreshold is stored as given and is not checked
   * against this array here.
   */
  public static final String[] alertAgentThresholdList =
    new String[] { "error", "warning", "debug", "info" };

  public DCController() {

    // Start with an empty channel list rather than null
    allChannels = new ArrayList<Object>();

  }

  /**
   * After this runs, every collection getter returns null until its setter is called, while
   * getControllerMetaData still returns an empty map.
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {

    this.controllerAction = null;
    this.controllerId = null;
    this.userName = null;
    this.channelId = null;
    this.ipAddress = null;
    this.allChannels = null;
    this.locationsSelected = null;
    this.locationsAll = null;
    this.readersSelected = null;
    this.readersAll = null;
    this.tasksSelected = null;
    this.tasksAll = null;
    this.alertAgentThreshold = null;
    this.macAddress = null;
    this.agentType = null;
    this.edgeOnPremises = null;
    this.controllerConfigGroup = null;
    this.controllerMetaData = null;
  }
  
  /**
   * Builds a new TreeMap on each call, so the result is sorted by key and edits to it do not reach
   * the form; a stored {b=2, a=1} comes back as {a=1, b=2}. A null field gives an empty map, never
   * null.
   */
  public Map<String, String> getControllerMetaData() {
	    if (this.controllerMetaData == null) {
	    	return new TreeMap<String, String>();
	    } else {
	    	return new TreeMap<String, String>(this.controllerMetaData);
	    }
	}
	  
	/**
	 * Keeps the caller's map itself, so later changes the caller makes show up in the next copy
	 * the getter builds.
	 */
	public void setControllerMetaData(Map<String, String> controllerMetaData) {
	    this.controllerMetaData = controllerMetaData;
	}
  
  /**
   * @return Returns the controllerAction.
   */
  public String getControllerAction() {
    return controllerAction;
  }

  /**
   * @param action
   *            The controllerAction to set.
   */
  public void setControllerAction(String action) {
    this.controllerAction = action;
  }

  /**
   * @return Returns the channelId.
   */
  public String getChannelId() {
    return channelId;
  }

  /**
   * @return Returns the controllerId.
   */
  public String getControllerId() {
    return controllerId;
  }

  /**
   * @return Returns the selected locations
   */
  public Collection<Object> getLocationsSelected() {
    return locationsSelected;
  }

  /**
   * @return Returns all the readers.
   */
  public Collection<Object> getReadersAll() {
    return readersAll;
  }

  /**
   * Returns the stored collection itself, so adding to it changes the form's state; the other
   * collection getters behave the same way.
   */
  public Collection<Object> getReadersSelected() {
    return readersSelected;
  }

  /**
   * @return Returns all the tasks.
   */
  public Collection<Object> getTasksAll() {
    return tasksAll;
  }

  /**
   * @return Returns the selected tasks
   */
  public Collection<Object> getTasksSelected() {
    return tasksSelected;
  }

  /**
   * @param id
   *            The channelId to set.
   */
  public void setChannelId(String id) {
    this.channelId = id;
  }

  /**
   * @param id
   *            The controllerId to set.
   */
  public void setControllerId(String id) {
    this.controllerId = id;
  }

  /**
   * @param tokens
   *            The selected locations to set.
   */
  public void setLocationsSelected(Collection<Object> tokens) {
    this.locationsSelected = tokens;
  }

  /**
   * @param readers
   *            All the readers to set.
   */
  public void setReadersAll(Collection<Object> readers) {
    this.readersAll = readers;
  }

  public void setReadersSelected(Collection<Object> readers) {
    this.readersSelected = readers;
  }

  /**
   * @param tasks
   *            All the tasks to set.
   */
  public void setTasksAll(Collection<Object> tasks) {
    this.tasksAll = tasks;
  }

  public void setTasksSelected(Collection<Object> tasks) {
    this.tasksSelected = tasks;
  }

  /**
   * @return Returns all the channels.
   */
  public Collection<Object> getAllChannels() {

    return allChannels;
  }

  /**
   * Accepts null, which replaces the empty list set by the constructor.
   */
  public void setAllChannels(Collection<Object> channels) {
    this.allChannels = channels;
  }

  /**
   * @return locationsAll
   */
  public Collection<Object> getLocationsAll() {
    return locationsAll;
  }

  public void setLocationsAll(Collection<Object> locationsAll) {
    this.locationsAll = locationsAll;
  }

  public String getAlertAgentThreshold() {
    return alertAgentThreshold;
  }

  public void setAlertAgentThreshold(String string) {
    this.alertAgentThreshold = string;
  }

  public String getMacAddress() {
    return this.macAddress;
    
  }

  public void setMacAddress(String mac) {
    this.macAddress = mac;
  }

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String string) {
		this.userName = string;
	}

  public String getAgentType() {
    return agentType;
  }

  public void setAgentType(String type) {
    this.agentType = type;
  }

  public String getEdgeOnPremises() {
    return edgeOnPremises;
  }

  public void setEdgeOnPremises(String edge) {
      this.edgeOnPremises = edge;
    }
  
  /**
   * @return Returns the controllerConfigGroup.
   */
  public String getControllerConfigGroup() {
    return controllerConfigGroup;
  }

  /**
   * @param controllerConfigGroup
   *            The controllerConfigGroup to set.
   */
  public void setControllerConfigGroup(String controllerConfigGroup) {
    this.controllerConfigGroup = controllerConfigGroup;
  }
  
	/**
	 * Accessor pair for the controller's IP address, stored without checks.
	 */
	public String getIpAddress() { return this.ipAddress; }
    
	public void setIpAddress(String ip) { this.ipAddress = ip; }
	
}
