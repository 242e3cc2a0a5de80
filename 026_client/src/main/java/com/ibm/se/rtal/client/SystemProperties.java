package com.ibm.se.rtal.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's settings, shared by all its parts: useHttps (Boolean), baseUrl (the URL the
 * client's images and sounds are read from) and playSounds (Boolean).
 */
public final class SystemProperties {

	public static final String COPYRIGHT = Constants.COPYRIGHT;

	private static final SystemProperties instance = new SystemProperties();

	private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	private SystemProperties() {
	}

	public static SystemProperties getInstance() {
		return instance;
	}

	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Object getProperty(String name, Object defaultValue) {
		Object value = properties.get(name);
		return value != null ? value : defaultValue;
	}
}
