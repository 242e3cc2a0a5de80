package com.ibm.se.api.client.print.sc;

/**
 * A pack type of a supply chain profile and how its EPCs are made.
 */
public interface PackType {

	public String getName();

	public String getEpcEncoding();

	public String getFilterValue();

	public int getDecimalFilterValue();

	public String getIndicatorDigit();

	public String[] getInputTypes();

	public String getDefaultPrintTemplate();
}
