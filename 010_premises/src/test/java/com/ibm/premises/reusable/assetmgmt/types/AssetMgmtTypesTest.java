/*
 * JUnit tests of AssetMgmtTypeFactory values, HtmlBuilder controls and TagIdAssignmentProcessor,
 * all in the English locale. value builds a value that must parse; refused expects parsing to fail
 * and returns the message code. The tests check type names and normalized strings, comparisons by
 * operator (including dates given as milliseconds), the HTML control for each data type, and how a
 * protocol string of + and ~ entries changes a tag id list.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.utils.AssetPropertyStyle;
import com.ibm.premises.reusable.assetmgmt.utils.HtmlBuilder;
import com.ibm.premises.reusable.assetmgmt.utils.TagIdAssignmentProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * The type rules the asset values and filters are checked and normalized by (the data type names of
 * asset type properties, as the asset management component lists them), the controls each data type
 * is edited in, and the tag ID assignment protocol.
 */
public class AssetMgmtTypesTest {

	/**
	 * Both flags are false, so a missing or blank value is an error here, not an empty value.
	 */
	private static AssetMgmtType value(String dataType, String value) throws AssetMgmtTypeException {
		return AssetMgmtTypeFactory.getInstance(dataType, value, Locale.ENGLISH, false, false);
	}

	private static MessageCode refused(String dataType, String value, boolean allowNull) {
		try {
			// allowNull is passed for both flags. The return after fail is never reached, because
			// fail throws AssertionError.
			AssetMgmtTypeFactory.getInstance(dataType, value, Locale.ENGLISH, allowNull, allowNull);
			fail(dataType + " took " + value);
			return null;
		} catch (AssetMgmtTypeException e) {
			return e.getMsgCode();
		}
	}

	@Test
	public void eachDataTypeNameHasItsTypeAndNormalizedValue() throws Exception {
		// String keeps the surrounding spaces, Boolean reads " y " as true, and an unknown data
		// type name gives CWSEA0003E.
		assertEquals("text", value("String", " a b ").getTypeName());
		assertEquals(" a b ", value("String", " a b ").getNormalizedValueAsString());
		assertEquals("12345", value("Integer", "12345").getNormalizedValueAsString());
		assertEquals("1250.5", value("Float", "1250.5").getNormalizedValueAsString());
		assertEquals("true", value("Boolean", " y ").getNormalizedValueAsString());
		assertEquals("03/25/1992", value("Date", "03/25/1992").getNormalizedValueAsString());
		assertEquals(MessageCode.CWSEA0003E, refused("Colour", "red", true));
	}

	@Test
	public void badValuesAndMissingMandatoryValuesAreRefused() throws Exception {
		// A grouping comma makes an Integer unparseable (CWSEA0006E), Float and Boolean failures
		// give CWSEA0003E, and null or blank without null allowed gives CWSEA0002E.
		assertEquals(MessageCode.CWSEA0006E, refused("Integer", "1,000", false));
		assertEquals(MessageCode.CWSEA0006E, refused("Integer", "abc", false));
		assertEquals(MessageCode.CWSEA0003E, refused("Float", "heavy", false));
		assertEquals(MessageCode.CWSEA0003E, refused("Boolean", "maybe", false));
		assertEquals(MessageCode.CWSEA0006E, refused("Date", "tomorrow", false));
		assertEquals(MessageCode.CWSEA0002E, refused("String", null, false));
		assertEquals(MessageCode.CWSEA0002E, refused("Integer", "  ", false));
		// With null allowed, a null value is accepted and normalizes to null.
		AssetMgmtType optional = AssetMgmtTypeFactory.getInstance("Integer", null, Locale.ENGLISH, true, true);
		assertNull(optional.getNormalizedValueAsString());
	}

	@Test
	public void valuesCompareByTheirOperators() throws Exception {
		assertTrue(value("Integer", "12").compare(">", "9"));
		assertFalse(value("Integer", "12").compare("<=", "9"));
		assertTrue(value("Float", "2.5").compare(">=", "2.5"));
		assertTrue(value("Float", "2.5").compare("<>", "2"));
		assertTrue(value("String", "Forklift").compare("contains", "kli"));
		assertFalse(value("String", "Forklift").compare("startsWith", "lift"));
		assertTrue(value("Boolean", "Y").compare("=", "true"));
		// Each value keeps its own type's operators when a value of another type is made after it.
		AssetMgmtType weight = value("Integer", "12");
		value("String", "Forklift");
		assertTrue(weight.compare(">", "9"));

		// The date to compare with is passed as a millisecond count in text, parsed with the same
		// MM/dd/yyyy pattern in the default time zone. 03/26 is one day later, so >, >= and <>
		// hold while < and <= do not.
		long day = new SimpleDateFormat("MM/dd/yyyy").parse("03/25/1992").getTime();
		AssetMgmtType later = value("Date", "03/26/1992");
		assertTrue(later.compare(">", "" + day));
		assertTrue(later.compare(">=", "" + day));
		assertFalse(later.compare("<", "" + day));
		assertFalse(later.compare("<=", "" + day));
		assertTrue(later.compare("<>", "" + day));
	}

	@Test
	public void eachDataTypeIsEditedInItsControl() {
		// Integer, Float and String each get a text input named after the style field p, with the
		// value filled in.
		assertTrue(row("Integer", "3").contains("<input type=\"text\" name=\"p\" value=\"3\""));
		assertTrue(row("Float", "2.5").contains("<input type=\"text\" name=\"p\" value=\"2.5\""));
		assertTrue(row("String", "a").contains("<input type=\"text\" name=\"p\" value=\"a\""));
		// A Boolean becomes a checkbox with value true in both cases; "checked" is added only for
		// a true value, and null leaves it unchecked.
		assertTrue(row("Boolean", "true").contains("<input type=\"checkbox\" name=\"p\" value=\"true\" checked"));
		assertTrue(row("Boolean", null).contains("<input type=\"checkbox\" name=\"p\" value=\"true\" "));
		String date = row("Date", "03/25/1992");
		// A Date input is read-only and opens the picker through the namespace-prefixed
		// ns_openDatePicker, passing the field name.
		assertTrue(date.contains("value=\"03/25/1992\" readonly"));
		assertTrue(date.contains("ns_openDatePicker('p')"));
	}

	private static String row(String dataType, String value) {
		// A minimal style with name and type set; the row is rendered with namespace ns_, field p
		// and the English locale.
		AssetPropertyStyle style = new AssetPropertyStyle(0);
		style.setName("p");
		style.setType(dataType);
		return HtmlBuilder.getHtmlForAsset(style, dataType, value, "ns_", "p", null, Locale.ENGLISH, false);
	}

	@Test
	public void tagIdsAreAssignedAndRemovedByTheProtocol() {
		TagIdAssignmentProcessor processor = new TagIdAssignmentProcessor(new ArrayList<String>(Arrays.asList("A")));
		// Starting from [A], "+B~A+ C ~D" adds B, removes A, adds C with its space trimmed, and
		// raises no error for removing D, which was never assigned; the result is [B, C].
		assertEquals(Arrays.asList("B", "C"), processor.setTagIdAssignmentProtocol("+B~A+ C ~D"));
		assertNull(processor.getException());

		processor = new TagIdAssignmentProcessor(new ArrayList<String>(Arrays.asList("A")));
		// Adding A, which is already assigned, and adding B twice keeps one of each, [A, B]. A
		// CWSEA0001E exception is recorded whose first argument lists the duplicates as "A, B".
		assertEquals(Arrays.asList("A", "B"), processor.setTagIdAssignmentProtocol("+B+A+B"));
		AssetMgmtException duplicate = (AssetMgmtException) processor.getException();
		assertEquals(MessageCode.CWSEA0001E, duplicate.getMsgCode());
		assertEquals("A, B", duplicate.getMsgArgs()[0]);
	}
}
