/*
 * Drives the tag event report action through the Struts runner against a small location tree
 * seeded once for the class. The filter form request stores the locations, the database type and
 * the date format in the session. The display request then redirects to the report viewer, and
 * report() splits that redirect into decoded parameters so each where-clause can be compared
 * whole. Which SQL forms come out depends on the database type held in the session and on the
 * event model version posted, so each test starts from a fresh session.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The RFID tag event report: the filter form, and the report viewer's address with the where-clauses
 * built for the database in use.
 */
public class EventReportActionTest {

	/**
	 * Shared by all tests of the class so the server and the seeded rows are built only once;
	 * stop() closes it.
	 */
	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// L1 contains L2 and L3, and L3 contains L4, so a report on L3 covers L3 and L4 while L9
		// stands alone.
		struts.sql("INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME, CONTAINER_LOCATION_ID) VALUES ('L1', 'Warehouse', NULL), ('L2', 'Dock 1', 'L1'), "
				+ "('L3', 'Dock 2', 'L1'), ('L4', 'Door', 'L3'), ('L9', 'Elsewhere', NULL)");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	@Before
	public void newSession() {
		// A fresh session per test keeps a database type stored by one test from choosing the
		// clause forms of another.
		struts.session = new MockHttpSession();
	}

	/** @return the parameters of the viewer's address the report redirects to */
	private static Map<String, String> report(String... fields) throws Exception {
		// Name/value pairs of a complete display request, with model 7.0 and page size 20 as the
		// values a test may override.
		String[] base = { "action", "eventReportRFIDTagDisplayReportAction", "sourceId", "%", "startDate", "", "endDate", "", "filter", "", "eventModelVersion", "7.0",
				"birtReportFile", "tags.rptdesign", "pageSize", "20" };
		String[] all = base.clone();
		// Each given pair replaces the value of the base entry with the same name, and a name not
		// in the base is dropped. So report("eventModelVersion", "6.1") posts every base field
		// with only the model changed.
		for (int i = 0; i < fields.length; i += 2) {
			for (int j = 0; j < all.length; j += 2) {
				if (all[j].equals(fields[i])) {
					all[j + 1] = fields[i + 1];
				}
			}
		}
		String page = struts.post("EventReportAction", all);
		// A redirect sets no forward, so a null page shows the action redirected rather than going
		// to a message or error page.
		assertEquals(null, page);
		String location = struts.response.getRedirectedUrl();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("path", location.substring(0, location.indexOf('?')));
		// Each parameter is split at its first equals sign and URL-decoded, so the clauses come
		// back with their spaces and quotes; a later duplicate name replaces an earlier one.
		for (String p : location.substring(location.indexOf('?') + 1).split("&")) {
			params.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
		}
		return params;
	}

	@Test
	public void filterFormRedirectsToTheReportViewer() throws Exception {
		assertEquals("/web/eventreport/report.jsp", struts.post("EventReportAction", "action", "eventReportRFIDTagAction"));
		assertEquals("{L1=Warehouse, L2=Dock 1, L3=Dock 2, L4=Door, L9=Elsewhere}", struts.sessionAttribute("tagLocations").toString());
		assertEquals("DB2", struts.sessionAttribute("eventReportRFIDDatabaseType"));
		assertEquals("yyyy-MM-dd", struts.sessionAttribute("tagSearchFilterDateFormat"));

		Map<String, String> p = report("sourceId", "L3", "startDate", "2026-12-01", "endDate", "2026-12-17", "filter", "3074");
		assertEquals("/birt-viewer/frameset", p.get("path"));
		assertEquals("/tags.rptdesign en 7.0 / 20", p.get("__report") + " " + p.get("__locale") + " " + p.get("EventModelVersion") + " " + p.get("ReportDir") + " " + p.get("PageSize"));
		// L3 brings in L4, the location it contains.
		assertEquals(" and e.source_id in ('L3', 'L4') ", p.get("SourceIdWhereClause"));
		// The end bound is the start of the next day: 2026-12-17 becomes event_dts < 2026-12-18
		// 00:00:00.0, so events all through the 17th are kept.
		assertEquals(" and e.event_dts >= '2026-12-01 00:00:00.0'  and e.event_dts < '2026-12-18 00:00:00.0' ", p.get("DTSWhereClause"));
		assertEquals(" and xmlexists('declare namespace wse=\"http://www.ibm.com/xmlns/prod/websphere/sensorevents/wse70\"; $c/wse:sensor_events"
				+ "/wse:sensor_event/wse:subject[fn:contains(wse:id, \"3074\")]' passing e.event_xml as \"c\") ", p.get("FilterWhereClause"));
		assertEquals(" e.event_xml ", p.get("EventXMLSelectClause"));
	}

	/** All locations, no dates, the 6.1 model, quotes in the filter; Oracle's forms of each clause. */
	@Test
	public void whereClausesPerDatabaseAndModel() throws Exception {
		Map<String, String> p = report("eventModelVersion", "6.1", "filter", "a'b");
		// sourceId % selects every location, in the order L1, L2, L3, L4, L9.
		assertEquals(" and e.source_id in ('L1', 'L2', 'L3', 'L4', 'L9') ", p.get("SourceIdWhereClause"));
		assertEquals("", p.get("DTSWhereClause"));
		// Model 6.1 searches the CommonBaseEvent payload instead of the sensor_events path, and
		// the quote in a'b is doubled to a''b inside the SQL literal.
		assertEquals(" and xmlexists('$c/CommonBaseEvent/extendedDataElements[@name=\"ibmse_payload\"]/children/children/children/children[@name=\"tagid\"]"
				+ "[fn:contains(values,\"a''b\")]' passing e.event_xml as \"c\") ", p.get("FilterWhereClause"));
		// Without a filter the clause is empty rather than a search for an empty id.
		assertEquals("", report().get("FilterWhereClause"));

		newSession();
		// The action reads the database type from the session, so setting it here switches the
		// requests that follow to the Oracle forms.
		struts.session.setAttribute("eventReportRFIDDatabaseType", "Oracle");
		p = report("sourceId", "L2", "startDate", "2026-12-01", "filter", "x");
		assertEquals(" and e.source_id in ('L2') ", p.get("SourceIdWhereClause"));
		// With only a start date just the lower bound is added, wrapped in to_timestamp with the
		// matching pattern.
		assertEquals(" and e.event_dts >= to_timestamp('2026-12-01 00:00:00.0', 'YYYY-MM-DD HH24:MI:SS.FF') ", p.get("DTSWhereClause"));
		assertEquals(" and existsNode(event_xml, '/wse:sensor_events/wse:sensor_event/wse:subject[contains(wse:id, \"x\")]', "
				+ "'xmlns:wse=\"http://www.ibm.com/xmlns/prod/websphere/sensorevents/wse70\"') = 1 ", p.get("FilterWhereClause"));
		// The Oracle select reads the XML column through getClobVal under the name event_xml.
		assertEquals(" e.event_xml.getClobVal() as event_xml ", p.get("EventXMLSelectClause"));
		assertEquals(" and existsNode(event_xml, '/CommonBaseEvent/extendedDataElements[@name=\"ibmse_payload\"]/children/children/children/children[@name=\"tagid\"]"
				+ "[contains(values,\"x\")]') = 1 ", report("eventModelVersion", "6.1", "filter", "x").get("FilterWhereClause"));

		// A report file name that climbs out of the report directory goes to the message page
		// instead of producing a viewer address.
		assertEquals("/web/common/message.jsp", struts.post("EventReportAction", "action", "eventReportRFIDTagDisplayReportAction", "birtReportFile", "../../etc/passwd",
				"sourceId", "%", "startDate", "", "endDate", "", "eventModelVersion", "7.0", "pageSize", "20"));
		assertEquals("The selected report file is not valid.", struts.sessionAttribute("message"));

		// a date not in the filter's format is reported, not taken as no bound
		assertEquals("/web/common/message.jsp", struts.post("EventReportAction", "action", "eventReportRFIDTagDisplayReportAction", "birtReportFile", "tags.rptdesign",
				"sourceId", "%", "startDate", "not a date", "endDate", "", "eventModelVersion", "7.0", "pageSize", "20"));
		assertEquals("The start date does not match the date format yyyy-MM-dd.", struts.sessionAttribute("message"));
	}
}
