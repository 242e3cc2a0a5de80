package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Turns an exception into the XML document the servlets send back instead of their answer:
 * &lt;exception class=".."&gt;&lt;code/&gt;&lt;message/&gt;&lt;explanation/&gt;&lt;response/&gt;&lt;/exception&gt;.
 * The code and its texts come from the first AtlasException with a message code in the cause
 * chain, in the first of the client's locales.
 */
public class ServletExceptionLogger {

	private static final ServletExceptionLogger instance = new ServletExceptionLogger();

	private ServletExceptionLogger() {
	}

	public static ServletExceptionLogger getInstance() {
		return instance;
	}

	public String getExceptionXML(Throwable ex, Enumeration locales) {
		return getExceptionXMLAsByteArray(ex, locales).toString(StandardCharsets.UTF_8);
	}

	public ByteArrayOutputStream getExceptionXMLAsByteArray(Throwable ex, Enumeration locales) {
		Locale locale = locales != null && locales.hasMoreElements() ? (Locale) locales.nextElement() : Locale.getDefault();
		Element root = new Element("exception");
		root.setAttribute("class", ex.getClass().getName());
		AtlasException coded = null;
		for (Throwable t = ex; t != null && coded == null; t = t.getCause()) {
			if (t instanceof AtlasException && ((AtlasException) t).getMessageCode() != null) {
				coded = (AtlasException) t;
			}
		}
		String message;
		if (coded != null) {
			MessageCode code = coded.getMessageCode();
			root.addContent(new Element("code").setText(code.getMsgCode()));
			message = coded.getLocalizedMessage(locale);
			root.addContent(new Element("message").setText(message));
			root.addContent(new Element("explanation").setText(code.getMessageExplanation(locale)));
			root.addContent(new Element("response").setText(code.getMessageResponse(locale)));
		} else {
			message = ex.getLocalizedMessage();
			root.addContent(new Element("message").setText(message != null ? message : ex.getClass().getName()));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Format format = Format.getRawFormat();
		format.setEncoding("UTF-8");
		try {
			new XMLOutputter(format).output(new Document(root), out);
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return out;
	}
}
