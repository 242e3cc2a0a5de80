/*
 * Reports a null type instance value as a subclass of the type exception, so handlers for that
 * supertype or for the base exception also receive it. It adds no state. Each constructor passes a
 * MessageCode, its arguments and, where given, cause and debug text up through the type exception.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

/**
 * Subclass of AssetMgmtTypeException (extends AssetMgmtException).
 * Signals that a type instance value is null.
 */
public class AssetMgmtTypeValueIsNullException extends AssetMgmtTypeException {

  private static final long serialVersionUID    = -1374718672149495398L;

  final static String       cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

  public AssetMgmtTypeValueIsNullException(MessageCode msgCode,
                                           Object[] msgArgs,
                                           Throwable cause,
                                           String debugInfo) {
    super(msgCode, msgArgs, cause, debugInfo);
  }

  /**
   * Debug info ends up null in the base class.
   */
  public AssetMgmtTypeValueIsNullException(MessageCode msgCode,
                                           Object[] msgArgs,
                                           Throwable cause) {
    super(msgCode, msgArgs, cause);
  }

  /**
   * Cause and debug info both end up null.
   */
  public AssetMgmtTypeValueIsNullException(MessageCode msgCode,
                                           Object[] msgArgs) {
    super(msgCode, msgArgs);
  }
}
