/*
 * Accepts an uploaded XML configuration over HTTP, checks it, and passes it to a remote
 * configuration-admin bean, then reports the outcome. doPost runs preValidation1OK on the header
 * content type and length, then getXMLPayLoad, which reads the body, requires the primary element
 * through preValidation2OK, and cuts out the XML. ConfigValidation.validate turns that XML into a
 * bean that getConfigServerAdmin's remote object applies. Each failure type becomes a list of
 * localized lines, and callers without a referer header get a single success byte instead of the
 * JSP page.
 */
package com.ibm.se.aui.web.servlet;

import com.ibm.se.cmn.utils.configschema.ConfigValidation;
import com.ibm.se.cmn.utils.configschema.beans.IBMRFIDConfigAdmin;
import com.ibm.se.cmn.utils.exception.AlreadyExistsException;
import com.ibm.se.cmn.utils.exception.DoesNotExistException;
import com.ibm.se.cmn.utils.exception.InvalidAssociationException;
import com.ibm.se.cmn.utils.exception.InvalidConfigurationException;
import com.ibm.se.cmn.utils.exception.InvalidContentException;
import com.ibm.se.cmn.utils.exception.InvalidXMLException;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.rt.admin.ejb.slsb.ServerConfigAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XMLConfigAdminServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright Example Corp. 2007, 2009  All rights reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static String DIVIDER = "-----------------------------------------------------------------------------------------------------------";

	// max configuration file size is 10000000 bytes
	private static final int MAXCONTENTLENGTH = 10000000;
	

	private static final String TEXTXML = "text/xml";

	private static final String APPXML = "application/xml";

	private static final String TEXTXMLEXT = "text/xml-external-parsed-entity";

	private static final String APPXMLEXT = "application/xml-external-parsed-entity";

	private static final String FORM = "multipart/form-data";

	/**
	 * doPost looks for this literal anywhere in the raw request body, before any parsing, to
	 * reject XML that is not a configuration-admin document.
	 */
	private static final String PRIMARY_ELEMENT = "ibmrfidconfigadmin:configurationAdmin";

	private static Hashtable jndiObjects;

	private static InitialContext ctx;
	
	/**
	 * Loaded once in init; every message in doPost and the validation helpers is read from it.
	 */
	private ResourceBundle rb = null;


	@Override
	public void init() {
		
		rb = java.util.ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
		

	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Messages are pushed with addFirst, so each catch block adds its lines in reverse of how they
	 * display; the heading added last ends up first.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		boolean success = true;
		String message = null;
		LinkedList usermessages = new LinkedList();
		try {

			// preValidation1OK either returns true or throws InvalidContentException, so the
			// import runs whenever the content checks pass. It must run before getXMLPayLoad,
			// which sizes its buffer from the content length.
			if (preValidation1OK(request)) {

				IBMRFIDConfigAdmin configadmin = ConfigValidation.validate(getXMLPayLoad(request));
				
				LinkedList messages = getConfigServerAdmin().startRFIDConfiguration(configadmin);
						
				usermessages.addAll(messages);

				message = rb.getString("import.configuration.success");
				
				usermessages.addFirst(message);
				
				// The divider goes only between the success heading and server messages; with two
				// server messages the list becomes [success, DIVIDER, m1, m2], and with none it
				// stays [success].
				if (usermessages.size() > 1) {
					usermessages.add(1, DIVIDER);
				}

			}

		} catch (InvalidContentException ice) {

			success = false;

			usermessages.addFirst(ice.getLocalizedMessage());

			message = rb.getString("import.xml.error");
			
			usermessages.addFirst(message);

		} catch (InvalidXMLException ixe) {

			success = false;

			// Final order is schema heading, then the type and line number line, then the parser's
			// own message.
			usermessages.addFirst(ixe.getErrmessage());

			Object[] parms1 = { ixe.getErrtype(), ixe.getErrlinenumber() };
			
			message = rb.getString("import.xml.schema.error.msg1");
			
			usermessages.addFirst(MessageFormat.format(message, parms1));
			

			message = rb.getString("import.xml.schema.error");
			
			usermessages.addFirst(message);

		} catch (AlreadyExistsException aee) {

			success = false;

			// Prefers the specific object name from the exception and falls back to the general
			// object name when that is null.
			String probobj = aee.getProbobjectname();
			if (probobj == null) {
				probobj = aee.getObjectname();
			}

			Object[] parms = { probobj };
			
			message = rb.getString("import.configuration.error.duplicate.msg1");
			
			usermessages.addFirst(MessageFormat.format(message, parms));

			Object[] parms1 = { aee.getStage(), aee.getCommand(), aee.getObjectname() };
			
			message = rb.getString("import.configuration.error.duplicate.msg2");
			
			usermessages.addFirst(MessageFormat.format(message, parms1));

			message = rb.getString("import.configuration.error.normal");
			
			usermessages.addFirst(message);

		} catch (DoesNotExistException dnee) {

			success = false;

			String probobj = dnee.getSystemobjname();
			if (probobj == null) {
				probobj = dnee.getObjectname();
			}
			
			Object[] parms = { probobj };
			
			message = rb.getString("import.configuration.error.notfound.msg1");
			
			usermessages.addFirst(MessageFormat.format(message, parms));


			Object[] parms1 = { dnee.getStage(), dnee.getCommand(), dnee.getObjectname() };
			
			message = rb.getString("import.configuration.error.notfound.msg2");
			
			usermessages.addFirst(MessageFormat.format(message, parms1));

			
			message = rb.getString("import.configuration.error.normal");
			
			usermessages.addFirst(message);
			

		} catch (InvalidAssociationException ivae) {

			success = false;

			String probobj1 = ivae.getMainsystemobjname();
			if (probobj1 == null) {
				probobj1 = ivae.getObjectname();
			}

			String probobj2 = ivae.getSubsystemobjname();
			if (probobj2 == null) {
				probobj2 = ivae.getObjectname();
			}

			// A message carried by the exception replaces the formatted association text; the
			// stage, command and heading lines are added either way.
			if (ivae.getMessage() != null) {

				usermessages.addFirst(ivae.getMessage());
			} else {

				Object[] parms = { probobj1, probobj2, probobj2 };
				message = rb.getString("import.configuration.error.association.msg1");
				usermessages.addFirst(MessageFormat.format(message, parms));
			}

			Object[] parms1 = { ivae.getStage(), ivae.getCommand(), ivae.getObjectname() };
			message = rb.getString("import.configuration.error.association.msg2");
			usermessages.addFirst(MessageFormat.format(message, parms1));

			message = rb.getString("import.configuration.error.normal");
			
			usermessages.addFirst(message);

		} catch (InvalidConfigurationException invalidconfig) {

			success = false;

			// The exception's own text is added only when present, so a null message leaves just
			// the localized lines.
			message = invalidconfig.getLocalizedMessage();
			if (message != null) {
				usermessages.addFirst(message);
			}

			message = rb.getString("import.configuration.error.invalid.msg1");
			
			usermessages.addFirst(message);

			Object[] parms1 = { invalidconfig.getStage(), invalidconfig.getCommand(), invalidconfig.getObjectname() };
			
			message = rb.getString("import.configuration.error.invalid.msg2");
			usermessages.addFirst(MessageFormat.format(message, parms1));

			message = rb.getString("import.configuration.error");
			
			usermessages.addFirst(message);

		} catch (Exception ex) {

			success = false;

			ex.printStackTrace();

			// Any other failure yields only the generic heading; details go to the stack trace,
			// not the user.
			message = rb.getString("import.configuration.error");

			usermessages.addFirst(message);

		}

		AdminUILogger.singleton().trace(this, "doPost", "message=" + message);
		AdminUILogger.singleton().trace(this, "doPost", "usermessages=" + usermessages.toString());

		String referer = request.getHeader("referer");
		
	// No referer information: reply with a plain success flag.
		if (referer == null) {

			// writeBoolean emits one byte, 1 for success and 0 for failure, so a non-browser
			// caller can read the result without parsing HTML.
			OutputStream os = response.getOutputStream();
			
			DataOutputStream dos = new DataOutputStream(os);
		
			dos.writeBoolean(success);
			
			dos.close();
		
	// Import from user interface
		} else {
			
			// The JSP reads the ordered message list under this attribute name.
			request.setAttribute("IMPORT_MESSAGE", usermessages); 

			RequestDispatcher rd = request.getRequestDispatcher("/web/xmlconfigadmin/xmlconfigadmin.jsp");
			rd.forward(request, response);
		}
	}
	
	/**
	 * Reads exactly content-length bytes and returns only the XML part as a stream. Decoding and
	 * re-encoding with ISO-8859-1 maps each byte to one char and back, so the original bytes,
	 * including any UTF-8, pass through unchanged.
	 */
	private InputStream getXMLPayLoad(HttpServletRequest req) throws InvalidContentException {
		int formDataLength = req.getContentLength();

		byte dataBytes[] = new byte[formDataLength];
		int byteRead = 0;
		int totalBytesRead = 0;
		
		try {
			DataInputStream in = new DataInputStream(req.getInputStream());

			// A single read may return fewer bytes than asked for, so the loop continues until the
			// buffer is full. A negative return means the stream ended early and becomes the
			// no-content error.
			while (totalBytesRead < formDataLength) {
				byteRead = in.read(dataBytes, totalBytesRead, formDataLength - totalBytesRead);
				if (byteRead < 0) {
					throw new IOException("End of stream before content length reached");
				}
				totalBytesRead += byteRead;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new InvalidContentException(rb.getString("import.xmlfile.error.nocontent"));
		}

		String file = new String(dataBytes, Charset.forName("ISO-8859-1"));

		if (preValidation2OK(file)) {

			// cut the XML document out of the request body, e.g. from multipart form data
			int filestart = file.indexOf("<?xml");
			// For a multipart body this drops the part headers before the declaration and the
			// closing boundary after the last '>', as long as that trailer holds no '>'.
			int fileend = file.lastIndexOf(">");

			// A body without an XML declaration or without any '>' cannot hold a document and is
			// rejected here.
			if (filestart == -1 || fileend == -1) {
				throw new InvalidContentException(rb.getString("import.xmlfile.error.notxml"));
			}

			String xmlfile = file.substring(filestart, fileend + 1);

			byte currentXMLBytes[] = xmlfile.getBytes(Charset.forName("ISO-8859-1"));

			return new ByteArrayInputStream(currentXMLBytes);

		} else {

			throw new InvalidContentException(rb.getString("import.xmlfile.error.notibmconfig"));
		}

	}

	/**
	 * Never returns false: a bad type or length throws with the offending value in the localized
	 * message.
	 */
	private boolean preValidation1OK(HttpServletRequest req) throws InvalidContentException {
		String error = null;

		String contentType = req.getContentType();

		int contentLength = req.getContentLength();

		if (isContentTypeValid(contentType)) {
		
			if (isContentLengthValid(contentLength)) {
		
				return true;
			
			} else {
			
				error = rb.getString("import.xmlfile.error.length.msg");
				
				Object[] parms1 = { Integer.toString(contentLength) };

				throw new InvalidContentException(MessageFormat.format(error, parms1));

			}
		
		} else {
		
			error = rb.getString("import.xmlfile.error.type.msg");
			
			Object[] parms2 = { contentType };

			throw new InvalidContentException(MessageFormat.format(error, parms2));
		}

	}

	/**
	 * Matches by substring, so parameters are tolerated; "text/xml; charset=UTF-8" and a multipart
	 * type with a boundary both pass, and a null type fails.
	 */
	private boolean isContentTypeValid(String contentType) {

		if (contentType != null
				&& (contentType.indexOf(FORM) >= 0 || contentType.indexOf(TEXTXML) >= 0
						|| contentType.indexOf(APPXML) >= 0 || contentType.indexOf(TEXTXMLEXT) >= 0 || contentType
						.indexOf(APPXMLEXT) >= 0)) {
			
			return true;
		} else {
			
			return false;
		
		}
	}

	/**
	 * Accepts 1 through 10000000 inclusive; an unknown length (-1) or an empty body (0) is
	 * rejected.
	 */
	private boolean isContentLengthValid(int contentlength) {

		if (contentlength <= MAXCONTENTLENGTH && contentlength > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean preValidation2OK(String xmlpayload) {

		if (xmlpayload.indexOf(PRIMARY_ELEMENT) >= 0) {
			
			return true;
		
		} else {
			
			return false;
		}
	}

	
	/**
	 * Looks the remote interface up through the locator on every call; nothing is cached in this
	 * servlet.
	 */
	public ServerConfigAdminRemote getConfigServerAdmin() throws Exception {

		ServerConfigAdminRemote serverConfigAdmin = (ServerConfigAdminRemote) WSEResourceLocator.singleton()
				.getEJBRemoteInterface("ejb/ServerConfigAdmin", ServerConfigAdminRemote.class);
		
		return serverConfigAdmin;
	}

}
