package com.ibm.atlas.event.processor;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.LASLocationEvent;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.types.AtlasPolygon;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.sensorevent.model.ISensorEvent;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.NamingException;

/**
 * Processes the location reports of the location system (type rtls/report/location; in the ISE
 * form a LASLocationEvent with tagID, x, y and z, in the SDO form sensor events with a subject
 * and a location holding x, y and z). For each report it:
 * <ul>
 * <li>finds the zones (IBMATLAS.ZONES) whose polygon holds the point and whose height range holds
 * z;</li>
 * <li>stores the tag's position in IBMATLAS.CURRENTTAGS (a tag seen first is added, with the item
 * the asset management component has for it) and its zones in IBMATLAS.TAG2ZONE;</li>
 * <li>hands each change on to the tag history queue (tag/history/create or update with the
 * current tag, tag2zone/history/create or delete with the tag and zone id);</li>
 * <li>publishes a zone exit event for each zone the tag left and a zone entry event for each zone
 * it entered (report/asset/observation/location/zoneexit and zoneentry, SDO form: the tag as
 * subject, the zone's name as location zone).</li>
 * </ul>
 */
public class EventProcessor {

	public static final String LOCATION_REPORT = "rtls/report/location"; //$NON-NLS-1$

	public static final String ZONE_ENTRY = "report/asset/observation/location/zoneentry"; //$NON-NLS-1$

	public static final String ZONE_EXIT = "report/asset/observation/location/zoneexit"; //$NON-NLS-1$

	/** The queue of the tag history writer. */
	public static final String HISTORY_QUEUE = "ibmse/tag/history"; //$NON-NLS-1$

	/** Message property of a history message: the history topic it belongs to. */
	public static final String HISTORY_PROPERTY = "ibmse"; //$NON-NLS-1$

	private static final String ATTR_TAG_ID = "tagID"; //$NON-NLS-1$

	private final Store store = new Store();

	/**
	 * @throws AtlasException when the location data source (jdbc/ibmse) is not bound
	 */
	public EventProcessor() throws AtlasException {
		ConnectionManager.initialize("jdbc/ibmse"); //$NON-NLS-1$
	}

	/**
	 * Processes a location report of the ISE form; other event types are left alone.
	 */
	public void process(ISensorEvent event) throws AtlasException, SensorEventException {
		final String methodName = "process(ISensorEvent)"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		if (LOCATION_REPORT.equals(event.getHeader().getEventType())) {
			Map<String, Object> report = new LASLocationEvent(event).getAttributes();
			if (report.get(ATTR_TAG_ID) == null || report.get("x") == null || report.get("y") == null) { //$NON-NLS-1$ //$NON-NLS-2$
				throw new AtlasException("A location report needs tagID, x and y: " + report); //$NON-NLS-1$
			}
			locate(String.valueOf(report.get(ATTR_TAG_ID)), number(report.get("x")), number(report.get("y")), //$NON-NLS-1$ //$NON-NLS-2$
					report.get("z") == null ? 0 : number(report.get("z")), new Timestamp(event.getHeader().getDateTime()), //$NON-NLS-1$ //$NON-NLS-2$
					event.getHeader().getSourceId(), event.getHeader().getEventId());
		} else if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, "not a location report: " + event.getHeader().getEventType()); //$NON-NLS-1$
		}
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Processes the location reports among the events of the SDO form: each sensor event with a
	 * subject and a location holding x and y.
	 * @throws SensorEventRuntimeException when a report cannot be processed
	 */
	public void process(SensorEvents sensorEvents) {
		final String methodName = "process(SensorEvents)"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			Timestamp time = new Timestamp(sensorEvents.getEventTimeLong());
			for (SensorEvent se : sensorEvents.getSensorEventList()) {
				Location location = se.getLocation();
				if (se.getSubjectList().isEmpty() || location == null || location.get("x") == null || location.get("y") == null) { //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				String source = se.getSourceId() != null ? se.getSourceId() : sensorEvents.getSourceId();
				locate(((Subject) se.getSubjectList().get(0)).getId(), number(location.get("x")), number(location.get("y")), //$NON-NLS-1$ //$NON-NLS-2$
						location.get("z") == null ? 0 : number(location.get("z")), time, source, sensorEvents.getEventId()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SensorEventException e) {
			throw new SensorEventRuntimeException(methodName, e);
		} catch (AtlasException e) {
			throw new SensorEventRuntimeException(methodName, e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * @return the zones holding the point, by id
	 */
	public List<Zone> getZones(double x, double y, double z) throws AtlasException {
		List<Zone> found = new ArrayList<Zone>();
		for (Zone zone : store.zones()) {
			if (z < zone.getMinZ() || z > zone.getMaxZ() || zone.getCoordinates() == null) {
				continue;
			}
			AtlasPolygon polygon = new AtlasPolygon(false, false);
			polygon.setStringValue(zone.getCoordinates());
			Path2D.Double path = new Path2D.Double();
			for (Point2D.Double p : polygon.getVertices()) {
				if (path.getCurrentPoint() == null) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			path.closePath();
			if (path.contains(x, y)) {
				found.add(zone);
			}
		}
		return found;
	}

	private void locate(String tagId, double x, double y, double z, Timestamp eventTime, String sourceId, String eventId)
			throws AtlasException, SensorEventException {
		final String methodName = "locate"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		Map<Integer, Zone> zones = new HashMap<Integer, Zone>();
		for (Zone zone : getZones(x, y, z)) {
			zones.put(Integer.valueOf(zone.getZoneId()), zone);
		}
		CurrentTag tag = new DBCurrentTag().findByTagId(tagId);
		boolean created = tag == null;
		if (created) {
			tag = new CurrentTag();
			tag.setTagId(tagId);
			tag.setAlert('N');
			try {
				TItem item = new DBTItem().findByTagId(tagId);
				if (item != null) {
					tag.setTItemID(Integer.valueOf(item.getItemId()));
					tag.setClassId(Integer.valueOf(item.getClassId()));
					tag.setIconLabel(item.getIconLabel());
					tag.setIconLink(item.getIconLink());
				}
			} catch (AtlasDBException e) {
				// the tag is shown without an item
				logger.exception(this, methodName, e);
			}
		}
		tag.setX(x);
		tag.setY(y);
		tag.setZ(z);
		tag.setTime(DBObject.getServerTimestamp());
		tag.setEventTime(eventTime);
		Set<Integer> before = store.zonesOf(tagId);
		Set<Integer> entered = new LinkedHashSet<Integer>(zones.keySet());
		entered.removeAll(before);
		Set<Integer> exited = new LinkedHashSet<Integer>(before);
		exited.removeAll(zones.keySet());
		store.save(tag, created, entered, exited);
		if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, tagId + " at " + x + "," + y + "," + z + " entered " + entered + " exited " + exited); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}

		history(tag, created ? "tag/history/create" : "tag/history/update"); //$NON-NLS-1$ //$NON-NLS-2$
		for (Integer zoneId : exited) {
			history(tag2zone(tagId, zoneId), "tag2zone/history/delete"); //$NON-NLS-1$
		}
		for (Integer zoneId : entered) {
			history(tag2zone(tagId, zoneId), "tag2zone/history/create"); //$NON-NLS-1$
		}
		for (Integer zoneId : exited) {
			Zone zone = store.zone(zoneId.intValue());
			publish(ZONE_EXIT, tagId, zoneId.intValue(), zone != null ? zone.getName() : null, x, y, z, sourceId, eventId);
		}
		for (Integer zoneId : entered) {
			publish(ZONE_ENTRY, tagId, zoneId.intValue(), zones.get(zoneId).getName(), x, y, z, sourceId, eventId);
		}
	}

	private static HashMap<String, Object> tag2zone(String tagId, Integer zoneId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("tagid", tagId); //$NON-NLS-1$
		map.put("zoneid", zoneId); //$NON-NLS-1$
		return map;
	}

	/**
	 * Sends the object to the tag history queue, marked with its history topic.
	 */
	private void history(Serializable object, String topic) throws SensorEventException {
		try {
			javax.jms.Connection con = WSEResourceLocator.singleton().getConnectionFactory(SIBusPublisher.QUEUE_CONNECTION_FACTORY).createConnection();
			try {
				Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
				ObjectMessage message = session.createObjectMessage(object);
				message.setStringProperty(HISTORY_PROPERTY, SIBusPublisher.TOPIC_PREFIX + topic);
				session.createProducer(session.createQueue(HISTORY_QUEUE)).send(message);
			} finally {
				con.close();
			}
		} catch (NamingException e) {
			throw new SensorEventException(HISTORY_QUEUE, e);
		} catch (JMSException e) {
			throw new SensorEventException(HISTORY_QUEUE, e);
		}
	}

	/**
	 * Publishes a zone entry or exit event on ibmse/&lt;type&gt;.
	 */
	private void publish(String type, String tagId, int zoneId, String zoneName, double x, double y, double z, String sourceId,
			String eventId) throws SensorEventException {
		SensorEvents events = SensorEvents.create();
		events.setEventType(type);
		events.setSourceId(sourceId);
		events.setOriginatingEventId(eventId);
		SensorEvent se = SensorEvent.create();
		se.setEventType(type);
		se.setSourceId(sourceId);
		Subject subject = Subject.create();
		subject.setId(tagId);
		se.add(subject);
		Location location = Location.create();
		location.setZone(zoneName);
		location.set("zone_id", Integer.valueOf(zoneId)); //$NON-NLS-1$
		location.set("x", Double.valueOf(x)); //$NON-NLS-1$
		location.set("y", Double.valueOf(y)); //$NON-NLS-1$
		location.set("z", Double.valueOf(z)); //$NON-NLS-1$
		se.setLocation(location);
		events.add(se);
		try {
			SIBusPublisher.getInstance().publishSDO(type, SIBusPublisher.TOPIC_PREFIX + type, events.toXML());
		} catch (NamingException e) {
			throw new SensorEventException(type, e);
		} catch (JMSException e) {
			throw new SensorEventException(type, e);
		}
	}

	private static double number(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
	}

	/**
	 * The zones, the current tags and the tag-to-zone rows of the location tables.
	 */
	static class Store extends DBObject {

		private static final String ZONES = "SELECT ZONEID, NAME, MINZ, MAXZ, COORDINATES FROM IBMATLAS.ZONES"; //$NON-NLS-1$

		private static final RowMapper<Zone> ZONE = new RowMapper<Zone>() {
			public Zone map(ResultSet rs) throws SQLException {
				Zone zone = new Zone();
				zone.setZoneId(rs.getInt("ZONEID")); //$NON-NLS-1$
				zone.setName(rs.getString("NAME")); //$NON-NLS-1$
				zone.setMinZ(rs.getDouble("MINZ")); //$NON-NLS-1$
				zone.setMaxZ(rs.getDouble("MAXZ")); //$NON-NLS-1$
				zone.setCoordinates(rs.getString("COORDINATES")); //$NON-NLS-1$
				return zone;
			}
		};

		List<Zone> zones() throws AtlasDBException {
			return query(ZONES + " ORDER BY ZONEID", ZONE); //$NON-NLS-1$
		}

		Zone zone(int zoneId) throws AtlasDBException {
			return queryFirst(ZONES + " WHERE ZONEID = ?", ZONE, Integer.valueOf(zoneId)); //$NON-NLS-1$
		}

		Set<Integer> zonesOf(String tagId) throws AtlasDBException {
			return new LinkedHashSet<Integer>(query("SELECT ZONEID FROM IBMATLAS.TAG2ZONE WHERE TAGID = ? ORDER BY ZONEID", //$NON-NLS-1$
					INT, tagId));
		}

		/**
		 * Stores the tag's position (a new tag as a new row) and its zone changes in one
		 * transaction.
		 */
		void save(final CurrentTag tag, final boolean created, final Set<Integer> entered, final Set<Integer> exited) throws AtlasDBException {
			inTransaction("IBMATLAS.CURRENTTAGS", new Work<Object>() { //$NON-NLS-1$
				public Object run(Connection con) throws SQLException {
					if (created) {
						execute(con, "INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, ALERT, X_COORD, Y_COORD, Z_COORD, TIME, EVENT_TIME, " //$NON-NLS-1$
								+ "ITEMID, CLASSID, ICONLABEL, ICONLINK, CONTAINER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", //$NON-NLS-1$
								tag.getTagId(), Character.valueOf(tag.getAlert()), Double.valueOf(tag.getX()), Double.valueOf(tag.getY()),
								Double.valueOf(tag.getZ()), tag.getTime(), tag.getEventTime(), tag.getTItemID(), tag.getClassId(),
								tag.getIconLabel(), tag.getIconLink());
					} else {
						execute(con, "UPDATE IBMATLAS.CURRENTTAGS SET X_COORD = ?, Y_COORD = ?, Z_COORD = ?, TIME = ?, CREDAT = ?, EVENT_TIME = ? WHERE TAGID = ?", //$NON-NLS-1$
								Double.valueOf(tag.getX()), Double.valueOf(tag.getY()), Double.valueOf(tag.getZ()), tag.getTime(),
								tag.getTime(), tag.getEventTime(), tag.getTagId());
					}
					for (Integer zoneId : exited) {
						execute(con, "DELETE FROM IBMATLAS.TAG2ZONE WHERE TAGID = ? AND ZONEID = ?", tag.getTagId(), zoneId); //$NON-NLS-1$
					}
					for (Integer zoneId : entered) {
						execute(con, "INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES (?, ?)", tag.getTagId(), zoneId); //$NON-NLS-1$
					}
					return null;
				}
			});
		}
	}
}
