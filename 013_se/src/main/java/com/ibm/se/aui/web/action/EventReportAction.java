/*
 * Shows the RFID tag event report page and builds the redirect that opens a BIRT report over the
 * event table. Each request first loads the date format, report location and database type once
 * per session, and refreshes the location map every time. The display action checks the report
 * file name and turns the start and end dates into timestamp strings. It then builds SQL fragments
 * (source ids from the chosen location subtree, a date range, and a tag id filter chosen by
 * database type and event model version) and passes them URL-encoded to the viewer as parameters.
 * Each fragment is filled by replacing "~" in a template constant.
 */
package com.ibm.se.aui.web.action;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.se.aui.web.form.EventReport;
import com.ibm.se.cmn.utils.db.DBUtils;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.rt.admin.ejb.slsb.LocationAdminRemote;
import com.ibm.sensorevent.model.generic.GenericUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows the RFID tag event report page and redirects to the BIRT viewer.
 */
public class EventReportAction extends AdminUIAction {
	public static final String	 COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft " +
		"5724-Y62 " +
		"WebSphere Sensor Events " +
		"(c) Copyright Examplesoft 2007, 2009  " +
		"All rights reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Fallback pattern when the stored search filter format is missing or rejected by
	 * SimpleDateFormat.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	public static final String SEARCH_FILTER_DATE_FORMAT =
		"com.ibm.rfid.premises.taghistory.search.filter.date.format";
	
	public static final String REPORT_LOCATION = "com.ibm.premises.report.location";
	/**
	 * "~" is replaced by a comma-separated list of quoted location ids, giving for example " and
	 * e.source_id in ('L1', 'L2') ".
	 */
	public static final String SOURCE_STRING = " and e.source_id in (~) ";
	/**
	 * Each tag filter template puts "~" inside a quoted XPath string literal; the 6.1 forms search
	 * the ibmse_payload tagid values, the 7.0 forms search wse:subject ids under the wse70
	 * namespace.
	 */
	public static final String FILTER_STRING_DB2 = 
		" and xmlexists('$c/CommonBaseEvent/extendedDataElements[@name=\"ibmse_payload\"]/children" +
		"/children/children/children[@name=\"tagid\"][fn:contains(values,\"~\")]' passing e.event_xml as \"c\") ";
	public static final String FILTER_STRING_ORACLE =
		" and existsNode(event_xml, '/CommonBaseEvent/extendedDataElements[@name=\"ibmse_payload\"]/children" +
		"/children/children/children[@name=\"tagid\"][contains(values,\"~\")]') = 1 ";
	public static final String FILTER_STRING_DB2_70 = 
		" and xmlexists('declare namespace wse=\"http://www.ibm.com/xmlns/prod/websphere/sensorevents/wse70\"; $c/wse:sensor_events" +
		"/wse:sensor_event/wse:subject[fn:contains(wse:id, \"~\")]' passing e.event_xml as \"c\") ";
	public static final String FILTER_STRING_ORACLE_70 =
		" and existsNode(event_xml, '/wse:sensor_events/wse:sensor_event/wse:subject[contains(wse:id, \"~\")]', " +
		"'xmlns:wse=\"http://www.ibm.com/xmlns/prod/websphere/sensorevents/wse70\"') = 1 ";
	
	/**
	 * The DB2 forms compare event_dts with the timestamp string directly, while the Oracle forms
	 * convert it with to_timestamp using a pattern that matches the java.sql.Timestamp text
	 * format.
	 */
	public static final String DTS_STARTDATE_DB2 =
		" and e.event_dts >= '~' ";
	public static final String DTS_STARTDATE_ORACLE =
		" and e.event_dts >= to_timestamp('~', 'YYYY-MM-DD HH24:MI:SS.FF') ";
	public static final String DTS_ENDDATE_DB2 =
		" and e.event_dts < '~' ";
	public static final String DTS_ENDDATE_ORACLE =
		" and e.event_dts < to_timestamp('~', 'YYYY-MM-DD HH24:MI:SS.FF') ";
	
	public static final String EVENT_XML_SELECT_DB2 =
		" e.event_xml ";
	/**
	 * Oracle returns event_xml through getClobVal() under the alias event_xml, so the report reads
	 * the same column name as with DB2.
	 */
	public static final String EVENT_XML_SELECT_ORACLE =
		" e.event_xml.getClobVal() as event_xml ";
	
	/**
	 * JNDI name of the data source that getDatabaseType opens to detect the vendor.
	 */
	public static final String JNDI_IBMRFID = "jdbc/ibmse";
	
	@Override
	public ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		AdminUILogger.singleton().traceEntry(this, "executeAction");
    	EventReport f = (EventReport) form;
        String action = f.getAction();
        AdminUILogger.singleton().trace(this, "executeAction", "action=" + action);
        
        // handle unexpected action
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
      
        // check if the user has admin capability
    	if (request.getUserPrincipal() != null && !request.isUserInRole("wseadmin")) {
    		return messagePage(mapping, request, 
			"You are not authorized to perform this function. Please contact your Administrator.");
    	}
    	
    	//get data from session
    	HttpSession session = request.getSession();
    	// Cached in the session after the first request, so a changed stored format only takes
    	// effect in a new session.
    	String searchFilterDateFormat =
    		(String) session.getAttribute("tagSearchFilterDateFormat");
    	if (searchFilterDateFormat == null) {
    		searchFilterDateFormat = getTagHistorySearchFilterDateFormat();
    		session.setAttribute("tagSearchFilterDateFormat",
    				searchFilterDateFormat);
    	}
    	
    	// Also cached per session; an empty location from getBirtReportLocation is cached as well.
    	String reportLocation = (String) session.getAttribute(REPORT_LOCATION);
    	if (reportLocation == null) {
    		reportLocation = getBirtReportLocation();
    		session.setAttribute(REPORT_LOCATION, reportLocation);
    	}
    	
    	String databaseType =
    		(String) session.getAttribute("eventReportRFIDDatabaseType");
    	if (databaseType == null) {
    		databaseType = getDatabaseType();
    		session.setAttribute("eventReportRFIDDatabaseType", databaseType);
    	}
    	
    	// Unlike the cached values, the location map is re-read on every request before the action
    	// is known.
    	Map locations = getLocations();
		session.setAttribute("tagLocations", locations);   	    	
		
    	
        if ("eventReportRFIDTagAction".equals(action)) {
        	AdminUILogger.singleton().traceExit(this, "executeAction");
        	return mapping.findForward("event-report-rfid-tag");
        }
        
        if ("eventReportRFIDTagDisplayReportAction".equals(action)) {
        	// redirect to the BIRT viewer web application
        	
        	//find the event model version
        	String eventModelVersion = f.getEventModelVersion();
        	
        	String sourceWhereClause =
        		this.generateSourceWhereClause(f.getSourceId());
        	String reportFile = f.getBirtReportFile();
        	// A null file name passes this check and is then appended to the location as the text
        	// "null".
        	if (!this.isInsideReportLocation(reportFile)) {
        		String message = "The selected report file is not valid.";
        		AdminUILogger.singleton().trace(this, "executeAction", message);
        		AdminUILogger.singleton().traceExit(this, "executeAction");
        		return messagePage(mapping, request, message);
        	}
        	
        	// get the formatted start date
        	String startDate = f.getStartDate();
        	String dtsStartDate = null;
        	// An empty start date means no lower bound; dtsStartDate stays null and
        	// generateDTSWhereClause leaves that clause out.
        	if (startDate.length() > 0) {
        		dtsStartDate =
        			this.convertToDTS(startDate, searchFilterDateFormat, false);
        		if (dtsStartDate == null) {
        			String message = "The start date does not match the date format "
        				+ searchFilterDateFormat + ".";
        			AdminUILogger.singleton().trace(this, "executeAction", message);
        			AdminUILogger.singleton().traceExit(this, "executeAction");
        			return messagePage(mapping, request, message);
        		}
        	}
        	else {
        		dtsStartDate = null;
        	}
        	// get the formatted end date
        	String endDate = f.getEndDate();
        	String dtsEndDate = null;
        	if (endDate.length() > 0) {
        		// adjust=true moves the end to midnight of the next day, and the clause uses "<",
        		// so the whole end day is included.
        		dtsEndDate =
        			this.convertToDTS(endDate, searchFilterDateFormat, true);
        		if (dtsEndDate == null) {
        			String message = "The end date does not match the date format "
        				+ searchFilterDateFormat + ".";
        			AdminUILogger.singleton().trace(this, "executeAction", message);
        			AdminUILogger.singleton().traceExit(this, "executeAction");
        			return messagePage(mapping, request, message);
        		}
        	}
        	else {
        		dtsEndDate = null;
        	}
        	String dtsWhereClause =
        		this.generateDTSWhereClause(databaseType, dtsStartDate, dtsEndDate);
        	
        	//construct the full report file path and retrieve the locale
        	String birtReport = null;
        	// An empty location becomes "/"; "/reports" becomes "/reports/", and that slash-ended
        	// value is also what goes out as ReportDir.
        	if (!reportLocation.endsWith("/")) {
        		reportLocation += "/";
        	}
        	birtReport = reportLocation + reportFile;
        	// Falls back to the request locale tag when no Accept-Language header is sent.
        	String headerLanguage = request.getHeader("Accept-Language") != null ? request.getHeader("Accept-Language") : request.getLocale().toLanguageTag();
        	// use the first preferred language
        	String locale = headerLanguage;
        	// Keeps only the first entry: "en-US,en;q=0.9" gives "en-US". A single entry with a
        	// quality value, such as "en;q=0.8", is kept whole.
        	if (headerLanguage.indexOf(",") >= 0) {
        		locale = 
        			headerLanguage.substring(0, headerLanguage.indexOf(","));
        	}
        	
        	//add additional filter where clause
        	String filter = f.getFilter();
        	String filterWhereClause =
        		this.generateFilterWhereClause(databaseType, filter, eventModelVersion);
        	
        	
        	//add different event xml select clause for Oracle
        	String eventXMLSelectClause = EVENT_XML_SELECT_DB2;
        	if ("Oracle".equals(databaseType)) {
        		eventXMLSelectClause = EVENT_XML_SELECT_ORACLE;
        	}
        	
			// Every parameter value is URL-encoded as UTF-8 because the where-clause fragments
			// contain spaces, quotes and angle brackets.
			String url = "/birt-viewer/frameset?__report="
				+ URLEncoder.encode(birtReport, "UTF-8") + "&__locale="
				+ URLEncoder.encode(locale, "UTF-8")
				+ "&EventModelVersion="
				+ URLEncoder.encode(eventModelVersion, "UTF-8") 
				+ "&SourceIdWhereClause="
				+ URLEncoder.encode(sourceWhereClause, "UTF-8")
				+ "&ReportDir="
				+ URLEncoder.encode(reportLocation, "UTF-8")
				+ "&PageSize="
				+ URLEncoder.encode(f.getPageSize(), "UTF-8")
				+ "&DTSWhereClause="
				+ URLEncoder.encode(dtsWhereClause, "UTF-8")
				+ "&FilterWhereClause="
				+ URLEncoder.encode(filterWhereClause, "UTF-8")
				+ "&EventXMLSelectClause="
				+ URLEncoder.encode(eventXMLSelectClause, "UTF-8");
			
			AdminUILogger.singleton().trace(this, "executeAction", "url=" + url);
			AdminUILogger.singleton().traceExit(this, "executeAction");
			// Returning null after the redirect tells Struts that the response is already handled
			// and no forward follows.
			response.sendRedirect(url);
			return null;
        }

    	String unexpectedTypeMesssage = rb.getString("error.unexpected.action");
    	Object[] parms = new Object[] { action };
    	String message = MessageFormat.format(unexpectedTypeMesssage, parms);
		AdminUILogger.singleton().trace(this, "executeAction", message);
		AdminUILogger.singleton().traceExit(this, "executeAction");
    	return messagePage(mapping, request, message);          
	}
	
	/**
	 * Checks that the report file name, relative to the report location,
	 * does not step out of that location.
	 */
	private boolean isInsideReportLocation(String reportFile) {
		// Null is treated as acceptable here; only named segments are examined.
		if (reportFile == null) {
			return true;
		}
		// Splits on both forward and back slashes, so "a\..\b" is examined the same way as
		// "a/../b".
		String[] segments = reportFile.split("[/\\\\]");
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i].trim();
			// Rejects any trimmed segment of two or more characters made only of dots, such as
			// ".." or ". ."; a single "." or a name like "a..b" passes.
			if (segment.length() > 1 && segment.replace(".", "").trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Opens one connection only to ask DBUtils for the vendor; anything not recognized as Oracle
	 * is reported as "DB2".
	 */
	private String getDatabaseType() throws Exception {
		String type = "DB2";		
		InitialContext ic = new InitialContext();
		javax.sql.DataSource ds =
			(DataSource) ic.lookup(JNDI_IBMRFID);
		Connection con = ds.getConnection();
		
		try {
			if (DBUtils.isDB2(con)) {
				type = "DB2";
			} else if (DBUtils.isOracle(con)) {
				type = "Oracle";
			} else {
				type = "DB2";	//db2 by default
			}
		}
		finally {
			// A failed close is ignored, since the type has already been chosen.
			try {
				con.close();
			}
			catch (Exception e) {
				// the database type is already known
			}
		}
		
		return type;
	}
	
	/**
	 * Returns "" when both dates are null. With DB2 and start "2007-01-01 00:00:00.0" only, the
	 * result is " and e.event_dts >= '2007-01-01 00:00:00.0' ".
	 */
	private String generateDTSWhereClause(String databaseType,
			String startDate, String endDate) throws Exception {
		String result = "";
		
		String startClause = DTS_STARTDATE_DB2;
		String endClause = DTS_ENDDATE_DB2;
		if ("Oracle".equals(databaseType)) {
			startClause = DTS_STARTDATE_ORACLE;
			endClause = DTS_ENDDATE_ORACLE;
		}
		
		if (startDate != null) {
			result += GenericUtils.replaceAll(startClause, "~", startDate);
		}
		// When both bounds are set the end clause is appended after the start clause, giving a
		// half-open range.
		if (endDate != null) {
			result += GenericUtils.replaceAll(endClause, "~", endDate);
		}
		
		return result;
	}
	
	private String generateFilterWhereClause(String databaseType,
			String filter, String eventModelVersion) throws Exception {
		// An empty or null filter adds no condition at all.
		if (filter == null || filter.length() == 0) {
			return "";
		}
		
		// EventModelVersion : "6.1" or "7.0"
		String filterTemplate = null;
		if ("7.0".equals(eventModelVersion) && "DB2".equals(databaseType)) {
			filterTemplate = FILTER_STRING_DB2_70;
		} 
		else if ("7.0".equals(eventModelVersion) && "Oracle".equals(databaseType)) {
			filterTemplate = FILTER_STRING_ORACLE_70;
		}
		else if ("6.1".equals(eventModelVersion) && "DB2".equals(databaseType)) {
			filterTemplate = FILTER_STRING_DB2;
		} 
		else {
			filterTemplate = FILTER_STRING_ORACLE;
		}
		
		// the filter is placed inside an SQL string literal, so single quotes are doubled
		String escapedFilter = filter.replace("'", "''");
		// For example, the filter O'Brien becomes O''Brien before it replaces "~" in the template.
		return GenericUtils.replaceAll(filterTemplate, "~", escapedFilter);      		
	}
	
	private String generateSourceWhereClause(String locationId) throws Exception {
		String locationRoot = locationId;
		
		// no location or "%" selects the whole location tree
		if (locationId == null || "%".equals(locationId)) {
			// An empty root asks getLocationTree for the full tree, so null and "%" both select
			// every location.
			locationRoot = "";
		}
		
		
		List containedLocations = new ArrayList();
		StringBuffer sourceIds = new StringBuffer();		
		
		//build TreeMap (Hierarchy structure of the tree)
		TreeMap locationTree = 
			this.getLocationAdmin().getLocationTree(locationRoot);
		
		// Flattens the tree into containedLocations, parents before children, each level in
		// TreeMap key order.
		this.getTreeNodes(locationTree, containedLocations);
				
		if (containedLocations.size() > 0) {
			Iterator locs = containedLocations.iterator();
			while (locs.hasNext()) {
				sourceIds.append("'");
				sourceIds.append(locs.next());
				sourceIds.append("'");
				if (locs.hasNext()) {
					sourceIds.append(", ");
				}
			}
		}
		// No locations yields "", which adds no source restriction rather than an empty "in ()"
		// list.
		if (sourceIds.length() == 0) {
			return "";
		}
		
		String result = SOURCE_STRING;
		return GenericUtils.replaceAll(result, "~", sourceIds.toString());
	}
	
	/**
	 * Walks the nested maps depth-first. Each key is a location id, and each value is its child
	 * map or null for a leaf.
	 */
	private void getTreeNodes(TreeMap tree, List nodes) {
		Set keys = tree.keySet();
		String locationId = null;
		TreeMap child = null;
		
		Iterator k = keys.iterator();
		while (k.hasNext()) {
			locationId = (String) k.next();
			// The empty key is the root entry, so it is recursed into but not listed as a source
			// id.
			if (!"".equals(locationId)) {	//skip the root node
				nodes.add(locationId);
			}
			child = (TreeMap) tree.get(locationId);
			if (child != null) {
				getTreeNodes(child, nodes);
			}
		}
	}
	
	/**
	 * convert the date from string to DTS format, such as 2007-01-01 ===> 2007-01-01 00:00:00.0
	 * @param adjust if true, the result is moved to the start of the next day
	 * @return the timestamp string, or null if the date cannot be parsed
	 */
	private String convertToDTS(String date, String pattern, boolean adjust) {
		try{	
			// The pattern is the session date format; ICU SimpleDateFormat may accept trailing
			// text after a valid date and ignore it, so such input can still parse.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			java.util.Date d = sdf.parse(date);
			
			com.ibm.icu.util.Calendar cal = com.ibm.icu.util.Calendar.getInstance();
			cal.setTime(d);
			// Clearing the time fields makes the result midnight in the default time zone,
			// whatever time the pattern parsed.
			cal.set(com.ibm.icu.util.Calendar.HOUR_OF_DAY, 0);
			cal.set(com.ibm.icu.util.Calendar.MINUTE, 0);
			cal.set(com.ibm.icu.util.Calendar.SECOND, 0);
			cal.set(com.ibm.icu.util.Calendar.MILLISECOND, 0);
			if (adjust) {
				// With adjust, 2007-01-31 becomes 2007-02-01, since Calendar rolls the month over.
				cal.add(com.ibm.icu.util.Calendar.DAY_OF_MONTH, 1);
			}
			long millis = cal.getTimeInMillis();
			java.sql.Timestamp ts = new java.sql.Timestamp(millis);
			// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f", so midnight on 2007-01-01 becomes
			// "2007-01-01 00:00:00.0".
			return ts.toString();
		}
		catch (Exception e) {
			// lets return null
			return null;
		}
	}

	private TreeMap getLocations() throws Exception{
		TreeMap locations = new TreeMap();
		LocationAdminRemote locationAdmin = this.getLocationAdmin();
		// The TreeSet sorts the ids, and the map built from them is keyed by id with each
		// location's user name as the value.
		TreeSet locationIds = new TreeSet(locationAdmin.getAllLocationIds());
		Map locationMap = null;
		String locationId = null;
		String locationName = null;

		if(locationIds != null){
			Iterator i = locationIds.iterator();
			while(i.hasNext()){
				locationId = (String)i.next();
				locationMap = locationAdmin.getLocationDetails(locationId);
				locationName = (String)locationMap.get("Location User Name");
				locations.put(locationId, locationName);							
			}
			return locations;
		}
		else {
			return locations;
		}		
	}
	
	/**
	 * Return tag history search filter date format.
	 */
	public String getTagHistorySearchFilterDateFormat() throws Exception {
		String format = DEFAULT_DATE_FORMAT;
		
		try {
			// user Interface agent hard-coded the managed object name to be SystemAgent
			format =
				PropertiesUtility.singleton().getPropertyFromDB("SystemAgent",
						SEARCH_FILTER_DATE_FORMAT);
			
			// check if the value is valid - using default date format if it does not
			new java.text.SimpleDateFormat(format);
		}
		catch (Exception e) {
			// use the default format
			format = DEFAULT_DATE_FORMAT;
		}
		
		return format;
	}
	
	/**
	 * Return BIRT report location from the property.
	 */
	public String getBirtReportLocation() throws Exception {
		// Any failure reading the property leaves an empty location, which executeAction turns
		// into "/".
		String location = "";
		try {
			// user Interface agent hard-coded the managed object name to be SystemAgent
			location =
				PropertiesUtility.singleton().getPropertyFromDB("SystemAgent",
						REPORT_LOCATION);
		}
		catch (Exception e) {
			// let us use the hard coded value "" if we cannot find the property	
			location = "";
		}
		
		return location;
	}	

}
