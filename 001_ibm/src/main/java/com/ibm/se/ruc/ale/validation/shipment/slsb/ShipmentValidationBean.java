/*
 * Runs add-shipment and remove-shipment commands for remote and local callers as a stateless
 * session bean. Each command has two overloads, and the one without a handle delegates with a null
 * handle. Each call creates a fresh ShipmentValidationAgent for the handle and runs the command
 * through it. An error response becomes a ReusableComponentException that carries the response's
 * message and exception. On success nothing is returned and the response is dropped.
 */
package com.ibm.se.ruc.ale.validation.shipment.slsb;

import com.ibm.premises.val.ejb.shipment.ShipmentValidationAgent;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentResponse;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentResponse;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import javax.ejb.Stateless;

@Stateless
public class ShipmentValidationBean extends AccessorBaseHelper implements ShipmentValidationRemote, ShipmentValidationLocal 
{
	/**
	 * Delegates with a null handle, so the agent is built without one.
	 */
	public void executeAddShipment(final AddShipmentCommand addShipmentCommand) throws ReusableComponentException 
	{
		executeAddShipment(addShipmentCommand, null);
	}

	public void executeAddShipment(final AddShipmentCommand addShipmentCommand, final String handle) throws ReusableComponentException 
	{
		// No agent is cached between calls; the bean holds no per-call state.
		ShipmentValidationAgent sva = new ShipmentValidationAgent(handle);
		AddShipmentResponse addShipmentResponse = sva.execute(addShipmentCommand);
		// The error flag is the only thing checked, and a successful response is discarded.
		if (addShipmentResponse.hasError()) {
		    throw new ReusableComponentException(addShipmentResponse.getMessage(), addShipmentResponse.getException());
		}
	}

	public void executeRemoveShipment(final RemoveShipmentCommand removeShipmentCommand) throws ReusableComponentException 
	{
 		// Delegates with a null handle, as for add.
 		executeRemoveShipment(removeShipmentCommand, null);
	}

	public void executeRemoveShipment(final RemoveShipmentCommand removeShipmentCommand, final String handle) throws ReusableComponentException 
	{
		// A new agent is built per call for the given handle, which may be null.
		ShipmentValidationAgent sva = new ShipmentValidationAgent(handle);
		RemoveShipmentResponse removeShipmentResponse = sva.execute(removeShipmentCommand);
		// An error response is turned into an exception with the response's message and cause;
		// otherwise the method returns normally.
		if (removeShipmentResponse.hasError()) {
		    throw new ReusableComponentException(removeShipmentResponse.getMessage(), removeShipmentResponse.getException());
		}
	}
}
