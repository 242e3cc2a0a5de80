package com.ibm.atlas.dataaccess;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stores areas: the area row (IBMATLAS.AREAS), the zone that stands for the area (IBMATLAS.ZONES,
 * same id, zone class 1) and its view (IBMATLAS.AREAVIEWS), each change in one transaction.
 */
public class AtlasArea extends DBObject {

	private static final WseLogger logger = RuntimeLogger.singleton();

	/** The zone class of the zone that stands for an area. */
	private static final int AREA_ZONE_CLASS = 1;

	/**
	 * Stores a new area and gives it and its view the new id.
	 */
	public void create(final Area area) throws AtlasDBException {
		final String methodName = "create";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "area :" + area);
		}
		inTransaction("IBMATLAS.AREAS", new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				int id = nextId(con, "IBMATLAS.ZONES_SEQID");
				area.setAreaId(id);
				execute(con, "INSERT INTO IBMATLAS.AREAS (AREAID, NAME, PARENTAREAID, MINZ, MAXZ, COORDINATES) VALUES (?, ?, ?, ?, ?, ?)",
						Integer.valueOf(id), area.getName(), area.getParentAreaId(), Double.valueOf(area.getMinZ()),
						Double.valueOf(area.getMaxZ()), area.getCoordinates());
				execute(con, "INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES) VALUES (?, ?, ?, ?, ?, ?, ?)",
						Integer.valueOf(id), area.getName(), Integer.valueOf(id), Integer.valueOf(AREA_ZONE_CLASS),
						Double.valueOf(area.getMinZ()), Double.valueOf(area.getMaxZ()), area.getCoordinates());
				insertView(con, area);
				return null;
			}
		});
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Stores the changed area. An area without an id is found by its name and parent and gets the
	 * stored id.
	 * @throws AtlasException ATL08028E when no such area is stored
	 */
	public void update(final Area area) throws AtlasException {
		final String methodName = "update";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "area :" + area);
		}
		resolveId(area);
		inTransaction("IBMATLAS.AREAS", new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				Integer id = Integer.valueOf(area.getAreaId());
				execute(con, "UPDATE IBMATLAS.AREAS SET NAME = ?, PARENTAREAID = ?, MINZ = ?, MAXZ = ?, COORDINATES = ? WHERE AREAID = ?",
						area.getName(), area.getParentAreaId(), Double.valueOf(area.getMinZ()), Double.valueOf(area.getMaxZ()),
						area.getCoordinates(), id);
				execute(con, "UPDATE IBMATLAS.ZONES SET NAME = ?, MINZ = ?, MAXZ = ?, COORDINATES = ? WHERE ZONEID = ?",
						area.getName(), Double.valueOf(area.getMinZ()), Double.valueOf(area.getMaxZ()), area.getCoordinates(), id);
				execute(con, "DELETE FROM IBMATLAS.AREAVIEWS WHERE AREAID = ?", id);
				insertView(con, area);
				return null;
			}
		});
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Removes the area, its view, its own zone and the tags' rows for that zone. An area that
	 * still holds zones or other areas is refused by the database (AtlasDBFKeyException).
	 * @throws AtlasException ATL08028E when no such area is stored
	 */
	public void delete(final Area area) throws AtlasException {
		final String methodName = "delete";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "area :" + area);
		}
		resolveId(area);
		inTransaction("IBMATLAS.AREAS", new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				Integer id = Integer.valueOf(area.getAreaId());
				execute(con, "DELETE FROM IBMATLAS.AREAVIEWS WHERE AREAID = ?", id);
				execute(con, "DELETE FROM IBMATLAS.TAG2ZONE WHERE ZONEID = ?", id);
				execute(con, "DELETE FROM IBMATLAS.ZONES WHERE ZONEID = ?", id);
				execute(con, "DELETE FROM IBMATLAS.AREAS WHERE AREAID = ?", id);
				return null;
			}
		});
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Checks that the area's id is stored; an area without an id (0) is looked up by name and
	 * parent.
	 */
	private void resolveId(Area area) throws AtlasException {
		Integer id;
		if (area.getAreaId() > 0) {
			id = queryFirst("SELECT AREAID FROM IBMATLAS.AREAS WHERE AREAID = ?", INT, Integer.valueOf(area.getAreaId()));
		} else if (area.getParentAreaId() == null) {
			id = queryFirst("SELECT AREAID FROM IBMATLAS.AREAS WHERE NAME = ? AND PARENTAREAID IS NULL", INT, area.getName());
		} else {
			id = queryFirst("SELECT AREAID FROM IBMATLAS.AREAS WHERE NAME = ? AND PARENTAREAID = ?", INT, area.getName(),
					area.getParentAreaId());
		}
		if (id == null) {
			throw new AtlasException(MessageCode.ATL08028E, new Object[] { area.getName() });
		}
		area.setAreaId(id.intValue());
	}

	private static void insertView(Connection con, Area area) throws SQLException {
		AreaView v = area.getAreaView();
		if (v == null) {
			return;
		}
		v.setAreaId(area.getAreaId());
		execute(con, "INSERT INTO IBMATLAS.AREAVIEWS (AREAID, VIEWNAME, XOFFSET, YOFFSET, ZOFFSET, HORIZROTATION, XYPERMUTATION, SCALING, "
				+ "TAGSCALE, NAVCONTAINERSCALE, MAPNAME, NAVMAPNAME, MAPIMPORTNAME, NAVMAPIMPORTNAME, SVGHEIGHT, SVGWIDTH, CARTESIAN, MAP) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				Integer.valueOf(area.getAreaId()), v.getViewName(), Double.valueOf(v.getXOffset()), Double.valueOf(v.getYOffset()),
				Double.valueOf(v.getZOffset()), Integer.valueOf(v.getHorizRotation()), Character.valueOf(v.getXyPermutation()),
				Double.valueOf(v.getScaling()), Double.valueOf(v.getTagScale()), Double.valueOf(v.getNavContainerScale()),
				v.getMapName(), v.getNavMapName(), v.getMapImportName(), v.getNavMapImportName(), Integer.valueOf(v.getSvgHeight()),
				Integer.valueOf(v.getSvgWidth()), Character.valueOf(v.getCartesian()), v.getMap());
	}
}
