/*
 * Checks the factory's request documents as strings, both compact and indented, and how the asset
 * parser reads a reply with specifications, tags and empty values.
 */
package com.ibm.se.ruc.maximo.backend;

import static org.junit.Assert.assertEquals;

import com.ibm.se.ruc.maximo.backend.constants.MaximoBackendConstants;
import com.ibm.se.ruc.maximo.backend.core.MaximoXMLAssetObjectParser;
import com.ibm.se.ruc.maximo.backend.core.MaximoXMLFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The request documents built for the asset server, and its replies read back. */
public class MaximoXMLTest {

	/**
	 * Every request root carries this default namespace attribute, so the expected strings splice
	 * it in.
	 */
	private static final String NS = " xmlns=\"" + MaximoBackendConstants.XMLNS_VALUE + "\"";

	@Test
	public void requestDocuments() {
		// LinkedHashMap keeps the insertion order that the expected output follows, and the
		// LOCATION value exercises escaping of <, > and &.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ASSETNUM", "PALLET-1");
		fields.put("LOCATION", "DOCK <1> & 2");
		assertEquals("<SyncMXASSET" + NS + "><MXASSETSet><ASSET action=\"AddChange\"><ASSETNUM operator=\"=\">PALLET-1</ASSETNUM>"
				+ "<LOCATION operator=\"=\">DOCK &lt;1&gt; &amp; 2</LOCATION></ASSET></MXASSETSet></SyncMXASSET>",
				MaximoXMLFactory.createMaximoUpdateXMLfromPropertiesMap("MXASSET", "ASSET", "Sync", fields).getXMLString());
		// The five-argument form takes the action explicitly, here Add instead of the AddChange
		// used for a Sync.
		assertEquals("<CreateMXMATRECTRANS" + NS + "><MXMATRECTRANSSet><MATRECTRANS action=\"Add\"><ASSETNUM operator=\"=\">PALLET-1</ASSETNUM>"
				+ "<LOCATION operator=\"=\">DOCK &lt;1&gt; &amp; 2</LOCATION></MATRECTRANS></MXMATRECTRANSSet></CreateMXMATRECTRANS>",
				MaximoXMLFactory.createMaximoUpdateXMLfromPropertiesMap("MXMATRECTRANS", "MATRECTRANS", "Create", "Add", fields).getXMLString());
		// The printout indents one tab per level and ends each object and structure element with a
		// blank line, while a field stays on one line.
		assertEquals("<QueryMXASSET" + NS + ">\n\t<MXASSETQuery>\n\t\t<ASSET>\n\t\t\t<HIERARCHYPATH operator=\"SW\">CONTAINER</HIERARCHYPATH>\n\n\t\t</ASSET>\n\n\t</MXASSETQuery>\n\n</QueryMXASSET>\n",
				MaximoXMLFactory.createMaximoQueryXMLforClassHierarchy("MXASSET", "ASSET", "HIERARCHYPATH", "CONTAINER").getXMLPrintout());
	}

	@Test
	public void assetRepliesWithSpecifications() throws Exception {
		String reply = "<QueryMXASSETResponse><MXASSETSet>"
				+ "<ASSET><ASSETID>2</ASSETID><ASSETSPEC><ASSETATTRID>WEIGHT</ASSETATTRID><ALNVALUE></ALNVALUE><NUMVALUE>12</NUMVALUE>"
				+ "<CLASSSTRUCTUREID>1002</CLASSSTRUCTUREID></ASSETSPEC><ASSETSPEC><ALNVALUE>lost</ALNVALUE></ASSETSPEC></ASSET>"
				+ "<ASSET><ASSETID>3</ASSETID><ASSETTAG/></ASSET></MXASSETSet></QueryMXASSETResponse>";
		// Asset 2 keeps ASSETID, WEIGHT from the NUMVALUE (the empty ALNVALUE is not taken) and
		// CLASSSTRUCTUREID, three entries in all. The spec without ASSETATTRID adds nothing, and
		// the empty ASSETTAG leaves asset 3 with ASSETID alone.
		List<Map<String, Object>> assets = new MaximoXMLAssetObjectParser("ASSET").parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, assets.size());
		assertEquals("12", assets.get(0).get("WEIGHT"));
		assertEquals("1002", assets.get(0).get("CLASSSTRUCTUREID"));
		assertEquals(3, assets.get(0).size());
		assertEquals("{ASSETID=3}", assets.get(1).toString());
	}
}
