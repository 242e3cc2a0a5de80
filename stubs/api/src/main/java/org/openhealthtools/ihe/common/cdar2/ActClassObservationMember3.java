package org.openhealthtools.ihe.common.cdar2;

/**
 * CDA R2 code OBS (stand-in); written to XML as its code.
 */
public enum ActClassObservationMember3 {
	OBS_LITERAL;

	public String toString() {
		return "OBS";
	}
}
