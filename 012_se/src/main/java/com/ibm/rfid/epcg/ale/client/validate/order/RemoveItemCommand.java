/*
 * Command that takes one tag out of an order. newInstance builds it from a sensor event by reading
 * the orderId and tag attributes, through ValidationResponse.required, from the group that
 * ValidationResponse.commandGroup returns.
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.Serializable;

/**
 * Takes one item (its tag) out of an order. As an event: orderId and tag.
 */
public class RemoveItemCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String tag;

	public RemoveItemCommand(String id, String tag) {
		this.id = id;
		this.tag = tag;
	}

	/**
	 * Both values are read from that one group, so orderId and tag must sit in the same command
	 * group of the event.
	 */
	public static RemoveItemCommand newInstance(String profileId, ISensorEvent event) throws SensorEventException {
		IGenericGroup group = ValidationResponse.commandGroup(event);
		return new RemoveItemCommand(ValidationResponse.required(group, "orderId"), ValidationResponse.required(group, "tag"));
	}

	public String getId() {
		return id;
	}

	public String getTag() {
		return tag;
	}
}
