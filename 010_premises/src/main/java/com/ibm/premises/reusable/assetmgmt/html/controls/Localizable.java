package com.ibm.premises.reusable.assetmgmt.html.controls;

import com.ibm.icu.util.ULocale;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * A class which provides internationalisation capabilities for the implementing
 * object
 * 
 */
public abstract class Localizable {
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Used until setLocale is called; the bundle itself is loaded lazily on the first getString.
	 */
	private ULocale locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
	private String bundleBaseName = "nls.assetMgmt.AssetMgmtTexts";
	private ResourceBundle bundle = null;

	/**
	 * flag which indicates when the bundle has to be reloaded.
	 */
	private boolean dirtyFlag = false;

	/**
	 * Sets the locale for the class
	 * 
	 * @param locale
	 *            the new locale
	 */
	public void setLocale(ULocale locale) {
		if (locale != null) {
			this.locale = locale;
		} else {
			// A null locale resets to the default rather than keeping the previous one.
			this.locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
		}
		// Forces the next getString to load the bundle again for the new locale.
		this.dirtyFlag = true;
	}

	/**
	 * Sets the locale for the class
	 * 
	 * @param locale
	 *            the new locale
	 */
	public void setLocale(Locale locale) {
		// A non-null locale goes through the ULocale setter, which also marks the bundle for
		// reload.
		if (locale != null) {
			setLocale(ULocale.forLocale(locale));
		} else {
			this.locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
		}
		this.dirtyFlag = true;
	}

	/**
	 * Gets the locale for the class
	 */
	public final ULocale getLocale() {
		return (this.locale);
	}

	/**
	 * Sets the name of the resource bundle to use for translations.
	 * 
	 * @param baseName
	 *            the base name including its package excluding the file suffix
	 */
	protected final void setBundleBaseName(String baseName) {
		// A new base name takes effect at the next getString, not immediately.
		this.bundleBaseName = baseName;
		this.dirtyFlag = true;
	}

	/**
	 * Returns the string which is translated for the given key.
	 * 
	 * @param text
	 *            the key of the resource bundle
	 * @return the string in the language of the current locale associated to the
	 *         given key
	 */
	protected final String getString(String text) {
		this.reloadBundle();
		// A key missing from the bundle raises MissingResourceException.
		return this.bundle.getString(text);
	}

	protected final void reloadBundle() {
		// only reload if bundle has changed
		if (this.bundle == null || this.dirtyFlag) {
			// Loads when nothing is loaded yet or when the locale or base name changed since the
			// last load.
			this.bundle = ResourceBundle.getBundle(this.bundleBaseName, this.locale
					.toLocale());
		}
		// Cleared on every call, so later calls reuse the bundle until a setter marks it again.
		this.dirtyFlag = false;
		return;
	}
}
