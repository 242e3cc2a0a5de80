/*
 * JUnit tests of how AtlasNumeric, AtlasInteger and AtlasPolygon parse text under a given locale.
 * Every rejected text must raise AtlasTypeException with code ATL09033E, which assertInvalid
 * checks.
 */
package com.ibm.atlas.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.atlas.exception.AtlasTypeException;

import java.util.Locale;

import org.junit.Test;

/**
 * How posted numbers and polygons are read.
 */
public class AtlasTypesTest {

	@Test
	public void numbersAreReadAsTheClientsLocaleWritesThem() throws Exception {
		AtlasNumeric numeric = AtlasTypeFactory.getNumeric(false, false);
		numeric.setLocale(Locale.GERMANY);
		// Under the German locale the comma is the decimal separator, so "1,5" reads as 1.5; under
		// the US locale a trailing unit such as "1.5m" is refused.
		numeric.setStringValue("1,5");
		assertEquals(1.5, numeric.getNumericValue(), 0);
		numeric.setLocale(Locale.US);
		assertInvalid(numeric, "1.5m");

		AtlasInteger integer = (AtlasInteger) AtlasTypeFactory.getEmptyInstance("integer", Locale.US, false, false);
		integer.setStringValue("480");
		assertEquals(480, integer.getIntegerValue());
		assertInvalid(integer, "2.5");
		// A decimal, a number beyond int range and a blank are each refused.
		assertInvalid(integer, "99999999999");
		assertInvalid(integer, " ");
	}

	@Test
	public void polygonsAreSvgPoints() throws Exception {
		AtlasPolygon polygon = (AtlasPolygon) AtlasTypeFactory.getEmptyInstance("polygon", Locale.GERMANY, false, false);
		polygon.setStringValue("0,0 10.5,0 10.5,8 0,8");
		assertEquals(4, polygon.getVertices().length);
		assertEquals(10.5, polygon.getVertices()[1].x, 0);
		// The output uses dots even though the locale is German, and it writes each coordinate
		// with one decimal place.
		assertEquals("0.0,0.0 10.5,0.0 10.5,8.0 0.0,8.0", polygon.getStringValue());
		// Two points are refused, and so is a coordinate that is not a number.
		assertInvalid(polygon, "0,0 1,1");
		assertInvalid(polygon, "0,0 1,1 a,2");
	}

	private static void assertInvalid(AtlasType type, String text) {
		try {
			type.setStringValue(text);
			fail(text);
		} catch (AtlasTypeException e) {
			assertEquals("ATL09033E", e.getMessageCode().getMsgCode());
		}
	}
}
