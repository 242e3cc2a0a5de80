package com.ibm.premises.portlets.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class renders a contextual help string.
 * Its main purpose is to provide different color{@link TagConstants#CONTEXTUAL_HELP_COLOR}.
 *
 */
public class ContextualHelpTag extends TagSupport {
	private final static long serialVersionUID = -3254533512959739339L;

	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

  public int doStartTag() throws JspException {
    try {
      // Get the writer object for output.
      JspWriter writer = pageContext.getOut();
      writeStartTag(writer);
    } catch(IOException ioe) {
      throw new JspException(ioe.getMessage());
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    try {
      // Get the writer object for output.
      JspWriter writer = pageContext.getOut();
      writeEndTag(writer);
    } catch(IOException ioe) {
      throw new JspException(ioe.getMessage());
    }
    return EVAL_PAGE;
  }

  /**
   * Writes the start tag of the help text.
   */
  public final static void writeStartTag(final JspWriter writer) throws IOException {
    writer.write("<div style='color:");
    writer.write(TagConstants.CONTEXTUAL_HELP_COLOR);
    writer.write("'>");
  }

  /**
   * Writes the end tag of the help text.
   */
  public final static void writeEndTag(final JspWriter writer) throws IOException {
    writer.write("</div>");
  }
}
