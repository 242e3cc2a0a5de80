/*
 * Checks how AccessorHelper.onMessage routes JMS messages. A Recorder subclass overrides the three
 * handlers to note which one ran, and dispatch feeds it one message and returns that note, or null
 * if no handler ran.
 */
package com.ibm.se.rt.utils.service.component.accessor;

import static org.junit.Assert.assertEquals;

import javax.jms.Message;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

/** How onMessage tells the two event forms and other messages apart. */
public class AccessorHelperTest {

	private static class Recorder extends AccessorHelper {
		String called;

		protected void handleIBMSensorEvent(SensorEvents events) {
			called = "SDO";
		}

		protected void handleIBMSensorEvent(ISensorEvent event) {
			called = "ISE";
		}

		protected void handleNonIBMSensorEvent(Message message) {
			called = "other";
		}
	}

	private static String dispatch(Message message) {
		Recorder r = new Recorder();
		// Each call uses a fresh Recorder, so one test's note cannot carry over into another.
		r.onMessage(message);
		return r.called;
	}

	private static Message text(String xml) throws Exception {
		ActiveMQTextMessage m = new ActiveMQTextMessage();
		m.setText(xml);
		return m;
	}

	@Test
	public void documentOfEachFormGoesToItsHandler() throws Exception {
		SensorEvents sdo = SensorEvents.create();
		sdo.setEventType("report/tagread");
		assertEquals("SDO", dispatch(text(sdo.toXML())));
		ISensorEvent ise = IBMSensorEvent.getTagReadInstance("dccontroller/report/tagread");
		// This form is written by the locator's event converter rather than by toXML, and it must
		// reach the ISensorEvent overload instead of the SensorEvents one.
		assertEquals("ISE", dispatch(text(WSEResourceLocator.singleton().getEventConverter().toXMLString(ise))));
	}

	@Test
	public void anythingElseIsNoSensorEvent() throws Exception {
		assertEquals("other", dispatch(text("<order id=\"1\"/>")));
		assertEquals("other", dispatch(text("not xml")));
		// A bytes message is not a text message, so it goes to the non-event handler, like non-XML
		// text and foreign documents.
		assertEquals("other", dispatch(new ActiveMQBytesMessage()));
	}
}
