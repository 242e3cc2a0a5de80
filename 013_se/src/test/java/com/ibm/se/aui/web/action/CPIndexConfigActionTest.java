/*
 * Drives the company prefix index screens end to end through a StrutsRunner started once for the
 * class. Each test posts form fields to CPIndexConfigAction, then checks the forwarded JSP path,
 * request attributes and error keys. Before every test the table is emptied in SQL and a Refresh
 * is posted, so the manager's listing starts empty. The list helper renders the allCPIndices
 * attribute of the last post as space-separated "index=prefix" pairs.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.CPIndexConfig;

/**
 * The company prefix index screens through the Struts configuration, CPIndexConfigAction, its form
 * and the EPC configuration manager bean.
 */
public class CPIndexConfigActionTest {

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	@Before
	public void clear() throws Exception {
		struts.sql("DELETE FROM SAGE.EPCCOMPANYPREFIXINDEX");
		// The manager's listing only picks up database changes on Refresh, as the test below
		// shows. Without this step, rows from an earlier test could still be listed.
		struts.post("CPIndexConfigAction", "companyPrefixIndexAction", "Refresh");
	}

	/**
	 * Reads the allCPIndices request attribute left by the most recent post, so call it only after
	 * a post that lists. Two rows give for example "3=0614141 12=0037000".
	 */
	private static String list() {
		StringBuffer rows = new StringBuffer();
		for (Object o : (List) struts.attribute("allCPIndices")) {
			CPIndexConfig row = (CPIndexConfig) o;
			rows.append(row.getCompanyPrefixIndex()).append('=').append(row.getCompanyPrefix()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void createListUpdateRefreshDelete() throws Exception {
		String a = "companyPrefixIndexAction";
		assertEquals("/web/epc/cpindex-list.jsp", struts.post("CPIndexConfigAction", a, "Create", "companyPrefixIndex", "3", "companyPrefix", "0614141"));
		assertEquals("/web/epc/cpindex-list.jsp", struts.post("CPIndexConfigAction", a, "Create", "companyPrefixIndex", "12", "companyPrefix", "0037000"));
		assertEquals("3=0614141 12=0037000", list());

		assertEquals("/web/epc/cpindex-edit.jsp", struts.post("CPIndexConfigAction", a, "Details", "companyPrefixIndex", "12"));
		assertEquals("0037000", ((CPIndexConfig) struts.attribute("cpIndexConfig")).getCompanyPrefix());
		struts.post("CPIndexConfigAction", a, "Update", "companyPrefixIndex", "12", "companyPrefix", "0037001");
		assertEquals("3=0614141 12=0037001", list());

		// a row added behind the manager's back shows after a refresh
		struts.sql("INSERT INTO SAGE.EPCCOMPANYPREFIXINDEX VALUES (20, '0999999', CURRENT_TIMESTAMP)");
		// This plain list still shows the manager's earlier view, so row 20, inserted straight
		// into the table, is absent until the Refresh that follows.
		struts.post("CPIndexConfigAction", a, "List Company Prefix Indexes");
		assertEquals("3=0614141 12=0037001", list());
		assertEquals("/web/epc/cpindex-list.jsp", struts.post("CPIndexConfigAction", a, "Refresh"));
		assertEquals("3=0614141 12=0037001 20=0999999", list());

		struts.post("CPIndexConfigAction", a, "Delete", "companyPrefixIndex", "3");
		assertEquals("12=0037001 20=0999999", list());
	}

	@Test
	public void badInputAndDuplicatesAreRefused() throws Exception {
		String a = "companyPrefixIndexAction";
		// Both fields fail in one post. Both error keys come back, index key first, and the page
		// returns to the input form.
		assertEquals("/web/epc/cpindex-input.jsp", struts.post("CPIndexConfigAction", a, "Create", "companyPrefixIndex", "007", "companyPrefix", "12a"));
		assertEquals("error.cpindexconfig.invalid.companyprefixindex error.cpindexconfig.invalid.companyprefix", struts.errors());
		// On Update the index 5 passes, but a 17-digit prefix is refused.
		assertEquals("/web/epc/cpindex-input.jsp", struts.post("CPIndexConfigAction", a, "Update", "companyPrefixIndex", "5", "companyPrefix", "12345678901234567"));
		assertEquals("error.cpindexconfig.invalid.companyprefix", struts.errors());

		struts.post("CPIndexConfigAction", a, "Create", "companyPrefixIndex", "40", "companyPrefix", "0400000");
		// A second Create with existing index 40 goes back to the new page rather than the input
		// page, with the duplicate key.
		assertEquals("/web/epc/cpindex-new.jsp", struts.post("CPIndexConfigAction", a, "Create", "companyPrefixIndex", "40", "companyPrefix", "0400001"));
		assertEquals("error.cpindexconfig.invalid.duplicateconfig", struts.errors());
		// Index 41 was never created, so Delete fails and stays on the edit page.
		assertEquals("/web/epc/cpindex-edit.jsp", struts.post("CPIndexConfigAction", a, "Delete", "companyPrefixIndex", "41"));
		assertEquals("error.cpindexconfig.action.failed", struts.errors());
	}
}
