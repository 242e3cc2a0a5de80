/*
 * Response to an add-order command. Every constructor ends in the four-argument one, which passes
 * the add-order response event type, the code and the exception to ValidationResponse and puts the
 * id under "orderId".
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;

public class AddOrderResponse extends ValidationResponse {

	private static final long serialVersionUID = 1L;

	public AddOrderResponse(String id) {
		this(id, null, null);
	}

	public AddOrderResponse(String id, Exception exception) {
		this(id, null, exception);
	}

	public AddOrderResponse(String id, String code) {
		this(id, code, null);
	}

	public AddOrderResponse(String id, String code, Exception exception) {
		super(Constants.AddOrderResponseEventType, code, exception);
		put("orderId", id);
	}

	public AddOrderResponse(Exception exception) {
		// Used when no order id is known, so "orderId" is put with a null value.
		this(null, null, exception);
	}
}
