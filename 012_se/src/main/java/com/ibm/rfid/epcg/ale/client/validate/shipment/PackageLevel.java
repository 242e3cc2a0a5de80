package com.ibm.rfid.epcg.ale.client.validate.shipment;

import java.io.Serializable;
import java.util.Properties;

/**
 * One level of a shipment's packing (shipment, order, pallet, case, item …): its tags, the levels
 * packed in it and its name-value properties. Absent tags or levels read as empty arrays.
 */
public class PackageLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String[] tags;

	private final PackageLevel[] packageLevels;

	private final String type;

	private final Properties properties;

	public PackageLevel(String id, String[] tags, PackageLevel[] packageLevels, String type, Properties properties) {
		this.id = id;
		this.tags = tags == null ? new String[0] : tags;
		this.packageLevels = packageLevels == null ? new PackageLevel[0] : packageLevels;
		this.type = type;
		this.properties = properties;
	}

	public String getId() {
		return id;
	}

	public String[] getTags() {
		return tags;
	}

	public PackageLevel[] getPackageLevels() {
		return packageLevels;
	}

	public String getType() {
		return type;
	}

	public Properties getProperties() {
		return properties;
	}
}
