package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A registration unit (IBMATLAS.REGISTRATIONUNITS): a reader place where items get their tags; it
 * sees the tags read in its zone.
 */
public class RegistrationUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	private int registrationUnitId;
	private String name;
	private Integer zoneId;

	public int getRegistrationUnitId() {
		return registrationUnitId;
	}

	public void setRegistrationUnitId(int registrationUnitId) {
		this.registrationUnitId = registrationUnitId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}
}
