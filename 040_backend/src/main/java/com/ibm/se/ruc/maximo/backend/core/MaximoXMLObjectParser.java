/*
 * Parses an XML response into a list of flat maps, one for each element whose name equals
 * rootElement, found at any depth in document order. Each map takes a direct child element's name
 * as the key and that child's first text as the value. Subclasses change how a single field is
 * stored by overriding processValueNode. The document builder is created once in the constructor
 * and then reused by each parse call.
 */
package com.ibm.se.ruc.maximo.backend.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MaximoXMLObjectParser {

	private String rootElement;
	private DocumentBuilder builder;
	
	public MaximoXMLObjectParser(String rootElement) throws ParserConfigurationException {
		this.rootElement = rootElement;
		init();
	}
	
	/**
	 * Called from the constructor, and again from parse if the builder is missing.
	 */
	public void init() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// reject DTDs so that external entities in responses are never resolved
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		builder = factory.newDocumentBuilder();
	}

	/**
	 * A DocumentBuilder is not guaranteed to be thread-safe, so one parser instance should not
	 * serve concurrent parse calls.
	 */
	public List<Map<String,Object>> parse (InputStream input) throws SAXException, IOException, ParserConfigurationException {
        if (builder == null) {
        	init();
        }
        List <Map<String,Object>> objectMaps = new ArrayList<Map<String,Object>>();
        Document response = builder.parse(input);
        NodeList nodes = response.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            List <Map<String,Object>> objectMaps2 = parseNode(node);
            objectMaps.addAll(objectMaps2);
        }
        return objectMaps;
	}
	
    /**
     * The search does not descend into a matching element. A rootElement nested inside a match is
     * therefore never collected as a separate map.
     */
    private List <Map<String,Object>> parseNode(Node node) throws SAXException, IOException, ParserConfigurationException {
        List <Map<String,Object>> objectMaps = new ArrayList<Map<String,Object>>();
        NodeList childNodes = node.getChildNodes();
        for (int i=0; i<childNodes.getLength();i++){
        	Node childNode = childNodes.item(i);
        	if (childNode.getNodeName().equals(rootElement)) {
        		Map<String,Object> objectMap = processObjectNode(childNode);
        		objectMaps.add(objectMap);
        	}
        	else {
                List <Map<String,Object>> objectMaps2 = parseNode(childNode);
                objectMaps.addAll(objectMaps2);
        	}
        }
        return objectMaps;
    }
  
    private Map<String, Object> processObjectNode(Node objectNode) {
		// Hashtable keeps no field order. A repeated field name keeps the later value.
		Map <String, Object> objectValues =  new Hashtable<String, Object>();
		NodeList fieldNodes = objectNode.getChildNodes();
		for (int i=0; i<fieldNodes.getLength();i++){
			Node fieldNode = fieldNodes.item(i);
			String fieldName = fieldNode.getNodeName();
			// Whitespace text nodes between fields have no children, so processValueNode ignores
			// them.
			NodeList valueNodes = fieldNode.getChildNodes();
			processValueNode (objectValues, fieldName, valueNodes);
		}
		return objectValues;
	}

	/**
	 * Only the first child is read. For example, "<ASSETNUM>TS-3</ASSETNUM>" stores
	 * "ASSETNUM"→"TS-3". An empty element, or one whose first child is an element (nodeValue
	 * null), stores nothing.
	 */
	protected void processValueNode(Map<String, Object> valuesMap, String fieldName, NodeList valueNodes) {
		if (valueNodes.getLength() > 0) {
			Node valueNode = valueNodes.item(0);
			if (valueNode != null) {
				String fieldValue = valueNode.getNodeValue();
				if (fieldName != null && fieldValue != null) {
					valuesMap.put(fieldName, fieldValue);
				}
			}
		}
	}
    
    /**
     * Debug helper that prints every entry of each map as key=value, followed by a "---"
     * separator.
     */
    @SuppressWarnings("unused")
	private void displayObjectMaps(List<Map<String,Object>> objectMaps) {
        Iterator<Map<String,Object>> obs = objectMaps.iterator();
        while(obs.hasNext()) {
            Map<String,Object> objectMap = obs.next();
        	Iterator it = objectMap.entrySet().iterator();
        	while(it.hasNext()) {
        		Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
        		System.out.println(new StringBuilder(entry.getKey()).append("=").append(entry.getValue()).toString());
        	}
        	System.out.println("---");
        }  
    }

}
