/*
 * Validates the company prefix index form. validate checks the index and the prefix only when the
 * submitted action equals the localized create or update label, adding at most one global error
 * per bad field; the getters and setters carry the values between the page and the action.
 */
package com.ibm.se.aui.web.form;

import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
*
* Represents the (validation) form to drive configuration of the Company Prefix
* Index.
*
* It encapsulates data elements of CompanyPrefixIndex SDO.
*
* The required validation of all fields are done by function "validate".
* <p>
*/
public class CPIndexConfig extends ActionForm implements Serializable
{

  private static final long serialVersionUID = 1L;

  /** The IBM copyright statement */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
  "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All " +
  "rights reserved. US Government Users Restricted Rights - Use, duplication" +
  " or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Fields start as empty strings, so toString and validate see "" rather than null on an
   * untouched form.
   */
  private String companyPrefixIndex  = "";
  private String companyPrefix       = "";
  private String companyPrefixIndexAction = "";
  private String lastUpdate = "";

/**
   * Constructor
   */
  public CPIndexConfig()
  {
  }
  
  /**
  * Validation method for the validator
  *
  * @param actionMapping ActionMapping object
  * @param request HttpServletRequest object
  */
  public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request)
  {
    ActionErrors errors = new ActionErrors();
    AdminUILogger.singleton().trace(this, "validate", toString());

    // The action is compared with the bundle's localized labels, so the form must submit exactly
    // the label text the bundle holds for create or update.
    ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
    
    // Only create and update need the values checked
    if(getCompanyPrefixIndexAction().equals(
          rb.getString("ui.cpindexconfig.action.create")) ||
        getCompanyPrefixIndexAction().equals(
          rb.getString("ui.cpindexconfig.action.update"))
    )
    {
      try
      {
        // The index must be a non-negative int of at most nine characters with no leading zero:
        // "0" and "42" pass, "007" matches the leading-zero pattern, "1234567890" parses but is
        // ten characters long, and "-1" parses below zero.
        if(companyPrefixIndex == null 
           || companyPrefixIndex.equals("")
           || Integer.parseInt(companyPrefixIndex) < 0 
           || companyPrefixIndex.length() > 9 || companyPrefixIndex.matches("^0[0-9]+"))
        {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.cpindexconfig.invalid.companyprefixindex"));
        }
      } 
      catch (NumberFormatException e) 
      {
        // Non-numeric text such as "abc", or a value too large for int such as "99999999999",
        // makes parseInt throw, and that is reported as the same invalid-index error.
        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.cpindexconfig.invalid.companyprefixindex"));
      }
      // The prefix must be one to sixteen ASCII digits; unlike the index, leading zeros such as
      // "0012" are accepted.
      if(companyPrefix == null 
          || companyPrefix.equals("")
          || !companyPrefix.matches("^[0-9]*$")
          || companyPrefix.length() > 16)
      {
        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError("error.cpindexconfig.invalid.companyprefix"));
      }    
    }

    // An empty result means the values passed or the action needed no checks.
    return errors;
  }
  
  /**
   * Returns true only for a non-empty string of ASCII digits: "123" gives true, while "" and "12a"
   * give false.
   */
  private boolean isNumeric(String testString) 
  {
    if(testString == null 
        || testString.equals("")
        || !testString.matches("^[0-9]*$"))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  
  @Override
  public String toString()
  {
    return
        new StringBuffer( "CFPIndexConfigForm: ")
                      .append(", companyPrefix: ").append(companyPrefix)
                      .append(", companyPrefixIndex: ").append(companyPrefixIndex)
                      .append(", lastUpdate: ").append(lastUpdate)
          .toString();
  }
  public String getCompanyPrefix()
  {
    return companyPrefix;
  }
  
  public String getCompanyPrefixIndex()
  {
    return companyPrefixIndex;
  }

  public void setCompanyPrefix( String string )
  {
    companyPrefix = string;
  }
  
  public void setCompanyPrefixIndex( String string )
  {
    companyPrefixIndex = string;
  }


  public String getCompanyPrefixIndexAction()
  {
    return companyPrefixIndexAction;
  }

  public void setCompanyPrefixIndexAction( String string )
  {
    companyPrefixIndexAction = string;
  }

  public String getLastUpdate()
  {
    return lastUpdate;
  }
  
  public void setLastUpdate(String string)
  {
    lastUpdate = string;
  }
}
