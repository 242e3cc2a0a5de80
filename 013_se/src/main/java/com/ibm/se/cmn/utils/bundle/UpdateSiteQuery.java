package com.ibm.se.cmn.utils.bundle;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Reads the features of an update site: the site's site.xml lists each feature (id, version and
 * the archive's URL relative to the site); the label and license text come from the feature.xml
 * inside each archive. Any URL the JVM opens will do (http:, file: ...).
 */
public class UpdateSiteQuery {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String SITE_FILE = "site.xml"; //$NON-NLS-1$

	public static final String FEATURE_FILE = "feature.xml"; //$NON-NLS-1$

	/**
	 * @param siteUrl the site's folder URL, or the URL of its site.xml
	 * @return the site's features, in the order site.xml lists them
	 */
	public List getSiteFeatures(String siteUrl) throws Exception {
		String methodName = "getSiteFeatures"; //$NON-NLS-1$
		WseLogger logger = AdminUILogger.singleton();
		logger.traceEntry(this, methodName);
		URL site = new URL(siteUrl.endsWith(".xml") ? siteUrl : (siteUrl.endsWith("/") ? siteUrl : siteUrl + "/") + SITE_FILE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, "site=" + site); //$NON-NLS-1$
		}
		List features = new ArrayList();
		InputStream in = site.openStream();
		NodeList entries;
		try {
			entries = parse(in).getDocumentElement().getElementsByTagName("feature"); //$NON-NLS-1$
		} finally {
			in.close();
		}
		for (int i = 0; i < entries.getLength(); i++) {
			Element e = (Element) entries.item(i);
			Feature feature = new Feature(e.getAttribute("id"), e.getAttribute("version"), new URL(site, e.getAttribute("url")).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			readFeatureFile(feature);
			features.add(feature);
		}
		logger.traceExit(this, methodName);
		return features;
	}

	/** Takes the label and license text from the feature.xml of the feature's archive, if it has one. */
	private void readFeatureFile(Feature feature) {
		try {
			ZipInputStream zip = new ZipInputStream(new URL(feature.getUrl()).openStream());
			try {
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					if (FEATURE_FILE.equals(entry.getName())) {
						Element root = parse(zip).getDocumentElement();
						feature.setLabel(root.hasAttribute("label") ? root.getAttribute("label") : null); //$NON-NLS-1$ //$NON-NLS-2$
						NodeList license = root.getElementsByTagName("license"); //$NON-NLS-1$
						if (license.getLength() > 0) {
							feature.setLicense(license.item(0).getTextContent().trim());
						}
						return;
					}
				}
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			// an archive that cannot be read leaves the feature without label and license
			AdminUILogger.singleton().exception(this, "readFeatureFile", e); //$NON-NLS-1$
		}
	}

	private static Document parse(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new NonClosingStream(in));
	}

	/** Keeps the parser from closing a zip stream that has more entries. */
	private static class NonClosingStream extends java.io.FilterInputStream {
		NonClosingStream(InputStream in) {
			super(in);
		}

		public void close() {
		}
	}
}
