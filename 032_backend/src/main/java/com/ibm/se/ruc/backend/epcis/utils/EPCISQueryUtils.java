/*
 * Helpers for EPCIS query traffic in both directions. createResultMap flattens a DOM event node
 * from a query result into a map keyed by child node names, using getTextContents to gather nested
 * text. The remaining methods build QueryParam objects whose values are SOAPElements made with a
 * caller-supplied SOAPFactory. All methods are static and keep no state, so call order does not
 * matter.
 */
package com.ibm.se.ruc.backend.epcis.utils;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EPCISQueryUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. " +
    "(c) Copyright Example Corp. 2009  All rights reserved. Use, duplication or " +
    "disclosure restricted by contract with Example Corp.";


	/**
	 * Converts an EPCIS result XML event node into a result hashmap.
	 * @param event the event node
	 * @return map of field names to values, or null if event is null
	 */
	public static Map<String, Object> createResultMap(Node event) {
		String methodName = "createResultMap";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(EPCISQueryUtils.class, methodName);
		}
		// VALIDATE
		if (event == null) {
			return null;
		}
		// INITIALIZE
		Map<String, Object> map = new HashMap<String, Object>();
		// Only direct children of the event are walked, and each child is stored under its own
		// node name except epcList; since HashMap.put replaces, a later child with the same name
		// overwrites an earlier one.
		NodeList eventFields = event.getChildNodes();
		Node field = null;
		// PARSE
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Going through all child fields of event: " + event.getNodeName());
		}
		for (int i = 0; i < eventFields.getLength(); i++) {
			field = eventFields.item(i);
			if ("epcList".equalsIgnoreCase(field.getNodeName())) {
				// EPCs
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Found epcList field, getting all epcs...");
				}
				// One string per child node of epcList, in document order, is collected into an
				// ArrayList stored under the fixed taglist key rather than under the node name.
				ArrayList<String> tags = new ArrayList<String>();
				NodeList epcList = field.getChildNodes();
				Node epcNode = null;
				for (int j = 0; j < epcList.getLength(); j++) {
					epcNode = epcList.item(j);
					if (RUCLogger.singleton().isTraceEnabled()) {
						RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Adding epc to list: " + getTextContents(epcNode));
					}
					tags.add(getTextContents(epcNode));
				}
				map.put("com.ibm.premises.reusable.taglist", tags);
			} else if ("extension".equalsIgnoreCase(field.getNodeName())) {
				// Extension
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Found extension field, getting all children...");
				}
				// Extension children land in the same top-level map as ordinary fields, so an
				// extension child sharing a field's name replaces it or is replaced, whichever
				// comes later.
				NodeList extList = field.getChildNodes();
				Node extNode = null;
				for (int j = 0; j < extList.getLength(); j++) {
					extNode = extList.item(j);
					if (RUCLogger.singleton().isTraceEnabled()) {
						RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Adding value for extension '" +
								extNode.getNodeName() + "': " + getTextContents(extNode));
					}
					map.put(extNode.getNodeName(), getTextContents(extNode));
				}
			} else if ("bizLocation".equalsIgnoreCase(field.getNodeName()) ||
					"readPoint".equalsIgnoreCase(field.getNodeName())) {
				// Location
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Found bizLocation or readPoint field, getting value of <id>...");
				}
				// Only the first child of the location is read, and its text is stored under
				// bizLocation or readPoint itself; a location with no children stores nothing.
				Node valNode = field.getFirstChild();
				if (valNode != null) {
					if (RUCLogger.singleton().isTraceEnabled()) {
						RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Adding value for '" +
								field.getNodeName() + "': " + getTextContents(valNode));
					}
					map.put(field.getNodeName(), getTextContents(valNode));
				}
			} else {
				// Other
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(EPCISQueryUtils.class, methodName, "Adding field to hashmap: " +
							field.getNodeName() + " -> " + getTextContents(field));
				}
				// Nested structure is lost here: for example <a><b>1</b><c>2</c></a> is stored as
				// a -> "12".
				map.put(field.getNodeName(), getTextContents(field));
			}
		}
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(EPCISQueryUtils.class, methodName);
		}
		return map;
	}

	/**
	 * Concatenates text depth-first in document order: text nodes contribute their value and every
	 * other child type is descended into, so <a>x<b>y</b>z</a> gives "xyz". Attributes are not
	 * child nodes and never appear, and a null node gives "".
	 */
	public static String getTextContents(Node node) {
		if (node != null) {
			NodeList children = node.getChildNodes();
			Node kid = null; 
			StringBuffer str = new StringBuffer();
			if (children != null && children.getLength() > 0) {
				for (int i = 0; i < children.getLength(); i++) {
					kid = children.item(i);
					switch (kid.getNodeType()) {
						case Node.TEXT_NODE:
							str.append(kid.getNodeValue()); 
							break;
						default:
							str.append(getTextContents(kid)); 
							break;
					}
				}
			}
			return str.toString();
		}
		return "";
	}

	
	public static QueryParam createSimpleQueryParam(SOAPFactory factory, String name, String value) throws SOAPException {
		QueryParam param = new QueryParam();
		param.setName(name);
		param.setValue(createParamValue(factory, value));
		return param;
	}
	
	/**
	 * Same as createSimpleQueryParam except the single value is wrapped as a one-item list, giving
	 * <value><string>v</string></value>.
	 */
	public static QueryParam createSimpleListQueryParam(SOAPFactory factory, String name, String value) throws SOAPException {
		QueryParam param = new QueryParam();
		param.setName(name);
		ArrayList<String> paramVals = new ArrayList<String>(); 
		paramVals.add(value);
		param.setValue(createParamList(factory, paramVals));
		return param;
	}
	
	/**
	 * Adds one <string> child per value in the list's iteration order; an empty list yields an
	 * empty <value> element.
	 */
	public static SOAPElement createParamList(SOAPFactory factory, List<String> values) throws SOAPException {
		SOAPElement element = factory.createElement("value");
		element.removeContents();
		Iterator<String> ix = values.iterator();
		while (ix.hasNext()) {
			String value = ix.next();
			SOAPElement child = factory.createElement("string");
			child.setValue(value);
			element.addChildElement(child);
		}
		return element;
	}
	
	public static SOAPElement createParamValue(SOAPFactory factory, String value) throws SOAPException {
		SOAPElement element = factory.createElement("value");
		element.setValue(value);
		return element;
	}
}
