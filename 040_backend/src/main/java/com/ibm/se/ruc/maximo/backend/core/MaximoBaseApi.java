/*
 * Holds the Maximo backend handler and an optional name-mapping table for subclasses.
 * getMaximoTranslatedValue swaps a logical name for its configured replacement, and
 * translateProperties applies that swap to every value of a property map.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MaximoBaseApi {

	/**
	 * Subclasses reach the handler through getMaximoBackend, send requests with it and set its
	 * URL, so that state carries over between their calls.
	 */
	private IMaximoBackendHandler maximoBackend = null;
	
	/**
	 * Maps a logical name to its configured replacement; when null, every name passes through
	 * unchanged.
	 */
	private Map maximoWASResourceProperties = null;
	
	public MaximoBaseApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties) {
		super();
		this.maximoBackend = maximoBackend;
		this.maximoWASResourceProperties = maximoWASResourceProperties;
	}

	public IMaximoBackendHandler getMaximoBackend() {
		return maximoBackend;
	}

	public Map getMaximoWASResourceProperties() {
		return maximoWASResourceProperties;
	}
	
	protected String getMaximoTranslatedValue(String name) {
		String methodName = "getMaximoNameMapped";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		if (this.maximoWASResourceProperties != null) {
			String mappedName = (String)maximoWASResourceProperties.get(name);
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Mapped name for " + name + " is " + mappedName);
			}
			// A missing or zero-length mapping falls back to the name as given, so an unmapped
			// "ASSET" stays "ASSET".
			if (mappedName != null && mappedName.length() > 0) {
				return mappedName;
			}
		}
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		return name;
	}
	
	protected Map<String, Object> translateProperties(Map<String, Object> properties) {
		String methodName = "translatedProperties";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// Keys are copied as they are and only values are translated; each value is cast to
		// String, and the Hashtable result rejects null values.
		Map<String, Object> newProperties = new Hashtable<String, Object>();
		for (Iterator<Map.Entry<String, Object>> props=properties.entrySet().iterator(); props.hasNext();) {
			Map.Entry<String, Object> entry = props.next();
			String propName = entry.getKey();
			Object propValue = entry.getValue();
			String translatedValue = getMaximoTranslatedValue((String)propValue);
			newProperties.put(propName, translatedValue);
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return newProperties;
	}
}
