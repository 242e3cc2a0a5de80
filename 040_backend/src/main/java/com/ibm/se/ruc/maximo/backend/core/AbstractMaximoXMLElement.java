/*
 * Renders a tree of XML elements as text, taking the element name from getElementName, which
 * subclasses supply. Attributes and children are created only on first use. getXMLPrintout indents
 * one tab per depth and adds line breaks, while getXMLString joins the same tags with no
 * whitespace.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class AbstractMaximoXMLElement implements IMaximoXMLElement {

	private List<IMaximoXMLElement> subElements;
	/**
	 * This is a hash table, so attributes print in hash order, not call order. Setting a name
	 * twice keeps the last value, and a null name or value throws NullPointerException.
	 */
	private Properties attributes;
	
	
	public void addSubElement(IMaximoXMLElement subElement) {
		if (subElements==null)
			subElements=new ArrayList<IMaximoXMLElement>();

		subElements.add(subElement);
	}

	public Properties getAttributes() {
		return attributes;
	}
	
	public List<IMaximoXMLElement> getSubElements() {
		return subElements;
	}
	

	public void setAttribute(String attr, String value) {
		if (this.attributes==null)
			this.attributes = new Properties();
		
		attributes.setProperty(attr, value);
	}
	
	/**
	 * A newline is appended after the children even when there are none. So a childless element A
	 * without attributes prints as <A>, an empty line, then </A>.
	 */
	protected String getSubElementsPrintout(String tab){
		StringBuffer output=new StringBuffer(128);
		
		if (getSubElements()!=null)
			for (IMaximoXMLElement subElement:getSubElements()){
				output.append(subElement.getXMLPrintout(tab));
			}
		
		output.append("\n");		
		return output.toString();
	}
	
	protected String getSubElementsString(){
		StringBuffer output=new StringBuffer(128);
		
		if (getSubElements()!=null)
			for (IMaximoXMLElement subElement:getSubElements()){
				output.append(subElement.getXMLString());
			}
		return output.toString();			
	}
	
	
	
	/**
	 * Names and values are written without escaping; setAttribute("action", "Add") yields
	 * action="Add" with a leading space.
	 */
	protected String getAttributesPrintout(){
		StringBuffer output=new StringBuffer(128);
		
		if (getAttributes()!=null)
			for (Iterator attrs = getAttributes().entrySet().iterator();attrs.hasNext();){
				Map.Entry entry = (Map.Entry) attrs.next();
				String attrName = (String)entry.getKey();
				String attrValue = (String)entry.getValue();
				output.append(" ");
				output.append(attrName);
				output.append("=\"");
				output.append(attrValue);
				output.append("\"");
			}
		
		
		return output.toString();
	}
	
	/**
	 * A subclass returning false keeps children on the opening tag's line and leaves the closing
	 * tag unindented.
	 */
	protected boolean startNewLineforSubs(){
		return true;
	}

	public String getXMLPrintout() {
		return getXMLPrintout("");
	}

	public String getXMLPrintout(String tab) {
		StringBuffer output=new StringBuffer(1024);
		output.append(tab);
		//now print out opening element.
		output.append("<");
		
		output.append(getElementName());

		output.append(getAttributesPrintout());		
			
		output.append(">");
		
		if (startNewLineforSubs())
			output.append("\n");
		
		output.append(getSubElementsPrintout(tab+'\t'));
		
		if (startNewLineforSubs())
			output.append(tab);
		
		//now print out closing element.
		output.append("</");
		output.append(getElementName());
		output.append(">\n");
		
		return output.toString();
		
	}
	
	public String getXMLString() {
		StringBuffer output=new StringBuffer(1024);
		
		//now print out opening element.
		output.append("<");
		output.append(getElementName());
		output.append(getAttributesPrintout());		
			
		output.append(">");
		
		output.append(getSubElementsString());
		
			
		//now print out closing element.
		output.append("</");
		output.append(getElementName());
		output.append(">");
		
		return output.toString();
	}

}
