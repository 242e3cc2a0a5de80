/*
 * Tests XMLConfigAdminServlet's import of a configuration document. upload() wraps the document in
 * a one-part multipart/form-data body and adds a Referer naming the import page. It then asserts
 * that the servlet forwards back to that page and returns the messages the servlet stored in the
 * IMPORT_MESSAGE request attribute. document() wraps server configurations in a create request. A
 * plain text/xml post without a Referer gets a single result byte instead.
 */
package com.ibm.se.aui.web.servlet;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ibm.se.aui.web.action.StrutsRunner;

/**
 * The XML configuration import as the page uploads a document: validated against the schema and
 * applied, or refused with the validation's message.
 */
public class XMLConfigAdminServletTest {

	/**
	 * Parts are delimited by "--" plus this boundary, and the body ends with the boundary followed
	 * by "--".
	 */
	private static final String BOUNDARY = "----form1";

	private static StrutsRunner struts;

	private static XMLConfigAdminServlet servlet;

	/**
	 * Instance field: JUnit creates a new instance for each test, and each upload replaces it.
	 */
	private MockHttpServletResponse response;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		servlet = ServletCalls.init(new XMLConfigAdminServlet());
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	/** Uploads the document as the page's form does. @return the messages of the page it forwards to */
	private List upload(String document) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/XMLConfigAdminServlet");
		// The Referer of the import page is what makes the servlet forward to the page instead of
		// answering with a byte.
		request.addHeader("Referer", "http://127.0.0.1/aui/web/xmlconfigadmin/xmlconfigadmin.jsp");
		request.setContentType("multipart/form-data; boundary=" + BOUNDARY);
		request.setContent(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"configuration\"; filename=\"config.xml\"\r\nContent-Type: text/xml\r\n\r\n"
				+ document + "\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		assertEquals("/web/xmlconfigadmin/xmlconfigadmin.jsp", response.getForwardedUrl());
		return (List) request.getAttribute("IMPORT_MESSAGE");
	}

	private static String document(String body) {
		// Every document is a single create request holding the given server configurations.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ibmrfidconfigadmin:configurationAdmin version=\"7.0\" xmlns:ibmrfidconfigadmin=\"http://www.ibm.com\">\n"
				+ "<requests>\n<request type=\"create\">\n<serverconfigurations>\n" + body + "</serverconfigurations>\n</request>\n</requests>\n</ibmrfidconfigadmin:configurationAdmin>\n";
	}

	@Test
	public void uploadedDocumentIsValidatedAndApplied() throws Exception {
		// Device and location ids are the prefix plus the id ("R" and "1" give R1). The location
		// holds R1, and the controller holds L1.
		List messages = upload(document("<configurationgroups><configurationgroup config-group-name=\"Sim\" config-group-type=\"DeviceType\" config-group-category=\"Simulated Reader\"/>"
				+ "<configurationgroup config-group-name=\"Edge\" config-group-type=\"ControllerType\"/></configurationgroups>\n"
				+ "<devices><device config-group-name=\"Sim\" deviceid=\"1\" deviceidprefix=\"R\" devicename=\"Dock reader\"/></devices>\n"
				+ "<locations><location locationid=\"1\" locationidprefix=\"L\" name=\"Dock\" isaddressable=\"true\"><location-devices><deviceid>R1</deviceid></location-devices></location></locations>\n"
				+ "<controllers><controller config-group-name=\"Edge\" controllerid=\"1\" controlleridprefix=\"C\" controllername=\"Edge 1\">"
				+ "<controller-locations><locationid>L1</locationid></controller-locations></controller></controllers>\n"));
		// After the success line and a line of 107 dashes comes one message per created item:
		// groups, devices, controllers, then locations, which differs from the order in the
		// document.
		assertEquals("[The configuration was imported., " + "-".repeat(107) + ", configurationgroups: create Sim, configurationgroups: create Edge, devices: create R1, "
				+ "controllers: create C1, locations: create L1]", messages.toString());
		assertEquals("Dock reader Sim L1", struts.query("SELECT DEVICE_NAME || ' ' || INSTANCE_NAME || ' ' || LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = 'R1'"));
		// The location "Dock" is stored with ISADDRESSABLE as 1 and linked to controller C1.
		assertEquals("Dock 1 C1", struts.query("SELECT USERNAME || ' ' || ISADDRESSABLE || ' ' || CONTROLLER_CONTROLLER_ID FROM SAGE.LOCATION WHERE LOCATION_ID = 'L1'"));
	}

	@Test
	public void invalidDocumentGivesTheValidationMessage() throws Exception {
		// The device lacks its deviceid attribute, so the schema validation refuses the whole
		// document.
		List messages = upload(document("<devices>\n<device config-group-name=\"Sim\" deviceidprefix=\"R\" devicename=\"no id\"/>\n</devices>\n"));
		assertEquals("The document does not match the configuration schema.", messages.get(0));
		assertEquals("error at line 7.", messages.get(1));
		assertEquals("cvc-complex-type.4: Attribute 'deviceid' must appear on element 'device'.", messages.get(2));
		// Nothing of the refused document is stored.
		assertEquals("0", struts.query("SELECT COUNT(*) FROM SAGE.DEVICE WHERE DEVICE_NAME = 'no id'"));

		// A document whose root is not configurationAdmin gives these two messages instead of a
		// validation error.
		assertEquals("[The uploaded file could not be read., The file is not a configuration document.]", upload("<?xml version=\"1.0\"?><configuration/>").toString());
		// A truncated, malformed document is reported with the same schema message.
		assertEquals("The document does not match the configuration schema.", upload(document("<devices><device").replace("</serverconfigurations>", "")).get(0));

		// a client without a page (no Referer) gets the outcome as one boolean byte
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/XMLConfigAdminServlet");
		request.setContentType("text/xml");
		request.setContent(document("<contacts><contact/></contacts>").getBytes(StandardCharsets.UTF_8));
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The raw post has no Referer, so the answer is one byte; 0 means the document was not
		// imported.
		assertEquals(0, response.getContentAsByteArray()[0]);
	}
}
