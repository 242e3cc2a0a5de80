/*
 * Serves zone definitions for one area as an XML response. init sets up the database connection,
 * the zone manager and the clock manager, and doPost relies on all three; GET requests are handled
 * the same way as POST. The area comes from the "area" parameter, or from "level" if "area" is
 * absent. An optional "replayid" is turned into a simulation timestamp. Every failure during a
 * request is written back as an XML exception document in the same response and then logged.
 */
package com.ibm.atlas.zone.retrieve;

import com.ibm.atlas.datamanager.ZoneManager;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbutils.ClockGeneratorManager;
import com.ibm.atlas.exception.AtlasClockException;
import com.ibm.atlas.exception.ServletExceptionLogger;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ZoneGetDefinitionsServlet returns the zone definitions of the
 * requested area as an XML document
 * 
 */

public class ZoneGetDefinitionsServlet extends HttpServlet {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	static final String cpr =
		"Licensed Materials - Property of IBM\r\n"
			+ "\r\n"
			+ "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n"
			+ "\r\n"
			+ "US Government Users Restricted Rights - Use, duplication or\r\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with\r\n"
			+ "IBM Corp.\r\n";

	private static final WseLogger logger = 
		RuntimeLogger.singleton();

	private ZoneManager zm = null;
	private ClockGeneratorManager clockGeneratorManager = null;
	/**
	 * Set from the "debug" init parameter; Boolean.valueOf is true only for "true" in any case, so
	 * a missing parameter means false.
	 */
	private boolean debug;

	public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {
		doPost(req, resp);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {

		if (debug) {
			logger.traceFine(this, "doPost", new StringBuilder("DumpRequest:").append(dumpRequest(req)).toString());
		}

		// Set before anything is written, so both the success and the error output go out as UTF-8
		// XML.
		resp.setContentType("text/xml;charset=UTF-8");
		OutputStream out = resp.getOutputStream();

		try {
			/* Get and sanity-check the area parameter */
			String areaReqParam = req.getParameter("area");
			if (areaReqParam == null) {
				/* Fallback to the "level" parameter */
				areaReqParam = req.getParameter("level");
			}

			if (areaReqParam == null) {
				// Thrown inside the try, so the catch below turns it into the XML error body
				// rather than a container error page.
				throw new ServletException("Mandatory parameter 'area/level' missing.");
			}

			areaReqParam = areaReqParam.trim();
			
			/* Get the replay-id if one was provided */
			String replayId = req.getParameter("replayid");
			Timestamp ts = null;
			if (replayId != null) {
				replayId = replayId.trim();
				try {
					// If this throws AtlasClockException, ts stays null and the lookup still runs
					// with a null timestamp.
					ts = clockGeneratorManager.getSimulationTimestamp(replayId);
				} catch (AtlasClockException acEx) {
					System.out.println(acEx.getMessage());
				}
				if (debug) {
					logger.traceFine(this, "doPost", new StringBuilder("Replay: ").append(ts!=null?ts.toString() : "NULL").toString());
				}
			}

			// The whole document is built in memory first, so if the lookup fails nothing has been
			// written and the body holds only the error XML.
			ByteArrayOutputStream ba = getZoneDefinitionXML(req.getLocale(),ts, areaReqParam);
			out.write(ba.toByteArray());
			
			if (debug) {
				logger.traceFine(this, "doPost", new StringBuilder("DumpResponse:").append(ba.toString()).toString());
			}
		} catch (Throwable aEx) {
			// The request's list of preferred locales is passed on for the error document.
			out.write(
				ServletExceptionLogger.getInstance().getExceptionXMLAsByteArray(
					aEx, req.getLocales())
				.toByteArray());
			logger.exception(this,"doPost", aEx);
			logger.error(this,"doPost","Erroneous request:" + dumpRequest(req));
		}
		
	}

	private ByteArrayOutputStream getZoneDefinitionXML(Locale locale, Timestamp ts, String areaReqParam) {
		ByteArrayOutputStream ba = null;

		try {
			/* Try & parse the area parameter in case it's an integer */
			int areaId = Integer.parseInt(areaReqParam);
			ba = zm.getZoneDefinitionXML(locale, ts, areaId);
		} catch(NumberFormatException ne) {
			/* If not, assume it's a string */
			ba = zm.getZoneDefinitionXML(locale, ts, areaReqParam);
		}
		
		return ba;
	}

	/**
	 * Gets the servlet information.
	 * 
	 * @return String Servlet info.
	 */
	public String getServletInfo() {
		return "ZoneGetDefinitionsServlet: Provide IBM ATLAS Tracking GUI with zone details.";
	}

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		debug = Boolean.valueOf(config.getInitParameter("debug")).booleanValue();
		AtlasDBException dbEx;
		
		try {
			// An AtlasDBException from any of these three calls leads to the ServletException
			// below, so init fails. On success the early return skips that path.
			ConnectionManager.initialize("jdbc/ibmse");
			zm = ZoneManager.getInstance();
			clockGeneratorManager = ClockGeneratorManager.getInstance();
			return;
		} catch (AtlasDBException adbEx) {
			dbEx = adbEx;
		}

		logger.traceFine(this, "init", dbEx.getMessage());
		dbEx.printStackTrace(System.out);
		throw new ServletException(dbEx);
	}


	/**
	 * Builds a text dump of the request: all attributes, then all parameters, one "key=value" line
	 * each. It is used in the debug trace and in the error log.
	 */
	@SuppressWarnings("unchecked")
	private String dumpRequest(HttpServletRequest request) {
		// Print a web request to string
		StringBuffer buf = new StringBuffer();
		buf.append("Attributes:\n");
		for (Enumeration e = request.getAttributeNames();
			e.hasMoreElements();
			) {
			String key = (String) e.nextElement();
			Object value = request.getAttribute(key);
			buf.append(key);
			buf.append("=");
			buf.append(value);
			buf.append("\n");
		}

		buf.append("Parameters:\n");
		for (Enumeration e = request.getParameterNames();
			e.hasMoreElements();
			) {
			String key = (String) e.nextElement();
			// getParameter gives only the first value of a multi-valued parameter.
			String value = request.getParameter(key);
			buf.append(key);
			buf.append("=");
			buf.append(value);
			buf.append("\n");
		}
		return buf.toString();
	}
}
