package com.ibm.se.pm.ejb.slsb;

import javax.ejb.Remote;

import com.ibm.se.cmn.utils.exception.PersistenceException;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Remote view of the event persistence bean, bound at ejb/EventPersistenceAdmin.
 */
@Remote
public interface EventPersistenceAdminRemote {

	/**
	 * Stores the events in sage.event and, when writeToReportTables is true, their element tree in
	 * the report tables (sage.event_compound_elements, sage.event_simple_elements).
	 */
	public void persistEventToDB(SensorEvents sensorEvents, boolean writeToReportTables) throws PersistenceException;

	/**
	 * Stores the event in sage.event.
	 */
	public void persistEventToDB(ISensorEvent event) throws PersistenceException;
}
