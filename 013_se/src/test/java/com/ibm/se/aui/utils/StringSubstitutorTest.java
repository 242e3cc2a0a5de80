package com.ibm.se.aui.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The macro substitutions of the edge configuration: a macro replaced by a value, and a block
 * repeated once per value with the macro inside it replaced.
 */
public class StringSubstitutorTest {

	@Test
	public void simpleReplacesEveryMacroAndNullByNothing() {
		StringSubstitutor sub = new SimpleStringSubstitutor("\\%LOCATION_ID\\%", "L1");
		assertEquals("L1 and L1", sub.replaceAll("%LOCATION_ID% and %LOCATION_ID%"));
		assertEquals("no macro", sub.replaceAll("no macro"));
		assertEquals("", sub.replaceAll(null));
		assertEquals("[]", new SimpleStringSubstitutor("\\%DEVICE_IP\\%", null).replaceAll("[%DEVICE_IP%]"));
	}

	@Test
	public void iterativeRepeatsEachBlockPerValue() {
		StringSubstitutor sub = new IterativeStringSubstitutor("\\[LOCATIONS\\](.*?)\\[/LOCATIONS\\]", "\\%LOCATION_ID\\%", new String[] { "L1", "L2" });
		assertEquals("at <L1,><L2,> or (L1)(L2).", sub.replaceAll("at [LOCATIONS]<%LOCATION_ID%,>[/LOCATIONS] or [LOCATIONS](%LOCATION_ID%)[/LOCATIONS]."));
		assertEquals("none: ", new IterativeStringSubstitutor("\\[READERS\\](.*?)\\[/READERS\\]", "\\%READER_ID\\%", null).replaceAll("none: [READERS]%READER_ID%[/READERS]"));
		assertEquals("%LOCATION_ID% outside", sub.replaceAll("%LOCATION_ID% outside"));
	}
}
