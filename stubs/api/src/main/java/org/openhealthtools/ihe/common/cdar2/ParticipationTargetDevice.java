package org.openhealthtools.ihe.common.cdar2;

/**
 * CDA R2 code DEV (stand-in); written to XML as its code.
 */
public enum ParticipationTargetDevice {
	DEV_LITERAL;

	public String toString() {
		return "DEV";
	}
}
