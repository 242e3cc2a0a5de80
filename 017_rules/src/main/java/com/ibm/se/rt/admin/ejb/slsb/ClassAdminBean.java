/*
 * Turns a class id given as text into the class name: it parses the id, reads the row through
 * DBCategory, and returns that row's name, or null when no row matches. Trace entry and exit are
 * logged only while tracing is on.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import javax.ejb.Stateless;

/**
 * Stateless bean behind ClassAdminRemote.
 */
@Stateless
public class ClassAdminBean implements ClassAdminRemote {

	public String getClassName(String classId) throws AtlasDBException {
		String method = "getClassName";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		// Non-numeric or null text throws NumberFormatException here, before any database read.
		Category category = new DBCategory().findById(Integer.parseInt(classId));
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return category != null ? category.getCategoryName() : null;
	}
}
