package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and updates the latest state of the tags in IBMATLAS.CURRENTTAGS.
 */
public class DBCurrentTag extends DBObject {

	private static final WseLogger logger = RuntimeLogger.singleton();

	private static final String TABLE = "IBMATLAS.CURRENTTAGS";
	private static final String SELECT = "SELECT TAGID, TAGTYPE, ALERT, X_COORD, Y_COORD, Z_COORD, SPEED, YAW, PITCH, ROLL, BUTTONS, "
			+ "SEQUENCENO, BAT, CREDAT, TIME, UPDATEINTERVAL, VGRPID, IGNORECNT, CLASSID, ITEMID, ICONLINK, ICONLABEL, HUBID, "
			+ "STATIONARY, EXTENDED_ATTR, CONTAINER, EVENT_TIME FROM " + TABLE;

	private static final RowMapper<CurrentTag> MAPPER = new RowMapper<CurrentTag>() {
		public CurrentTag map(ResultSet rs) throws SQLException {
			CurrentTag tag = new CurrentTag();
			tag.setTagId(rs.getString("TAGID"));
			tag.setTagType(getChar(rs, "TAGTYPE"));
			tag.setAlert(getChar(rs, "ALERT"));
			tag.setX(rs.getDouble("X_COORD"));
			tag.setY(rs.getDouble("Y_COORD"));
			tag.setZ(rs.getDouble("Z_COORD"));
			tag.setSpeed(rs.getDouble("SPEED"));
			tag.setYaw(rs.getDouble("YAW"));
			tag.setPitch(rs.getDouble("PITCH"));
			tag.setRoll(rs.getDouble("ROLL"));
			tag.setButtons(rs.getString("BUTTONS"));
			tag.setSequenceNo(rs.getLong("SEQUENCENO"));
			tag.setBattery(rs.getInt("BAT"));
			tag.setCredat(rs.getTimestamp("CREDAT"));
			tag.setTime(rs.getTimestamp("TIME"));
			tag.setUpdateInterval(rs.getInt("UPDATEINTERVAL"));
			tag.setVGrpID(rs.getString("VGRPID"));
			tag.setIgnoreCnt(rs.getInt("IGNORECNT"));
			tag.setClassId(getInteger(rs, "CLASSID"));
			tag.setTItemID(getInteger(rs, "ITEMID"));
			tag.setIconLink(rs.getString("ICONLINK"));
			tag.setIconLabel(rs.getString("ICONLABEL"));
			tag.setHubID(rs.getInt("HUBID"));
			tag.setStationary(rs.getInt("STATIONARY"));
			tag.setExtendedAttr(rs.getString("EXTENDED_ATTR"));
			tag.setContainer(rs.getInt("CONTAINER") != 0);
			tag.setEventTime(rs.getTimestamp("EVENT_TIME"));
			return tag;
		}
	};

	public DBCurrentTag() {
	}

	/**
	 * The flag is taken for the callers' sake: current tags are always read from the table.
	 */
	public DBCurrentTag(boolean useCache) {
	}

	/** All current tags, ordered by tag id. */
	public List findAll() throws AtlasDBException {
		return query(SELECT + " ORDER BY TAGID", MAPPER);
	}

	/** The tag with the given id, or null. */
	public CurrentTag findByTagId(String tagId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE TAGID = ?", MAPPER, tagId);
	}

	/**
	 * The tags in the zones of an area (the area's own zone among them), ordered by tag id: one
	 * per tag, or, with perZone, one per tag and zone (the own zones of the areas in it among them),
	 * each with its zone id.
	 */
	public List findByAreaId(int areaId, boolean perZone) throws AtlasDBException {
		if (!perZone) {
			return query(SELECT + " WHERE TAGID IN (SELECT T.TAGID FROM IBMATLAS.TAG2ZONE T, IBMATLAS.ZONES Z WHERE T.ZONEID = Z.ZONEID AND Z.AREAID = ?)"
					+ " ORDER BY TAGID", MAPPER, Integer.valueOf(areaId));
		}
		return query("SELECT C.*, T.ZONEID FROM (" + SELECT + ") C, IBMATLAS.TAG2ZONE T, IBMATLAS.ZONES Z WHERE C.TAGID = T.TAGID"
				+ " AND T.ZONEID = Z.ZONEID AND (Z.AREAID = ? OR Z.ZONEID IN (SELECT AREAID FROM IBMATLAS.AREAS WHERE PARENTAREAID = ?))"
				+ " ORDER BY C.TAGID, T.ZONEID", new RowMapper<CurrentTag>() {
					public CurrentTag map(ResultSet rs) throws SQLException {
						CurrentTag tag = MAPPER.map(rs);
						tag.setZoneID(rs.getInt("ZONEID"));
						return tag;
					}
				}, Integer.valueOf(areaId), Integer.valueOf(areaId));
	}

	/** The tag on the given item, or null. */
	public CurrentTag findByTItemId(int itemId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE ITEMID = ?", MAPPER, Integer.valueOf(itemId));
	}

	/**
	 * Stores the tag's icon link, icon label, item id and class id.
	 */
	public void updateLinkandLabel(CurrentTag tag) throws AtlasDBException {
		final String methodName = "updateLinkandLabel";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "tag :" + tag);
		}
		update(TABLE, "UPDATE " + TABLE + " SET ICONLINK = ?, ICONLABEL = ?, ITEMID = ?, CLASSID = ? WHERE TAGID = ?",
				tag.getIconLink(), tag.getIconLabel(), tag.getTItemID(), tag.getClassId(), tag.getTagId());
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/** Stores the tag's extended attributes ("key=value;key=value"). */
	public void updateExtendedAttributes(CurrentTag tag) throws AtlasDBException {
		update(TABLE, "UPDATE " + TABLE + " SET EXTENDED_ATTR = ? WHERE TAGID = ?", tag.getExtendedAttr(), tag.getTagId());
	}

	/** Sets the tag's alert flag ("Y" shows the tag as alerted) in the table and the object. */
	public void updateAlertFlag(CurrentTag tag, String alert) throws AtlasDBException {
		update(TABLE, "UPDATE " + TABLE + " SET ALERT = ? WHERE TAGID = ?", alert, tag.getTagId());
		tag.setAlert(alert.charAt(0));
	}
}
