/*
 * Signals a type operator problem as its own subclass of the base exception and adds no state.
 * Each constructor passes a MessageCode, its arguments and, where given, cause and debug text to
 * the base class. Because it extends the base class directly, catching the type exception
 * supertype does not catch it.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

/**
 * Subclass of AssetMgmtException signalling a problem with a type operator.
 */
public class AssetMgmtTypeOperatorException extends AssetMgmtException {

  private static final long serialVersionUID    = 4295821077260603783L;

  final static String       cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

  public AssetMgmtTypeOperatorException(MessageCode msgCode,
                                        Object[] msgArgs,
                                        Throwable cause,
                                        String debugInfo) {
    super(msgCode, msgArgs, cause, debugInfo);
  }

  /**
   * The base class fills debug info with null.
   */
  public AssetMgmtTypeOperatorException(MessageCode msgCode,
                                        Object[] msgArgs,
                                        Throwable cause) {
    super(msgCode, msgArgs, cause);
  }

  /**
   * Leaves cause and debug info null.
   */
  public AssetMgmtTypeOperatorException(MessageCode msgCode,
                                        Object[] msgArgs) {
    super(msgCode, msgArgs);
  }
}
