package com.ibm.premises.reusable.assetmgmt.utils;

import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeFactory;

import java.util.List;
import java.util.Locale;

/**
 * A class to compose a text or string variable containing the name of a
 * AssetTypePropertyStyle to a HTML string which represents the type.
 * 
 */
public class HtmlBuilder  {

    static final String cpr = Copyright.CPR;
    
    static final String DATE = "Date";
  
    /**
     * Build the HTML code that corresponds to the AssetTypePropertyStyle.
     * Date properties are always rendered read-only.
     */
    public static String getHtmlForAsset(AssetPropertyStyle style, String assetMgmtTypeName, String propValue, String namespace, String name, List selectedValues, Locale locale, boolean readonly) {

        //get the label
    	//Include the mandatory character in the label.
        StringBuffer result = new StringBuffer();
        // A null style name gives an empty label. Other special characters are escaped, e.g. "A&B"
        // becomes "A&amp;B".
        String label = escapeText(style.getName());
        String mandatory = "";
        if (style.isMandatory())
        	mandatory = "*";

        // Primary identifiers get a bold label. Mandatory ones get "*" after the label, e.g.
        // "Name*:".
        if (style.isPrimaryIdentifier()) {
        	result.append("<tr>\n  <td align=\"right\"><b>" + label + mandatory + "</b>:</td>\n  <td>");
        }
        else {
        	result.append("<tr>\n  <td align=\"right\">" + label + mandatory + ":</td>\n  <td>");
        }
        //get the control
        //check if date and make it readonly in this case
        if (assetMgmtTypeName.equalsIgnoreCase(DATE))
        {
        	readonly = true;
        }
        
        // Fully qualified because this is the html.controls HtmlControl, not the one in this
        // package. The data type name (String, Integer, Date ...) is no control name: the control
        // is the one of the asset type the name stands for.
        String html = com.ibm.premises.reusable.assetmgmt.html.controls.HtmlControl.getControl(Integer.valueOf(AssetMgmtTypeFactory.getId(assetMgmtTypeName))).getHtmlCode(namespace, style.getName(), propValue, selectedValues, style.getName(), locale, readonly);
        result.append(html);
        // Each row ends with an empty third cell, so every row has three columns.
        result.append("</td><td>&nbsp;</td>\n</tr>");
        return result.toString();
    }
    
    public final static String ATTRIBUTE_PREFIX = "ATT";

    private static String escapeText(String s) {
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
