/*
 * Round-trips SDO sensor events through toXML and SensorEvents.create(String). It checks that ids,
 * times, source, condition fields, location, subjects and user data come back, including a typed
 * field and a namespaced one. It also checks that isSDOEvent rejects documents of another form and
 * non-XML text, and that create rejects a sensor_events element outside the SDO namespace.
 */
package com.ibm.se.mdl.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.util.Date;

import org.junit.Test;

public class SensorEventsTest {

	@Test
	public void eventsSurviveTheRoundTrip() throws Exception {
		SensorEvents events = SensorEvents.create();
		events.setEventType("report/asset/observation/location/alert");
		events.setSourceId("zone1");
		SensorEvent event = SensorEvent.create();
		Condition condition = Condition.create();
		condition.setStatus("ok");
		condition.setField("AlertName", "alert1");
		event.setCondition(condition);
		Subject subject = Subject.create();
		subject.setId("tag1");
		event.add(subject);
		event.setLocation(Location.create());
		event.getLocation().setZone("dock");
		events.add(event);
		// The no-argument getUserDataElement call on the next line relies on this call having set
		// up the user-data element.
		events.getUserDataElement(true).setField("count", Integer.valueOf(3));
		// Adds a field with namespace, name, data type and value; it is read back below by looking
		// up that namespace.
		events.getUserDataElement().setField("urn:custom", "extra", "String", "x");

		String xml = events.toXML();
		assertTrue(SDOHelper.singleton().isSDOEvent(xml));
		SensorEvents back = SensorEvents.create(xml);

		assertEquals(events.getEventId(), back.getEventId());
		assertEquals(events.getEventTimeLong(), back.getEventTimeLong());
		assertEquals("zone1", back.getSourceId());
		SensorEvent eventBack = back.getSensorEventList().get(0);
		assertEquals("ok", eventBack.getCondition().getStatus());
		assertEquals("alert1", eventBack.getCondition().getField("AlertName").value);
		assertEquals("dock", eventBack.getLocation().getZone());
		assertEquals("tag1", back.getAllSensorEventSubject().get(0).getId());
		assertEquals(3, back.getUserDataElement().getInt("count"));
		// The data type name "Integer" survives the trip, not only the value 3.
		assertEquals("Integer", back.getUserDataElement().getField("count").dataType);
		assertEquals("x", SDOHelper.singleton().getElements(back.getUserDataElement(), "urn:custom").get("extra").value);
		// event_time in the SDO namespace comes back as a Date object, not as text.
		assertEquals(Date.class, SDOHelper.singleton().getElements(back, SDOHelper.NAMESPACE).get("event_time").value.getClass());
	}

	@Test
	public void aFieldInNoNamespaceSurvivesTheRoundTrip() throws Exception {
		// The field shift is written without a namespace, and the test expects it to come back
		// under no namespace after a second write and read.
		String xml = "<se:sensor_events xmlns:se=\"" + SDOHelper.NAMESPACE + "\"><se:user_data><shift>night</shift></se:user_data></se:sensor_events>";
		String written = SensorEvents.create(xml).toXML();
		assertEquals("night", SDOHelper.singleton().getElements(SensorEvents.create(written).getUserDataElement(), "").get("shift").value);
	}

	@Test
	public void otherDocumentsAreNoEvents() {
		assertFalse(SDOHelper.singleton().isSDOEvent("<ibmSensorEvent version='1.0'/>"));
		assertFalse(SDOHelper.singleton().isSDOEvent("not xml"));
		try {
			// The root element has no SDO namespace, so create must throw SensorEventException.
			SensorEvents.create("<sensor_events/>");
			org.junit.Assert.fail();
		} catch (SensorEventException expected) {
		}
	}
}
