package com.ibm.se.pm.ejb.slsb;

import com.ibm.se.cmn.utils.db.DBUtils;
import com.ibm.se.cmn.utils.exception.PersistenceException;
import com.ibm.se.cmn.utils.logger.PersistenceLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Attachment;
import com.ibm.se.mdl.sdo.Command;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.Response;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorCommand;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.mdl.sdo.UUID;
import com.ibm.se.mdl.sdo.UserData;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.IConverter;
import com.ibm.ws.rsadapter.jdbc.WSJdbcConnection;
import com.ibm.ws.rsadapter.jdbc.WSJdbcUtil;

import commonj.sdo.DataObject;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.ejb.Stateless;
import javax.xml.namespace.QName;

/**
 * Persist the incoming sensor event to the database in the following structures:
 * <ol><li>Sensor Events in its entirety (sage.event)</li><li>Flattened/related elements of the Sensor Events</li></ol>
 * The second form is used to facilitate SQL queries and reports of the incoming sensor events
 */
@Stateless
public class EventPersistenceAdmin implements EventPersistenceAdminRemote,
		EventPersistenceAdminLocal {

	static final long serialVersionUID = 3206093459760846163L;
	public static final String INSERT_EVENT = "insert into sage.event (event_id, event_dts, event_type, source_id, version, event_xml, dts) values (?, ?, ?, ?, ?, ?, ?)";
	public static final String INSERT_EVENT_COMPOUND_ELEMENTS = "insert into sage.event_compound_elements (id, ses_event_id, owner_id, namespace, element_name) values (?, ?, ?, ?, ?)";
	public static final String INSERT_EVENT_SIMPLE_ELEMENTS = "insert into sage.event_simple_elements(id, ses_event_id, owner_id, namespace, element_name, element_type, element_value) values (?, ?, ?, ?, ?, ?, ?)";

	
	/**
	 * Persists Sensor Event to the DB.  If writeToReportTables is true then the event will also be persisted in the flattened tables.
	 */
	public void persistEventToDB(SensorEvents sensorEvents, boolean writeToReportTables) throws PersistenceException {
		final String methodName = "persistEventToDB";
		final WseLogger logger = PersistenceLogger.singleton();
		Connection con = null;
		
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "writeToReportTables = " + writeToReportTables);
			}
			
			String eventId = sensorEvents.getEventId();
			long eventDateTime = sensorEvents.getEventTimeLong();
			String eventType = sensorEvents.getEventType();
			String sourceId = sensorEvents.getSourceId();
			String version = sensorEvents.getVersion();
			// The whole batch is serialized to one XML document stored in sage.event. The
			// flattened rows are written from the object tree, not from this string.
			String xml = sensorEvents.toXML();
			
			// A connection is taken from the jdbc/ibmse data source on every call and closed in
			// the finally block.
			con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection();

			// The complete event row is written before any flattened rows, and all of them share
			// this one connection.
			persistToEvent(con, eventId, eventDateTime, eventType, sourceId, version, xml);
			
			if (writeToReportTables) {
				persistToFlatTables(con, sensorEvents);
			}
			
		} catch (Exception e) {
			logger.exception(this, methodName, e);
			// Every failure is rethrown as a PersistenceException carrying the cause's stack
			// trace, so logs show where the error arose rather than this catch.
			StackTraceElement[] ste = e.getStackTrace();
			PersistenceException exc = new PersistenceException(e);
			exc.setStackTrace(ste);
			throw exc;
		} finally {
			try {
				// If getConnection failed, con is still null here. The resulting exception is
				// swallowed by this catch, so the original failure still propagates.
				con.close();
			} catch (Exception e) {
				//ignore the exception
			}
			
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
	
	
	/**
	 * Persists ISensorEvent to the DB.  Only the event in its entirety will be persisted (sage.event).
	 */
	public void persistEventToDB(ISensorEvent event)  throws PersistenceException
	{
		final String methodName = "persistEventToDB";
		final WseLogger logger = PersistenceLogger.singleton();
		Connection con = null;
		
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
			}
			
			// The check sits inside the try, so a null event reaches the caller as a
			// PersistenceException wrapping another PersistenceException.
			if (event == null)
				throw new PersistenceException("parameter 0 cannot be null");
			
			String eventId = event.getHeader().getEventId();
			long eventDateTime = event.getHeader().getDateTime();
			String eventType = event.getHeader().getEventType();
			String sourceId = event.getHeader().getSourceId();
			String version = event.getVersion();
			
			//serialize event to XML
			IConverter converter = WSEResourceLocator.singleton().getEventConverter();
			// The event is serialized to XML before a connection is taken, so a conversion failure
			// never opens one.
			String xml = converter.toXMLString(event);			
			
			con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection();

			//persist the sensor event
			persistToEvent(con, eventId, eventDateTime, eventType, sourceId, version, xml);
			
		} catch (Exception e) {
			logger.exception(this, methodName, e);
			StackTraceElement[] ste = e.getStackTrace();
			PersistenceException exc = new PersistenceException(e);
			exc.setStackTrace(ste);
			throw exc;
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				//ignore the exception
			}
			
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
	
	
	/**
	 * Iterate through the sensor events tree and persist the elements and their
	 * relationship in the database in the flattened tables.
	 * @param con database connection
	 * @param sensorEvents Sensor Events
	 * @throws Exception when persistence error occurs
	 */
	private void persistToFlatTables(Connection con, SensorEvents sensorEvents) throws Exception {
		final String methodName = "persistEventToDB";
		final WseLogger logger = PersistenceLogger.singleton();
		String sesEventId = null;
		
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
			}
			
			SDOHelper helper = SDOHelper.singleton();
			Map<String, QName> qNames = helper.getQNames();
			sesEventId = sensorEvents.getEventId();
		
			//save the sensor_events to event_compound_table and return its id
			String sensorEventsOwnerId = null;
			// Structural (compound) rows always carry the wse namespace and prefix. Simple
			// elements take theirs from qNames instead.
			String nameSpace = "http://www.ibm.com/xmlns/prod/websphere/sensorevents/wse70";
			String prefix = "wse";
			// The root row passes sesEventId as both event id and owner id, and with
			// isSensorEvents true it is stored under that same id. Every sensor_event,
			// sensor_command and top-level user_data row below points at it.
			sensorEventsOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sesEventId, "sensor_events", true);
			//--------- SAVE SENSOR EVENTS SIMPLE ELEMENTS ---------
			processSimpleElements(con, qNames, sensorEvents, sesEventId, sensorEventsOwnerId);
			//------------------------------------------------------
			
			//iterate through event_list
			String sensorEventOwnerId = null;
			// These ids are reused across loop iterations and only ever hold the row most recently
			// written.
			String attachmentOwnerId = null;
			String conditionOwnerId = null;
			String locationOwnerId = null;
			String subjectOwnerId = null;
			String userDataOwnerId = null;
			
			List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
			// Each sensor_event row is owned by the root. Attachment, condition, location,
			// subjects and user_data rows are owned by that sensor_event row.
			for (SensorEvent sensorEvent : sensorEventList) {
				
				//save the event_list to event_compound_table and return its id
				sensorEventOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventsOwnerId, "sensor_event", false);
				//------------- SAVE SENSOR EVENT SIMPLE ELEMENTS ---------
				processSimpleElements(con, qNames, sensorEvent, sesEventId, sensorEventOwnerId);
				//----------------------------------------------------------
				
				//----------------------SAVE ATTACHMENT STRUCTURES----------------------
				//save the attachment to event_compound_table and return its id
				Attachment attachment = sensorEvent.getAttachment();
				// Optional parts that are null write no rows at all, neither compound nor simple.
				if (attachment != null) {
					attachmentOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventOwnerId, "attachment", false);
					//--------------- SAVE ATTACHMENT SIMPLE ELEMENTS ---------------
					processSimpleElements(con, qNames, attachment, sesEventId, attachmentOwnerId);
					//---------------------------------------------------------------
				}
				//-----------------------------------------------------------------------
				
				//---------------------------------SAVE CONDITION STRUCTURES------------------------
				//save the condition to event_compound_table and return its id
				Condition condition = sensorEvent.getCondition();
				if (condition != null) {
					conditionOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventOwnerId, "condition", false);
					//----------- SAVE CONDITION SIMPLE ELEMENTS ----------
					processSimpleElements(con, qNames, condition, sesEventId, conditionOwnerId);
					//------------------------------------------------------
				}	
				//---------------------------------------------------------------------------------
				
				//---------------------------------SAVE LOCATION STRUCTURES------------------------
				//save the location to event_compound_table and return its id
				Location location = sensorEvent.getLocation();
				if (location != null) {
					locationOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventOwnerId, "location", false);
					//----------- SAVE LOCATION SIMPLE ELEMENTS ----------
					processSimpleElements(con, qNames, location, sesEventId, locationOwnerId);
					//----------------------------------------------------
				}	
				//---------------------------------------------------------------------------------	
				
				//---------------------------------SAVE SUBJECT STRUCTURES------------------------
				//save the subject to event_compound_table and return its id
				List<Subject> subjectList = sensorEvent.getSubjectList();
				// A sensor event may carry several subjects. Each gets its own compound row under
				// the same sensor event, and an empty list writes none.
				for (Subject subject : subjectList) {
					subjectOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventOwnerId, "subject", false);
					//--------------- SAVE SUBJECT SIMPLE ELEMENTS ----------------
					processSimpleElements(con, qNames, subject, sesEventId, subjectOwnerId);
					//-------------------------------------------------------------
				}	
				//---------------------------------------------------------------------------------
				
				//---------------------------------SAVE USER_DATA STRUCTURES------------------------
				//save the user_data to event_compound_table and return its id
				UserData userData = sensorEvent.getUserDataElement();
				if (userData != null) {
					userDataOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventOwnerId, "user_data", false);
					//----------------------- SAVE USER DATA SIMPLE ELEMENTS ------------------------
					processSimpleElements(con, qNames, userData, sesEventId, userDataOwnerId);
					//-------------------------------------------------------------------------------
				}	
				//---------------------------------------------------------------------------------	
				
			}
			
			//iterate through command_list
			String sensorEventCommandOwnerId = null;
			String commandOwnerId = null;
			String responseOwnerId = null;
			List<SensorCommand> sensorCommandList = sensorEvents.getSensorCommandList();
			// Commands are a second branch under the root. The tree runs sensor_command, then
			// command, then an optional response, each owned by the row above it.
			for (SensorCommand sensorCommand : sensorCommandList) {
				
				//save the sensor_command to event_compound_table and return its id
				sensorEventCommandOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventsOwnerId, "sensor_command", false);
				//---------------------------SAVE SENSOR COMMAND SIMPLE ELEMENTS----------------------------
				processSimpleElements(con, qNames, sensorCommand, sesEventId, sensorEventCommandOwnerId);
				//------------------------------------------------------------------------------------------
				
				//---------------------------------SAVE COMMAND STRUCTURES------------------------
				//iterate through command_list
				List<Command> commandList = sensorCommand.getCommandList();
				for (Command command : commandList) {
					
					//save command to event_compound_table and return its id
					commandOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventCommandOwnerId, "command", false);
					processSimpleElements(con, qNames, command, sesEventId, commandOwnerId);
					
					//---------------------------------SAVE RESPONSE STRUCTURES------------------------
					Response response = command.getResponse();
					if (response != null) {
						responseOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, commandOwnerId, "response", false);
						//------------------------- SAVE RESPONSE SIMPLE ELEMENTS ---------------------
						processSimpleElements(con, qNames, response, sesEventId, responseOwnerId);
						//-----------------------------------------------------------------------------
					}	
					//---------------------------------------------------------------------------------
				}
				//---------------------------------------------------------------------------------
				
			}
			
			
			//---------------------------------SAVE USER_DATA STRUCTURES------------------------
			//save the user_data to event_compound_table and return its id
			UserData userData = sensorEvents.getUserDataElement();
			if (userData != null) {
				userDataOwnerId = persistCompoundElement(con, nameSpace, prefix, sesEventId, sensorEventsOwnerId, "user_data", false);
				//----------------------- SAVE USER DATA SIMPLE ELEMENTS ------------------------
				processSimpleElements(con, qNames, userData, sesEventId, userDataOwnerId);
				//-------------------------------------------------------------------------------
			}	
			//---------------------------------------------------------------------------------	
			
			
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
	
	
	/**
	 * called for each node to iterate through its simple elements
	 * @param con database connection
	 * @param qNames qNames 
	 * @param dataObject data object (sensorEvents, sensorEvent, attachment, condition, ...)
	 * @param sesEventId sesEventId
	 * @param ownerId ownerId
	 * @throws Exception when persistence error occurs
	 */
	private void processSimpleElements(Connection con, Map<String, QName> qNames, DataObject dataObject, String sesEventId, String ownerId) throws Exception {
		final String methodName = "processSimpleElements";
		final WseLogger logger = PersistenceLogger.singleton();
		SDOHelper helper = SDOHelper.singleton();
	
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "qNames = " + qNames);
				logger.trace(this, methodName, "dataObject = " + dataObject);
				logger.trace(this, methodName, "sesEventId = " + sesEventId);
				logger.trace(this, methodName, "ownerId = " + ownerId);
			}
			
			// Each namespace known to the helper is scanned separately. One data object may
			// therefore produce rows under several namespaces, each tagged with that namespace's
			// own prefix.
			for (Map.Entry<String, QName> me : qNames.entrySet()) {
				String nameSpace = me.getKey();
				String prefix = me.getValue().getPrefix();
				Map<String, Element> elements = helper.getElements(dataObject, nameSpace);
				for (Element element : elements.values()) {
					//save the element
					persistSimpleElement(con, nameSpace, prefix, sesEventId, ownerId, element);				
				}
			}
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
	
	
	
	/**
	 * Insert into sage.event_compound_elements table
	 * @param con database connection
	 * @param nameSpace namespace of the element
	 * @param prefix prefix of the element
	 * @param sesEventId sensor event id 
	 * @param ownerId owner id 
	 * @param name name of the element
	 * @param isSensorEvents true if element is sensor_events
	 * @return UUID of inserted row
	 * @throws Exception when SQL error occurrs
	 */
	private String persistCompoundElement(Connection con, String nameSpace, String prefix, String sesEventId, String ownerId, String name, boolean isSensorEvents) throws Exception {
		final String methodName = "persistCompoundElement";
		final WseLogger logger = PersistenceLogger.singleton();
		PreparedStatement ps = null;

		try
		{
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "nameSpace = " + nameSpace);
				logger.trace(this, methodName, "prefix = " + prefix);
				logger.trace(this, methodName, "sesEventId = " + sesEventId);
				logger.trace(this, methodName, "ownerId = " + ownerId);
				logger.trace(this, methodName, "name = " + name);
				logger.trace(this, methodName, "isSensorEvents = " + isSensorEvents);
			}
			
			//truncate values if longer than column length
			String nameSpaceValue = nameSpace;
			// Values longer than 250 characters are cut to their first 250. A 300-character
			// namespace is stored as characters 0 to 249.
			if (nameSpaceValue.length() > 250)
				nameSpaceValue = nameSpaceValue.substring(0, 250);
			
			String sesEventIdValue = sesEventId;
			if (sesEventIdValue.length() > 250)
				sesEventIdValue = sesEventIdValue.substring(0, 250);
			
			String ownerIdValue = ownerId;
			if (ownerIdValue.length() > 250)
				ownerIdValue = ownerIdValue.substring(0, 250);
			
			// The stored name is prefix and name joined by a colon. Prefix "wse" and name
			// "sensor_event" give "wse:sensor_event".
			String nameValue = prefix + ":" + name;
			if (nameValue.length() > 250)
				nameValue = nameValue.substring(0, 250);

			
			ps = con.prepareStatement(INSERT_EVENT_COMPOUND_ELEMENTS);
			
			String uuid = null;
			// For the root sensor_events row the event id itself is used as the row id rather than
			// a new UUID. This lets child rows whose ownerId is the event id hang directly under
			// it.
			if (isSensorEvents)
				uuid = sesEventId;
			else
				uuid = UUID.createUUID();
			
			ps.setString(1, uuid);
			ps.setString(2, sesEventIdValue);
			ps.setString(3, ownerIdValue);
			ps.setString(4, nameSpaceValue);
			ps.setString(5, nameValue);

			int rowCount = ps.executeUpdate();
			
			if (logger.isTraceEnabled())
				logger.trace(this, methodName, "rowCount = " + rowCount);
			
			// The returned id becomes the ownerId of this element's children, which is how the
			// tree is rebuilt from the flat tables.
			return uuid;
			
		} finally {
			try {
				// If prepareStatement threw, ps is null. The resulting exception is swallowed so
				// that the original error propagates.
				ps.close();
			} catch (Exception e) {
				//ignore exception
			}
			
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}	
	
	

	/**
	 * Insert into sage.event_simple_elements table
	 * @param nameSpace nameSpace of the element
	 * @param prefix prefix of the element
	 * @param sesEventId sensor event id 
	 * @param ownerId owner id 
	 * @param Element element
	 * @return UUID of inserted row
	 * @throws Exception when SQL error occurs
	 */
	private String persistSimpleElement(Connection con, String nameSpace, String prefix, String sesEventId, String ownerId, Element element) throws Exception {
		final String methodName = "persistSimpleElement";
		final WseLogger logger = PersistenceLogger.singleton();
		PreparedStatement ps = null;
		
		try
		{
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "nameSpace = " + nameSpace);
				logger.trace(this, methodName, "prefix = " + prefix);
				logger.trace(this, methodName, "sesEventId = " + sesEventId);
				logger.trace(this, methodName, "ownerId = " + ownerId);
				logger.trace(this, methodName, "element = " + element);
			}
			
			//truncate values if longer than column length
			String nameSpaceValue = nameSpace;
			if (nameSpaceValue.length() > 250)
				nameSpaceValue = nameSpaceValue.substring(0, 250);
			
			String sesEventIdValue = sesEventId;
			if (sesEventIdValue.length() > 250)
				sesEventIdValue = sesEventIdValue.substring(0, 250);
			
			String ownerIdValue = ownerId;
			if (ownerIdValue.length() > 250)
				ownerIdValue = ownerIdValue.substring(0, 250);
			
			String nameValue = prefix + ":" + element.name;
			if (nameValue.length() > 250)
				nameValue = nameValue.substring(0, 250);
			
			String dataTypeValue = String.valueOf(element.dataType);
			if (dataTypeValue.length() > 250)
				dataTypeValue = dataTypeValue.substring(0, 250);
			
			//convert all data types to string format
			String elementValue = null;
			// DateTime values must be Date instances, or the cast throws ClassCastException. They
			// are formatted by the SDO helper, and every other type goes through String.valueOf.
			if ("DateTime".equals(element.dataType)) {
				elementValue = SDOHelper.singleton().toDateTimeString((Date) element.value);
			} else {
				// The Object cast selects String.valueOf(Object), so a null value is stored as the
				// text "null" rather than failing.
				elementValue = String.valueOf((Object)element.value);
			}
			// Element values are cut to 250 characters like the other columns, so longer values
			// are only partly kept in the report table.
			if (elementValue.length() > 250)
				elementValue = elementValue.substring(0, 250);
			
			ps = con.prepareStatement(INSERT_EVENT_SIMPLE_ELEMENTS);
			// Every simple element row gets a fresh UUID. Simple elements never own other rows.
			String uuid = UUID.createUUID();
			
			ps.setString(1, uuid);
			ps.setString(2, sesEventIdValue);
			ps.setString(3, ownerIdValue);
			ps.setString(4, nameSpaceValue);
			ps.setString(5, nameValue);
			ps.setString(6, dataTypeValue);
			ps.setString(7, elementValue);
			
			int rowCount = ps.executeUpdate();

			if (logger.isTraceEnabled())
				logger.trace(this, methodName, "rowCount = " + rowCount);
			
			return uuid;
			
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
				//ignore exception
			}
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}	
	
	

	/**
	 * Persist the incoming event to the sage.event table
	 * @param con database connection
	 * @param eventId eventId 
	 * @param eventDateTime eventDateTime 
	 * @param eventType eventType  
	 * @param sourceId sourceId 
	 * @param version version  
	 * @param xml xml  
	 * @throws Exception when SQL error occurs 
	 */
	private void persistToEvent(Connection con, String eventId, long eventDateTime, String eventType, String sourceId, String version, String xml) throws Exception {
		final String methodName = "persistToEvent";
		final WseLogger logger = PersistenceLogger.singleton();
		PreparedStatement ps = null;
		Timestamp dateTime = null;
		Timestamp dts = null;
				
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
			}
			
			ps = con.prepareStatement(INSERT_EVENT);
			
			// eventDateTime is taken as milliseconds since the epoch.
			dateTime = new Timestamp(eventDateTime);
			// dts records when the row was inserted, not when the event happened.
			dts = new Timestamp(System.currentTimeMillis());
			
			if (logger.isTraceEnabled()) {
				logger.trace(this, methodName, "eventId=" + eventId);
				logger.trace(this, methodName, "dateTime=" + dateTime);
				logger.trace(this, methodName, "eventType=" + eventType);
				logger.trace(this, methodName, "sourceId=" + sourceId);
				logger.trace(this, methodName, "version=" + version);		
				logger.trace(this, methodName, "dts=" + dts);
				logger.trace(this, methodName, "xml=" + xml);
			}
			
			ps.setString(1, eventId);
			// A GMT calendar is passed to both timestamp setters, so event time and insert time
			// are written as UTC whatever the JVM's default zone is.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			ps.setTimestamp(2, dateTime, cal);
			ps.setString(3, eventType);
			ps.setString(4, sourceId);
			ps.setString(5, version);
			
			// Any database that is not DB2 is treated as Oracle. DB2 takes the XML as a plain
			// string, but Oracle needs an XMLType object in column 6.
			if (DBUtils.isDB2(con)) {
				if (logger.isTraceEnabled())
					logger.trace(this, methodName, "database type is DB2");
				ps.setString(6, xml);
				
			} else {
				if (logger.isTraceEnabled())
					logger.trace(this, methodName, "database type is Oracle");
				
				// create an Oracle XMLType via reflection on the native connection
				Connection nativeConnection = (Connection) WSJdbcUtil.getNativeConnection((WSJdbcConnection) con);						
				Class[] parmTypes = new Class[] {Connection.class, String.class};
				// Reflection keeps Oracle classes off the compile path. At run time
				// oracle.xdb.XMLType must be loadable, or the ClassNotFoundException reaches the
				// caller wrapped in a PersistenceException.
				Method method = Class.forName("oracle.xdb.XMLType").getMethod("createXML", parmTypes);	
				Object[] parms = new Object[] {nativeConnection, xml};								
				Object xmlTypeObj = method.invoke(null, parms);
				ps.setObject(6, xmlTypeObj);
			}

			ps.setTimestamp(7, dts, cal);
			
			int rowCount = ps.executeUpdate();
			
			if (logger.isTraceEnabled())
				logger.trace(this, methodName, "rowCount=" + rowCount);
			
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
				//ignore exception
			}
			
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}
	
	
}
