package org.openhealthtools.ihe.common.cdar2;

/**
 * CDA R2 code EVN (stand-in); written to XML as its code.
 */
public enum XActMoodDocumentObservation {
	EVN_LITERAL;

	public String toString() {
		return "EVN";
	}
}
