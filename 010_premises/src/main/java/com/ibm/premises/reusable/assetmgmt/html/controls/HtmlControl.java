package com.ibm.premises.reusable.assetmgmt.html.controls;

import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeFactory;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeName;
import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class representing an HTML control
 * 
 * 
 */
public abstract class HtmlControl extends Localizable implements
		AssetMgmtTypeName {
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	/**
	 * local message resolver for Asset Management components
	 */
	private static MessageResolver resolver = new MessageResolver(
			"nls.assetMgmt.MessageCodes");

	/** Control for boolean types */
	public static final HtmlControl TYPE_BOOLEAN = new ControlCheckbox(
			"checkbox", AssetMgmtTypeFactory.getId("checkbox"));
	/** Control for date types */
	public static final HtmlControl TYPE_DATE = new ControlDate("date",
			AssetMgmtTypeFactory.getId("date"));
	/** Control for integer types */
	public static final HtmlControl TYPE_INTEGER = new ControlInteger(
			"integer", AssetMgmtTypeFactory.getId("integer"));
	/** Control for numeric types */
	public static final HtmlControl TYPE_NUMERIC = new ControlNumeric(
			"numeric", AssetMgmtTypeFactory.getId("numeric"));
	/** Control for string types */
	public static final HtmlControl TYPE_STRING = new ControlString("text",
			AssetMgmtTypeFactory.getId("text"));
	/** Control for selection types */
	public static final HtmlControl TYPE_SELECTION = new ControlSingleSelection(
			"selection", AssetMgmtTypeFactory.getId("selection"));
	/** Control for time types */
	public static final HtmlControl TYPE_TIME = new ControlTime("time",
			AssetMgmtTypeFactory.getId("time"));
	/** The unknown control */
	public static final HtmlControl TYPE_UNKNOWN = new ControlUnknown(
			"unknown", null);

	/**
	 * Passed explicitly to getString(String, Locale, String). Localizable keeps its own private
	 * bundle name, which this field does not change.
	 */
	protected final String bundleBaseName = "com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource";
	/** different controls to display simple types in portlets */
	public static final HtmlControl[] TYPES = new HtmlControl[] { TYPE_BOOLEAN,
			TYPE_DATE, TYPE_INTEGER, TYPE_NUMERIC, TYPE_STRING,
			TYPE_SELECTION, TYPE_TIME, TYPE_UNKNOWN };

	/** helper map from short names to the controls */
	private static final HashMap SHORTNAMES_TO_TYPES = new HashMap();
	/** helper map from the ids to the controls */
	private static final HashMap IDS_TO_TYPES = new HashMap();

	/**
	 * Key in SHORTNAMES_TO_TYPES and the text returned by toString.
	 */
	protected final String shortName;
	/** The id of the associated type. Can be <code>null</code> */
	protected final Integer typeId;

	/*
	 * register the controls in the lookup maps by short name and, where
	 * present, by type id
	 */
	static {
		// Static fields initialise in textual order, so this block must stay below TYPES and both
		// maps. Moved above them, it would run while they are still null. Only controls listed in
		// TYPES are registered, so getControl never returns a control missing from that array.
		int n = TYPES.length;
		for (int i = 0; i < n; i++) {
			final HtmlControl constant = TYPES[i];
			// Short names are the map keys. If two controls share one, the later entry in TYPES
			// replaces the earlier.
			SHORTNAMES_TO_TYPES.put(constant.getShortName(), constant);
			final Integer typeId = constant.typeId;
			// TYPE_UNKNOWN has a null id and so is never stored here. The id lookup reaches it
			// only through its fallback.
			if (typeId != null) {
				IDS_TO_TYPES.put(typeId, constant);
			}
		}
	}

	/**
	 * Creates a control for a given short name and a type id
	 * 
	 * @param shortName
	 *            The short name of this control.
	 * @param typeId
	 *            The id of the associated type. Can be <code>null</code>.
	 * 
	 */
	protected HtmlControl(String shortName, Integer typeId) {
		super();
		this.shortName = shortName;
		this.typeId = typeId;
	}

	/**
	 * Return the short name of the control
	 * 
	 * @return the short name
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * Returns the shortname that instances of this class have
	 * 
	 * @return The shortname
	 * @see Object#toString()
	 */
	public String toString() {
		return getShortName();
	}

	/**
	 * Compares if both instances are equal, that means the type ids are equal.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Equality rests on the type id alone and ignores the short name. Any two controls whose
		// ids are both null compare equal.
		if (obj instanceof HtmlControl) {
			// the type id of the unknown control is null
			Integer otherTypeId = ((HtmlControl) obj).typeId;
			return otherTypeId != null ? otherTypeId.equals(typeId) : typeId == null;
		}
		return false;
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param value
	 *            the value of the control as string
	 * @param selectedValues
	 *            A list of selected values
	 * @return the code
	 */

	public String getHtmlCode(String namespace, String name, String value,
			List selectedValues) {
		// Base rendering is "name=value", with a null value written as empty; namespace and
		// selectedValues are not used. For example, name "size" with value null gives "size=".
		final StringBuffer buf = new StringBuffer();
		buf.append(name);
		buf.append("=");
		buf.append((value != null) ? value : "");
		return (buf.toString());
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param value
	 *            the value of the control as string
	 * @param selectedValues
	 *            A list of selected values
	 * @param label
	 *            parameter
	 * @param locale
	 *            A {@link Locale} object the messages are translated into
	 * @return the code
	 */

	public String getHtmlCode(String namespace, String name, String value,
			List selectedValues, String label, Locale locale) {
		// Same as the seven-argument form with readonly set to false.
		return getHtmlCode(namespace, name, value, selectedValues, label, locale,
				false);
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param value
	 *            the value of the control as string
	 * @param selectedValue
	 *            A list of selected values
	 * @param label
	 *            parameter
	 * @param locale
	 *            A {@link Locale} object the messages are translated into
	 * @param readonly
	 *            whether the control is read-only
	 * 
	 * @return the code
	 */

	public String getHtmlCode(String namespace, String name, String value,
			List selectedValue, String label, Locale locale, boolean readonly) {
		// Gives the same output as the four-argument form; label, locale and readonly do not
		// affect it here.
		final StringBuffer buf = new StringBuffer();
		buf.append(name);
		buf.append("=");
		buf.append((value != null) ? value : "");
		return (buf.toString());
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param type
	 *            the value of the control for a given type
	 * @param selectedValues
	 *            A list of selected values
	 * @return the code
	 */
	public String getHtmlCode(String namespace, String name, AssetMgmtType type,
			List selectedValues) {
		// Throws NullPointerException when type is null. The call goes to the String overload
		// through normal dispatch, so a subclass overriding that overload changes this one too.
		return getHtmlCode(namespace, name, type.getStringValue(), selectedValues);
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param type
	 *            the value of the control for a given type
	 * @param selectedValues
	 *            A list of selected values
	 * @param label
	 *            parameter
	 * @param locale
	 *            A {@link Locale} object the messages are translated into
	 * @return the code
	 */

	public String getHtmlCode(String namespace, String name, AssetMgmtType type,
			List selectedValues, String label, Locale locale) {
		// Routes through the String seven-argument overload with readonly false, so overriding
		// that one method covers this path.
		return getHtmlCode(namespace, name, type.getStringValue(), selectedValues, label,
				locale, false);
	}

	/**
	 * Returns the HTML code for the control
	 * 
	 * @param namespace
	 *            the namespace
	 * @param name
	 *            the name of the control
	 * @param type
	 *            the value of the control for a given type
	 * @param selectedValues
	 *            A list of selected values
	 * @param label
	 *            parameter
	 * @param locale
	 *            A {@link Locale} object the messages are translated into
	 * @param readonly
	 *            whether the control is read-only
	 * @return the code
	 */

	public String getHtmlCode(String namespace, String name, AssetMgmtType type,
			List selectedValues, String label, Locale locale, boolean readonly) {
		// Same routing as above, passing readonly through unchanged.
		return getHtmlCode(namespace, name, type.getStringValue(), selectedValues, label,
				locale, readonly);
	}

	/**
	 * Returns the text for the given key from the named bundle in the given
	 * locale
	 */
	protected final String getString(String bundleBaseName, Locale locale,
			String text) {
		// Looks the bundle up on every call, unlike Localizable.getString(String), which keeps it.
		// An unknown key raises MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle(bundleBaseName, locale);
		return bundle.getString(text);
	}

	/**
	 * Returns the control with the given short name
	 * 
	 * @param shortName
	 *            the short name
	 * @return the control or the unknown control if no control has the given
	 *         name
	 */
	public static HtmlControl getControl(String shortName) {
		// A null or unknown short name finds nothing and falls back to the unknown control, so
		// callers never get null back.
		HtmlControl found = (HtmlControl) SHORTNAMES_TO_TYPES.get(shortName);
		if (found == null) {
			found = TYPE_UNKNOWN;
		}
		return found;
	}

	/**
	 * Returns the control for the given type
	 * 
	 * @param type
	 *            the type
	 * @return the control or the unknown control if no control is defined for
	 *         this type
	 */
	public static HtmlControl getControl(AssetMgmtType type) {
		// Throws NullPointerException when type is null.
		return getControl(type.getId());
	}

	/**
	 * Returns the control for the given id
	 * 
	 * @param typeId
	 *            the id
	 * @return the control or the unknown control if no control is defined for
	 *         the id
	 */
	public static HtmlControl getControl(Integer typeId) {
		// No null key is ever stored, so a null id also yields the unknown control.
		HtmlControl found = (HtmlControl) IDS_TO_TYPES.get(typeId);
		if (found == null) {
			found = TYPE_UNKNOWN;
		}
		return found;
	}
}
