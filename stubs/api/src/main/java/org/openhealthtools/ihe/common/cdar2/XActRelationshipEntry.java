package org.openhealthtools.ihe.common.cdar2;

/**
 * CDA R2 code DRIV (stand-in); written to XML as its code.
 */
public enum XActRelationshipEntry {
	DRIV_LITERAL;

	public String toString() {
		return "DRIV";
	}
}
