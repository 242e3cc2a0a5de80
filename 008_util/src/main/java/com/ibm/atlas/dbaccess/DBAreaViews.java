/*
 * Maps rows of IBMATLAS.AREAVIEWS to AreaView objects, including each view's stored map bytes.
 * findByAreaId returns every view of one area, and AreaManager keeps only the first of them. The
 * columns match those that AtlasArea.insertView writes.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the views of the areas in IBMATLAS.AREAVIEWS, with their stored maps.
 */
public class DBAreaViews extends DBObject {

	/**
	 * The mapper reads each column by name, so the order of this list does not affect the mapping.
	 */
	private static final String COLUMNS = "AREAID, VIEWNAME, XOFFSET, YOFFSET, ZOFFSET, HORIZROTATION, XYPERMUTATION, SCALING, TAGSCALE, "
			+ "NAVCONTAINERSCALE, MAPNAME, NAVMAPNAME, MAPIMPORTNAME, NAVMAPIMPORTNAME, SVGHEIGHT, SVGWIDTH, CARTESIAN, MAP";

	private static final RowMapper<AreaView> MAPPER = new RowMapper<AreaView>() {
		public AreaView map(ResultSet rs) throws SQLException {
			AreaView view = new AreaView();
			view.setAreaId(rs.getInt("AREAID"));
			view.setViewName(rs.getString("VIEWNAME"));
			view.setXOffset(rs.getDouble("XOFFSET"));
			view.setYOffset(rs.getDouble("YOFFSET"));
			view.setZOffset(rs.getDouble("ZOFFSET"));
			view.setHorizRotation(rs.getInt("HORIZROTATION"));
			// XYPERMUTATION and CARTESIAN hold single characters; AtlasArea writes them back as
			// Character values.
			view.setXyPermutation(getChar(rs, "XYPERMUTATION"));
			view.setScaling(rs.getDouble("SCALING"));
			view.setTagScale(rs.getDouble("TAGSCALE"));
			view.setNavContainerScale(rs.getDouble("NAVCONTAINERSCALE"));
			view.setMapName(rs.getString("MAPNAME"));
			view.setNavMapName(rs.getString("NAVMAPNAME"));
			view.setMapImportName(rs.getString("MAPIMPORTNAME"));
			view.setNavMapImportName(rs.getString("NAVMAPIMPORTNAME"));
			view.setSvgHeight(rs.getInt("SVGHEIGHT"));
			view.setSvgWidth(rs.getInt("SVGWIDTH"));
			view.setCartesian(getChar(rs, "CARTESIAN"));
			// The whole map is read into memory along with the view; a SQL NULL gives a null
			// array.
			view.setMap(rs.getBytes("MAP"));
			return view;
		}
	};

	/** The views of an area. */
	public List findByAreaId(int areaId) throws AtlasDBException {
		// An area with no stored view gives an empty list.
		return query("SELECT " + COLUMNS + " FROM IBMATLAS.AREAVIEWS WHERE AREAID = ?", MAPPER, Integer.valueOf(areaId));
	}
}
