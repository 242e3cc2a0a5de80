package com.ibm.atlas.registrationunit;

import com.ibm.atlas.adminobjects.RegistrationUnit;
import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.dbaccess.DBRegistrationUnit;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * What a registration unit sees: the tags read in its zone lately.
 */
public class RegistrationUnitReceiver {

	private final RegistrationUnit unit;

	public RegistrationUnitReceiver(RegistrationUnit unit) {
		this.unit = unit;
	}

	/**
	 * The ids of the tags read in the unit's zone within the last milliseconds (by the database's
	 * clock); none for a unit without zone.
	 */
	public List getTagsVisibleToRegistrationUnit(long millis) throws AtlasDBException {
		if (unit.getZoneId() == null) {
			return new ArrayList();
		}
		Timestamp since = new Timestamp(DBObject.getServerTimestamp().getTime() - millis);
		return new DBRegistrationUnit().findTagsReadInZoneSince(unit.getZoneId().intValue(), since);
	}
}
