package com.ibm.premises.reusable.assetmgmt.messages;

import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.util.Enumeration;
import java.util.Locale;

/**
 * A simple {@link ResourceBundleResolver} which uses the first of the given
 * locales, or the default locale if none is given.
 */
public class SimpleResourceBundleResolver extends ResourceBundleResolver {

	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	SimpleResourceBundleResolver(String resourceBundleFilePrefix) {
		super(resourceBundleFilePrefix);
	}

	/**
	 * Sets the locales; the first one becomes the current locale.
	 * If there is none, the default locale is used.
	 */
	public void setLocales(Enumeration locales) {
		// Marks the resolver as having locales set before the first one is taken.
		super.setLocales(locales);
		usedLocales = locales;
		Locale theLocale = null;
		// Only the first element is consumed. nextElement advances the caller's enumeration, and
		// usedLocales refers to that same, already advanced, enumeration.
		if (locales != null && locales.hasMoreElements()) {
			theLocale = (Locale) locales.nextElement();
		}
		// Null or empty input, or a null first element, falls back to the default locale.
		theLocale = theLocale != null ? theLocale : Constants.DEFAULT_LOCALE;
		
		currentLocale = theLocale;
	}
}
