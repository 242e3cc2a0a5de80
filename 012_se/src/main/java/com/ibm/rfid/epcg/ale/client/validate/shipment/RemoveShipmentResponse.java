/*
 * Response to a remove-shipment command. The public constructors all delegate to the private
 * three-argument one, which passes the remove-shipment response event type, the code and the
 * exception to ValidationResponse and puts the id under "shipmentId".
 */
package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;

public class RemoveShipmentResponse extends ValidationResponse {

	private static final long serialVersionUID = 1L;

	public RemoveShipmentResponse(String id) {
		this(id, null, null);
	}

	public RemoveShipmentResponse(String id, Exception exception) {
		this(id, null, exception);
	}

	public RemoveShipmentResponse(String id, String code) {
		this(id, code, null);
	}

	public RemoveShipmentResponse(Exception exception) {
		this(null, null, exception);
	}

	private RemoveShipmentResponse(String id, String code, Exception exception) {
		super(Constants.RemoveShipmentResponseEventType, code, exception);
		put("shipmentId", id);
	}
}
