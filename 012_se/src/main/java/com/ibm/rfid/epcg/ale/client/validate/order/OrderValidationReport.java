/*
 * Turns an OrderResult into a sensor event of the order validation report type. Its payload map
 * holds the order id, completeness, validity, the three tag sets and the profile id, and the event
 * header then gets the target and source ids.
 */
package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order's validation result as an event: orderId, complete, valid, and the found, missing and
 * unexpected tags (string[]).
 */
public class OrderValidationReport {

	private final OrderResult result;

	public OrderValidationReport(OrderResult result) {
		this.result = result;
	}

	public ISensorEvent toSensorEvent(String target, String source, String profile) throws SensorEventException {
		Map<String, Object> payload = new LinkedHashMap<String, Object>();
		// The result and its order must be non-null. Valid is computed by isValid at this call, so
		// it reflects the result exactly as it was built.
		payload.put("orderId", result.getOrder().getId());
		payload.put("complete", result.isComplete());
		payload.put("valid", result.isValid());
		payload.put("found", result.getFound());
		payload.put("missing", result.getMissing());
		payload.put("unexpected", result.getUnexpected());
		payload.put("profileId", profile);
		ISensorEvent event = IBMSensorEvent.getInstance(Constants.OrderValidationReportEventType, payload);
		event.getHeader().setTargetId(target);
		event.getHeader().setSourceId(source);
		return event;
	}
}
