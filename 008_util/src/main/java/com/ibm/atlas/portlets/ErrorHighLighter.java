package com.ibm.atlas.portlets;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Records which controls hold an error until resetErrors is called.
 */
public final class ErrorHighLighter implements Serializable {

	private static final long serialVersionUID = 3172677733009631581L;

      
	private static final String DEFAULT_COLOR = "#000000";
	private static final String ERROR_COLOR   = "#FF0000";
	private final HashMap<String, String> falseControls = new HashMap<String, String>();

	public void resetErrors() {
		falseControls.clear();
	}
	
	public String getColor(String name) {
		// Shortcut for the common no-error case. The result matches the containsKey check below.
		if (falseControls.size() == 0) {
			return DEFAULT_COLOR;
		}
		if (falseControls.containsKey(name)) {
			return ERROR_COLOR;
		} else {
			return DEFAULT_COLOR;
		}
	}

	/**
	 * Sets the 'error' status to true for the control with the name 'errUID'.
	 * The color of this control will be red the next call of 'getColor(errUID)'.
	 * @param errUID
	 */
	public void setError(String errUID) {
		// Only the presence of the key matters. Setting the same name twice keeps one entry.
		falseControls.put(errUID, errUID);
	}
}
