package com.ibm.resources.lib;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the application server's resource-reference object (the server is not rebuilt): the
 * custom properties an administrator sets on a resource bound in JNDI. The properties of the
 * resource bound at name are read from the class-path settings files
 * META-INF/resources/&lt;name&gt;.properties; a JVM system property of the same key overrides a value.
 */
public class Config {

	private final Map<String, String> attributes = new HashMap<String, String>();

	/** @param jndiName the name the resource is bound at */
	public Config(String jndiName) throws IOException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = Config.class.getClassLoader();
		}
		Properties p = new Properties();
		for (URL url : Collections.list(cl.getResources("META-INF/resources/" + jndiName + ".properties"))) {
			InputStream in = url.openStream();
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		for (String key : p.stringPropertyNames()) {
			attributes.put(key, System.getProperty(key, p.getProperty(key)));
		}
	}

	/** @return the custom properties, name to value */
	public Map getAllAttributes() {
		return new HashMap<String, String>(attributes);
	}
}
