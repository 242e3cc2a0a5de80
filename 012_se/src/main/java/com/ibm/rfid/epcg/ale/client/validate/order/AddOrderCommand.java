package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Defines an order to validate. As an event: orderId, logicalReaders (string[]) and the items'
 * tags (string[]) in the payload group named after the event type.
 */
public class AddOrderCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Order order;

	public AddOrderCommand(Order order) {
		this.order = order;
	}

	public static AddOrderCommand newInstance(String profileId, ISensorEvent event) throws SensorEventException {
		IGenericGroup group = ValidationResponse.commandGroup(event);
		String[] readers = group.getStringAttributeArrayValue("logicalReaders");
		String[] tags = group.getStringAttributeArrayValue("tags");
		if (readers == null || readers.length == 0 || tags == null) {
			throw new SensorEventException("an order needs logicalReaders and tags");
		}
		return new AddOrderCommand(new Order(ValidationResponse.required(group, "orderId"), readers, Arrays.asList(tags)));
	}

	public Order getOrder() {
		return order;
	}
}
