package com.ibm.atlas.cep.ruleparameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The zones a rule is about: a zone and the zones of a zone class, less an excluded zone and zone
 * class. Kept as the rule parameters zone&lt;index&gt;, zoneType&lt;index&gt;, exclZone&lt;index&gt;
 * and exclZoneType&lt;index&gt; (ids as text).
 */
public class MultipleZonesSelector implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String index;
	private int zoneID;
	private int zoneTypeID;
	private int exclZoneID;
	private int exclZoneTypeID;

	public MultipleZonesSelector() {
		this.index = "";
	}

	/** The selector of a rule's parameters (name to value). */
	public MultipleZonesSelector(Map parameters, String index) {
		this.index = index;
		zoneID = Parameters.id(parameters, "zone" + index);
		zoneTypeID = Parameters.id(parameters, "zoneType" + index);
		exclZoneID = Parameters.id(parameters, "exclZone" + index);
		exclZoneTypeID = Parameters.id(parameters, "exclZoneType" + index);
	}

	public int getZoneID() {
		return zoneID;
	}

	public void setZoneID(int zoneID) {
		this.zoneID = zoneID;
	}

	public int getZoneTypeID() {
		return zoneTypeID;
	}

	public void setZoneTypeID(int zoneTypeID) {
		this.zoneTypeID = zoneTypeID;
	}

	public int getExclZoneID() {
		return exclZoneID;
	}

	public void setExclZoneID(int exclZoneID) {
		this.exclZoneID = exclZoneID;
	}

	public int getExclZoneTypeID() {
		return exclZoneTypeID;
	}

	public void setExclZoneTypeID(int exclZoneTypeID) {
		this.exclZoneTypeID = exclZoneTypeID;
	}

	public ArrayList toList() {
		ArrayList list = new ArrayList();
		Parameters.addId(list, "zone" + index, zoneID);
		Parameters.addId(list, "zoneType" + index, zoneTypeID);
		Parameters.addId(list, "exclZone" + index, exclZoneID);
		Parameters.addId(list, "exclZoneType" + index, exclZoneTypeID);
		return list;
	}
}
