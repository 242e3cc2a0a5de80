package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * Form class for the simulated reader page.
 * It holds the action requested for the simulated reader.
 */
public class SimulatedReader extends ActionForm 
{
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Simulated reader action */
	private String simulatedReaderAction;
	
	/** Copyright marker */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor " +
		"5724-Y62 " + 
		"Tag Monitoring Server " +
		"(c) Copyright Sample Vendor 2006, 2009  " +
		"All rights reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Sample Vendor";
	
	/**
	 * Accessor for the simulatedReaderAction field.
	 * @return The simulatedReaderAction
	 */
	public String getSimulatedReaderAction() {
		// Returns null until the request sets a value, since the field has no default. This form
		// does not override validate, so the value is not checked.
		return simulatedReaderAction;
	}

	/**
	 * Setter for the simulatedReaderAction field.
	 * @param simulatedReaderAction The simulatedReaderAction to set
	 */
	public void setSimulatedReaderAction(String simulatedReaderAction) {
		// The value is stored as given, so null and empty strings are kept.
		this.simulatedReaderAction = simulatedReaderAction;
	}

}
