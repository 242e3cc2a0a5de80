package com.ibm.se.rpm.patient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds request data as string key/value pairs, keyed by the PROP_ constants below; setting an
 * existing key replaces its earlier value.
 */
public class ObservationRequest implements Serializable {

	private static final long serialVersionUID = -138265774765424259L;

	private Map<String, String> properties;

	/**
	 * Observation Request id
	 */
	public static final String ID_PROP = "PROP_ID";

	/**
	 * Service property
	 */
	public static final String SERVICE_PROP = "PROP_SERVICE";

	/**
	 * The timestamp of the request
	 */
	public static final String TIMESTAMP_PROP = "PROP_TIMESTAMP";

	/**
	 * ObservationRequest Constructor
	 * 
	 */
	public ObservationRequest() {
		properties = new HashMap<String, String>();
	}

	/**
	 * getPropValue
	 * 
	 * @param key
	 * @return String
	 */
	public String getPropValue(String key) {
		// Returns null both for an absent key and for a key stored with a null value.
		return properties.get(key);

	}

	/**
	 * setPropValue
	 * 
	 * @param key
	 * @param value
	 */
	public void setPropValue(String key, String value) {
		properties.put(key, value);
	}

}
