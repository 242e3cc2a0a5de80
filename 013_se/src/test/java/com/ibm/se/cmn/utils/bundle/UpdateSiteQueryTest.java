/*
 * Builds a minimal update site in a temporary folder and reads it through UpdateSiteQuery by its
 * file: URI. The site.xml lists two features, but only the reader has a jar, whose feature.xml
 * supplies label and license. The printer has no archive, so its label is expected to be null.
 */
package com.ibm.se.cmn.utils.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateSiteQueryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A site's features with the label and license of their archives, read from a file: site. */
	@Test
	public void readsTheFeaturesOfASite() throws Exception {
		File site = folder.newFolder("site");
		// The features directory must exist before FileOutputStream can create the jar inside it.
		new File(site, "features").mkdir();
		Files.write(new File(site, "site.xml").toPath(), ("<site><feature url=\"features/reader_2.0.jar\" id=\"reader\" version=\"2.0\"/>"
				+ "<feature url=\"features/printer_1.0.jar\" id=\"printer\" version=\"1.0\"/></site>").getBytes(StandardCharsets.UTF_8));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(site, "features/reader_2.0.jar")));
		zip.putNextEntry(new ZipEntry("feature.xml"));
		zip.write("<feature id=\"reader\" label=\"Reader agents\" version=\"2.0\"><license>Use it well.</license></feature>".getBytes(StandardCharsets.UTF_8));
		zip.close();

		List features = new UpdateSiteQuery().getSiteFeatures(site.toURI().toString());
		Feature reader = (Feature) features.get(0);
		assertEquals("reader 2.0 Reader agents Use it well.", reader.getId() + " " + reader.getVersion() + " " + reader.getLabel() + " " + reader.getLicense());
		// The relative url is expected resolved against the site folder into an absolute file URL.
		assertEquals(new File(site, "features/reader_2.0.jar").toURI().toURL().toString(), reader.getUrl());
		Feature printer = (Feature) features.get(1);
		assertNull(printer.getLabel());
		// printer sorts first in the TreeSet though the site lists reader first, so the features'
		// natural ordering is not the site's order.
		assertEquals("printer", ((Feature) new TreeSet(features).first()).getId());
	}
}
