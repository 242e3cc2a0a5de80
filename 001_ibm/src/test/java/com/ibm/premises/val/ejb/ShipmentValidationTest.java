/*
 * Drives the deployed shipment validation handler through a ValidationBus. Tests publish the add
 * and remove shipment samples, read the responses back by event type, and inspect the engine's
 * specs and the shipment agent store. Each test starts from an empty store and a new bus.
 */
package com.ibm.premises.val.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.val.ejb.shipment.ShipmentValidationAgent;
import com.ibm.rfid.epcg.ale.client.validate.shipment.Constants;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The shipment validation commands sent as events to the deployed ShipmentValidationHandler.
 */
public class ShipmentValidationTest {

	private ValidationBus bus;

	@BeforeClass
	public static void startServer() throws Exception {
		AppServer.start(new Properties());
	}

	@AfterClass
	public static void stopServer() {
		AppServer.current().stop();
	}

	@Before
	public void setUp() throws Exception {
		new ShipmentValidationAgent().getAgentStore().clear();
		bus = new ValidationBus();
	}

	@After
	public void tearDown() throws Exception {
		bus.close();
	}

	/**
	 * Consuming the add response here keeps a later next call from matching it.
	 */
	private void addShipment() throws Exception {
		bus.publish("add-shipment.xml");
		assertEquals("success", bus.next(Constants.AddShipmentResponseEventType).getStringAttributeValue("status"));
	}

	@Test
	public void addShipmentStoresItsPackageLevelsAndDefinesItsEventCycleOnce() throws Exception {
		addShipment();
		assertArrayEquals(new String[] { "dock-door-2" }, bus.ale.getSpecs().get("shipment-1").getLogicalReaders());
		// Unlike the order store, this store holds the PackageLevel object itself, so it is cast
		// without deserializing.
		PackageLevel stored = (PackageLevel) new ShipmentValidationAgent().getAgentStore().get("shipment-1");
		assertEquals("pallet", stored.getType());
		// Index 1 is the second nested package level of the stored pallet.
		assertEquals("case-2", stored.getPackageLevels()[1].getId());
		bus.publish("add-shipment.xml");
		IGenericGroup duplicate = bus.next(Constants.AddShipmentResponseEventType);
		assertEquals("error", duplicate.getStringAttributeValue("status"));
		assertEquals(Constants.ShipmentAlreadyExistsError, duplicate.getStringAttributeValue("message"));
	}

	@Test
	public void removeShipmentUndefinesItsEventCycle() throws Exception {
		addShipment();
		bus.publish("remove-shipment.xml");
		assertEquals("success", bus.next(Constants.RemoveShipmentResponseEventType).getStringAttributeValue("status"));
		assertTrue(bus.ale.getSpecs().isEmpty());
		// After removal the shipment id is unknown, so the repeated remove is refused.
		bus.publish("remove-shipment.xml");
		assertEquals(Constants.ShipmentDoesNotExistError,
			bus.next(Constants.RemoveShipmentResponseEventType).getStringAttributeValue("message"));
	}
}
