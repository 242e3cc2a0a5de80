package com.ibm.se.aui.web.form;

import java.util.Collection;
import java.util.Map;

import org.apache.struts.action.ActionForm;

/**
 * Data binding class to associate user supplied parameter form data with a Data
 * Collection ActionForm.
 *
 * Refer to DataCollectionAction for usage
 *
 */
public class DCDevice extends ActionForm {

    /** The IBM copyright statement */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
            + "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  All "
            + "rights reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Neither reset nor validate is overridden, so every field starts null and keeps its value as
     * long as Struts keeps this form instance.
     */
    private static final long serialVersionUID = 1L;

    // Device Data
    private String deviceId;

    private String deviceUserName;

    private String controller;

    private String deviceTypeName;

    private String locationId;

    private String ipAddress;

    /**
     * Ports are held as strings; this form does no parsing or range check.
     */
    private String ipPort;

    private String serialPort;

    private String commProtocol;

    private String version;

    // device category property
    private String deviceCategory;

    // Device Type Data
    private String deviceTypeManuf;

    private String deviceTypeModel;

    private String deviceTypeDescription;

    // The following variable is used to store the char string in the UI for
    // searching for devices
    private String searchdeviceName;

    private String searchdeviceType;

    private String deviceAction;

    /**
     * Collections and maps in this form are raw types, so no element type is enforced and readers
     * must cast.
     */
    private Collection agentList;

    private String selectedAgent;

    private String agentDescription;

    private Collection pid;

    private String selectedPID;

    /**
     * selectedAgentProp and agentPropValue are separate strings, and nothing in this form keeps
     * them in step with this map.
     */
    private Map agentProps;

    private String selectedAgentProp;

    private String agentPropValue;

    private String profileName;

    private String searchString;

    private Collection deviceAgentList;

    private Collection printerProperties;

    /**
     * @return Returns the locationId
     */
    public String getLocationId() {
        return locationId;
    }

    /**
     * @return Returns the device manufacturer
     */
    public String getDeviceTypeManuf() {
        return deviceTypeManuf;
    }

    /**
     * @return Returns the device model
     */
    public String getDeviceTypeModel() {
        return deviceTypeModel;
    }

    /**
     * @return Returns the deviceAction.
     */
    public String getDeviceAction() {
        return deviceAction;
    }

    /**
     * @return Returns the deviceId.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return Returns the deviceTypeDescription.
     */
    public String getdeviceTypeDescription() {
        // Despite the lower-case d, the getter still yields bean property "deviceTypeDescription",
        // the same name the setter gives, so the property is both readable and writable.
        return deviceTypeDescription;
    }

    /**
     * @return Returns the deviceTypeName.
     */
    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    /**
     * @param locationId
     *            The locationId to set.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * @param manuf
     *            The deviceTypeManufacturer to set.
     */
    public void setDeviceTypeManuf(String manuf) {
        deviceTypeManuf = manuf;
    }

    /**
     * @param model
     *            The deviceTypeModel to set.
     */
    public void setDeviceTypeModel(String model) {
        deviceTypeModel = model;
    }

    /**
     * @param deviceAction
     *            The deviceAction to set.
     */
    public void setDeviceAction(String deviceAction) {
        this.deviceAction = deviceAction;
    }

    /**
     * @param deviceId
     *            The deviceId to set.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param deviceTypeDescription
     *            The deviceTypeDescription to set.
     */
    public void setDeviceTypeDescription(String deviceTypeDescription) {
        this.deviceTypeDescription = deviceTypeDescription;
    }

    /**
     * @param deviceTypeName
     *            The deviceTypeName to set.
     */
    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * @return Returns the controller.
     */
    public String getController() {
        return controller;
    }

    /**
     * @param controller
     *            The controllerId to set.
     */
    public void setController(String controller) {
        // The value is stored in field controller, as bean property "controller", with no check on
        // its content.
        this.controller = controller;
    }

    /**
     * @return Returns the ipAddress.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @return Returns the ipPort.
     */
    public String getIpPort() {
        return ipPort;
    }

    /**
     * @param string
     *            The ipAddress to set.
     */
    public void setIpAddress(String string) {
        ipAddress = string;
    }

    /**
     * @param string
     *            The ipPort to set.
     */
    public void setIpPort(String string) {
        ipPort = string;
    }

    /**
     * @return Returns the serialPort.
     */
    public String getSerialPort() {
        return serialPort;
    }

    /**
     * @param string
     *            The serialPort to set.
     */
    public void setSerialPort(String string) {
        serialPort = string;
    }

    /**
     * @return Returns the commProtocol.
     */
    public String getCommProtocol() {
        return commProtocol;
    }

    /**
     * @param string
     *            The commProtocol to set.
     */
    public void setCommProtocol(String string) {
        commProtocol = string;
    }

    /**
     * @return Returns the deviceUserName.
     */
    public String getDeviceUserName() {
        return deviceUserName;
    }

    /**
     * @param string
     *            The deviceUserName to set.
     */
    public void setDeviceUserName(String string) {
        deviceUserName = string;
    }

    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version
     *            The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return Returns the searchdeviceName.
     */
	public String getSearchdeviceName() {
		// Bean property names keep the lower-case d: "searchdeviceName" and "searchdeviceType".
		return searchdeviceName;
	}
	/**
	 * @param searchdeviceName The searchdeviceName to set.
	 */
	public void setSearchdeviceName(String searchdeviceName) {
		this.searchdeviceName = searchdeviceName;
	}
	/**
	 * @return Returns the searchdeviceType.
	 */
	public String getSearchdeviceType() {
		return searchdeviceType;
	}
	/**
	 * @param searchdeviceType The searchdeviceType to set.
	 */
	public void setSearchdeviceType(String searchdeviceType) {
		this.searchdeviceType = searchdeviceType;
	}

    /**
	 * @return Returns the agentProps.
	 */
	public Map getAgentProps() {
		return agentProps;
	}
	/**
	 * @param agentProps The agentProps to set.
	 */
	public void setAgentProps(Map agentProps) {
		this.agentProps = agentProps;
	}
	  /**
	 * @return Returns the agentPropValue.
	 */
	public String getAgentPropValue() {
		return agentPropValue;
	}
	/**
	 * @param agentPropValue The agentPropValue to set.
	 */
	public void setAgentPropValue(String agentPropValue) {
		this.agentPropValue = agentPropValue;
	}
	/**
	 * @return Returns the pID.
	 */
	public Collection getPid() {
		// pid holds a collection and selectedPID holds one string; they are separate bean
		// properties, "pid" and "selectedPID".
		return pid;
	}

	/**
	 * @param pid The pID to set.
	 */
	public void setPid(Collection pid) {
		this.pid = pid;
	}
	/**
	 * @return Returns the selectedAgent.
	 */
	public String getSelectedAgent() {
		return selectedAgent;
	}
	/**
	 * @param selectedAgent The selectedAgent to set.
	 */
	public void setSelectedAgent(String selectedAgent) {
		this.selectedAgent = selectedAgent;
	}

	/**
	 * @return Returns the selectedAgentProp.
	 */
	public String getSelectedAgentProp() {
		return selectedAgentProp;
	}
	/**
	 * @param selectedAgentProp The selectedAgentProp to set.
	 */
	public void setSelectedAgentProp(String selectedAgentProp) {
		this.selectedAgentProp = selectedAgentProp;
	}
	/**
	 * @return Returns the selectedPID.
	 */
	public String getSelectedPID() {
		return selectedPID;
	}
	/**
	 * @param selectedPID The selectedPID to set.
	 */
	public void setSelectedPID(String selectedPID) {
		this.selectedPID = selectedPID;
	}
	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }
    public Collection getDeviceAgentList() {
        // Getters return the stored collections and maps themselves, not copies, so changes made
        // by a caller show in this form.
        return deviceAgentList;
    }

    public void setDeviceAgentList(Collection deviceAgentList) {
        this.deviceAgentList = deviceAgentList;
    }

    public Collection getPrinterProperties() {
        return printerProperties;
    }

    public void setPrinterProperties(Collection printerProperties) {
        this.printerProperties = printerProperties;
    }
}
