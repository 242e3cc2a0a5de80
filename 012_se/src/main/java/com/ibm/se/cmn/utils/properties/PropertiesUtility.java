package com.ibm.se.cmn.utils.properties;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * System and agent properties. The server keeps them in the settings files
 * META-INF/se-agents/&lt;owner&gt;.properties on the class path: SystemAgent.properties holds the
 * system properties, &lt;agent name&gt;.properties the properties of one agent (files of the same
 * name in several jars are merged). A JVM system property overrides a file value: the key itself
 * for a system property, &lt;agent name&gt;.&lt;key&gt; for an agent property. Overrides are read on
 * every call, so a changed JVM property takes effect at once.
 */
public class PropertiesUtility {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Owner name of the system properties. */
	public static final String SYSTEM_AGENT = "SystemAgent"; //$NON-NLS-1$

	/** Class-path folder of the settings files. */
	public static final String SETTINGS_FOLDER = "META-INF/se-agents/"; //$NON-NLS-1$

	private static PropertiesUtility mySingleton;

	private final Map<String, Properties> files = new ConcurrentHashMap<String, Properties>();

	protected PropertiesUtility() {
	}

	public static synchronized PropertiesUtility singleton() {
		if (mySingleton == null) {
			mySingleton = new PropertiesUtility();
		}
		return mySingleton;
	}

	/**
	 * @return the system property key, or defaultValue when it is not set
	 */
	public String getSystemPropertyValue(String key, String defaultValue) {
		String value = getPropertyFromDB(SYSTEM_AGENT, key);
		return value != null ? value : defaultValue;
	}

	/**
	 * @param owner SystemAgent or an agent name
	 * @return the owner's property key, or null when it is not set
	 */
	public String getPropertyFromDB(String owner, String key) {
		String value = System.getProperty(overrideKey(owner, key));
		return value != null ? value : load(owner).getProperty(key);
	}

	/**
	 * @param owner SystemAgent or an agent name
	 * @return every property of the owner, overrides applied
	 */
	public Map<String, String> getAllProperties(String owner) {
		Map<String, String> all = new HashMap<String, String>();
		for (String key : load(owner).stringPropertyNames()) {
			all.put(key, getPropertyFromDB(owner, key));
		}
		return all;
	}

	private static String overrideKey(String owner, String key) {
		return SYSTEM_AGENT.equals(owner) ? key : owner + "." + key; //$NON-NLS-1$
	}

	private Properties load(String owner) {
		Properties props = files.get(owner);
		if (props == null) {
			props = new Properties();
			String methodName = "load"; //$NON-NLS-1$
			WseLogger logger = RuntimeLogger.singleton();
			try {
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				if (cl == null) {
					cl = PropertiesUtility.class.getClassLoader();
				}
				Enumeration<URL> urls = cl.getResources(SETTINGS_FOLDER + owner + ".properties"); //$NON-NLS-1$
				while (urls.hasMoreElements()) {
					InputStream in = urls.nextElement().openStream();
					try {
						props.load(in);
					} finally {
						in.close();
					}
				}
			} catch (IOException e) {
				logger.exception(this, methodName, e);
			}
			files.put(owner, props);
		}
		return props;
	}
}
