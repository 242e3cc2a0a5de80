/*
 * Command that ends an order's validation. newInstance reads the orderId attribute, through
 * ValidationResponse.required, from the group that ValidationResponse.commandGroup returns for the
 * event.
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.Serializable;

/**
 * Ends the validation of an order. As an event: orderId.
 */
public class RemoveOrderCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public RemoveOrderCommand(String id) {
		this.id = id;
	}

	/**
	 * Only orderId is read, and any other attribute of the command group is ignored.
	 */
	public static RemoveOrderCommand newInstance(String profileId, ISensorEvent event) throws SensorEventException {
		return new RemoveOrderCommand(ValidationResponse.required(ValidationResponse.commandGroup(event), "orderId"));
	}

	public String getId() {
		return id;
	}
}
