/*
 * Gives a separate catchable type for an asset management failure and adds no fields or behaviour.
 * Its constructors forward the message ID, parameters and optional cause to the base class.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

public class AssetMgmtNotModifyableException extends AssetMgmtException {
	final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final long serialVersionUID = -1936532075329846907L;
	
	/**
	 * With this form the getters for message ID, parameters and cause return null.
	 */
	public AssetMgmtNotModifyableException() {}
	
	public AssetMgmtNotModifyableException(String msgID, Object[] msgParameters) {
		super(msgID, msgParameters);
	}
	
	public AssetMgmtNotModifyableException(String msgID, Object[] msgParameters, Throwable cause) {
		super(msgID, msgParameters, cause);
	}	
	
}
