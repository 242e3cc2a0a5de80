package stubs.devices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;

/**
 * Stand-in for the simulated readers of the edge controllers (devices on other machines, not
 * rebuilt). It takes the server's location commands (WSESystemAccess.LOCATION_START_EVENT_TYPE and
 * LOCATION_STOP_EVENT_TYPE on ibmse/&lt;type&gt;). On start, the devices of the location whose
 * configuration group has the category "Simulated Reader" begin reading: the location reports its
 * activation ON (SDO report/status/activation) and each reader its state ON (report/status); then
 * every period each reader reads some of the tags in its field (the given tag ids, each read with
 * even odds, at least one) and publishes one tag read per tag (object form, type report/TagReport,
 * source the reader) on ibmse/&lt;reader&gt;/report/TagReport. On stop, the readers stop and report
 * OFF.
 */
public class SimulatedReaders implements MessageListener {

	public static final String CATEGORY = "Simulated Reader";

	public static final String TAG_REPORT_EVENT_TYPE = "report/TagReport";

	private final Connection connection;

	private final long period;

	private final String[] tags;

	private final Random random = new Random();

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	/** The reading of each started location. */
	private final Map<String, ScheduledFuture<?>> reading = new HashMap<String, ScheduledFuture<?>>();

	public SimulatedReaders(ConnectionFactory factory, long period, String[] tags) throws JMSException {
		this.period = period;
		this.tags = tags;
		connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		for (String type : new String[] { WSESystemAccess.LOCATION_START_EVENT_TYPE, WSESystemAccess.LOCATION_STOP_EVENT_TYPE }) {
			session.createConsumer(session.createTopic(SIBusPublisher.TOPIC_PREFIX + type)).setMessageListener(this);
		}
		connection.start();
	}

	public void onMessage(Message message) {
		try {
			ISensorEvent command = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) message).getText());
			String type = command.getHeader().getEventType();
			String locationId = command.getPayload().getGroup(type).getStringAttributeValue("locationId");
			if (WSESystemAccess.LOCATION_START_EVENT_TYPE.equals(type)) {
				start(locationId);
			} else {
				stop(locationId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void start(final String locationId) throws Exception {
		final List<String> readers = readers(locationId);
		if (reading.containsKey(locationId)) {
			return;
		}
		status(locationId, readers, "ON");
		reading.put(locationId, timer.scheduleAtFixedRate(new Runnable() {
			public void run() {
				for (String reader : readers) {
					try {
						read(reader);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, period, period, TimeUnit.MILLISECONDS));
		System.out.println("simulated readers " + readers + " of location " + locationId + " started");
	}

	private synchronized void stop(String locationId) throws Exception {
		ScheduledFuture<?> task = reading.remove(locationId);
		if (task != null) {
			task.cancel(false);
		}
		status(locationId, readers(locationId), "OFF");
		System.out.println("simulated readers of location " + locationId + " stopped");
	}

	/** @return the ids of the location's simulated readers */
	private static List<String> readers(String locationId) throws Exception {
		List<String> readers = new ArrayList<String>();
		WSESystemAccess access = WSESystemContext.getWSESystemAccess();
		for (Device d : access.getAllDevices()) {
			if (locationId.equals(d.getLocationId()) && CATEGORY.equals(d.getCategory())) {
				readers.add(d.getDeviceId());
			}
		}
		return readers;
	}

	private void read(String reader) throws Exception {
		List<String> seen = new ArrayList<String>();
		for (String tag : tags) {
			if (random.nextBoolean()) {
				seen.add(tag);
			}
		}
		if (seen.isEmpty() && tags.length > 0) {
			seen.add(tags[random.nextInt(tags.length)]);
		}
		for (String tagId : seen) {
			ISensorEvent event = IBMSensorEvent.getTagReadInstance(TAG_REPORT_EVENT_TYPE);
			event.getHeader().setSourceId(reader);
			EPCTag tag = EPCTag.getInstance();
			tag.setTagID(tagId);
			PassiveRFIDTagRead read = PassiveRFIDTagRead.getInstance();
			read.setReaderID(reader);
			read.setAntenna(1 + random.nextInt(4));
			read.setCount(1 + random.nextInt(5));
			read.setDiscovered(System.currentTimeMillis());
			read.addTag(tag);
			((PassiveRFIDTagReadPayload) event.getPayload()).addTagRead(read);
			String topic = SIBusPublisher.TOPIC_PREFIX + reader + "/" + TAG_REPORT_EVENT_TYPE;
			SIBusPublisher.getInstance().publish(TAG_REPORT_EVENT_TYPE, topic, event);
		}
	}

	/** Reports the location's activation and each reader's state (ON or OFF). */
	private static void status(String locationId, List<String> readers, String state) throws Exception {
		SIBusPublisher.getInstance().publishSDO("report/status/activation", "ibmse/report/status/activation",
				states("report/status/activation", locationId, new String[] { locationId }, state));
		if (!readers.isEmpty()) {
			SIBusPublisher.getInstance().publishSDO("report/status", "ibmse/report/status",
					states("report/status", locationId, readers.toArray(new String[readers.size()]), state));
		}
	}

	private static String states(String type, String sourceId, String[] ids, String state) throws Exception {
		SensorEvents events = SensorEvents.create();
		events.setEventType(type);
		events.setSourceId(sourceId);
		for (String id : ids) {
			SensorEvent event = SensorEvent.create();
			event.setEventType(type);
			event.setSourceId(id);
			Condition condition = Condition.create();
			condition.setStatus(state);
			event.setCondition(condition);
			events.add(event);
		}
		return events.toXML();
	}

	public void stop() {
		timer.shutdownNow();
		try {
			connection.close();
		} catch (JMSException e) {
			// broker already down
		}
	}
}
