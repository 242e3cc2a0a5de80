/*
 * Tests that PropertiesUtility reads settings from its files and lets a JVM system property win. A
 * system setting is overridden by the plain key, and an agent setting by the agent name, a dot and
 * the key.
 */
package com.ibm.se.cmn.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

/** Settings files, with JVM system properties over them. */
public class PropertiesUtilityTest {

	/**
	 * Clears both overrides after each test, since the singleton would otherwise see them in later
	 * tests.
	 */
	@After
	public void clear() {
		System.clearProperty("com.ibm.rfid.applping.shortcut");
		System.clearProperty("AssetManagementAgent.cache.timeout");
	}

	@Test
	public void systemPropertyFromTheFileUnlessTheJvmSetsIt() {
		PropertiesUtility p = PropertiesUtility.singleton();
		// The file gives "false", and the default "x" is used only for unknown keys.
		assertEquals("false", p.getSystemPropertyValue("com.ibm.rfid.applping.shortcut", "x"));
		System.setProperty("com.ibm.rfid.applping.shortcut", "TRUE");
		assertEquals("TRUE", p.getSystemPropertyValue("com.ibm.rfid.applping.shortcut", "x"));
		// getAllProperties for SystemAgent reflects the JVM override as well.
		assertEquals("TRUE", p.getAllProperties("SystemAgent").get("com.ibm.rfid.applping.shortcut"));
		assertEquals("x", p.getSystemPropertyValue("no.such.key", "x"));
	}

	@Test
	public void agentPropertyFromItsFileUnlessTheJvmSetsAgentDotKey() {
		PropertiesUtility p = PropertiesUtility.singleton();
		assertEquals("300", p.getPropertyFromDB("AssetManagementAgent", "cache.timeout"));
		System.setProperty("AssetManagementAgent.cache.timeout", "5");
		assertEquals("5", p.getPropertyFromDB("AssetManagementAgent", "cache.timeout"));
		// An unknown agent gives null, with no default.
		assertNull(p.getPropertyFromDB("NoSuchAgent", "cache.timeout"));
	}
}
