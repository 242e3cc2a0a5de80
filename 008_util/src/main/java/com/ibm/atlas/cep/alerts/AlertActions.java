package com.ibm.atlas.cep.alerts;

import com.ibm.rfid.premises.rules.RuleParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * What is done when a rule raises an alert: show it on the display, log it, publish it as an
 * alerted event. Kept in a rule as the parameters displayAlert, logAlert and customizeAlert
 * ("true" or "false").
 */
public class AlertActions implements Serializable {

	private static final long serialVersionUID = 1L;

	static final String DISPLAY_ALERT = "displayAlert";
	static final String LOG_ALERT = "logAlert";
	static final String CUSTOMIZE_ALERT = "customizeAlert";

	private boolean displayAlert;
	private boolean logAlert;
	private boolean customizeAlert;

	public AlertActions() {
	}

	/** The actions named in a rule's parameters (name to value). */
	public AlertActions(Map parameters) {
		displayAlert = Boolean.valueOf((String) parameters.get(DISPLAY_ALERT)).booleanValue();
		logAlert = Boolean.valueOf((String) parameters.get(LOG_ALERT)).booleanValue();
		customizeAlert = Boolean.valueOf((String) parameters.get(CUSTOMIZE_ALERT)).booleanValue();
	}

	public boolean isDisplayAlert() {
		return displayAlert;
	}

	public void setDisplayAlert(boolean displayAlert) {
		this.displayAlert = displayAlert;
	}

	public boolean isLogAlert() {
		return logAlert;
	}

	public void setLogAlert(boolean logAlert) {
		this.logAlert = logAlert;
	}

	public boolean isCustomizeAlert() {
		return customizeAlert;
	}

	public void setCustomizeAlert(boolean customizeAlert) {
		this.customizeAlert = customizeAlert;
	}

	/** The actions as rule parameters. */
	public ArrayList toList() {
		ArrayList list = new ArrayList();
		list.add(new RuleParameter(DISPLAY_ALERT, String.valueOf(displayAlert)));
		list.add(new RuleParameter(LOG_ALERT, String.valueOf(logAlert)));
		list.add(new RuleParameter(CUSTOMIZE_ALERT, String.valueOf(customizeAlert)));
		return list;
	}

	public String toString() {
		return "AlertActions[display=" + displayAlert + ",log=" + logAlert + ",customize=" + customizeAlert + "]";
	}
}
