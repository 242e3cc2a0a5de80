package com.ibm.se.rtal.client.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The client's message texts, from the bundle com.ibm.se.rtal.client.nls.messages.
 */
public final class Messages {

	private static final String BUNDLE_NAME = "com.ibm.se.rtal.client.nls.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** The text of the key, or the key between '!' when the bundle lacks it. */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
