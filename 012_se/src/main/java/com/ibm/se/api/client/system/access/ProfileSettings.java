package com.ibm.se.api.client.system.access;

import com.ibm.se.api.client.print.sc.PackType;
import com.ibm.se.api.client.print.sc.SupplyChainProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

/**
 * A supply chain profile as the server keeps it: the settings file
 * META-INF/se-profiles/&lt;profile name&gt;.properties on the class path, holding companyPrefix,
 * packTypes (the pack type names, separated by commas) and for each pack type
 * &lt;pack&gt;.epcEncoding, &lt;pack&gt;.filterValue, &lt;pack&gt;.indicatorDigit, &lt;pack&gt;.inputTypes
 * (separated by commas) and &lt;pack&gt;.defaultPrintTemplate.
 */
class ProfileSettings implements SupplyChainProfile {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String SETTINGS_FOLDER = "META-INF/se-profiles/"; //$NON-NLS-1$

	private final String companyPrefix;

	private final HashMap<String, PackType> packTypes = new HashMap<String, PackType>();

	private ProfileSettings(String name, Properties settings) {
		companyPrefix = settings.getProperty("companyPrefix"); //$NON-NLS-1$
		for (String pack : settings.getProperty("packTypes", "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (pack.trim().length() > 0) {
				packTypes.put(name + pack.trim(), new Pack(pack.trim(), settings));
			}
		}
	}

	/** @return the profile of that name, or null when no settings file holds it */
	static ProfileSettings load(String name) throws WSESystemAccessException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL url = (cl != null ? cl : ProfileSettings.class.getClassLoader()).getResource(SETTINGS_FOLDER + name + ".properties"); //$NON-NLS-1$
		if (url == null) {
			return null;
		}
		Properties settings = new Properties();
		try {
			InputStream in = url.openStream();
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw (WSESystemAccessException) new WSESystemAccessException().initCause(e);
		}
		return new ProfileSettings(name, settings);
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public HashMap getPackTypes() {
		return packTypes;
	}

	private static class Pack implements PackType {
		private final String name;
		private final Properties settings;

		Pack(String name, Properties settings) {
			this.name = name;
			this.settings = settings;
		}

		private String get(String key) {
			return settings.getProperty(name + "." + key); //$NON-NLS-1$
		}

		public String getName() {
			return name;
		}

		public String getEpcEncoding() {
			return get("epcEncoding"); //$NON-NLS-1$
		}

		public String getFilterValue() {
			return get("filterValue"); //$NON-NLS-1$
		}

		public int getDecimalFilterValue() {
			return Integer.parseInt(getFilterValue().trim());
		}

		public String getIndicatorDigit() {
			return get("indicatorDigit"); //$NON-NLS-1$
		}

		public String[] getInputTypes() {
			String types = get("inputTypes"); //$NON-NLS-1$
			return types == null ? new String[0] : types.split(","); //$NON-NLS-1$
		}

		public String getDefaultPrintTemplate() {
			return get("defaultPrintTemplate"); //$NON-NLS-1$
		}
	}
}
