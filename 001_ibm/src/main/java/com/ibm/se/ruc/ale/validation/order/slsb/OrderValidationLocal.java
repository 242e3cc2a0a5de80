/*
 * Declares the in-process EJB contract for the order validation commands: adding an order,
 * removing one item from it and removing the whole order. Each command has a second form that also
 * carries the caller's source id.
 */
package com.ibm.se.ruc.ale.validation.order.slsb;

import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderCommand;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import javax.ejb.Local;

/**
 * Local view of OrderValidationBean; the forms without a source id use a null one.
 */
@Local
public interface OrderValidationLocal {

	/**
	 * Every method returns void and reports failure only through the checked
	 * ReusableComponentException.
	 */
	public void executeAddOrder(AddOrderCommand command) throws ReusableComponentException;

	public void executeAddOrder(AddOrderCommand command, String sourceid) throws ReusableComponentException;

	public void executeRemoveItem(RemoveItemCommand command) throws ReusableComponentException;

	public void executeRemoveItem(RemoveItemCommand command, String sourceid) throws ReusableComponentException;

	public void executeRemoveOrder(RemoveOrderCommand command) throws ReusableComponentException;

	public void executeRemoveOrder(RemoveOrderCommand command, String sourceid) throws ReusableComponentException;
}
