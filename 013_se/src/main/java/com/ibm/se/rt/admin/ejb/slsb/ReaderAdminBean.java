package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The readers of the device store: the devices (SAGE.DEVICE) whose configuration group (the reader
 * type, SAGE.ENTITYTYPEINSTANCE) is of a reader category (Reader, Simulated Reader ...). A reader's
 * details add its metadata (SAGE.OBJECTINSTANCEMETADATA) as "Reader &lt;attribute&gt;", a reader
 * type's details its group metadata as "ReaderType &lt;attribute&gt;", each also under its description
 * when it has one (such as "Reader IP Address"). A reader refers to an output channel by holding the
 * channel id as a metadata value.
 */
@Stateless
public class ReaderAdminBean implements ReaderAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String READER_DEVICES = " FROM SAGE.DEVICE D JOIN SAGE.ENTITYTYPEINSTANCE I ON I.INSTANCE_NAME = D.INSTANCE_NAME " //$NON-NLS-1$
			+ "WHERE I.ENTITY_CATEGORY LIKE '%Reader'"; //$NON-NLS-1$

	private static final String READERS = "SELECT D.DEVICE_ID, D.DEVICE_NAME" + READER_DEVICES; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection getAllReaderIds() throws RemoteException {
		try {
			return store().strings(READERS + " ORDER BY D.DEVICE_ID"); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure("getAllReaderIds", e); //$NON-NLS-1$
		}
	}

	/** @return each reader id with its user name */
	public Map getReaderUserNames() throws RemoteException {
		try {
			Map<String, String> names = new TreeMap<String, String>();
			for (Object[] row : store().rows(READERS)) {
				names.put((String) row[0], (String) row[1]);
			}
			return names;
		} catch (SQLException e) {
			throw failure("getReaderUserNames", e); //$NON-NLS-1$
		}
	}

	public Map getReaderDetails(String readerId) throws RemoteException {
		try {
			Object[] row = store().row("SELECT DEVICE_ID, DEVICE_NAME, INSTANCE_NAME, LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = ?", readerId); //$NON-NLS-1$
			if (row == null) {
				throw notFound("reader " + readerId); //$NON-NLS-1$
			}
			Map<String, Object> details = ObjectMetaData.details(store(), "Reader ", "SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", readerId); //$NON-NLS-1$ //$NON-NLS-2$
			details.put("Reader Id", row[0]); //$NON-NLS-1$
			details.put("Reader User Name", row[1]); //$NON-NLS-1$
			details.put("Reader ReaderType", row[2]); //$NON-NLS-1$
			details.put("Reader Location", row[3]); //$NON-NLS-1$
			return details;
		} catch (SQLException e) {
			throw failure("getReaderDetails", e); //$NON-NLS-1$
		}
	}

	public Map getReaderTypeDetails(String readerType) throws RemoteException {
		try {
			Object[] row = store().row("SELECT INSTANCE_NAME, DESCRIPTION, ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", readerType); //$NON-NLS-1$
			if (row == null) {
				throw notFound("reader type " + readerType); //$NON-NLS-1$
			}
			Map<String, Object> details = ObjectMetaData.details(store(), "ReaderType ", "SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = ?", readerType); //$NON-NLS-1$ //$NON-NLS-2$
			details.put("ReaderType Name", row[0]); //$NON-NLS-1$
			details.put("ReaderType Description", row[1]); //$NON-NLS-1$
			details.put("ReaderType Category", row[2]); //$NON-NLS-1$
			return details;
		} catch (SQLException e) {
			throw failure("getReaderTypeDetails", e); //$NON-NLS-1$
		}
	}

	/** Drops the readers' metadata values that name the channel. */
	public void removeChannelReferences(String channelId) throws RemoteException {
		String methodName = "removeChannelReferences"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().update("DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE ATTRVALUE = ? AND OBJECT_INSTANCE_NAME IN (SELECT D.DEVICE_ID" + READER_DEVICES + ")", channelId); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static RemoteException notFound(String what) {
		return new RemoteException(what, new ObjectNotFoundException(what + " does not exist")); //$NON-NLS-1$
	}

	private RemoteException failure(String methodName, SQLException e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
