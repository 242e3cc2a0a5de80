/*
 * Stateless session bean that offers order add, item remove and order remove through its remote
 * and local interfaces. Each call builds an order validation agent for the given source id and
 * runs the command. An error response becomes a ReusableComponentException carrying the response's
 * message and cause, and a successful response is discarded. The one-argument forms pass a null
 * source id.
 */
package com.ibm.se.ruc.ale.validation.order.slsb;

import com.ibm.premises.val.ejb.order.OrderValidationAgent;
import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderResponse;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemResponse;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderResponse;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import javax.ejb.Stateless;

/**
 * The bean holds no fields, so pooled instances are interchangeable between calls.
 */
@Stateless
public class OrderValidationBean  extends AccessorBaseHelper implements OrderValidationRemote, OrderValidationLocal{
	
	 public OrderValidationBean() {
		super();
	}

	/**
	 * Calls <code>executeAddOrder(command, sourceid)</code> with a null sourceid
	 */
	public void executeAddOrder(AddOrderCommand command) throws ReusableComponentException
	{
		// Delegates with a null source id, which the agent receives as is.
		executeAddOrder(command, null);
	}
	
	/**
	 * Responsible for defining a new order represented by inbound AddOrderCommand
	 */
	public void executeAddOrder(AddOrderCommand command, String sourceid) throws ReusableComponentException
	{	
		// A new agent is created per call; nothing is cached on the bean.
		OrderValidationAgent orderValidationAgent = new OrderValidationAgent(sourceid);	
		AddOrderResponse response = orderValidationAgent.execute(command);

		// hasError decides the outcome; on success the method returns normally and the response is
		// dropped.
		if (response.hasError())
		{
			// The response's message and exception become the thrown exception's message and
			// cause.
			throw new ReusableComponentException(response.getMessage(), response.getException());			
		}
	}
	
	/**
	 * Calls <code>executeRemoveItem(command, sourceid)</code> with a null sourceid
	 */	
	public void executeRemoveItem(RemoveItemCommand command) throws ReusableComponentException
	{
		// Same null source id delegation as executeAddOrder.
		executeRemoveItem(command, null);
	}
	
	/**
	 * Responsible for removing the item represented by inbound RemoveItemCommand
	 */
	public void executeRemoveItem(RemoveItemCommand command, String sourceid) throws ReusableComponentException
	{
		// Built per call, as in executeAddOrder.
		OrderValidationAgent orderValidationAgent = new OrderValidationAgent(sourceid);	
		RemoveItemResponse response = orderValidationAgent.execute(command);

		if (response.hasError())
		{
			// Same error mapping as for add: message and cause come from the response.
			throw new ReusableComponentException(response.getMessage(), response.getException());			
		}
	}

	/**
	 * Calls <code>executeRemoveOrder(command, sourceid)</code> with a null sourceid
	 */	
	public void executeRemoveOrder(RemoveOrderCommand command) throws ReusableComponentException
	{
		// Same null source id delegation as the other one-argument forms.
		executeRemoveOrder(command, null);
	}
	
	/**
	 * Responsible for removing the order represented by inbound RemoveOrderCommand
	 */
	public void executeRemoveOrder(RemoveOrderCommand command, String sourceid) throws ReusableComponentException
	{
		// Built per call, as in the other commands.
		OrderValidationAgent orderValidationAgent = new OrderValidationAgent(sourceid);	
		RemoveOrderResponse response = orderValidationAgent.execute(command);

		// Only an error response throws; a successful remove returns nothing.
		if (response.hasError())
		{
			throw new ReusableComponentException(response.getMessage(), response.getException());			
		}
	}
}
