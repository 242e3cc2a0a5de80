package com.ibm.atlas.datamanager;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.dbaccess.DBArea;
import com.ibm.atlas.dbaccess.DBAreaViews;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the stored areas, each with its view, in memory. They are read from the database on first
 * use; the code that stores an area tells the manager with addArea and removeArea.
 */
public class AreaManager {

	private static final WseLogger logger = RuntimeLogger.singleton();

	private static final AreaManager instance = new AreaManager();

	private Map<Integer, Area> areas = null;

	private AreaManager() {
	}

	public static AreaManager getInstance() {
		return instance;
	}

	/** The area with the given id, or null. */
	public Area getAreaByID(int areaId) {
		return getAreas().get(Integer.valueOf(areaId));
	}

	/** The first area with the given name, whatever its parent; null when there is none. */
	public Area getAreaByName(String name) {
		for (Iterator<Area> it = getAreas().values().iterator(); it.hasNext();) {
			Area area = it.next();
			if (area.getName() != null && area.getName().equals(name)) {
				return area;
			}
		}
		return null;
	}

	/** The area with the given name below the given parent (null: a top-level area), or null. */
	public Area getAreaByName(String name, Integer parentAreaId) {
		for (Iterator<Area> it = getAreas().values().iterator(); it.hasNext();) {
			Area area = it.next();
			if (area.getName() != null && area.getName().equals(name)
					&& (parentAreaId == null ? area.getParentAreaId() == null : parentAreaId.equals(area.getParentAreaId()))) {
				return area;
			}
		}
		return null;
	}

	/** All areas, ordered by id. */
	public List<Area> getAllAreas() {
		return new ArrayList<Area>(new TreeMap<Integer, Area>(getAreas()).values());
	}

	/** Adds the area, or replaces the one with its id. */
	public void addArea(Area area) {
		getAreas().put(Integer.valueOf(area.getAreaId()), area);
	}

	public void removeArea(int areaId) {
		getAreas().remove(Integer.valueOf(areaId));
	}

	/**
	 * The areas by id, read from the database the first time.
	 * @throws IllegalStateException when they can't be read
	 */
	private synchronized Map<Integer, Area> getAreas() {
		if (areas == null) {
			final String methodName = "getAreas";
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
			}
			Map<Integer, Area> loaded = new ConcurrentHashMap<Integer, Area>();
			try {
				DBAreaViews dbAreaViews = new DBAreaViews();
				List all = new DBArea().findAll();
				for (int i = 0; i < all.size(); i++) {
					Area area = (Area) all.get(i);
					List views = dbAreaViews.findByAreaId(area.getAreaId());
					if (!views.isEmpty()) {
						area.setAreaView((AreaView) views.get(0));
					}
					loaded.put(Integer.valueOf(area.getAreaId()), area);
				}
			} catch (AtlasDBException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			areas = loaded;
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
		return areas;
	}
}
