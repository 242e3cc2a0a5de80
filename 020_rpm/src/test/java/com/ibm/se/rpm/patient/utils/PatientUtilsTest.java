/*
 * Builds one sensor event payload with a string and a date attribute at its root, and a "patient"
 * group holding two strings. It then checks the PatientUtils lookups: a name is found at the root
 * or in the group, and a missing name gives null. A date-typed attribute comes back unchanged,
 * while a string is parsed with the pattern passed in.
 */
package com.ibm.se.rpm.patient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

import com.ibm.sensorevent.model.Payload;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;

/**
 * Patient attributes read from a sensor event payload: the payload root first, then its groups.
 */
public class PatientUtilsTest {

	@Test
	public void readsAttributesFromThePayloadThenFromItsGroups() throws Exception {
		Payload payload = new Payload();
		payload.addStringAttribute("patient_id", "P-1");
		// Stored as a date, so it comes back as is and the pattern is not used.
		payload.addAttribute(new GenericAttribute("taken", IGenericAttribute.TYPE_DATE, new Date(1000L)));
		GenericGroup patient = new GenericGroup("patient");
		patient.addStringAttribute("family_name", "Berg");
		patient.addStringAttribute("birth", "19700102");
		payload.addGroup(patient);

		assertEquals("P-1", PatientUtils.getStringAttributeFromPayload(payload, "patient_id"));
		assertEquals("Berg", PatientUtils.getStringAttributeFromPayload(payload, "family_name"));
		assertNull(PatientUtils.getStringAttributeFromPayload(payload, "gender"));
		assertEquals(new Date(1000L), PatientUtils.getDateAttributeFromPayload(payload, "taken", "yyyyMMdd"));
		// The expected value is parsed the same way, with yyyyMMdd in the default time zone, so
		// both sides agree on the instant.
		assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").parse("19700102"),
				PatientUtils.getDateAttributeFromPayload(payload, "birth", "yyyyMMdd"));
		assertNull(PatientUtils.getDateAttributeFromPayload(payload, "gender", "yyyyMMdd"));
	}
}
