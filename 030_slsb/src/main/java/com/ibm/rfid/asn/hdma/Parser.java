package com.ibm.rfid.asn.hdma;

import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an advance ship notice (ASN) document into the tree of its package levels.
 * <p>
 * The document is XML. Its root and each level below are elements named after the level's type:
 * shipment, order, pallet, case or item; each has an id attribute (the root's id is the ASN's id).
 * A level holds, in any order, its tags (tag elements, each an EPC), its name-value properties
 * (property elements with a name attribute, the text is the value) and the levels packed in it.
 * For example:
 * <pre>
 * &lt;shipment id="ASN-1"&gt;
 *   &lt;property name="bizLocation"&gt;urn:epc:id:sgln:0614141.00001.0&lt;/property&gt;
 *   &lt;pallet id="P1"&gt;&lt;tag&gt;urn:epc:id:sscc:0614141.1000000001&lt;/tag&gt;
 *     &lt;case id="C1"&gt;&lt;tag&gt;...&lt;/tag&gt;&lt;item id="C1-items"&gt;&lt;tag&gt;...&lt;/tag&gt;&lt;tag&gt;...&lt;/tag&gt;&lt;/item&gt;&lt;/case&gt;
 *   &lt;/pallet&gt;
 * &lt;/shipment&gt;
 * </pre>
 */
public class Parser {

	/** The level types, the names of the level elements. */
	private static final Set<String> LEVELS = new HashSet<String>(Arrays.asList("shipment", "order", "pallet", "case", "item"));

	/**
	 * @param asn the document
	 * @param properties the caller's settings (not used by this format)
	 * @return the root level
	 * @throws Exception when the document is no ASN of this format
	 */
	public static PackageLevel parse(InputStream asn, Map properties) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return level(f.newDocumentBuilder().parse(asn).getDocumentElement());
	}

	private static PackageLevel level(Element e) throws Exception {
		String type = e.getLocalName();
		if (!LEVELS.contains(type)) {
			throw new Exception("not a package level: " + type);
		}
		String id = e.getAttribute("id");
		if (id.length() == 0) {
			throw new Exception("a " + type + " without id");
		}
		List<String> tags = new ArrayList<String>();
		List<PackageLevel> levels = new ArrayList<PackageLevel>();
		Properties properties = new Properties();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element c = (Element) n;
			if ("tag".equals(c.getLocalName())) {
				tags.add(c.getTextContent().trim());
			} else if ("property".equals(c.getLocalName())) {
				if (c.getAttribute("name").length() == 0) {
					throw new Exception("a property of " + id + " without name");
				}
				properties.setProperty(c.getAttribute("name"), c.getTextContent().trim());
			} else {
				levels.add(level(c));
			}
		}
		return new PackageLevel(id, tags.toArray(new String[tags.size()]), levels.toArray(new PackageLevel[levels.size()]), type, properties);
	}
}
