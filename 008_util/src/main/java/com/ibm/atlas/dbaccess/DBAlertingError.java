/*
 * Appends one row to IBMATLAS.ALERTINGERRORS for each failed alert action.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.AlertingError;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Records the alert actions that failed in IBMATLAS.ALERTINGERRORS.
 */
public class DBAlertingError extends DBObject {

	public void create(AlertingError error) throws AtlasDBException {
		// The id is drawn inside the statement from IBMATLAS.ALERTS_SEQID, the same sequence
		// DBAlerts uses, so no separate id query runs.
		update("IBMATLAS.ALERTINGERRORS", "INSERT INTO IBMATLAS.ALERTINGERRORS (ERRORID, ALERTTYPE, MESSAGEID, MESSAGE, ERROR) "
				+ "VALUES (NEXT VALUE FOR IBMATLAS.ALERTS_SEQID, ?, ?, ?, ?)", error.getAlertType(), error.getMessageID(),
				error.getMessage(), error.getError());
	}
}
