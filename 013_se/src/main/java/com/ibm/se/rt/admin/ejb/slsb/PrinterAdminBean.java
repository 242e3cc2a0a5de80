/*
 * Serves print templates and printers from SQL through a SqlStore built fresh at each use.
 * Template methods read and write SAGE.PRINTTEMPLATE rows directly; update and delete treat zero
 * affected rows as not found. Printer lists extend the PRINTERS query, whose subquery
 * PRINTER_GROUPS picks the printer configuration groups. The detail methods start from a map of
 * prefixed metadata keys and then put their fixed keys on top. SQL errors are logged and wrapped
 * as RemoteException, while not-found cases reach the caller as RemoteException wrapping
 * ObjectNotFoundException, without logging.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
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
 * Print templates over SAGE.PRINTTEMPLATE, and the printers of the device store: the devices
 * (SAGE.DEVICE) whose configuration group (SAGE.ENTITYTYPEINSTANCE, the printer type) is of the
 * category Printer or Logical Printer. A printer's details add its metadata
 * (SAGE.OBJECTINSTANCEMETADATA) as "Printer &lt;attribute&gt;", a printer type's details its
 * group metadata (SAGE.ENTITYTYPEINSTANCEMETADATA) as "PrinterType &lt;attribute&gt;", each also under
 * its description when it has one (such as "Printer IP Address").
 */
@Stateless
public class PrinterAdminBean implements PrinterAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String TEMPLATE_NAME = "Print Template Name"; //$NON-NLS-1$

	public static final String TEMPLATE_URL = "Print Template Location URL"; //$NON-NLS-1$

	/**
	 * A shared key: in getPrintTemplateDetails it holds the template's printer type, and in
	 * getPrinterDetails the device's configuration group.
	 */
	public static final String PRINTER_TYPE = "Printer PrinterType"; //$NON-NLS-1$

	/**
	 * Serves both as the list of printer types and as the subquery inside PRINTERS.
	 */
	private static final String PRINTER_GROUPS = "SELECT INSTANCE_NAME FROM SAGE.ENTITYTYPEINSTANCE WHERE ENTITY_CATEGORY IN ('Printer', 'Logical Printer')"; //$NON-NLS-1$

	/**
	 * The query already contains a WHERE clause, so callers extend it with " AND ..." before
	 * adding ORDER BY.
	 */
	private static final String PRINTERS = "SELECT DEVICE_ID FROM SAGE.DEVICE WHERE INSTANCE_NAME IN (" + PRINTER_GROUPS + ")"; //$NON-NLS-1$ //$NON-NLS-2$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection getAllPrintTemplates() throws RemoteException {
		return strings("getAllPrintTemplates", "SELECT TEMPLATE_NAME FROM SAGE.PRINTTEMPLATE ORDER BY TEMPLATE_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the names of the templates whose name holds the search string, any case */
	public Collection getAllPrintTemplatesLike(String searchString) throws RemoteException {
		// The column is upper-cased in SQL and the pattern by like(), which makes the match ignore
		// case.
		return strings("getAllPrintTemplatesLike", "SELECT TEMPLATE_NAME FROM SAGE.PRINTTEMPLATE WHERE UPPER(TEMPLATE_NAME) LIKE ? ORDER BY TEMPLATE_NAME", //$NON-NLS-1$ //$NON-NLS-2$
				like(searchString));
	}

	public Map getPrintTemplateDetails(String name) throws RemoteException {
		try {
			Object[] row = store().row("SELECT TEMPLATE_NAME, URL, PRINTER_TYPE FROM SAGE.PRINTTEMPLATE WHERE TEMPLATE_NAME = ?", name); //$NON-NLS-1$
			if (row == null) {
				// Thrown inside the try, but only SQLException is caught, so this reaches the
				// caller without being logged.
				throw notFound("print template " + name); //$NON-NLS-1$
			}
			Map<String, Object> details = new HashMap<String, Object>();
			details.put(TEMPLATE_NAME, row[0]);
			details.put(TEMPLATE_URL, row[1]);
			details.put(PRINTER_TYPE, row[2]);
			return details;
		} catch (SQLException e) {
			throw failure("getPrintTemplateDetails", e); //$NON-NLS-1$
		}
	}

	public void createPrintTemplate(String name, String url, String printerType) throws DuplicateKeyException, RemoteException {
		String methodName = "createPrintTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// A duplicate key from this insert is reported as an existing template name.
			store().update("INSERT INTO SAGE.PRINTTEMPLATE (TEMPLATE_NAME, URL, PRINTER_TYPE) VALUES (?, ?, ?)", name, url, printerType); //$NON-NLS-1$
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("print template " + name + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updatePrintTemplate(String name, String url, String printerType) throws RemoteException {
		String methodName = "updatePrintTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// Zero rows updated means there is no template of that name; the name itself cannot be
			// changed here.
			if (store().update("UPDATE SAGE.PRINTTEMPLATE SET URL = ?, PRINTER_TYPE = ? WHERE TEMPLATE_NAME = ?", url, printerType, name) == 0) { //$NON-NLS-1$
				throw notFound("print template " + name); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deletePrintTemplate(String name) throws RemoteException {
		String methodName = "deletePrintTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("DELETE FROM SAGE.PRINTTEMPLATE WHERE TEMPLATE_NAME = ?", name) == 0) { //$NON-NLS-1$
				throw notFound("print template " + name); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public Collection getAllPrinterIds() throws RemoteException {
		return strings("getAllPrinterIds", PRINTERS + " ORDER BY DEVICE_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getAllPrintersLike(String searchString) throws RemoteException {
		return strings("getAllPrintersLike", PRINTERS + " AND UPPER(DEVICE_ID) LIKE ? ORDER BY DEVICE_ID", like(searchString)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getAllPrintersForLocation(String locationId) throws RemoteException {
		return strings("getAllPrintersForLocation", PRINTERS + " AND LOCATION_ID = ? ORDER BY DEVICE_ID", locationId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getPrinterDetails(String printerId) throws RemoteException {
		try {
			Object[] row = store().row("SELECT DEVICE_ID, DEVICE_NAME, INSTANCE_NAME, LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = ?", printerId); //$NON-NLS-1$
			// The device row is checked first, so an unknown id is reported as not found before
			// the metadata query runs.
			if (row == null) {
				throw notFound("printer " + printerId); //$NON-NLS-1$
			}
			// Metadata goes in first and the fixed keys after, so the fixed keys win on a clash.
			// For example, an attribute named "Id" maps to "Printer Id" and is then replaced by
			// the device id.
			Map<String, Object> details = ObjectMetaData.details(store(), "Printer ", "SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", printerId); //$NON-NLS-1$ //$NON-NLS-2$
			details.put("Printer Id", row[0]); //$NON-NLS-1$
			details.put("Printer User Name", row[1]); //$NON-NLS-1$
			details.put(PRINTER_TYPE, row[2]);
			details.put("Printer Location", row[3]); //$NON-NLS-1$
			return details;
		} catch (SQLException e) {
			throw failure("getPrinterDetails", e); //$NON-NLS-1$
		}
	}

	public Collection getAllPrinterTypes() throws RemoteException {
		return strings("getAllPrinterTypes", PRINTER_GROUPS + " ORDER BY INSTANCE_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getPrinterTypeDetails(String printerType) throws RemoteException {
		try {
			Object[] row = store().row("SELECT INSTANCE_NAME, DESCRIPTION, ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", printerType); //$NON-NLS-1$
			if (row == null) {
				throw notFound("printer type " + printerType); //$NON-NLS-1$
			}
			// As in getPrinterDetails, an attribute or description of "Name" or "Description" is
			// overwritten by the fixed keys put next.
			Map<String, Object> details = ObjectMetaData.details(store(), "PrinterType ", "SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = ?", printerType); //$NON-NLS-1$ //$NON-NLS-2$
			details.put("PrinterType Name", row[0]); //$NON-NLS-1$
			details.put("PrinterType Description", row[1]); //$NON-NLS-1$
			// Stored as the text "true" or "false"; the comparison ignores case, so a category of
			// "logical printer" also gives "true".
			details.put("PrinterType IsLogical", String.valueOf("Logical Printer".equalsIgnoreCase((String) row[2]))); //$NON-NLS-1$ //$NON-NLS-2$
			return details;
		} catch (SQLException e) {
			throw failure("getPrinterTypeDetails", e); //$NON-NLS-1$
		}
	}

	/**
	 * Turns the SQLException of a one-column query into a logged RemoteException for the listing
	 * methods.
	 */
	private Collection strings(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return store().strings(sql, args);
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	/**
	 * Trims and upper-cases the search text and wraps it in %. For example, " ab " gives "%AB%",
	 * and null gives "%%", which matches every non-null name.
	 */
	private static String like(String searchString) {
		return "%" + (searchString == null ? "" : searchString.trim().toUpperCase()) + "%"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The ObjectNotFoundException rides as the cause of the RemoteException the caller sees.
	 */
	private static RemoteException notFound(String what) {
		return new RemoteException(what, new ObjectNotFoundException(what + " does not exist")); //$NON-NLS-1$
	}

	/**
	 * Only SQL errors come here; each is logged, then returned wrapped so the caller can throw it.
	 */
	private RemoteException failure(String methodName, SQLException e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
