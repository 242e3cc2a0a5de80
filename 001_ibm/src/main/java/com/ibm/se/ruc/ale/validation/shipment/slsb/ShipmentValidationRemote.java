/*
 * Declares the remote EJB contract for adding and removing a shipment, each also offered with a
 * handle argument.
 */
package com.ibm.se.ruc.ale.validation.shipment.slsb;

import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentCommand;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import javax.ejb.Remote;

/**
 * Remote view of ShipmentValidationBean; the forms without a handle use a null one.
 */
@Remote
public interface ShipmentValidationRemote {

	public void executeAddShipment(AddShipmentCommand addShipmentCommand) throws ReusableComponentException;

	public void executeAddShipment(AddShipmentCommand addShipmentCommand, String handle) throws ReusableComponentException;

	/**
	 * ValidationBeansTest looks this up at ejb/ruc/ShipmentValidation. Removing an unknown
	 * shipment id throws ReusableComponentException with the message ShipmentDoesNotExistError.
	 */
	public void executeRemoveShipment(RemoveShipmentCommand removeShipmentCommand) throws ReusableComponentException;

	public void executeRemoveShipment(RemoveShipmentCommand removeShipmentCommand, String handle) throws ReusableComponentException;
}
