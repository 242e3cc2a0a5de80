/*
 * Distinguishes one kind of asset management failure by type alone. It adds no fields or behaviour
 * and hands the message ID, parameters and optional cause to the base class.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

public class AssetMgmtCompensationException extends AssetMgmtException { 
	final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final long serialVersionUID = -1936532075329846907L;
	
	/**
	 * Leaves the message ID, parameters and cause null in the base class.
	 */
	public AssetMgmtCompensationException() {}
	
	public AssetMgmtCompensationException(String msgID, Object[] msgParameters) {
		super(msgID, msgParameters);
	}
	
	public AssetMgmtCompensationException(String msgID, Object[] msgParameters, Throwable cause) {
		super(msgID, msgParameters, cause);
	}	
	
}
