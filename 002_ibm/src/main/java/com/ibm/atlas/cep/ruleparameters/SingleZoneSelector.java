package com.ibm.atlas.cep.ruleparameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The zone of a rule chosen one way (type 1 a zone, 2 the zones of a zone class, 0 none), less an
 * exclusion of the same kinds. Kept as the rule parameter of the way chosen, zone&lt;index&gt; or
 * zoneType&lt;index&gt;, and exclZone&lt;index&gt; or exclZoneType&lt;index&gt; (ids as text).
 */
public class SingleZoneSelector implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String index;
	private int type;
	private int exclType;
	private int zoneID;
	private int zoneTypeID;
	private int exclZoneID;
	private int exclZoneTypeID;

	public SingleZoneSelector() {
		this("");
	}

	public SingleZoneSelector(String index) {
		this.index = index;
	}

	/** The selector of a rule's parameters (name to value). */
	public SingleZoneSelector(Map parameters, String index) {
		this(index);
		zoneID = Parameters.id(parameters, "zone" + index);
		zoneTypeID = Parameters.id(parameters, "zoneType" + index);
		type = zoneID > 0 ? 1 : zoneTypeID > 0 ? 2 : 0;
		exclZoneID = Parameters.id(parameters, "exclZone" + index);
		exclZoneTypeID = Parameters.id(parameters, "exclZoneType" + index);
		exclType = exclZoneID > 0 ? 1 : exclZoneTypeID > 0 ? 2 : 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getExclType() {
		return exclType;
	}

	public void setExclType(int exclType) {
		this.exclType = exclType;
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
		if (type == 1) {
			Parameters.addId(list, "zone" + index, zoneID);
		} else if (type == 2) {
			Parameters.addId(list, "zoneType" + index, zoneTypeID);
		}
		if (exclType == 1) {
			Parameters.addId(list, "exclZone" + index, exclZoneID);
		} else if (exclType == 2) {
			Parameters.addId(list, "exclZoneType" + index, exclZoneTypeID);
		}
		return list;
	}
}
