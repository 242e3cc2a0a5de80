/*
 * Command that ends a shipment's validation. newInstance reads the shipmentId attribute, through
 * ValidationResponse.required, from the group that ValidationResponse.commandGroup returns for the
 * event.
 */
package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.Serializable;

/**
 * Ends the validation of a shipment. As an event: shipmentId.
 */
public class RemoveShipmentCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public RemoveShipmentCommand(String id) {
		this.id = id;
	}

	public static RemoveShipmentCommand newInstance(String profileId, ISensorEvent event) throws SensorEventException {
		// Only shipmentId is read, and the id is kept as given with no check that such a shipment
		// exists.
		return new RemoveShipmentCommand(ValidationResponse.required(ValidationResponse.commandGroup(event), "shipmentId"));
	}

	public String getId() {
		return id;
	}
}
