/*
 * Exposes ASN parsing as a stateless session bean: the given string is opened as a local file
 * path, the stream and optional properties go to the HDMA Parser, and its PackageLevel is
 * returned. The one-argument form passes null properties. Parser exceptions are wrapped in
 * ASNParserException, and the stream is closed once opened.
 */
package com.ibm.se.ruc.asnparser.backend.ejb.slsb;

import com.ibm.rfid.asn.hdma.Parser;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class ASNParserBackendBean
 */
@Stateless
public class ASNParserBackendBean extends AccessorBaseHelper implements
		ASNParserBackendBeanRemote, ASNParserBackendBeanLocal {

	/**
	 * Default constructor. 
	 */
	public ASNParserBackendBean() {
		
	}
	
	public PackageLevel parseASN(String asnURL) throws IOException, ASNParserException {
		return parseASN(asnURL,null);
	}

	public PackageLevel parseASN(String asnURL, Map properties) throws IOException, ASNParserException {
		final String methodName = "parseASN";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// Opened before the try, so a missing or unreadable file surfaces as an unwrapped
		// IOException and there is no stream to close.
		InputStream asnInputStream = new FileInputStream(asnURL);
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, methodName, 
					          "Calling HDMA ASN Parser to for asnURL: " + asnURL + ", and properties: " + properties);
		}
		
		PackageLevel pl = null;
		try {
			// A null result from the parser is logged and returned as is.
			pl = Parser.parse(asnInputStream, properties);
			
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Successfully called HDMA ASN Parser to parse ASN into PackageLevel object");
				RUCLogger.singleton().trace(this, methodName, (pl == null)?"Null PackageLevel returned from ASN Parser" : pl.toString() );
			}
		}
		catch (Exception e) {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Exception caught during call to HDMA ASN Parser");
			}
			// The wrapper takes the cause's stack trace, so the trace points at the parser's
			// failure site rather than this method.
			StackTraceElement[] ste = e.getStackTrace();
			ASNParserException dbe = new ASNParserException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
		finally {
			asnInputStream.close();
		}
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		return pl;
	}




	

}
