/*
 * Declares the contract a rule view implements: appending its values to a rule's parameter list,
 * rewriting a definition text, refreshing itself from a portlet action request with optional input
 * checks, and reporting whether it has an activity pattern.
 */
package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.atlas.exception.AtlasInvalidInputException;

import java.util.ArrayList;

import javax.portlet.ActionRequest;

/**
 * <h3>Description</h3>
 * Basic Rule view for all generators <p>
 *
 */

public interface GUIGeneratorRuleView
{
 static final String cpr = "Licensed Materials - Property of Examplesoft\r\n" +
                                                        "\r\n" +
                                                        "(C) Copyright Examplesoft 2005, 2007 All Rights Reserved.\r\n" +
                                                        "\r\n" +
                                                        "US Government Users Restricted Rights - Use, duplication or\r\n" +
                                                        "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
                                                        "Examplesoft.\r\n";
 public static final String UNDEFINED = "";

 /**
  * Implementations add their parameters to the given list and hand it back;
  * ItemsAssociationRuleView returns the same list object it received.
  */
 public ArrayList toRule(ArrayList ruleParameters, int parmCount);
 public String replacePlaceholders(String definition);
 /**
  * With verify true, bad or missing input is reported by throwing AtlasInvalidInputException; with
  * false, the view is filled in without those checks.
  */
 public void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException;
 public boolean hasActivityPattern();

}
