package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

/**
 * Turns an AssetMgmtException into display strings with HTML line breaks and escaped markup.
 */
public class ExceptionViewBeanBuilder {

  final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * Creates an ExceptionViewBean for the given exception.
   * 
   * @param exception the exception to build the view bean for
   * @param resolver the resolver for the message texts
   * @return the exception view bean
   */
  public static ExceptionViewBean getExceptionViewBean(AssetMgmtException exception, MessageResolver resolver) {

    // get ExceptionBean
    ExceptionBean exBean = createExceptionBean(exception, resolver);

    // create new ExceptionViewBean
    ExceptionViewBean exViewBean = new ExceptionViewBean();
    // The order matters. Markup is escaped first, so the <br> tags added afterwards are kept.
    // Quotes are escaped last, which leaves <br> unchanged. Example: a<b, newline, c becomes
    // a&lt;b<br>c<br>.
    exViewBean.setMsg(escapeValueForHtml(convertLineBreaks(escapeTextForHtml(exBean.getText()))));

    // fill message details
    String msgDetails = getMessageDetailsAsHTML(exBean.getExplanation(),
                                                exBean.getUserresponse(),
                                                exBean.getDebug(),
                                                resolver);
    // The parts of the details were already escaped inside getMessageDetailsAsHTML, so only their
    // line breaks and quotes are converted here.
    exViewBean.setMsgDetails(escapeValueForHtml(convertLineBreaks(msgDetails)));

    return exViewBean;
  }

  /**
   * Creates an exception bean from an exception instance.
   * 
   * @param exception the exception to create the bean
   * @param resolver the resolver for the message texts
   * @return the exception bean
   */
  public static ExceptionBean createExceptionBean(AssetMgmtException exception, MessageResolver resolver) {
    MessageCode msgCode = exception.getMsgCode();
    Object[] msgArgs = exception.getMsgArgs();

    // Exceptions built from a msgID have no MessageCode; CWSEA0003E is used instead so that a text
    // can still be resolved.
    if (msgCode == null) {
      msgCode = MessageCode.CWSEA0003E;
    }

    String msgText = msgCode.getMessageText(resolver, msgArgs);
    String msgExplanation = msgCode.getMessageExplanation(resolver);
    String msgResponse = msgCode.getMessageResponse(resolver);

    ExceptionBean exBean = new ExceptionBean();
    exBean.setCode(msgCode.toString());
    exBean.setText(msgText);
    exBean.setExplanation(msgExplanation);
    exBean.setUserresponse(msgResponse);
    exBean.setDebug(exception.getDebugInfo());

    return exBean;
  }

  /**
   * Adds <br> after every line, including the last, and drops the original line terminators. For
   * example, "a" becomes "a<br>" and an empty string stays empty.
   */
  private static String convertLineBreaks(String original) {
    String retString = original;
    try {
      StringBuffer buf = new StringBuffer();
      LineNumberReader reader = new LineNumberReader(new StringReader(original));
      String readLine;
      while ((readLine = reader.readLine()) != null) {
        buf.append(readLine);
        buf.append("<br>");
      }
      retString = buf.toString();
    } catch (IOException e) {
      // will not happen
    }
    return retString;
  }

  /**
   * Assemble the message details for exception-messages
   */
  private static String getMessageDetailsAsHTML(final String msgExplanation,
                                                final String msgResponse,
                                                String debug,
                                                final MessageResolver resolver) {
    StringBuffer result = new StringBuffer();
    result.append("<br>");
    result.append("Explanation");
    result.append(": ");
    result.append(escapeTextForHtml(msgExplanation));
    result.append("<br>");
    result.append("User Response");
    result.append(": ");
    result.append(escapeTextForHtml(msgResponse));

    // The debug text is added only when it is present, after its own line break.
    if (debug != null) {
      result.append("<br>");
      result.append(escapeTextForHtml(debug));
    }
    return result.toString();
  }

  /**
   * Escapes only &, < and >; quotes are left to escapeValueForHtml. Null comes back as null.
   */
  private static String escapeTextForHtml(String value) {
    if (value == null)
      return null;
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&':
          buf.append("&amp;");
          break;
        case '<':
          buf.append("&lt;");
          break;
        case '>':
          buf.append("&gt;");
          break;
        default:
          buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Replaces double and single quotes with numeric character references, so the value cannot end a
   * quoted attribute. For example, say "x" becomes say &#34;x&#34;. & and < are not changed.
   */
  public static final String escapeValueForHtml(String value) {
    if (value == null)
      return null;
    int i,
    n = value.length();
    StringBuffer buf = new StringBuffer(n);

    for (i = 0; i < n; i++) {
      char c = value.charAt(i);
      switch (c) {
        case '"':
          buf.append("&#34;");
          break;
        case '\'':
          buf.append("&#39;");
          break;
        default:
          buf.append(c);
      }
    }
    return buf.toString();
  }

}
