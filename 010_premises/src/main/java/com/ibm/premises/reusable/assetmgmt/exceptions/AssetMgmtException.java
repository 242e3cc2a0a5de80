/*
 * Holds an asset management error in one of two forms: a message ID with parameters, or a
 * MessageCode with arguments, an optional cause and optional debug text. Each constructor fills
 * only its own group of fields, so the getters of the other group return null. The cause is kept
 * in a field that getCause returns, which also makes it visible for the message-ID constructors
 * that do not pass it to Exception.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

public class AssetMgmtException
  extends Exception {

  final static String       cpr              = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

  private static final long serialVersionUID = 1150994248441288338L;

  private String            msgID            = null;
  private Object[]          msgParameters    = null;
  private Throwable         cause            = null;

  private MessageCode       msgCode;
  /**
   * Protected and replaceable through setMsgArgs, so the arguments can be changed after the
   * exception is built.
   */
  protected Object[]        msgArgs;
  private String            debugInfo;

  /** Constructor for AssetMgmtException */
  public AssetMgmtException() {
    super();
  }

  public AssetMgmtException(MessageCode msgCode,
                            Object[] msgArgs,
                            Throwable cause,
                            String debugInfo) {
    // Passing the cause to Exception as well sets the detail message to cause.toString(), or null
    // when the cause is null.
    super(cause);
    this.cause = cause;
    this.debugInfo = debugInfo;
    this.msgCode = msgCode;
    this.msgArgs = msgArgs;
  }

  public AssetMgmtException(MessageCode msgCode,
                            Object[] msgArgs,
                            Throwable cause) {
    this(msgCode, msgArgs, cause, null);
  }

  public AssetMgmtException(MessageCode msgCode,
                            Object[] msgArgs) {
    this(msgCode, msgArgs, null, null);
  }

  /**
   * Calls the implicit no-argument super constructor, so getMessage returns null. The message ID
   * and parameters are only reachable through their getters.
   */
  public AssetMgmtException(String msgID,
                            Object[] msgParameters) {
    this.msgID = msgID;
    this.msgParameters = msgParameters;
  }

  public AssetMgmtException(String msgID,
                            Object[] msgParameters,
                            Throwable cause) {
    this.msgID = msgID;
    this.msgParameters = msgParameters;
    this.cause = cause;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Throwable#getCause()
   */
  @Override
  public Throwable getCause() {
    return cause;
  }

  /**
   * @return Returns the msgID.
   */
  public String getMsgID() {
    return msgID;
  }

  /**
   * @return Returns the msgParameters.
   */
  public Object[] getMsgParameters() {
    return msgParameters;
  }

  /**
   * @return the debugInfo
   */
  public String getDebugInfo() {
    return debugInfo;
  }

  /**
   * @return the msgCode
   */
  public MessageCode getMsgCode() {
    return msgCode;
  }

  /**
   * @return the msgArgs
   */
  public Object[] getMsgArgs() {
    return msgArgs;
  }

  public void setMsgArgs(Object[] msgArgs) {
    this.msgArgs = msgArgs;
  }
}
