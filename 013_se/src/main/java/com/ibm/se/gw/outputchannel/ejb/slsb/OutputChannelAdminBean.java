/*
 * Stateless session bean that keeps output channel definitions in two tables through SqlStore,
 * over the data source injected as jdbc/ibmse. Every public create goes through create, which
 * inserts the channel row and then one property row per extra setting. Every public delete goes
 * through delete, which removes the channel row and relies on the cascade for the property rows.
 * getChannelIdDetails reverses create, merging the property rows and the four columns into one map
 * keyed like the create settings. A duplicate id becomes DuplicateKeyException, a missing channel
 * becomes a RemoteException carrying ObjectNotFoundException, and other SQL failures are logged
 * and rethrown as RemoteException.
 */
package com.ibm.se.gw.outputchannel.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The output channels over SAGE.OUTPUTCHANNEL (id, type, description, XSL transform) and
 * SAGE.OUTPUTCHANNELPROP (the settings of the channel's type). Each typed create and delete works
 * on channels of its type; createChannelConfig takes the type from the settings' "type" and
 * deleteChannelConfig removes a channel of any type.
 */
@Stateless
public class OutputChannelAdminBean implements OutputChannelAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * These five values are written to CHANNEL_TYPE by the typed creates and matched by the typed
	 * deletes.
	 */
	public static final String EMAIL = "EMailChannelConfig"; //$NON-NLS-1$
	public static final String HTTP = "HttpChannelConfig"; //$NON-NLS-1$
	public static final String JMS = "JMSChannelConfig"; //$NON-NLS-1$
	public static final String JMS_TOPIC = "JMSTopicConfig"; //$NON-NLS-1$
	public static final String MQ = "MQChannelConfig"; //$NON-NLS-1$

	/**
	 * The four settings keys that map to OUTPUTCHANNEL columns; create leaves them out of the
	 * property rows, and getChannelIdDetails puts them back under the same names.
	 */
	private static final String ID = "channelid"; //$NON-NLS-1$
	private static final String TYPE = "type"; //$NON-NLS-1$
	private static final String DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String XSL = "xsltransform"; //$NON-NLS-1$

	/**
	 * Injected by the container under this resource name; store() reads it on every call.
	 */
	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	/**
	 * Builds a new SqlStore over the injected data source on each call, so nothing is held between
	 * calls.
	 */
	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	/**
	 * Ids come back sorted by the ORDER BY; an SQLException is logged and rethrown as
	 * RemoteException.
	 */
	public Collection getAllChannelIds() throws RemoteException {
		try {
			return store().strings("SELECT CHANNEL_ID FROM SAGE.OUTPUTCHANNEL ORDER BY CHANNEL_ID"); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure("getAllChannelIds", e); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the channel row first and stops with not-found if there is none, so the property query
	 * runs only for an existing id. The values of the selected row are indexed in SELECT order.
	 */
	public Map getChannelIdDetails(String channelId) throws RemoteException {
		try {
			Object[] row = store().row("SELECT CHANNEL_ID, CHANNEL_TYPE, DESCRIPTION, XSL_TRANSFORM FROM SAGE.OUTPUTCHANNEL WHERE CHANNEL_ID = ?", channelId); //$NON-NLS-1$
			if (row == null) {
				throw notFound(channelId);
			}
			Map<String, Object> details = new HashMap<String, Object>();
			for (Object[] prop : store().rows("SELECT PROP_NAME, PROP_VALUE FROM SAGE.OUTPUTCHANNELPROP WHERE CHANNEL_ID = ?", channelId)) { //$NON-NLS-1$
				details.put((String) prop[0], prop[1]);
			}
			// The four columns are put after the properties, so they win over any property row
			// stored under the same key.
			details.put(ID, row[0]);
			details.put(TYPE, row[1]);
			details.put(DESCRIPTION, row[2]);
			details.put(XSL, row[3]);
			return details;
		} catch (SQLException e) {
			throw failure("getChannelIdDetails", e); //$NON-NLS-1$
		}
	}

	/**
	 * Each typed create passes its fixed type, and create never stores the settings' "type" entry,
	 * so a "type" in the map has no effect here.
	 */
	public void createEmailConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create(EMAIL, settings);
	}

	public void createHttpChannelConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create(HTTP, settings);
	}

	public void createJmsConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create(JMS, settings);
	}

	public void createJmsTopicConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create(JMS_TOPIC, settings);
	}

	public void createMQChannelConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create(MQ, settings);
	}

	/**
	 * If settings has no "type" entry, null is passed as the channel type.
	 */
	public void createChannelConfig(Map settings) throws DuplicateKeyException, RemoteException {
		create((String) settings.get(TYPE), settings);
	}

	/**
	 * A typed delete matches only a channel of that type; an existing channel of another type
	 * gives the same not-found result as a missing id.
	 */
	public void deleteEmailConfig(String channelId) throws RemoteException {
		delete(EMAIL, channelId);
	}

	public void deleteHttpChannelConfig(String channelId) throws RemoteException {
		delete(HTTP, channelId);
	}

	public void deleteJmsConfig(String channelId) throws RemoteException {
		delete(JMS, channelId);
	}

	public void deleteJmsTopicConfig(String channelId) throws RemoteException {
		delete(JMS_TOPIC, channelId);
	}

	public void deleteMQChannelConfig(String channelId) throws RemoteException {
		delete(MQ, channelId);
	}

	/**
	 * A null type selects the delete without a type condition.
	 */
	public void deleteChannelConfig(String channelId) throws RemoteException {
		delete(null, channelId);
	}

	/**
	 * The channel id comes from the settings; if "channelid" is absent, null is passed to both
	 * inserts. Both inserts are handed to inTransaction as one Work that runs on the single
	 * Connection it receives.
	 */
	private void create(final String type, final Map settings) throws DuplicateKeyException, RemoteException {
		String methodName = "create"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		final String channelId = (String) settings.get(ID);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// The channel row goes in before its property rows, which reference it by
					// CHANNEL_ID through the key that the cascade in delete relies on. A missing
					// description or xsltransform is inserted as null.
					SqlStore.update(con, "INSERT INTO SAGE.OUTPUTCHANNEL (CHANNEL_ID, CHANNEL_TYPE, DESCRIPTION, XSL_TRANSFORM) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
							channelId, type, settings.get(DESCRIPTION), settings.get(XSL));
					// Each remaining entry becomes one property row. For example, {channelid=c1,
					// description=d, host=h, port=25} with EMAIL gives the row (c1,
					// EMailChannelConfig, d, null) and the property rows host=h and port=25.
					for (Iterator i = settings.entrySet().iterator(); i.hasNext();) {
						Map.Entry e = (Map.Entry) i.next();
						String key = (String) e.getKey();
						if (!ID.equals(key) && !TYPE.equals(key) && !DESCRIPTION.equals(key) && !XSL.equals(key)) {
							SqlStore.update(con, "INSERT INTO SAGE.OUTPUTCHANNELPROP (CHANNEL_ID, PROP_NAME, PROP_VALUE) VALUES (?, ?, ?)", channelId, key, e.getValue()); //$NON-NLS-1$
						}
					}
				}
			});
		} catch (SQLException e) {
			// Only a duplicate-key SQLException maps to DuplicateKeyException, which is thrown
			// without being logged; other SQL errors are logged and wrapped.
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("output channel " + channelId + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		// Reached only on success; a failure leaves the trace with an entry and no exit.
		logger().traceExit(this, methodName);
	}

	/** @param type the channel's type, or null for any */
	private void delete(String type, String channelId) throws RemoteException {
		// n is the number of rows deleted; 0 means no channel had that id, or none had it with
		// that type.
		String methodName = "delete"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// the settings go with the channel (ON DELETE CASCADE)
			int n = type == null ? store().update("DELETE FROM SAGE.OUTPUTCHANNEL WHERE CHANNEL_ID = ?", channelId) //$NON-NLS-1$
					: store().update("DELETE FROM SAGE.OUTPUTCHANNEL WHERE CHANNEL_ID = ? AND CHANNEL_TYPE = ?", channelId, type); //$NON-NLS-1$
			if (n == 0) {
				throw notFound(channelId);
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/**
	 * Returns rather than throws so that callers can write "throw notFound(...)". The
	 * ObjectNotFoundException rides as the cause, so a remote caller finds it through getCause or
	 * detail.
	 */
	private static RemoteException notFound(String channelId) {
		return new RemoteException("output channel " + channelId, new ObjectNotFoundException("output channel " + channelId + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Logs before returning the wrapper, and returns it so that call sites can write "throw
	 * failure(...)" as the last statement of a path.
	 */
	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
