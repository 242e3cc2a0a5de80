/*
 * Calls the validation beans directly through the remote interfaces the started server binds in
 * JNDI, and checks their effect on the ALE engine the ValidationBus binds at ejb/ALE. Errors that
 * the event tests see as response messages arrive here as ReusableComponentException messages. The
 * last test removes the engine's binding to show that a failed ALE call refuses the order and
 * leaves the store empty.
 */
package com.ibm.premises.val.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.premises.val.ejb.order.OrderValidationAgent;
import com.ibm.premises.val.ejb.shipment.ShipmentValidationAgent;
import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.Order;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentCommand;
import com.ibm.se.ruc.ale.validation.order.slsb.OrderValidationRemote;
import com.ibm.se.ruc.ale.validation.shipment.slsb.ShipmentValidationRemote;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.Arrays;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The validation beans called through the remote interfaces the server bound.
 */
public class ValidationBeansTest {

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
		// This class uses both beans, so both stores are cleared. The bus built next rebinds an
		// engine at ejb/ALE, which also undoes the unbinding done by the last test.
		new OrderValidationAgent().getAgentStore().clear();
		new ShipmentValidationAgent().getAgentStore().clear();
		bus = new ValidationBus();
	}

	@After
	public void tearDown() throws Exception {
		bus.close();
	}

	@Test
	public void orderBeanAddsRemovesAnItemAndRemovesTheOrder() throws Exception {
		OrderValidationRemote bean = (OrderValidationRemote) new InitialContext().lookup("ejb/ruc/OrderValidation");
		AddOrderCommand add = new AddOrderCommand(new Order("order-2", new String[] { "r1" }, Arrays.asList("t1", "t2")));
		bean.executeAddOrder(add, "client");
		assertTrue(bus.ale.getSpecs().containsKey("order-2"));
		try {
			// The same command again, without a source id, must throw rather than define a second
			// spec.
			bean.executeAddOrder(add);
			fail("duplicate order id");
		} catch (ReusableComponentException e) {
			assertEquals(com.ibm.rfid.epcg.ale.client.validate.order.Constants.OrderAlreadyExistsError, e.getMessage());
		}
		// Removing t2 leaves t1 as the only tag the final report can list as missing.
		bean.executeRemoveItem(new RemoveItemCommand("order-2", "t2"));
		bean.executeRemoveOrder(new RemoveOrderCommand("order-2"), "client");
		// The report still reaches the bus although the removal came through the bean rather than
		// as an event.
		IGenericGroup report = bus.next(com.ibm.rfid.epcg.ale.client.validate.order.Constants.OrderValidationReportEventType);
		assertArrayEquals(new String[] { "t1" }, report.getStringAttributeArrayValue("missing"));
		assertFalse(bus.ale.getSpecs().containsKey("order-2"));
	}

	@Test
	public void shipmentBeanAddsAndRemovesTheShipment() throws Exception {
		ShipmentValidationRemote bean = (ShipmentValidationRemote) new InitialContext().lookup("ejb/ruc/ShipmentValidation");
		// The spec checks below show the shipment is keyed by its id, shipment-2.
		PackageLevel pallet = new PackageLevel("shipment-2", new String[] { "p1" }, null, "pallet", null);
		bean.executeAddShipment(new AddShipmentCommand(pallet, new String[] { "r2" }), "client");
		assertTrue(bus.ale.getSpecs().containsKey("shipment-2"));
		// The one-argument remove undefines the spec; the repeat with a handle then finds no
		// shipment.
		bean.executeRemoveShipment(new RemoveShipmentCommand("shipment-2"));
		assertTrue(bus.ale.getSpecs().isEmpty());
		try {
			bean.executeRemoveShipment(new RemoveShipmentCommand("shipment-2"), "client");
			fail("unknown shipment");
		} catch (ReusableComponentException e) {
			assertEquals(com.ibm.rfid.epcg.ale.client.validate.shipment.Constants.ShipmentDoesNotExistError, e.getMessage());
		}
	}

	@Test
	public void anUnreachableAleEngineRefusesTheOrderAndStoresNothing() throws Exception {
		// With ejb/ALE unbound the bean has no engine to reach, so the add must fail.
		new InitialContext().unbind("ejb/ALE");
		OrderValidationRemote bean = (OrderValidationRemote) new InitialContext().lookup("ejb/ruc/OrderValidation");
		try {
			bean.executeAddOrder(new AddOrderCommand(new Order("order-3", new String[] { "r1" }, Arrays.asList("t1"))));
			fail("no ALE engine");
		} catch (ReusableComponentException e) {
			assertEquals(com.ibm.rfid.epcg.ale.client.validate.order.Constants.AleDefinitionOrSubscriptionError, e.getMessage());
		}
		// An empty store shows that a failed ALE definition leaves no order behind.
		assertTrue(new OrderValidationAgent().getAgentStore().isEmpty());
	}
}
