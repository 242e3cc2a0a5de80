package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import javax.ejb.Remote;

/**
 * Remote view of the class bean (bound at ejb/ClassAdmin): the location-awareness classes
 * (IBMATLAS.CATEGORIES).
 */
@Remote
public interface ClassAdminRemote {

	/** The name of the class of that id (a number as text), or null when there is none. */
	public String getClassName(String classId) throws AtlasDBException;
}
