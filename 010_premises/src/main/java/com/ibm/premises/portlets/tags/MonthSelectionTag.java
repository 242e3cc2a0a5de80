/*
 * Writes an HTML select listing the twelve months with option values 0 to 11, takes the labels
 * from the bundle keys month.1 to month.12, and marks the option equal to monthIndex as selected.
 * An optional onChange handler is built either from a full function string or from a function name
 * plus one quoted parameter, and is prefixed with the namespace. The attributes and locales are
 * set through the setters before doStartTag renders.
 */
package com.ibm.premises.portlets.tags;

import com.ibm.premises.reusable.assetmgmt.messages.ResourceBundleResolver;
import com.ibm.premises.reusable.assetmgmt.messages.ResourceBundleResolverFactory;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class MonthSelectionTag extends TagSupport{
	private final static long serialVersionUID = -7018463667521915895L;
	
	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

	private String name = "month";
  /**
   * The default -1 matches no index from 0 to 11, so no option carries selected unless the page
   * sets one.
   */
  private int monthIndex = -1;
  /**
   * When function is set it wins over functionName and functionParam; see buildFunction.
   */
  private String function = null;
  private String functionName = null;
  private String functionParam = null;
  private String namespace;

	private final ResourceBundleResolver bundleResolver = ResourceBundleResolverFactory.createBundleResolver("com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource");
  
  public final void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  protected final String getNamespace() {
    return this.namespace;
  }

	public int doStartTag() throws JspException {
    try {
      // Get the writer object for output.
      JspWriter writer = pageContext.getOut();

      writer.write("<select name=\"");
      writer.write(this.name);
      writer.write("\" ");
      // This is an empty string when no handler is configured, so the select then carries only its
      // name attribute.
      String functionString = buildFunction("onChange");
      writer.write(functionString);
      writer.write(">");

      // Reset on every pass so only the option whose index equals monthIndex gets the attribute.
      String selected = "";
      for (int i = 0; i < 12; i++) {
        if (i == monthIndex) {
          selected = " selected=\"selected\"";
        } else {
          selected = "";
        }
        writer.write("<option value=\"");
        writer.write((new Integer(i)).toString());
        writer.write("\"");
        writer.write(selected);
        writer.write(">");
        writer.write(getMonthName(i));
        writer.write("</option>");
      }
      writer.write("</select>");
    } catch(IOException e) {
      throw new JspException(e.getMessage());
    }
    return EVAL_BODY_INCLUDE;
	}
  
	/**
 * Returns the name of the requested month.
 * @param index    The index of the month to give back as String.
 *                 0 = January
 *                 1 = February
 *                 2 = March
 *                 3 = April
 *                 4 = May
 *                 5 = June
 *                 6 = July
 *                 7 = August
 *                 8 = September
 *                 9 = October
 *                 10 = November
 *                 11 = December
 * @return String  The month name as String.
 */
private final String getMonthName(int index) {
	// The bundle keys are one-based: index 0 becomes month.1 and 11 becomes month.12.
	index = index + 1;
	return getLocalizedString("month."+index);
}

/**
 * A missing text falls back to the key, so an unresolved month shows as e.g. month.3.
 */
protected final String getLocalizedString(String msgKey){
	String localizedString = bundleResolver.getLocalizedString(msgKey);
	if ( localizedString == null )
		localizedString = msgKey;
	return localizedString;
}

public void setMonthIndex(int monthIndex) {
    this.monthIndex = monthIndex;
  }
  public void setName(String name) {
    this.name = name;
  }
  /**
   * Example: with function null, functionName "pick", functionParam "x" and namespace "ns_", the
   * result is onChange="javascript:ns_pick('x')". With neither function nor functionName set, it
   * returns an empty string.
   */
  protected final String buildFunction(String callbackHook) throws IOException {
    StringBuffer buf = new StringBuffer();
    String functionCall = this.function;
    if (functionCall == null) {
      if (this.functionName != null) {
        functionCall = buildFunctionCall(this.functionName, this.functionParam);
      }
    }
    if (functionCall != null) {
      buf.append(callbackHook);
      buf.append("=\"");
      buf.append("javascript:");
      buf.append(getNamespace());
      buf.append(functionCall);
      buf.append("\"");
    }
    return buf.toString();
  }

  /**
   * A null parameter gives empty parentheses, e.g. pick().
   */
  protected final String buildFunctionCall(String functionName, String functionParam) {
    StringBuffer buf = new StringBuffer();
    buf.append(functionName);
    buf.append("(");

    if (functionParam != null) {
      buf.append("'");
      buf.append(functionParam);
      buf.append("'");
    }

    buf.append(")");
    return buf.toString();
  }
  
  public void setFunction(final String function) {
    this.function = function;
  }

  public void setFunctionName(final String functionName) {
    this.functionName = functionName;
  }

  public void setFunctionParam(final String functionParam) {
    this.functionParam = functionParam;
  }

  protected final String getFunction() {
    return this.function;
  }

  protected final String getFunctionName() {
    return this.functionName;
  }

  protected final String getFunctionParam() {
    return this.functionParam;
  }
	/**
	 * Passes the locales to the bundle resolver that getMonthName uses for the option labels.
	 */
	public void setLocales ( Enumeration locales ) {
		bundleResolver.setLocales(locales);
	}
}
