package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

import java.util.Locale;

/**
 * Checked exception of the location-awareness layer. It carries either a plain text or a message
 * code with its arguments; the code's text is looked up in the caller's locale.
 */
public class AtlasException extends Exception {

	private static final long serialVersionUID = 1L;

	private final MessageCode messageCode;
	private final Object[] messageArguments;

	public AtlasException(String message) {
		this(message, null);
	}

	public AtlasException(String message, Throwable cause) {
		super(message, cause);
		this.messageCode = null;
		this.messageArguments = null;
	}

	public AtlasException(MessageCode messageCode, Object[] messageArguments) {
		this(messageCode, messageArguments, null);
	}

	public AtlasException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode != null ? messageCode.getMsgCode() : null, cause);
		this.messageCode = messageCode;
		this.messageArguments = messageArguments;
	}

	/** Null for an exception made from a plain text. */
	public MessageCode getMessageCode() {
		return messageCode;
	}

	public Object[] getMessageArguments() {
		return messageArguments;
	}

	/**
	 * The message text in the given locale: the code's text with its arguments, or the plain text.
	 */
	public String getLocalizedMessage(Locale locale) {
		if (messageCode == null) {
			return super.getMessage();
		}
		return messageCode.getMessageText(locale, messageArguments);
	}

	public String getMessage() {
		return getLocalizedMessage(Locale.getDefault());
	}
}
