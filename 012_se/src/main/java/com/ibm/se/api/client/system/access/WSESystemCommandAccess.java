package com.ibm.se.api.client.system.access;

/**
 * The server's commands on event documents (SDO form), bound at se/systemcommand.
 */
public interface WSESystemCommandAccess {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * @return the RTLS events document with the zones each event's location lies in
	 */
	public String getRTLSEventWithZoneDetails(String xml) throws WSESystemAccessException;

	/**
	 * @param refreshInterval milliseconds an asset read for a tag is used before it is read again
	 * @return the RTLS events document with the asset each event's tag is on
	 */
	public String getRTLSEventWithAssetDetails(String xml, long refreshInterval) throws WSESystemAccessException;
}
