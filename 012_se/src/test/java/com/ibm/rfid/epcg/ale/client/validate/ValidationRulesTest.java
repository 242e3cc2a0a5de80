/*
 * Checks the order and shipment rules against ECReports parsed from small ALE XML documents built
 * by reports(). Each document has spec s1, logical reader dock1 and a stable-set interval of 3000,
 * with one group member per argument. The order tests run validate and then merge in turn, feeding
 * each merged OrderResult into the next validate as the previous state. The shipment test
 * validates a pallet holding one case, in strict and in lenient mode.
 */
package com.ibm.rfid.epcg.ale.client.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rfid.epcg.ale.client.validate.order.Order;
import com.ibm.rfid.epcg.ale.client.validate.order.OrderResult;
import com.ibm.rfid.epcg.ale.client.validate.order.Utility;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevelResult;
import com.ibm.rfid.epcg.ale.client.xml.ale.ECReportsUnmarshaller;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The order and shipment validation rules, on ECReports documents as the ALE engine sends them.
 */
public class ValidationRulesTest {

	private static ECReports reports(String... members) throws Exception {
		StringBuilder xml = new StringBuilder("<ale:ECReports xmlns:ale='urn:epcglobal:ale:xsd:1' specName='s1'>"
			+ "<ECSpec includeSpecInReports='true'><logicalReaders><logicalReader>dock1</logicalReader></logicalReaders>"
			+ "<boundarySpec><stableSetInterval>3000</stableSetInterval></boundarySpec></ECSpec>"
			+ "<reports><report reportName='current'><group><groupList>");
		for (String member : members) {
			xml.append("<member>").append(member).append("</member>");
		}
		xml.append("</groupList></group></report></reports></ale:ECReports>");
		// Members are inserted verbatim, so one member may carry several id forms, such as both
		// <epc> and <tag>.
		return ECReportsUnmarshaller.unmarshall(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private static OrderResult initial(boolean unexpectedTagsAreRelevant) {
		// Order o1 read at dock1 expects tags a, b and c, and the starting result is built as
		// complete.
		Order order = new Order("o1", new String[] { "dock1" }, Arrays.asList("a", "b", "c"));
		return new OrderResult.Builder().complete(true).order(order).unexpectedTagsAreRelevant(unexpectedTagsAreRelevant).build();
	}

	@Test
	public void unmarshallReadsSpecAndMembersByTheirFirstForm() throws Exception {
		// The first member has both epc and tag, and the expected id is the epc value "a"; the
		// second member has only rawHex and yields "x:1F".
		ECReports reports = reports("<epc>a</epc><tag>t-a</tag>", "<rawHex>x:1F</rawHex>");
		assertEquals("s1", reports.getSpecName());
		assertEquals("dock1", reports.getSpec().getLogicalReaders()[0]);
		assertEquals(3000, reports.getSpec().getStableSetInterval());
		assertEquals(Arrays.asList("a", "x:1F"), Arrays.asList(reports.getMemberIds().toArray()));
	}

	@Test
	public void orderValidateReportsOnlyWhatIsNewAndMergeKeepsTheWhole() throws Exception {
		OrderResult previous = initial(true);
		// With a and x read, the new result on its own is incomplete: a is found, x is unexpected,
		// and b and c are still missing.
		OrderResult current = Utility.validate(previous.getOrder(), reports("<epc>a</epc>", "<epc>x</epc>"), previous);
		assertFalse(current.isComplete());
		assertEquals(Collections.singleton("a"), current.getFound());
		assertEquals(Collections.singleton("x"), current.getUnexpected());
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(current.getMissing().toArray()));
		// merge combines the starting result with the new one; the whole is complete yet still
		// misses b and c.
		OrderResult merged = Utility.merge(previous, current);
		assertTrue(merged.isComplete());
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(merged.getMissing().toArray()));
		// The same tags again add nothing.
		assertNull(Utility.validate(merged.getOrder(), reports("<epc>x</epc>", "<epc>a</epc>"), merged));
		// Reading b and c fills the last gaps, so the merged result has nothing missing.
		merged = Utility.merge(merged,
			Utility.validate(merged.getOrder(), reports("<epc>b</epc>", "<epc>c</epc>"), merged));
		assertTrue(merged.getMissing().isEmpty());
		// The x seen earlier stays in the merged result and keeps it invalid even though nothing
		// is missing.
		assertFalse("an unexpected tag was seen", merged.isValid());
	}

	@Test
	public void orderIgnoresUnexpectedTagsWhenNotRelevant() throws Exception {
		OrderResult previous = initial(false);
		// When unexpected tags are not relevant, a read of only x brings nothing new, and validate
		// answers null.
		assertNull(Utility.validate(previous.getOrder(), reports("<epc>x</epc>"), previous));
	}

	@Test
	public void removeItemTakesTheTagOutOfOrderAndResult() throws Exception {
		OrderResult previous = initial(true);
		previous = Utility.merge(previous,
			Utility.validate(previous.getOrder(), reports("<epc>a</epc>", "<epc>b</epc>"), previous));
		// removeItem drops b from the order's tags and from found, leaving a found and c missing;
		// an id that is not in the order, such as z, yields null.
		OrderResult current = Utility.removeItem("b", previous);
		assertEquals(Arrays.asList("a", "c"), current.getOrder().getTags());
		assertEquals(Collections.singleton("a"), current.getFound());
		assertEquals(Collections.singleton("c"), current.getMissing());
		assertNull(Utility.removeItem("z", previous));
	}

	@Test
	public void shipmentValidateGivesOneResultPerLevel() throws Exception {
		// Pallet p1 expects tag P and holds case c1, which expects C1 and C2.
		PackageLevel pallet = new PackageLevel("p1", new String[] { "P" },
			new PackageLevel[] { new PackageLevel("c1", new String[] { "C1", "C2" }, null, "case", null) }, "pallet", null);
		ECReports reports = reports("<epc>P</epc>", "<epc>C1</epc>", "<epc>Z</epc>");
		// In strict mode there is one result per level, pallet first: the stray Z counts as
		// unexpected at pallet level and makes it invalid, while case c1 has C1 found and C2
		// missing.
		List<PackageLevelResult> strict = (List<PackageLevelResult>) com.ibm.rfid.epcg.ale.client.validate.shipment.Utility.validate(pallet, reports, true);
		assertEquals(2, strict.size());
		assertEquals(Collections.singleton("Z"), strict.get(0).getUnexpected());
		assertFalse(strict.get(0).isValid());
		assertEquals("c1", strict.get(1).getId());
		assertEquals(Collections.singleton("C1"), strict.get(1).getFound());
		assertEquals(Collections.singleton("C2"), strict.get(1).getMissing());
		// In lenient mode the pallet level is still listed, but the same stray Z no longer makes
		// it invalid.
		List<PackageLevelResult> lenient = (List<PackageLevelResult>) com.ibm.rfid.epcg.ale.client.validate.shipment.Utility.validate(pallet, reports, false);
		assertTrue(lenient.get(0).isValid());
	}
}
