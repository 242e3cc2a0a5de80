/*
 * Drives the print template screens through the Struts runner. One test lists printer types,
 * creates, searches, shows details, updates and deletes templates, reading the session list; the
 * other checks that bad input and a duplicate name return to the form with an error key. The
 * template table is emptied before each test, so the tests do not depend on each other's rows.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.DCPrintTemplate;

/**
 * The print template screens through the Struts configuration, DCPrintTemplateAction, its form
 * and the printer and configuration group beans.
 */
public class DCPrintTemplateActionTest {

	private static final String A = "printTemplateAction";

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// Two groups, but only the printer group is expected in the printer-type list.
		struts.sql("INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Zebra', 'Zebra label printers', 'DeviceType', 'Printer')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Dock readers', 'dock door readers', 'DeviceType', 'Reader')");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	@Before
	public void clear() throws Exception {
		// Both tests add templates and the first compares the whole list, so rows left by the
		// other test would break it.
		struts.sql("DELETE FROM SAGE.PRINTTEMPLATE");
	}

	/**
	 * Renders each template map as name=url@printer type, space-separated, with the trailing space
	 * trimmed.
	 */
	private static String list() {
		StringBuffer rows = new StringBuffer();
		for (Object o : (Collection) struts.sessionAttribute("printtemplate-list")) {
			Map t = (Map) o;
			rows.append(t.get("Print Template Name")).append('=').append(t.get("Print Template Location URL")).append('@').append(t.get("Printer PrinterType")).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void listSearchCreateUpdateDelete() throws Exception {
		assertEquals("/web/printtemplate/results.jsp", struts.post("DCPrintTemplateAction", A, "Find All Print Templates"));
		Collection types = (Collection) struts.sessionAttribute("printer-type-list");
		assertEquals(1, types.size());
		assertEquals("Zebra", ((DCPrintTemplate) types.iterator().next()).getConfigurationGroupName());

		assertEquals("/web/printtemplate/add.jsp", struts.post("DCPrintTemplateAction", A, "Create PrintTemplate Action"));
		// The name posted with surrounding spaces is expected in the list as "case label",
		// trimmed.
		assertEquals("/web/printtemplate/results.jsp", struts.post("DCPrintTemplateAction", A, "Create", "name", " case label ", "url", "http://127.0.0.1/case.prn", "configurationGroupName", "Zebra"));
		struts.post("DCPrintTemplateAction", A, "Create", "name", "pallet label", "url", "file:///labels/pallet.prn", "configurationGroupName", "Zebra");
		assertEquals("case label=http://127.0.0.1/case.prn@Zebra pallet label=file:///labels/pallet.prn@Zebra", list());
		// The search term in capitals still finds "pallet label".
		struts.post("DCPrintTemplateAction", A, "Find All Print Templates", "searchString", "PALLET");
		assertEquals("pallet label=file:///labels/pallet.prn@Zebra", list());

		assertEquals("/web/printtemplate/details.jsp", struts.post("DCPrintTemplateAction", A, "Details PrintTemplate Action", "name", "case label"));
		assertEquals("http://127.0.0.1/case.prn", ((DCPrintTemplate) struts.sessionAttribute("printtemplate")).getUrl());
		// The name identifies the template; only the URL changes.
		struts.post("DCPrintTemplateAction", A, "Update", "name", "case label", "url", "ftp://127.0.0.1/case2.prn", "configurationGroupName", "Zebra");
		assertEquals("case label=ftp://127.0.0.1/case2.prn@Zebra pallet label=file:///labels/pallet.prn@Zebra", list());

		struts.post("DCPrintTemplateAction", A, "Delete", "name", "pallet label");
		assertEquals("case label=ftp://127.0.0.1/case2.prn@Zebra", list());
	}

	@Test
	public void badInputAndDuplicatesAreRefused() throws Exception {
		// This URL is refused and the add screen returns with the invalid-URL key; the accepted
		// URLs in the other test use the http, file and ftp schemes.
		assertEquals("/web/printtemplate/add.jsp", struts.post("DCPrintTemplateAction", A, "Create", "name", "a", "url", "c:\\a.prn", "configurationGroupName", "Zebra"));
		assertEquals("error.invalid.printtemplate.url", struts.errors());
		assertEquals("/web/printtemplate/add.jsp", struts.post("DCPrintTemplateAction", A, "Create", "name", "a", "url", "http://h/a.prn", "configurationGroupName", ""));
		assertEquals("error.printertype.required", struts.errors());
		struts.post("DCPrintTemplateAction", A, "Create", "name", "a", "url", "http://h/a.prn", "configurationGroupName", "Zebra");
		// Same name with a different URL is refused as a duplicate.
		assertEquals("/web/printtemplate/add.jsp", struts.post("DCPrintTemplateAction", A, "Create", "name", "a", "url", "http://h/b.prn", "configurationGroupName", "Zebra"));
		assertEquals("error.duplicate.printtemplate.name", struts.errors());
		// An update with an empty URL returns to the details screen with the required-URL key.
		assertEquals("/web/printtemplate/details.jsp", struts.post("DCPrintTemplateAction", A, "Update", "name", "a", "url", "", "configurationGroupName", "Zebra"));
		assertEquals("error.printtemplate.url.required", struts.errors());
	}
}
