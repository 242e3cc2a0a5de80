package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.GenericGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of one event cycle of a shipment as an event: shipmentId (the top level's id),
 * valid (every level valid), and one nested group "packageLevel" per result with id, type, valid
 * and the found, missing and unexpected tags (string[]).
 */
public class ShipmentValidationReport {

	private final PackageLevelResult[] results;

	public ShipmentValidationReport(PackageLevelResult[] results) {
		this.results = results;
	}

	public ISensorEvent toSensorEvent(String target, String source, String profile) throws SensorEventException {
		Map<String, Object> payload = new LinkedHashMap<String, Object>();
		boolean valid = true;
		for (PackageLevelResult result : results) {
			valid &= result.isValid();
		}
		payload.put("shipmentId", results.length == 0 ? null : results[0].getId());
		payload.put("valid", valid);
		payload.put("profileId", profile);
		ISensorEvent event = IBMSensorEvent.getInstance(Constants.ShipmentValidationReportEventType, payload);
		for (PackageLevelResult result : results) {
			GenericGroup level = new GenericGroup("packageLevel");
			level.addStringAttribute("id", result.getId());
			if (result.getType() != null) {
				level.addStringAttribute("type", result.getType());
			}
			level.addBooleanAttribute("valid", result.isValid());
			level.addStringArrayAttribute("found", result.getFound().toArray(new String[0]));
			level.addStringArrayAttribute("missing", result.getMissing().toArray(new String[0]));
			level.addStringArrayAttribute("unexpected", result.getUnexpected().toArray(new String[0]));
			event.getPayload().getGroup(Constants.ShipmentValidationReportEventType).addGroup(level);
		}
		event.getHeader().setTargetId(target);
		event.getHeader().setSourceId(source);
		return event;
	}
}
