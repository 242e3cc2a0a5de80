/*
 * Checks that PropertiesStack resolves a key from the latest added level that defines it, falls
 * back to earlier levels, and uncovers the earlier value once that level is removed by name.
 */
package com.ibm.se.ruc.utils.agent;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class PropertiesStackTest {

	@Test
	public void innermostLevelWinsUntilItIsRemoved() {
		Properties shipment = new Properties();
		shipment.setProperty("bizLocation", "dock");
		shipment.setProperty("lot", "L1");
		Properties pallet = new Properties();
		pallet.setProperty("lot", "L2");
		PropertiesStack stack = new PropertiesStack();
		stack.add("shipment", shipment);
		stack.add("pallet", pallet);
		assertEquals("L2", stack.get("lot"));
		assertEquals("dock", stack.get("bizLocation"));
		// getAll's merged view follows the same order.
		assertEquals("L2", stack.getAll().get("lot"));
		stack.remove("pallet");
		assertEquals("L1", stack.get("lot"));
	}
}
