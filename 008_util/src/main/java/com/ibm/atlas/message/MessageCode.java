package com.ibm.atlas.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message code of the location-awareness layer. Each code names three entries in the bundle
 * nls.atlas.MessageCodes: "&lt;code&gt;.text", "&lt;code&gt;.explanation" and "&lt;code&gt;.response".
 */
public final class MessageCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String BUNDLE = "nls.atlas.MessageCodes";
	private static final String TEXT = "text";
	private static final String EXPLANATION = "explanation";
	private static final String RESPONSE = "response";

	/** Invalid input; the argument says what is wrong. */
	public static final MessageCode INVALIDINPUTEXCEPTION = new MessageCode("INVALIDINPUTEXCEPTION");
	/** A field holds a character that is not allowed: field, character. */
	public static final MessageCode INVALIDINPUTCHAREXCEPTION = new MessageCode("INVALIDINPUTCHAREXCEPTION");
	/** The object was deleted meanwhile and can't be edited. */
	public static final MessageCode CANTEDITBECAUSEDELETED = new MessageCode("CANTEDITBECAUSEDELETED");
	/** A key property can't be deleted while objects use it. */
	public static final MessageCode KEYPROPERTYNOTDELETABLE = new MessageCode("KEYPROPERTYNOTDELETABLE");
	/** A mandatory request parameter is missing. */
	public static final MessageCode ATL02008E = new MessageCode("ATL02008E");
	/** The response document could not be generated. */
	public static final MessageCode ATL02010E = new MessageCode("ATL02010E");
	/** The container flag can't change while items have content. */
	public static final MessageCode ATL02044E = new MessageCode("ATL02044E");
	/** A group would contain itself. */
	public static final MessageCode ATL02045E = new MessageCode("ATL02045E");
	/** A database operation failed. */
	public static final MessageCode ATL08002E = new MessageCode("ATL08002E");
	/** Unique constraint violated. */
	public static final MessageCode ATL08003E = new MessageCode("ATL08003E");
	/** Foreign key constraint violated. */
	public static final MessageCode ATL08004E = new MessageCode("ATL08004E");
	/** Check constraint violated. */
	public static final MessageCode ATL08005E = new MessageCode("ATL08005E");
	/** Null in a mandatory column. */
	public static final MessageCode ATL08006E = new MessageCode("ATL08006E");
	/** The data source could not be found. */
	public static final MessageCode ATL08008E = new MessageCode("ATL08008E");
	/** Unknown area. */
	public static final MessageCode ATL08028E = new MessageCode("ATL08028E");
	/** A zone lies outside the new Z range of its area. */
	public static final MessageCode ATL08040E = new MessageCode("ATL08040E");
	/** An area of that name exists already. */
	public static final MessageCode ATL08042E = new MessageCode("ATL08042E");
	/** A map file could not be read. */
	public static final MessageCode ATL08043E = new MessageCode("ATL08043E");
	/** Unknown replay clock. */
	public static final MessageCode ATL08044E = new MessageCode("ATL08044E");
	/** A group of that name exists already. */
	public static final MessageCode ATL09011E = new MessageCode("ATL09011E");
	/** The boundary exists already. */
	public static final MessageCode ATL09012E = new MessageCode("ATL09012E");
	/** A value is not a valid number. */
	public static final MessageCode ATL09021E = new MessageCode("ATL09021E");
	/** MaxOccurs is less than MinOccurs. */
	public static final MessageCode ATL09022E = new MessageCode("ATL09022E");
	/** A value has the wrong format. */
	public static final MessageCode ATL09023E = new MessageCode("ATL09023E");
	/** Property names occur twice. */
	public static final MessageCode ATL09031E = new MessageCode("ATL09031E");
	/** A class of that name exists already. */
	public static final MessageCode ATL09032E = new MessageCode("ATL09032E");
	/** A value does not match its type. */
	public static final MessageCode ATL09033E = new MessageCode("ATL09033E");

	private final String msgCode;

	private MessageCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgCode() {
		return msgCode;
	}

	/**
	 * The text with its arguments filled in by MessageFormat; without arguments the text is
	 * returned as stored.
	 */
	public String getMessageText(Locale locale, Object[] msgParams) {
		String message = getMessageEntry(locale, msgCode + "." + TEXT);
		if (message == null) {
			return msgCode;
		}
		return msgParams == null ? message : MessageFormat.format(message, msgParams);
	}

	public String getMessageExplanation(Locale locale) {
		String explanation = getMessageEntry(locale, msgCode + "." + EXPLANATION);
		return explanation != null ? explanation : "";
	}

	public String getMessageResponse(Locale locale) {
		String response = getMessageEntry(locale, msgCode + "." + RESPONSE);
		return response != null ? response : "";
	}

	private static String getMessageEntry(Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE, locale != null ? locale : Locale.getDefault()).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public String toString() {
		return msgCode;
	}
}
