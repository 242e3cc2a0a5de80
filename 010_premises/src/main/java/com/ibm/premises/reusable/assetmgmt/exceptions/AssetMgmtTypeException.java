/*
 * Forms a common supertype for type-related asset management errors, so catching it also catches
 * the value-is-null and out-of-scope subclasses. Every constructor takes a MessageCode and
 * arguments and forwards them, with optional cause and debug text, to the base class. No
 * message-ID form is offered.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

/**
 * Superclass (extends AssetMgmtException) for type related exceptions.
 * Subclasses of AssetMgmtTypeException are: 
 * AssetMgmtTypeValueIsNullException, AssetMgmtTypeValueIsOutOfScopeException
 */
public class AssetMgmtTypeException extends AssetMgmtException {

  private static final long serialVersionUID    = -7641240950456368149L;

  final static String       cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

  public AssetMgmtTypeException(MessageCode msgCode,
                                Object[] msgArgs,
                                Throwable cause,
                                String debugInfo) {
    super(msgCode, msgArgs, cause, debugInfo);
  }

  /**
   * The base constructor sets debug info to null.
   */
  public AssetMgmtTypeException(MessageCode msgCode,
                                Object[] msgArgs,
                                Throwable cause) {
    super(msgCode, msgArgs, cause);
  }

  /**
   * Cause and debug info both become null.
   */
  public AssetMgmtTypeException(MessageCode msgCode,
                                Object[] msgArgs) {
    super(msgCode, msgArgs);
  }
}
