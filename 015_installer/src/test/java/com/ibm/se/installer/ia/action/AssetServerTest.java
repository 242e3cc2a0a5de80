/*
 * Runs the installer's server validation and example-import actions, and the importer utility,
 * against an in-process AssetServer that is started on a free local port before each test and
 * stopped after it. Each test builds an InstallerProxy through install(), which aims host and port
 * at a running server and WSE_HOME at the suite fixture. It then runs one action and reads back
 * the result variable that action sets, where null means success. Imports are checked through
 * counts(), which summarises how many documents the server received under each object structure
 * name.
 */
package com.ibm.se.installer.ia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.se.installer.Fixture;
import com.ibm.se.installer.utils.MaximoImporter;
import com.zerog.ia.api.pub.InstallerProxy;

import stubs.assetserver.AssetServer;

/** The asset-server steps against the asset-server stand-in, with example/suite's import documents. */
public class AssetServerTest {

	/**
	 * A fresh server for every test, started by start() and stopped by stop(), so no test sees
	 * documents posted by another.
	 */
	private AssetServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take any free port, which is why install() reads the real one
		// back with getPort(). The last argument is the version the server reports.
		server = new AssetServer("127.0.0.1", 0, "7.1.1.8").start();
	}

	@After
	public void stop() {
		// Runs after every test, including importToAServerOutOfReach, which has already stopped
		// this server itself.
		server.stop();
	}

	/**
	 * Takes the server as a parameter so the out-of-range test can point the same settings at its
	 * own second server.
	 */
	private InstallerProxy install(AssetServer at) {
		return Fixture.install("MAXIMO_SERVER_HOST", "127.0.0.1", "MAXIMO_SERVER_PORT", String.valueOf(at.getPort()),
				"WSE_HOME", Fixture.path("suite"));
	}

	@Test
	public void validationOfAVersionInRange() throws Exception {
		InstallerProxy ip = install(server);
		new ValidationMaximoAction().install(ip);
		assertNull(ip.getVariable("MAXIMO_VALIDATION_RESULT"));
	}

	@Test
	public void validationOfAVersionOutOfRange() throws Exception {
		// A second server reporting an older version, stopped in finally so that a failed
		// assertion leaves no listener behind.
		AssetServer old = new AssetServer("127.0.0.1", 0, "7.1.1.6").start();
		try {
			InstallerProxy ip = install(old);
			new ValidationMaximoAction().install(ip);
			assertTrue(((String) ip.getVariable("MAXIMO_VALIDATION_RESULT")).startsWith("INVALID_VERSION"));
		} finally {
			old.stop();
		}
	}

	@Test
	public void versionRangeIncludesItsMinimumOnly() {
		ValidationMaximoAction.VersionChecker range = new ValidationMaximoAction().new VersionChecker("7.1.1.7", "7.5.1");
		assertTrue(range.check("7.1.1.7"));
		assertTrue(range.check("7.5.0.99"));
		assertFalse(range.check("7.5.1"));
		assertFalse(range.check("7.1.1"));
	}

	@Test
	public void importPostsTheExamples() throws Exception {
		InstallerProxy ip = install(server);
		new ImportMaximoExamplesAction().install(ip);
		assertNull(ip.getVariable("MAXIMO_IMPORT_EXAMPLES_RESULT"));
		// The suite's examples give one document under MXASSET, two under MXDOMAIN and one under
		// MXOPERLOC. The string matches only if getDocuments() iterates its keys in this order.
		assertEquals("{MXASSET=1, MXDOMAIN=2, MXOPERLOC=1}", counts());
	}

	@Test
	public void importToAServerOutOfReach() throws Exception {
		InstallerProxy ip = install(server);
		// The proxy already holds the port, but nothing listens on it any more, so the import has
		// to record a failure result rather than throw.
		server.stop();
		new ImportMaximoExamplesAction().install(ip);
		assertNotNull(ip.getVariable("MAXIMO_IMPORT_EXAMPLES_RESULT"));
	}

	@Test
	public void importerPostsToTheDocumentsObjectStructure() {
		// The same settings passed straight to the importer as Properties. XML_FILENAME is a bare
		// file name here, paired with WSE_HOME.
		Properties args = new Properties();
		args.put("MAXIMO_SERVER_HOST", "127.0.0.1");
		args.put("MAXIMO_SERVER_PORT", String.valueOf(server.getPort()));
		args.put("WSE_HOME", Fixture.path("suite"));
		args.put("XML_FILENAME", "DefaultAssets.xml");
		new MaximoImporter().doImport(args);
		assertEquals("{MXASSET=1}", counts());
	}

	@Test
	public void importerPostsADocumentWhoseSyncElementHasNoAttributes() throws Exception {
		// A temporary document with an empty set and an attribute-less root element SyncMXASSET.
		// No WSE_HOME is given, so the absolute path alone locates it, and the post lands under
		// MXASSET.
		File xml = File.createTempFile("sync", ".xml");
		xml.deleteOnExit();
		Fixture.write(xml, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SyncMXASSET>\n<MXASSETSet/>\n</SyncMXASSET>\n");
		Properties args = new Properties();
		args.put("MAXIMO_SERVER_HOST", "127.0.0.1");
		args.put("MAXIMO_SERVER_PORT", String.valueOf(server.getPort()));
		args.put("XML_FILENAME", xml.getPath());
		new MaximoImporter().doImport(args);
		assertEquals("{MXASSET=1}", counts());
	}

	/**
	 * Builds "{name=n, ...}" with one entry per object structure and the number of documents
	 * posted to it. With no documents the opening brace is never written and the result is just
	 * "}".
	 */
	private String counts() {
		StringBuilder counts = new StringBuilder();
		for (String name : server.getDocuments().keySet()) {
			counts.append(counts.length() == 0 ? "{" : ", ").append(name).append('=').append(server.getDocuments().get(name).size());
		}
		return counts.append('}').toString();
	}
}
