package com.ibm.se.cmn.utils.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads values out of a sensor event document of the object form, where each event attribute is an
 * &lt;attribute name="..."&gt; element holding its value or one &lt;item&gt; per value.
 */
public class XmlUtility {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final Document document;

	public XmlUtility(String xml) throws Exception {
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * @return the values of every event attribute of that name, in document order
	 */
	public String[] findAttributeValues(String name) {
		List<String> values = new ArrayList<String>();
		NodeList attributes = document.getElementsByTagName("attribute"); //$NON-NLS-1$
		for (int i = 0; i < attributes.getLength(); i++) {
			Element attribute = (Element) attributes.item(i);
			if (!name.equals(attribute.getAttribute("name"))) { //$NON-NLS-1$
				continue;
			}
			NodeList items = attribute.getElementsByTagName("item"); //$NON-NLS-1$
			if (items.getLength() == 0) {
				values.add(attribute.getTextContent());
			}
			for (int j = 0; j < items.getLength(); j++) {
				values.add(items.item(j).getTextContent());
			}
		}
		return values.toArray(new String[values.size()]);
	}
}
