package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.rfid.epcg.ale.client.validate.ValidationResponse;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines a shipment to validate: its package levels and the logical readers that read them. As
 * an event, the payload group named after the event type holds shipmentId, logicalReaders
 * (string[]), type and tags (string[]) of the top level, and one nested group "packageLevel" per
 * level packed in it, each with id, type, tags and its own "packageLevel" groups.
 */
public class AddShipmentCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PackageLevel packageLevel;

	private final String[] logicalReaders;

	public AddShipmentCommand(PackageLevel packageLevel, String[] logicalReaders) {
		this.packageLevel = packageLevel;
		this.logicalReaders = logicalReaders;
	}

	public static AddShipmentCommand newInstance(String profileId, ISensorEvent event) throws SensorEventException {
		IGenericGroup group = ValidationResponse.commandGroup(event);
		String[] readers = group.getStringAttributeArrayValue("logicalReaders");
		if (readers == null || readers.length == 0) {
			throw new SensorEventException("a shipment needs logicalReaders");
		}
		return new AddShipmentCommand(toPackageLevel(group, "shipmentId"), readers);
	}

	private static PackageLevel toPackageLevel(IGenericGroup group, String idName) throws SensorEventException {
		List<PackageLevel> levels = new ArrayList<PackageLevel>();
		for (GenericGroup child : group.getGroups()) {
			if ("packageLevel".equals(child.getName())) {
				levels.add(toPackageLevel(child, "id"));
			}
		}
		return new PackageLevel(ValidationResponse.required(group, idName), group.getStringAttributeArrayValue("tags"),
			levels.toArray(new PackageLevel[levels.size()]), group.getStringAttributeValue("type"), null);
	}

	public PackageLevel getPackageLevel() {
		return packageLevel;
	}

	public String[] getLogicalReaders() {
		return logicalReaders;
	}
}
