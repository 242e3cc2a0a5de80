/*
 * Provides shared HTML constants and builds the markup of a single-line text input, escaping the
 * name and value so they stay inside their quoted attributes.
 */
package com.ibm.premises.reusable.assetmgmt.utils;

public abstract class HtmlControl {
  
  static final String cpr = Copyright.CPR;
  
  public static final String VALUE_TRUE = "true";
  public static final String VALUE_FALSE = "false";
  
  public static final String TYPE_BOOLEAN = "CHECKBOX"; 
  public static final String TYPE_DATE = "DATE";
  /**
   * TYPE_INTEGER and TYPE_STRING share the value "TEXT", so the two cannot be told apart by value.
   */
  public static final String TYPE_INTEGER = "TEXT";
  public static final String TYPE_STRING = "TEXT";

  /**
   * Creates a html code for an string input control. If a value is set, this is displayed
   * @param name
   * @param value
   * @return
   */
  public static String getHtmlCodeForText(String name, String value) {
      StringBuffer buf = new StringBuffer();
      buf.append("<input type=\"text\" name=\"");
      buf.append(escapeAttribute(name)).append("\"");
      // A null value leaves out the value attribute, so the field renders empty; a value such as
      // a"b is written as a&quot;b.
      if (value != null) {
    	  buf.append(" value=\"");
    	  buf.append(value != null ? escapeAttribute(value) : "");
    	  buf.append("\"");
      }
      buf.append(" size=\"50\"/>");
      
      return buf.toString();      
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged; null gives an empty string.
   */
  private static String escapeAttribute(String s) {
      if (s == null) {
          return "";
      }
      StringBuilder sb = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          switch (c) {
              case '&': sb.append("&amp;"); break;
              case '<': sb.append("&lt;"); break;
              case '>': sb.append("&gt;"); break;
              case '"': sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default: sb.append(c);
          }
      }
      return sb.toString();
  }

}
