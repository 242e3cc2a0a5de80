/*
 * Renders an error message for a JSP page as script assembled from two snippet files. When the
 * bean has both a message and details, it first writes the details script, which mixes in the
 * namespace, the localized status text and the script-escaped texts. It then writes the message
 * script, adding a details link only when details exist. The bean, namespace and locales are set
 * through the setters before doStartTag reads them, and localized texts fall back to their keys.
 */
package com.ibm.premises.portlets.tags;

import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionViewBean;
import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ExceptionTag extends TagSupport {
	private final static long serialVersionUID = 4158263604951345260L;
	
	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

  /**
   * The writes below alternate nextSnippet calls with inserted values, so the number and order of
   * those calls must stay matched to the layout of each file.
   */
  private static final String MSG_FILE = "JavascriptSnippetsMessage.txt";
  private static final String MSG_DETAILS_FILE = "JavascriptSnippetsMessageDetails.txt";
  
  private ExceptionViewBean exceptionBean;
  private String namespace;
 
  //the messageResolver to resolve the LocalizedMessage
  private MessageResolver resolver = new MessageResolver("nls.assetMgmt.AssetMgmtTexts");

  public ExceptionTag(){}

  public int doStartTag() throws JspException {
    try {
      // Get the writer object for output.
      JspWriter writer = pageContext.getOut();
      if (exceptionBean != null){
        String message = (exceptionBean != null ? exceptionBean.getMsg() : null);
        String messageDetails = (exceptionBean != null ? exceptionBean.getMsgDetails() : null);
        //javascript
        if (message != null){

          // write javascript for message details (popup window)
          if (messageDetails != null) {
            // The details script is written before the message script, and both texts pass through
            // escapeScript here.
            SnippetReader detailsReader = 
              new SnippetReader(this.getClass(), MSG_DETAILS_FILE);
            writer.write(detailsReader.nextSnippet());
            writer.write(" ");
            writer.write(getNamespace());
            writer.write(detailsReader.nextSnippet());
            writer.write(getLocalizedString("errmsg.status"));
            writer.write(detailsReader.nextSnippet());
            writer.write(getLocalizedString("errmsg.status"));
            writer.write(detailsReader.nextSnippet());
            writer.write(escapeScript(message));
            writer.write(detailsReader.nextSnippet());
            writer.write(escapeScript(messageDetails));
            writer.write(detailsReader.nextSnippet());
          }

          //write javascript for message
          SnippetReader reader = 
            new SnippetReader(this.getClass(), MSG_FILE);
          writer.write(reader.nextSnippet());
          writer.write(message);
          writer.write(reader.nextSnippet());
          if (messageDetails != null) {
            writer.write(reader.nextSnippet());
            writer.write(getNamespace());
            writer.write(reader.nextSnippet());
            // A key with no localized text is shown as the key itself, e.g. errmsg.view.details.
            String detailsLinkText = getLocalizedString("errmsg.view.details");
            writer.write(detailsLinkText);
            writer.write(reader.nextSnippet());
          }
        }
      }
      // Writes &nbsp; when there is no bean or no details; when details exist but the message is
      // null, nothing at all is written.
      if ((exceptionBean == null) || (exceptionBean.getMsgDetails() == null)){
        writer.write("&nbsp;");
      }
    }catch (IOException ioe){
      throw new JspException(ioe.getMessage());
    }
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Casts whatever the page passes, so an object that is not an ExceptionViewBean fails here with
   * ClassCastException; null leaves the tag writing only &nbsp;.
   */
  public void setExceptionBean(Object o){
    this.exceptionBean = (ExceptionViewBean) o;
  }

  public void setLocales ( Enumeration locales ) {
		resolver.setLocales(locales);
	}

	/**
	 * Returns the resolver's text for the key, or the key itself when the resolver returns null.
	 */
	protected final String getLocalizedString(String msgKey){
    String localizedString = resolver.getLocalizedMessage(msgKey);
    if ( localizedString == null )
      localizedString = msgKey;
    return localizedString;
  }
	  private static String escapeScript(String s) {
	    StringBuffer sb = new StringBuffer(s.length());
	    for (int i = 0; i < s.length(); i++) {
	      char c = s.charAt(i);
	      if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
	          || c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
	        String hex = Integer.toHexString(c);
	        sb.append("\\u");
	        for (int j = hex.length(); j < 4; j++) sb.append('0');
	        sb.append(hex);
	      } else {
	        sb.append(c);
	      }
	    }
	    return sb.toString();
	  }

	  public String getNamespace() {
	    return this.namespace;
	  }

	  public void setNamespace(String namespace) {
	    this.namespace = namespace;
	  }
}
