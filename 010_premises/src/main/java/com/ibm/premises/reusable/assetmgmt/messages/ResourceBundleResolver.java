package com.ibm.premises.reusable.assetmgmt.messages;

import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class for resolving messages either from locale specific messages or default
 * Messages
 */
public abstract class ResourceBundleResolver {

	//Default resource bundle - for all messages
	protected String defaultResourceBundlePrefix;
	//Local resource bundle - used instead of the default one while set
	protected String localResourceBundlePrefix = null;
	/**
	 * Default bundle, loaded once at construction.
	 */
	protected ResourceBundle defaultResourceBundle;
	/**
	 * Set while a local prefix is set, whose bundle is then used instead of the default one.
	 */
	protected ResourceBundle localResourceBundle = null;
	
	protected Enumeration usedLocales;
	protected Locale currentLocale = Constants.DEFAULT_LOCALE;
	private boolean isLocaleSet = false;
	
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	

	/**
	 * getBundle(String) loads with the JVM default locale; lookups load the bundle for
	 * currentLocale. A missing bundle throws MissingResourceException here. Package-private, so
	 * instances come from this package only.
	 */
	ResourceBundleResolver(String resourceBundleFilePrefix) {
		this.defaultResourceBundlePrefix = resourceBundleFilePrefix;
		this.defaultResourceBundle = ResourceBundle
				.getBundle(this.defaultResourceBundlePrefix);
	}

	/**
	 * Only records that locales were given, even when locales is null. Choosing the current locale
	 * is left to subclasses.
	 */
	public void setLocales(Enumeration locales) {
		isLocaleSet = true;
	}

	/**
	 * The local bundle fully replaces the default; keys missing from it are not looked up in the
	 * default bundle.
	 */
	public final String getLocalizedString(String msgKey) {
		String aPrefix = localResourceBundlePrefix;
		if (localResourceBundlePrefix == null) {
			aPrefix = defaultResourceBundlePrefix;
		}
		return ResourceBundle.getBundle(aPrefix, currentLocale).getString(msgKey);
	}

	/**
	 * Returns the prefix that was in place before, or null, so the caller can restore it later.
	 * Like the default bundle, this one is loaded with the JVM default locale; lookups load it for
	 * currentLocale. A null prefix clears the local bundle.
	 */
	public final String setLocalBundlePrefix(String newLocalResourceBundlePrefix) {
		String returnValue = localResourceBundlePrefix;	
		localResourceBundlePrefix = newLocalResourceBundlePrefix;
		localResourceBundle = (localResourceBundlePrefix == null) ? null : ResourceBundle
				.getBundle(localResourceBundlePrefix);
		return returnValue;
	}
	
	/**
	 * Returns whether a local prefix was set before clearing.
	 */
	public final boolean clearLocalBundlePrefix() {
		boolean returnValue = (localResourceBundlePrefix != null);
		localResourceBundlePrefix=null;
		localResourceBundle = null;
		return returnValue;
	}

	/**
	 * @return the local resource bundle prefix, or <code>null</code> if none is set
	 */	
	public final String getLocalBundlePrefix() {
		return localResourceBundlePrefix;
	}

	/**
	 * @return currentLocale.
	 */
	public Locale getCurrentLocale() {
		return currentLocale;
	}
	
	public final boolean isLocaleSet() {
		return isLocaleSet;
	}




}
