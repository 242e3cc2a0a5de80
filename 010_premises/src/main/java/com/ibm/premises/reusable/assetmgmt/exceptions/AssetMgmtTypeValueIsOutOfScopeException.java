/*
 * Reports a type instance value outside its allowed range as a subclass of the type exception, so
 * handlers for that supertype or for the base exception also receive it. It adds no state. Each
 * constructor passes a MessageCode, its arguments and, where given, cause and debug text up the
 * hierarchy unchanged.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

/**
 * Subclass of AssetMgmtTypeException (extends AssetMgmtException).
 * Signals that a type instance value is out of scope (value ranges).
 */
public class AssetMgmtTypeValueIsOutOfScopeException extends AssetMgmtTypeException {

  private static final long serialVersionUID    = 3619081576373032159L;

  final static String       cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

  public AssetMgmtTypeValueIsOutOfScopeException(MessageCode msgCode,
                                                 Object[] msgArgs,
                                                 Throwable cause,
                                                 String debugInfo) {
    super(msgCode, msgArgs, cause, debugInfo);
  }

  /**
   * Without debug text the base class stores null for it.
   */
  public AssetMgmtTypeValueIsOutOfScopeException(MessageCode msgCode,
                                                 Object[] msgArgs,
                                                 Throwable cause) {
    super(msgCode, msgArgs, cause);
  }

  /**
   * Cause and debug info both end up null here.
   */
  public AssetMgmtTypeValueIsOutOfScopeException(MessageCode msgCode,
                                                 Object[] msgArgs) {
    super(msgCode, msgArgs);
  }
}
