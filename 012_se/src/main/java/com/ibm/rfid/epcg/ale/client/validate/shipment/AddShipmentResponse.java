/*
 * Response to an add-shipment command. Every constructor ends in the four-argument one, which
 * passes the add-shipment response event type, the code and the exception to ValidationResponse
 * and puts the id under "shipmentId".
 */
package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;

public class AddShipmentResponse extends ValidationResponse {

	private static final long serialVersionUID = 1L;

	public AddShipmentResponse(String id) {
		this(id, null, null);
	}

	public AddShipmentResponse(String id, Exception exception) {
		this(id, null, exception);
	}

	public AddShipmentResponse(String id, String code) {
		this(id, code, null);
	}

	public AddShipmentResponse(String id, String code, Exception exception) {
		super(Constants.AddShipmentResponseEventType, code, exception);
		put("shipmentId", id);
	}

	public AddShipmentResponse(Exception exception) {
		this(null, null, exception);
	}
}
