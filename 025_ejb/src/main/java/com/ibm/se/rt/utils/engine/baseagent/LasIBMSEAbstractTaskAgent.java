package com.ibm.se.rt.utils.engine.baseagent;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.sql.Timestamp;

import javax.naming.NamingException;

/**
 * Base of the location-awareness (RTLS) task agents: a task agent that can write performance
 * records, one per processing step of an event, when its agent property
 * write.performance.records is true. A record is a message of the runtime log (key
 * com.ibm.se.rt.PERFORMANCE.RECORD) with the record number, the asset, the event type, the
 * event's time, the time it was processed and the delay between the two.
 */
public abstract class LasIBMSEAbstractTaskAgent extends IBMSEAbstractTaskAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: true writes performance records. */
	public static final String PROP_WRITE_PERFORMANCE_RECORDS = "write.performance.records"; //$NON-NLS-1$

	protected boolean writePerformanceRecords;

	public LasIBMSEAbstractTaskAgent() {
		try {
			writePerformanceRecords = Boolean.parseBoolean(getAgentProperty(PROP_WRITE_PERFORMANCE_RECORDS, "false")); //$NON-NLS-1$
		} catch (NamingException e) {
			RuntimeLogger.singleton().exception(this, "LasIBMSEAbstractTaskAgent", e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes performance record recordId of an event.
	 */
	protected void writePerformanceRecord(int recordId, String assetId, Timestamp eventTime, Timestamp processTime, String eventType) {
		WseLogger logger = RuntimeLogger.singleton();
		logger.message(WseLogger.MESSAGE_TYPE_INFO, this, "writePerformanceRecord", "com.ibm.se.rt.PERFORMANCE.RECORD", //$NON-NLS-1$ //$NON-NLS-2$
				new Object[] { Integer.valueOf(recordId), assetId, eventType, eventTime, processTime,
						Long.valueOf(processTime.getTime() - eventTime.getTime()) });
	}
}
