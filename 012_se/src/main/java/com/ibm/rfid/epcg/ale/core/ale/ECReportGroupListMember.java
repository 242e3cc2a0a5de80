package com.ibm.rfid.epcg.ale.core.ale;

import java.io.Serializable;

/**
 * One tag read in an event cycle, in the forms the report spec asked for (the others are null).
 */
public class ECReportGroupListMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String epc;

	private final String tag;

	private final String rawHex;

	private final String rawDecimal;

	public ECReportGroupListMember(String epc, String tag, String rawHex, String rawDecimal) {
		this.epc = epc;
		this.tag = tag;
		this.rawHex = rawHex;
		this.rawDecimal = rawDecimal;
	}

	public String getEpc() {
		return epc;
	}

	public String getTag() {
		return tag;
	}

	public String getRawHex() {
		return rawHex;
	}

	public String getRawDecimal() {
		return rawDecimal;
	}

	/**
	 * The first form present: epc, tag, raw hex, raw decimal.
	 */
	public String getId() {
		return epc != null ? epc : tag != null ? tag : rawHex != null ? rawHex : rawDecimal;
	}
}
