/*
 * Checks the HTTP server validation action against the ihs and was fixture folders, and the
 * InventoryParser that reads a product home's version files. A valid pair of folders leaves no
 * result and no abort code, while a missing server folder sets a result and abort code -300. The
 * parser is read over the was fixture for both its software tag and its product files, and a
 * missing home gives null.
 */
package com.ibm.se.installer.ia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

import com.ibm.se.installer.Fixture;
import com.ibm.se.installer.utils.inventory.InventoryParser;
import com.ibm.se.installer.utils.inventory.ProductInventory;
import com.ibm.se.installer.utils.inventory.SoftwareInventory;
import com.zerog.ia.api.pub.InstallerProxy;

/** The HTTP server check over example/ihs, and the version files it and the server check read. */
public class HttpServerTest {

	@Test
	public void validationPassesTheSampleServer() throws Exception {
		InstallerProxy ip = Fixture.install("WAS_HOME", Fixture.path("was"), "HTTP_SERVER_HOME", Fixture.path("ihs"));
		new ValidationIHS7Action().install(ip);
		assertNull(ip.getVariable("IHS_VALIDATION_RESULT"));
		assertNull(ip.getAbortCode());
	}

	@Test
	public void validationOfAMissingFolderAborts() throws Exception {
		InstallerProxy ip = Fixture.install("WAS_HOME", Fixture.path("was"), "HTTP_SERVER_HOME", Fixture.path("gone"));
		new ValidationIHS7Action().install(ip);
		assertNotNull(ip.getVariable("IHS_VALIDATION_RESULT"));
		assertEquals(Integer.valueOf(-300), ip.getAbortCode());
	}

	@Test
	public void inventoryParserReadsTagAndProductFiles() throws Exception {
		InventoryParser parser = new InventoryParser(Fixture.path("was"));
		SoftwareInventory[] tags = parser.parseSoftwareTagFile();
		assertEquals(1, tags.length);
		assertEquals("7.0", tags[0].getProductVersion());
		// Lookup by name ignores case: the upper-cased name finds the same tag, while an unknown
		// name returns null.
		assertEquals(tags[0].getProductName(), parser.parseSoftwareTagFile(tags[0].getProductName().toUpperCase()).getProductName());
		assertNull(parser.parseSoftwareTagFile("other"));
		TreeSet<String> products = new TreeSet<String>();
		for (ProductInventory product : parser.parseProductFiles()) {
			products.add(product.toString());
		}
		// Compared as a sorted set of toString() values, so the order in which parseProductFiles
		// returns the products does not matter.
		assertEquals(new TreeSet<String>(Arrays.asList("BASE: 7.0.0.9", "SCA: 1.0.1.5", "XML: 1.0.0.5")), products);
		assertNull(new InventoryParser(Fixture.path("gone")).parseSoftwareTagFile());
	}
}
