/*
 * Drives the EPC serial number range screens through the Struts runner, starting each test from an
 * empty EPCSERIALNUMBER table. create() posts a range with increment 1 and description d plus the
 * scheme's own fields, and list() renders the stored ranges the list page leaves on the request.
 * The id URI is assembled from the scheme fields on create, and the details request parses it back
 * into the form. Bad fields, overlapping ranges and a repeated URI and discriminator pair are each
 * refused with Struts error keys.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.SerialNumberConfig;
import com.ibm.se.cmn.utils.dto.EPCSerialNumberDTO;

/**
 * The serial number range screens through the Struts configuration, SerialNumberConfigAction, its
 * form and the EPC configuration manager bean.
 */
public class SerialNumberConfigActionTest {

	/**
	 * Name of the request parameter whose value, such as Create, Details, Update or Delete, picks
	 * the operation.
	 */
	private static final String A = "serialNumberAction";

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
		struts.sql("DELETE FROM SAGE.EPCSERIALNUMBER");
	}

	private static String list() {
		StringBuffer rows = new StringBuffer();
		// A request attribute, so it reflects only the last request; each range becomes "uri
		// discriminator start-end/increment description;".
		for (Object o : (Collection) struts.attribute("serialNumberConfigDTOCollection")) {
			EPCSerialNumberDTO r = (EPCSerialNumberDTO) o;
			rows.append(r.getUnserializedIdURI()).append(' ').append(r.getDiscriminator()).append(' ').append(r.getStartRange()).append('-')
					.append(r.getEndRange()).append('/').append(r.getIncrement()).append(' ').append(r.getDescription()).append(';');
		}
		return rows.toString();
	}

	private static String create(String type, String discriminator, String start, String end, String... fields) throws Exception {
		// The 14 fixed entries come first and the scheme's fields follow, so three field pairs
		// give a 20-entry array.
		String[] params = new String[fields.length + 14];
		String[] fixed = { A, "Create", "idURIType", type, "discriminator", discriminator, "startSerialNumber", start, "endSerialNumber", end,
				"increment", "1", "description", "d" };
		System.arraycopy(fixed, 0, params, 0, 14);
		System.arraycopy(fields, 0, params, 14, fields.length);
		return struts.post("SerialNumberConfigAction", params);
	}

	@Test
	public void createListEditUpdateDelete() throws Exception {
		// The sgtin URI joins the company prefix, a dot, the indicator digit with the item
		// reference, and a closing dot: 0614141, 8 and 12345 give urn:epc:id:sgtin:0614141.812345.
		assertEquals("/web/epc/serialnum-list.jsp", create("urn:epc:id:sgtin", "line1", "1", "1000", "companyPrefix", "0614141", "indicatorDigit", "8", "itemReference", "12345"));
		assertEquals("urn:epc:id:sgtin:0614141.812345. line1 1-1000/1 d;", list());

		String uri = "urn:epc:id:sgtin:0614141.812345.";
		// A range is addressed by its URI together with its discriminator.
		assertEquals("/web/epc/serialnum-edit.jsp", struts.post("SerialNumberConfigAction", A, "Details", "unserializedIdURI", uri, "discriminator", "line1"));
		SerialNumberConfig f = (SerialNumberConfig) struts.attribute("serialNumberConfig");
		// A range just created reads None as its current value.
		assertEquals("None", f.getCurrent());

		// The parsed fields go back unchanged while the range, increment and description change.
		assertEquals("/web/epc/serialnum-list.jsp", struts.post("SerialNumberConfigAction", A, "Update", "unserializedIdURI", uri, "discriminator", "line1",
				"idURIType", f.getIdURIType(), "companyPrefix", f.getCompanyPrefix(), "indicatorDigit", f.getIndicatorDigit(), "itemReference", f.getItemReference(),
				"startSerialNumber", "2000", "endSerialNumber", "3000", "increment", "2", "description", "moved"));
		assertEquals("urn:epc:id:sgtin:0614141.812345. line1 2000-3000/2 moved;", list());

		assertEquals("/web/epc/serialnum-list.jsp", struts.post("SerialNumberConfigAction", A, "Delete", "unserializedIdURI", uri, "discriminator", "line1"));
		assertEquals("", list());
	}

	/** The id URI is built from the form per scheme, and the details page parses the fields back out of it. */
	@Test
	public void idUriOfEachScheme() throws Exception {
		// Each row is the scheme, the URI it must produce, then its fields; sscc ends with the
		// extension digit and no closing dot, and giai and usdod carry only a company prefix.
		String[][] schemes = {
			{ "urn:epc:id:sgtin", "urn:epc:id:sgtin:0614141.812345.", "companyPrefix", "0614141", "indicatorDigit", "8", "itemReference", "12345" },
			{ "urn:epc:id:sscc", "urn:epc:id:sscc:0614141.3", "companyPrefix", "0614141", "extensionDigit", "3" },
			{ "urn:epc:id:sgln", "urn:epc:id:sgln:0614141.12345.", "companyPrefix", "0614141", "locationReference", "12345" },
			{ "urn:epc:id:grai", "urn:epc:id:grai:0614141.12345.", "companyPrefix", "0614141", "assetType", "12345" },
			{ "urn:epc:id:giai", "urn:epc:id:giai:0614141.", "companyPrefix", "0614141" },
			{ "urn:epc:id:gid", "urn:epc:id:gid:95100000.1234.", "companyPrefix", "95100000", "objectClass", "1234" },
			{ "urn:epc:id:usdod", "urn:epc:id:usdod:2S194.", "companyPrefix", "2S194" } };
		for (String[] s : schemes) {
			String[] fields = new String[s.length - 2];
			System.arraycopy(s, 2, fields, 0, fields.length);
			assertEquals(s[0], "/web/epc/serialnum-list.jsp", create(s[0], "", "1", "10", fields));
			// The discriminator is empty, so the line has two spaces between the URI and the
			// range.
			assertEquals(s[1] + "  1-10/1 d;", list());
			struts.post("SerialNumberConfigAction", A, "Details", "unserializedIdURI", s[1], "discriminator", "");
			SerialNumberConfig f = (SerialNumberConfig) struts.attribute("serialNumberConfig");
			assertEquals(s[0], f.getIdURIType());
			for (int i = 0; i < fields.length; i += 2) {
				// The details form must give back each field that built the URI, read through its
				// getter.
				assertEquals(s[0] + " " + fields[i], fields[i + 1], f.getClass().getMethod("get" + Character.toUpperCase(fields[i].charAt(0)) + fields[i].substring(1)).invoke(f));
			}
			// Deleting the range keeps the list to the single row the next scheme's check expects.
			struts.post("SerialNumberConfigAction", A, "Delete", "unserializedIdURI", s[1], "discriminator", "");
		}
	}

	@Test
	public void badInputOverlapsAndDuplicatesAreRefused() throws Exception {
		// Start 9 above end 1 and a five-digit company prefix send the form back to the input page
		// with all three errors at once, in this order.
		assertEquals("/web/epc/serialnum-input.jsp", create("urn:epc:id:sgtin", "a", "9", "1", "companyPrefix", "06141", "indicatorDigit", "8", "itemReference", "12"));
		assertEquals("error.serialconfig.invalid.cplength error.serialconfig.invalid.sgtinlength error.serialconfig.invalid.serialrange", struts.errors());

		create("urn:epc:id:sscc", "a", "1", "1000", "companyPrefix", "0614141", "extensionDigit", "3");
		// 500-2000 overlaps range a's 1-1000 on the same URI, so it is refused even under a new
		// discriminator.
		assertEquals("/web/epc/serialnum-new.jsp", create("urn:epc:id:sscc", "b", "500", "2000", "companyPrefix", "0614141", "extensionDigit", "3"));
		assertEquals("error.serialconfig.invalid.duplicaterange", struts.errors());
		// Reusing discriminator a on the same URI is refused even though 5000-6000 overlaps
		// nothing.
		assertEquals("/web/epc/serialnum-new.jsp", create("urn:epc:id:sscc", "a", "5000", "6000", "companyPrefix", "0614141", "extensionDigit", "3"));
		assertEquals("error.serialconfig.invalid.duplicateconfig", struts.errors());

		// 1001-2000 starts just past a's end of 1000, so it is stored.
		create("urn:epc:id:sscc", "b", "1001", "2000", "companyPrefix", "0614141", "extensionDigit", "3");
		// Lowering b's start to 900 would overlap a's range, so the update returns to the edit
		// page.
		assertEquals("/web/epc/serialnum-edit.jsp", struts.post("SerialNumberConfigAction", A, "Update", "unserializedIdURI", "urn:epc:id:sscc:0614141.3",
				"discriminator", "b", "idURIType", "urn:epc:id:sscc", "companyPrefix", "0614141", "extensionDigit", "3",
				"startSerialNumber", "900", "endSerialNumber", "2000", "increment", "1", "description", "d"));
		assertEquals("error.serialconfig.invalid.duplicaterange", struts.errors());
	}
}
