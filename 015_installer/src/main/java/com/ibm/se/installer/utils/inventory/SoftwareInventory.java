/*
 * Serializable value holder for one product's name, version and swgfmidx string, filled through
 * setters and read back through getters; toString joins only name and version.
 */
package com.ibm.se.installer.utils.inventory;

import java.io.Serializable;

public class SoftwareInventory implements Serializable
{
	// Class to store the product name and version

	private static final long serialVersionUID=1L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "+
	"5724-Y62 WebSphere Sensor Events "+
	"(c) Copyright IBM Corp. 2009  All rights reserved. "+
	"US Government Users Restricted Rights - "+
	"Use, duplication or disclosure restricted by "+
	"GSA ADP Schedule Contract with IBM Corp.";

	private String productName;

	private String productVersion;

	/**
	 * Stored and returned as is, but never part of toString output.
	 */
	private String swgfmidx;

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		// Unset fields print as "null", so a name "X" with no version gives "X null".
		sb.append(productName).append(" ").append(productVersion);
		return sb.toString();
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getProductVersion()
	{
		return productVersion;
	}

	public void setProductVersion(String productVersion)
	{
		this.productVersion = productVersion;
	}

	public String getSwgfmidx()
	{
		return swgfmidx;
	}

	public void setSwgfmidx(String swgfmidx)
	{
		this.swgfmidx = swgfmidx;
	}

}
