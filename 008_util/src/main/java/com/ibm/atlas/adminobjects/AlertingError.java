/*
 * Holds four text values about an alert action that failed: the alert type, a message id, the
 * message and the error text, each set and read through plain accessors with no checks, so any of
 * them may be null.
 */
package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A record of an alert action that could not be completed.
 */
public class AlertingError implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alertType;
	private String messageID;
	private String message;
	private String error;

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
