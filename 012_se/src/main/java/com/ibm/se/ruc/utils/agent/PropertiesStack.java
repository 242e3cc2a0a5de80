package com.ibm.se.ruc.utils.agent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties of nested levels (for example shipment, pallet, case, item), each added under its id
 * as the walk goes down and removed on the way back up. A key is looked up at the newest level
 * first, then at the levels it is nested in.
 */
public class PropertiesStack {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Levels in the order they were added: the last one is the innermost. */
	private final LinkedHashMap<String, Properties> levels = new LinkedHashMap<String, Properties>();

	public PropertiesStack() {
	}

	/**
	 * @param properties the level's properties; null: a level with none
	 */
	public void add(String id, Properties properties) {
		levels.put(id, properties != null ? properties : new Properties());
	}

	public void remove(String id) {
		levels.remove(id);
	}

	/**
	 * @return the value of key at the innermost level that has it, or null
	 */
	public String get(String key) {
		String value = null;
		if (key != null) {
			for (Properties p : levels.values()) {
				String v = p.getProperty(key);
				if (v != null) {
					value = v;
				}
			}
		}
		return value;
	}

	/**
	 * @return every key of every level with the value get(key) gives
	 */
	public Map<String, String> getAll() {
		Map<String, String> all = new HashMap<String, String>();
		for (Properties p : levels.values()) {
			for (String key : p.stringPropertyNames()) {
				all.put(key, p.getProperty(key));
			}
		}
		return all;
	}

	public String toString() {
		return levels.toString();
	}
}
