/*
 * Response to a remove-order command. The public constructors all delegate to the private
 * three-argument one, which passes the remove-order response event type, the code and the
 * exception to ValidationResponse and puts the id under "orderId".
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;

public class RemoveOrderResponse extends ValidationResponse {

	private static final long serialVersionUID = 1L;

	public RemoveOrderResponse(String id) {
		this(id, null, null);
	}

	public RemoveOrderResponse(String id, String code) {
		this(id, code, null);
	}

	public RemoveOrderResponse(String id, Exception exception) {
		this(id, null, exception);
	}

	public RemoveOrderResponse(Exception exception) {
		this(null, null, exception);
	}

	private RemoveOrderResponse(String id, String code, Exception exception) {
		super(Constants.RemoveOrderResponseEventType, code, exception);
		put("orderId", id);
	}
}
