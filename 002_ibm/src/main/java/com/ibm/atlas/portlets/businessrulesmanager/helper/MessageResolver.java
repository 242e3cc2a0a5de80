/*
 * Looks up a localized string by key in one fixed resource bundle, loading it through
 * ResourceBundle.getBundle on each call; an unknown key makes getString throw
 * MissingResourceException. main prints one label when the class is run directly.
 */
package com.ibm.atlas.portlets.businessrulesmanager.helper;

import java.util.ResourceBundle;

public class MessageResolver {

  static final String cpr = "Licensed Materials - Property of IBM\r\n"
    + "\r\n" + "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n"
    + "\r\n" + "US Government Users Restricted Rights - Use, duplication or\r\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\r\nIBM Corp.\r\n";
  
  private static final String MSG_CODES_FILE = "com.ibm.atlas.portlets.administration.businessrulesmanager.nl.BusinessRulesManagerPortletResource";
  
  public static String getMessage(String msgID)
  {
    ResourceBundle bundle = ResourceBundle.getBundle(MSG_CODES_FILE);
    return bundle.getString(msgID);
  }

  public static void main(String args[])
  {
    System.out.println(getMessage("brm.label.ruletype"));
  }
}
