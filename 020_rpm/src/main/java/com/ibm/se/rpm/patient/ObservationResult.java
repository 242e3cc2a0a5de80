package com.ibm.se.rpm.patient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Same string-map design as ObservationRequest, whose ID and timestamp keys use the same strings;
 * setting an existing key replaces its value.
 */
public class ObservationResult implements Serializable {
	
	private static final long serialVersionUID = 6881282601424548941L;
	
	private Map<String, String> properties;
	
	/**
	 * Observation Result id
	 */
	public static final String ID_PROP = "PROP_ID";
	
	/**
	 * Observation Result value type
	 */
	public static final String VALUE_TYPE_PROP = "PROP_VALUE_TYPE";
	
	/**
	 * Observation Result type
	 */
	public static final String OBSERVATION_TYPE_PROP = "PROP_OBSERVATION_TYPE";
	
	/**
	 * The value of the result
	 */
	public static final String VALUE_PROP = "PROP_VALUE";
	
	/**
	 * Observation Result units
	 */
	public static final String UNITS_PROP = "PROP_UNITS";

	/**
	 * Device OID property
	 */
	public static final String DEVICE_OID_PROP = "PROP_DEVICE_OID";

	/**
	 * Device extension property
	 */
	public static final String DEVICE_EXTENSION_PROP = "PROP_DEVICE_EXTENSION";

	/**
	 * The timestamp of the result
	 */
	public static final String TIMESTAMP_PROP = "PROP_TIMESTAMP";

	
	/**
	 * ObservationResult constructor
	 * 
	 */
	public ObservationResult() {
		properties = new HashMap<String, String>();
	}
	
	/**
	 * getPropValue
	 * @param key
	 * @return String
	 */
	public String getPropValue(String key) {
		// Null means the key is absent or was stored as null; the two cases cannot be told apart
		// here.
		return properties.get(key);
	}
	
	/**
	 * setPropValue
	 * @param key
	 * @param value
	 */
	public void setPropValue(String key, String value) {
		properties.put(key, value);
	}

}
