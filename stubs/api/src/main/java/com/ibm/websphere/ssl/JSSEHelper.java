package com.ibm.websphere.ssl;

import java.util.Properties;

/**
 * Stand-in for the application server's SSL configuration helper (the server is not rebuilt).
 * An SSL configuration (alias) is given as system properties named
 * &lt;alias&gt;.com.ibm.ssl.keyStore, &lt;alias&gt;.com.ibm.ssl.keyStorePassword,
 * &lt;alias&gt;.com.ibm.ssl.trustStore, &lt;alias&gt;.com.ibm.ssl.trustStorePassword (and any other
 * com.ibm.ssl.* key); a thread can take one on for the connections it makes.
 */
public class JSSEHelper {

	private static final JSSEHelper INSTANCE = new JSSEHelper();

	private final ThreadLocal<Properties> onThread = new ThreadLocal<Properties>();

	public static JSSEHelper getInstance() {
		return INSTANCE;
	}

	/** The configuration's com.ibm.ssl.* properties, or null when the alias has none. */
	public Properties getProperties(String alias) throws SSLException {
		if (alias == null) {
			throw new SSLException("no SSL configuration alias");
		}
		Properties result = new Properties();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith(alias + ".com.ibm.ssl.")) {
				result.setProperty(name.substring(alias.length() + 1), System.getProperty(name));
			}
		}
		return result.isEmpty() ? null : result;
	}

	public void setSSLPropertiesOnThread(Properties properties) throws SSLException {
		if (properties == null) {
			throw new SSLException("no SSL properties");
		}
		onThread.set(properties);
	}
}
