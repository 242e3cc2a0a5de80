package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.List;

/**
 * The tags that are in a privacy zone (a zone listed in IBMATLAS.PRIVACYZONES) now.
 */
public class DBPrivacyZones extends DBObject {

	/** The ids of the tags in privacy zones. */
	public List findAll() throws AtlasDBException {
		return query("SELECT DISTINCT T.TAGID FROM IBMATLAS.TAG2ZONE T, IBMATLAS.PRIVACYZONES P WHERE T.ZONEID = P.ZONEID", STRING);
	}
}
