package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Records the alerts shown on the display in IBMATLAS.ALERTS.
 */
public class DBAlerts extends DBObject {

	/**
	 * Records an alert of a tag in a zone: the rule (type) and the alert's name, with the event's
	 * time as the event gave it.
	 */
	public void create(String tagId, String alertType, String alertName, String zone, String eventTime) throws AtlasDBException {
		update("IBMATLAS.ALERTS", "INSERT INTO IBMATLAS.ALERTS (ALERTID, TAGID, ALERTTYPE, ALERTNAME, ZONE, EVENTTIME) "
				+ "VALUES (NEXT VALUE FOR IBMATLAS.ALERTS_SEQID, ?, ?, ?, ?, ?)", tagId, alertType, alertName, zone, eventTime);
	}
}
