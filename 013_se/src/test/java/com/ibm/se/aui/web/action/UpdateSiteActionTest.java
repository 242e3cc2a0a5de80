/*
 * Runs the update site screens through the Struts runner: create, list, edit, update and a delete
 * of several sites at once, then the refusal of a caller without a role, an unknown action and a
 * failing lookup. list() and id() read the site list that the last request left on the request
 * attributes, so they follow a request that lists sites. No table is cleared between tests; the
 * create test deletes its sites at the end, leaving the list empty.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;

/**
 * The update site screens through the Struts configuration, UpdateSiteAction, its form and the
 * update site bean; and the role check and unknown actions every screen shares.
 */
public class UpdateSiteActionTest {

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	private static String list() {
		StringBuffer rows = new StringBuffer();
		for (Object o : (List) struts.attribute("US_allUpdateSites")) {
			UpdateSiteSDO s = (UpdateSiteSDO) o;
			rows.append(s.getName()).append('=').append(s.getUrl()).append(' ');
		}
		return rows.toString().trim();
	}

	/**
	 * Sites are found by name because their ids are assigned on create; returns null when no site
	 * has that name.
	 */
	private static String id(String name) {
		for (Object o : (List) struts.attribute("US_allUpdateSites")) {
			if (((UpdateSiteSDO) o).getName().equals(name)) {
				return ((UpdateSiteSDO) o).getId();
			}
		}
		return null;
	}

	@Test
	public void createListEditUpdateDelete() throws Exception {
		assertEquals("/web/updatesite/results.jsp", struts.post("UpdateSiteAction", "action", "UpdateSiteActionCreate", "updateSiteName", "Local", "updateSiteUrl", "file:/opt/site"));
		struts.post("UpdateSiteAction", "action", "UpdateSiteActionCreate", "updateSiteName", "Remote", "updateSiteUrl", "http://127.0.0.1/site");
		assertEquals("Local=file:/opt/site Remote=http://127.0.0.1/site", list());

		String remote = id("Remote");
		assertEquals("/web/updatesite/details.jsp", struts.post("UpdateSiteAction", "action", "UpdateSiteActionEdit", "updateSiteId", remote));
		// The edit request puts the site's fields on the request, its address under US_url.
		assertEquals("http://127.0.0.1/site", struts.attribute("US_url"));
		struts.post("UpdateSiteAction", "action", "UpdateSiteActionUpdate", "updateSiteId", remote, "updateSiteName", "Mirror", "updateSiteUrl", "http://127.0.0.1/mirror");
		assertEquals("Local=file:/opt/site Mirror=http://127.0.0.1/mirror", list());

		// updateSites repeats with one value per site, so both are deleted in a single request.
		struts.post("UpdateSiteAction", "action", "UpdateSiteActionDelete", "updateSites", id("Local"), "updateSites", id("Mirror"));
		assertEquals("", list());
	}

	@Test
	public void noRoleOrUnknownActionGoesToTheMessagePage() throws Exception {
		// A guest with no role is refused the create and sent to the message page.
		assertEquals("/web/common/message.jsp", struts.postAs("UpdateSiteAction", "guest", null, "action", "UpdateSiteActionCreate", "updateSiteName", "X", "updateSiteUrl", "file:/x"));
		assertEquals("You are not authorized to perform this function. Please contact your administrator.", struts.session.getAttribute("message"));
		// Listing still works without a role, and the refused create added nothing.
		assertEquals("/web/updatesite/results.jsp", struts.postAs("UpdateSiteAction", "guest", null, "action", "Update Sites Action Result"));
		assertEquals("", list());

		// An unrecognised action value reaches the message page with its name in the message.
		assertEquals("/web/common/message.jsp", struts.post("UpdateSiteAction", "action", "Bogus"));
		assertEquals("The action Bogus is not recognized.", struts.session.getAttribute("message"));
	}

	@Test
	public void anExceptionGoesToTheApplicationErrorPage() throws Exception {
		// Editing id 999, which no test creates, ends on the error page with a RemoteException
		// stored under the JSP exception attribute.
		assertEquals("/web/common/error.jsp", struts.post("UpdateSiteAction", "action", "UpdateSiteActionEdit", "updateSiteId", "999"));
		assertEquals(java.rmi.RemoteException.class, struts.attribute("javax.servlet.jsp.jspException").getClass());
	}
}
