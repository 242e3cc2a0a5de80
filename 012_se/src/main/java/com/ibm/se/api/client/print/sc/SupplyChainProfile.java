package com.ibm.se.api.client.print.sc;

/**
 * A supply chain profile: the company prefix and the pack types of a company.
 */
public interface SupplyChainProfile {

	public String getCompanyPrefix();

	/** @return the pack types keyed by profile name followed by pack type name */
	public java.util.HashMap getPackTypes();
}
