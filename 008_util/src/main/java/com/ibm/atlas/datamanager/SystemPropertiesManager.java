package com.ibm.atlas.datamanager;

import com.ibm.atlas.adminobjects.SystemProperty;
import com.ibm.atlas.dbaccess.DBSystemProperty;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the settings of IBMATLAS.SYSTEMPROPERTIES as text, number or flag, with a default for a
 * setting that is not stored or does not read as the type. The shared instance reads the settings
 * once; an instance made with refresh true reads them anew on every call.
 */
public class SystemPropertiesManager {

	private static SystemPropertiesManager instance = null;

	private final boolean refresh;
	private Map<String, String> properties = null;

	/**
	 * @param refresh true: read the table on every call; false: read it once
	 */
	public SystemPropertiesManager(boolean refresh) {
		this.refresh = refresh;
	}

	public static synchronized SystemPropertiesManager getInstance() {
		if (instance == null) {
			instance = new SystemPropertiesManager(false);
		}
		return instance;
	}

	/** The setting's text, or the default. */
	public String getSystemProperty(String name, String defaultValue) throws AtlasDBException {
		String value = getValue(name);
		return value != null ? value : defaultValue;
	}

	/** The setting as a whole number, or the default. */
	public long getSystemProperty(String name, long defaultValue) throws AtlasDBException {
		String value = getValue(name);
		try {
			return value != null ? Long.parseLong(value.trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The setting as a flag ("true" in any case), or the default. */
	public boolean getSystemProperty(String name, boolean defaultValue) throws AtlasDBException {
		String value = getValue(name);
		return value != null ? Boolean.valueOf(value.trim()).booleanValue() : defaultValue;
	}

	private String getValue(String name) throws AtlasDBException {
		if (refresh) {
			SystemProperty property = new DBSystemProperty().findPropertyByProperty(name);
			return property != null ? property.getValue() : null;
		}
		synchronized (this) {
			if (properties == null) {
				Map<String, String> loaded = new HashMap<String, String>();
				List all = new DBSystemProperty().findAll();
				for (int i = 0; i < all.size(); i++) {
					SystemProperty property = (SystemProperty) all.get(i);
					loaded.put(property.getProperty(), property.getValue());
				}
				properties = loaded;
			}
			return properties.get(name);
		}
	}
}
