/*
 * Each test starts the stub application server, looks up the remote parser bean through the
 * resource locator and stops the server again, so no test sees another's deployment. ASN text is
 * written to a temporary file and only the file's path is handed to the bean, which reads the
 * document from disk.
 */
package com.ibm.se.ruc.asnparser;

import static org.junit.Assert.*;

import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.asnparser.backend.ejb.slsb.ASNParserBackendBeanRemote;
import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The ASN parser bean as the start deploys 030: an ASN file becomes its tree of package levels; a
 * file that is no ASN fails with ASNParserException.
 */
public class ASNParserTest {

	private AppServer server;

	private ASNParserBackendBeanRemote bean;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		// The lookup has to follow AppServer.start(), because the bean it finds is deployed by
		// that start.
		bean = (ASNParserBackendBeanRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/ASNParserBackend", ASNParserBackendBeanRemote.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Writes the text as UTF-8 to a new temporary file, which is removed when the JVM exits, and
	 * returns the file's path; every call makes a separate file.
	 */
	private static String file(String text) throws Exception {
		File f = File.createTempFile("asn", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Test
	public void parseASN() throws Exception {
		// The shipment has one property and one pallet; the pallet holds an SSCC tag and cases C1
		// and C2, and C1 holds item I1 with two tags and a lot property.
		PackageLevel asn = bean.parseASN(file("<shipment id='ASN-1'><property name='bizLocation'>loc-1</property>"
				+ "<pallet id='P1'><tag>urn:epc:id:sscc:0614141.1000000001</tag>"
				+ "<case id='C1'><tag>c1</tag><item id='I1'><property name='lot'>L-1</property><tag>i1</tag><tag>i2</tag></item></case>"
				+ "<case id='C2'><tag>c2</tag></case></pallet></shipment>"));
		assertEquals("ASN-1", asn.getId());
		assertEquals("shipment", asn.getType());
		assertEquals("loc-1", asn.getProperties().getProperty("bizLocation"));
		PackageLevel pallet = asn.getPackageLevels()[0];
		assertArrayEquals(new String[] { "urn:epc:id:sscc:0614141.1000000001" }, pallet.getTags());
		assertEquals(2, pallet.getPackageLevels().length);
		// Goes from the pallet to case C1 and then to C1's only child, item I1.
		PackageLevel items = pallet.getPackageLevels()[0].getPackageLevels()[0];
		assertEquals("item", items.getType());
		assertArrayEquals(new String[] { "i1", "i2" }, items.getTags());
		assertEquals("L-1", items.getProperties().getProperty("lot"));
		// Case C2 has a tag but no child levels, so the test expects an empty array rather than
		// null.
		assertEquals(0, pallet.getPackageLevels()[1].getPackageLevels().length);
	}

	@Test
	public void notAnASN() throws Exception {
		// The inputs are a pallet with no id attribute, an element name that is no package level,
		// and a document cut off before its closing tags.
		for (String bad : new String[] { "<shipment id='A'><pallet><tag>t</tag></pallet></shipment>", "<shipment id='A'><box id='B'/></shipment>",
				"<shipment id='A'><pallet id='P'>" }) {
			try {
				bean.parseASN(file(bad));
				// fail() throws an AssertionError, which the catch below does not take, so a bad
				// input that parses fails the test.
				fail("parsed " + bad);
			} catch (ASNParserException e) {
				// expected
			}
		}
	}
}
