/*
 * Drives the deployed order validation handler end to end through a ValidationBus. Each test
 * publishes sample command documents, reads the response events back by type, and checks both the
 * ALE engine's specs and the agent store. The server starts once per class, while every test
 * clears the order store and gets a new bus, so no order survives from one test to the next.
 * Publishing the same sample twice is how the duplicate and not-found error paths are reached.
 */
package com.ibm.premises.val.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.val.ejb.order.OrderValidationAgent;
import com.ibm.rfid.epcg.ale.client.validate.order.Constants;
import com.ibm.rfid.epcg.ale.client.validate.order.OrderResult;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The order validation commands sent as events to the deployed OrderValidationHandler.
 */
public class OrderValidationTest {

	/**
	 * Prefix of the sample order's tags; the tests append 1, 2 or 3 to name single tags.
	 */
	private static final String TAG = "urn:epc:id:sgtin:0614141.107346.";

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
		// Without this, an order-1 stored by an earlier test would turn the first add into
		// OrderAlreadyExistsError.
		new OrderValidationAgent().getAgentStore().clear();
		bus = new ValidationBus();
	}

	@After
	public void tearDown() throws Exception {
		bus.close();
	}

	/**
	 * Consuming the add response here keeps later next calls from matching it.
	 */
	private void addOrder() throws Exception {
		bus.publish("add-order.xml");
		assertEquals("success", bus.next(Constants.AddOrderResponseEventType).getStringAttributeValue("status"));
	}

	@Test
	public void addOrderDefinesAndSubscribesItsEventCycleOnce() throws Exception {
		addOrder();
		ECSpec spec = bus.ale.getSpecs().get("order-1");
		assertArrayEquals(new String[] { "dock-door-1" }, spec.getLogicalReaders());
		assertEquals(3000, spec.getStableSetInterval());
		assertTrue(spec.isIncludeSpecInReports() && spec.isControlLogicalReaders());
		assertEquals(Collections.singletonList(com.ibm.premises.val.ejb.order.Constants.DefaultNotificationUri),
			bus.ale.getSubscribers("order-1"));
		// The repeated add must be refused and must not define a second spec.
		bus.publish("add-order.xml");
		IGenericGroup duplicate = bus.next(Constants.AddOrderResponseEventType);
		assertEquals("error", duplicate.getStringAttributeValue("status"));
		assertEquals(Constants.OrderAlreadyExistsError, duplicate.getStringAttributeValue("message"));
		assertEquals(1, bus.ale.getSpecs().size());
	}

	@Test
	public void removeItemTakesTheTagOutOfTheStoredOrder() throws Exception {
		addOrder();
		bus.publish("remove-item.xml");
		IGenericGroup response = bus.next(Constants.RemoveItemResponseEventType);
		assertEquals("success", response.getStringAttributeValue("status"));
		assertEquals(TAG + "3", response.getStringAttributeValue("tag"));
		// The store keeps the order as serialized bytes under its id, so it is read back through
		// Utility.deserialize.
		OrderResult stored = (OrderResult) Utility.deserialize((byte[]) new OrderValidationAgent().getAgentStore().get("order-1"));
		assertEquals(Arrays.asList(TAG + "1", TAG + "2"), stored.getOrder().getTags());
		// The tag is no longer in the order, so a second removal fails.
		bus.publish("remove-item.xml");
		assertEquals(Constants.ItemDoesNotExistError, bus.next(Constants.RemoveItemResponseEventType).getStringAttributeValue("message"));
	}

	@Test
	public void removeOrderUndefinesItAndBroadcastsTheFinalReport() throws Exception {
		addOrder();
		bus.publish("remove-order.xml");
		// next buffers events of other types, so taking the report before the remove response
		// works whichever arrives first.
		IGenericGroup report = bus.next(Constants.OrderValidationReportEventType);
		assertEquals("order-1", report.getStringAttributeValue("orderId"));
		assertTrue(report.getBooleanAttributeValue("complete"));
		assertFalse(report.getBooleanAttributeValue("valid"));
		assertEquals(3, report.getStringAttributeArrayValue("missing").length);
		assertEquals("success", bus.next(Constants.RemoveOrderResponseEventType).getStringAttributeValue("status"));
		assertTrue(bus.ale.getSpecs().isEmpty());
		// the order is gone: both commands on it answer that it does not exist
		bus.publish("remove-order.xml");
		assertEquals(Constants.OrderDoesNotExistError, bus.next(Constants.RemoveOrderResponseEventType).getStringAttributeValue("message"));
		bus.publish("remove-item.xml");
		assertEquals(Constants.OrderDoesNotExistError, bus.next(Constants.RemoveItemResponseEventType).getStringAttributeValue("message"));
	}
}
