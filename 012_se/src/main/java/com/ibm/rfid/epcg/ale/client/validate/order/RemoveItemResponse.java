/*
 * Response to a remove-item command. Each constructor ends in the four-argument one, which passes
 * the remove-item response event type, the message and the exception to ValidationResponse and
 * puts the id and tag under "orderId" and "tag".
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;

public class RemoveItemResponse extends ValidationResponse {

	private static final long serialVersionUID = 1L;

	public RemoveItemResponse(String id, String tag) {
		this(id, tag, null, null);
	}

	public RemoveItemResponse(String id, String tag, String code) {
		this(id, tag, code, null);
	}

	public RemoveItemResponse(String id, String tag, String message, Exception exception) {
		super(Constants.RemoveItemResponseEventType, message, exception);
		put("orderId", id);
		put("tag", tag);
	}

	public RemoveItemResponse(Exception exception) {
		this(null, null, null, exception);
	}
}
