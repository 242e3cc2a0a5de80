package com.ibm.premises.reusable.assetmgmt.exceptions;

import java.io.Serializable;

/**
 * What the pages show of an error: the message and its details, both ready for HTML (built by
 * ExceptionViewBeanBuilder, written by the exception tag).
 */
public class ExceptionViewBean implements Serializable {

  final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  private static final long serialVersionUID = 1L;

  private String msg;
  private String msgDetails;

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getMsgDetails() {
    return msgDetails;
  }

  public void setMsgDetails(String msgDetails) {
    this.msgDetails = msgDetails;
  }
}
