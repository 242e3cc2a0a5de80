/*
 * Parses an ECReports XML stream into a DOM and checks the root. It then rebuilds an optional
 * ECSpec and the report, group and member tree, using small helpers that match direct children by
 * local name. Absent elements give empty lists or nulls rather than errors, so a sparse document
 * still produces an ECReports object.
 */
package com.ibm.rfid.epcg.ale.client.xml.ale;

import com.ibm.rfid.epcg.ale.core.ale.ECReport;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroup;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroupListMember;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.cmn.utils.logger.RUCLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an ALE 1.1 ECReports document (namespace urn:epcglobal:ale:xsd:1; elements are matched by
 * local name) into an ECReports object.
 */
public class ECReportsUnmarshaller {

	public static ECReports unmarshall(InputStream in) throws Exception {
		final String methodName = "unmarshall";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(ECReportsUnmarshaller.class, methodName);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// getLocalName needs this, because without namespace awareness it returns null for parsed
		// elements and no lookup would match.
		factory.setNamespaceAware(true);
		// Secure processing and the three features below keep the parser from resolving external
		// entities or fetching an external DTD.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		// Only the local name is checked, so any prefix or namespace on the root is accepted.
		if (!"ECReports".equals(root.getLocalName())) {
			throw new IllegalArgumentException("not an ECReports document: " + root.getLocalName());
		}
		ECSpec spec = null;
		Element specElement = child(root, "ECSpec");
		if (specElement != null) {
			List<String> readers = new ArrayList<String>();
			// A missing logicalReaders element gives an empty reader array, because children
			// returns an empty list for a null parent.
			for (Element reader : children(child(specElement, "logicalReaders"), "logicalReader")) {
				readers.add(reader.getTextContent().trim());
			}
			String interval = text(child(specElement, "boundarySpec"), "stableSetInterval");
			// A missing stableSetInterval becomes 0, and a non-numeric one throws
			// NumberFormatException. An absent includeSpecInReports attribute reads as an empty
			// string and parses to false.
			spec = new ECSpec(readers.toArray(new String[readers.size()]),
				interval == null ? 0 : Long.parseLong(interval),
				Boolean.parseBoolean(specElement.getAttribute("includeSpecInReports")), false);
		}
		List<ECReport> reports = new ArrayList<ECReport>();
		for (Element report : children(child(root, "reports"), "report")) {
			List<ECReportGroup> groups = new ArrayList<ECReportGroup>();
			for (Element group : children(report, "group")) {
				List<ECReportGroupListMember> members = new ArrayList<ECReportGroupListMember>();
				for (Element member : children(child(group, "groupList"), "member")) {
					// Each form is null when its element is absent, and getId on the member relies
					// on this to pick the first form present.
					members.add(new ECReportGroupListMember(text(member, "epc"), text(member, "tag"),
						text(member, "rawHex"), text(member, "rawDecimal")));
				}
				// attribute returns null when groupName is absent, which gives the default group
				// its null name.
				groups.add(new ECReportGroup(attribute(group, "groupName"), members));
			}
			reports.add(new ECReport(attribute(report, "reportName"), groups));
		}
		ECReports result = new ECReports(attribute(root, "specName"), attribute(root, "date"), spec, reports);
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(ECReportsUnmarshaller.class, methodName);
		}
		return result;
	}

	/**
	 * Looks only at direct children, in document order, and skips text and comment nodes.
	 */
	private static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && localName.equals(n.getLocalName())) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	private static Element child(Element parent, String localName) {
		List<Element> list = children(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent().trim();
	}

	/**
	 * Returns null, rather than getAttribute's empty string, when the attribute is missing.
	 */
	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}
}
