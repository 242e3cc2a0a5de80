/*
 * Round-trips events through XMLConverter's toXMLString and fromXMLString and checks what
 * survives: payload class, header ids and time, typed attributes of a map payload, metadata, and
 * tag reads with their discovered time and tag id. It also expects SensorEventException for XML
 * with another root and for a string array read as one string.
 */
package com.ibm.sensorevent.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.payload.ApplicationPongPayload;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class XMLConverterTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test also gets its own
	 * converter.
	 */
	private final XMLConverter converter = new XMLConverter();

	@Test
	public void pongSurvivesTheRoundTrip() throws Exception {
		ISensorEvent pong = IBMSensorEvent.getApplicationPongInstance("dccontroller/report/diagnostic/applpong");
		pong.getHeader().setSourceId("127.0.0.1");
		pong.getHeader().setTargetId("reader1");
		((ApplicationPongPayload) pong.getPayload()).setValue("ping, Premises-2009");

		ISensorEvent back = converter.fromXMLString(converter.toXMLString(pong));

		// The payload comes back as the pong subclass, not as a generic payload.
		assertTrue(back.getPayload() instanceof ApplicationPongPayload);
		assertEquals(pong.getHeader().getEventId(), back.getHeader().getEventId());
		// Event id and time are compared with the originals, so parsing must restore them exactly
		// rather than create new ones.
		assertEquals(pong.getHeader().getDateTime(), back.getHeader().getDateTime());
		assertEquals("reader1", back.getHeader().getTargetId());
		assertEquals("ping, Premises-2009", back.getPayload().getGroup("dccontroller/report/diagnostic/applpong").getStringAttributeValue("value"));
	}

	@Test
	public void mapPayloadAndTagReadsKeepTheirTypes() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ASN_ID", "asn1");
		values.put("isValidToPersist", Boolean.TRUE);
		values.put("com.ibm.premises.reusable.taglist", Arrays.asList("t1", "t2"));
		ISensorEvent event = IBMSensorEvent.getInstance("ruc/aggregation", values);
		event.getPayloadMetaData().addStringAttribute("profileId", "p1");

		ISensorEvent back = converter.fromXMLString(converter.toXMLString(event));
		// Boolean.TRUE comes back as a boolean attribute and the list as a string array, so value
		// types are kept through the XML.
		assertTrue(back.getPayload().getGroup("ruc/aggregation").getBooleanAttributeValue("isValidToPersist"));
		assertEquals(Arrays.asList("t1", "t2"), Arrays.asList(back.getPayload().getGroup("ruc/aggregation").getStringAttributeArrayValue("com.ibm.premises.reusable.taglist")));
		assertEquals("p1", back.getPayloadMetaData().getStringAttributeValue("profileId"));

		ISensorEvent reads = IBMSensorEvent.getAggregatedTagReadInstance("report/tagread");
		PassiveRFIDTagRead read = PassiveRFIDTagRead.getInstance();
		read.setDiscovered(1234L);
		EPCTag tag = EPCTag.getInstance();
		tag.setTagID("3034");
		read.addTag(tag);
		((PassiveRFIDAggregatedTagReadPayload) reads.getPayload()).addTagRead(read);

		PassiveRFIDAggregatedTagReadPayload payload = (PassiveRFIDAggregatedTagReadPayload) converter.fromXMLString(converter.toXMLString(reads)).getPayload();
		// The payload holds one tag read, so the first from the iterator is the one added, with
		// discovered time 1234.
		PassiveRFIDTagRead readBack = payload.getTagReads().iterator().next();
		assertEquals(1234L, readBack.getDiscovered());
		assertEquals("3034", readBack.getTag().getTagID());
	}

	@Test(expected = SensorEventException.class)
	public void otherDocumentIsNoEvent() throws Exception {
		converter.fromXMLString("<order id='1'/>");
	}

	@Test(expected = SensorEventException.class)
	public void stringArrayIsNoString() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("tags", new String[] { "a" });
		// A String[] value is stored as an array attribute; reading it as a single string throws
		// instead of returning its element.
		IBMSensorEvent.getInstance("t", values).getPayload().getGroup("t").getStringAttributeValue("tags");
	}
}
