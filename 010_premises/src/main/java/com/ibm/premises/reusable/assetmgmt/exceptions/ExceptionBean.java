/*
 * A plain serializable holder: each of the five text properties is stored by its setter exactly as
 * given and returned by its getter. There are no checks or defaults, so a property that was never
 * set reads as null.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import java.io.Serializable;

/**
 * The resolved texts of one AssetMgmtException: its message code, message text, explanation, user
 * response and debug text.
 */
public class ExceptionBean implements Serializable {

  final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * Fixed at 1, so serialized forms stay compatible as long as the fields are unchanged.
   */
  private static final long serialVersionUID = 1L;

  private String code;
  private String text;
  private String explanation;
  /**
   * Spelled in lower case; getUserresponse and setUserresponse follow that spelling, so the bean
   * property name is userresponse.
   */
  private String userresponse;
  private String debug;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getExplanation() {
    return explanation;
  }

  public void setExplanation(String explanation) {
    this.explanation = explanation;
  }

  public String getUserresponse() {
    return userresponse;
  }

  public void setUserresponse(String userresponse) {
    this.userresponse = userresponse;
  }

  public String getDebug() {
    return debug;
  }

  public void setDebug(String debug) {
    this.debug = debug;
  }
}
