package com.ibm.atlas.datamanager;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.DBZone;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Gives the zones of an area, and their definitions as the XML document the tracking GUI draws:
 * &lt;zoneDefinitions&gt;&lt;area id name parentId minZ maxZ points/&gt;&lt;zone id name areaId
 * class minZ maxZ points/&gt;...&lt;/zoneDefinitions&gt;. Heights are written as the client's
 * locale writes numbers; points as SVG writes them.
 */
public class ZoneManager {

	private static final WseLogger logger = RuntimeLogger.singleton();

	private static final ZoneManager instance = new ZoneManager();

	private ZoneManager() {
	}

	public static ZoneManager getInstance() {
		return instance;
	}

	/** The zones of an area, the area's own zone among them. */
	public List get(int areaId) throws AtlasDBException {
		return new DBZone().findByAreaId(areaId);
	}

	/**
	 * The zone definitions of the area with the given id; with a replay time only the zones that
	 * existed then.
	 * @throws IllegalArgumentException for an unknown area, caused by an AtlasException (ATL08028E)
	 */
	public ByteArrayOutputStream getZoneDefinitionXML(Locale locale, Timestamp ts, int areaId) {
		return getZoneDefinitionXML(locale, ts, AreaManager.getInstance().getAreaByID(areaId), String.valueOf(areaId));
	}

	/**
	 * The zone definitions of the area with the given name.
	 * @throws IllegalArgumentException for an unknown area, caused by an AtlasException (ATL08028E)
	 */
	public ByteArrayOutputStream getZoneDefinitionXML(Locale locale, Timestamp ts, String areaName) {
		return getZoneDefinitionXML(locale, ts, AreaManager.getInstance().getAreaByName(areaName), areaName);
	}

	private ByteArrayOutputStream getZoneDefinitionXML(Locale locale, Timestamp ts, Area area, String requested) {
		final String methodName = "getZoneDefinitionXML";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "area :" + requested + " replay :" + ts);
		}
		if (area == null) {
			AtlasException ex = new AtlasException(MessageCode.ATL08028E, new Object[] { requested });
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		NumberFormat nf = NumberFormat.getInstance(locale != null ? locale : Locale.getDefault());
		nf.setGroupingUsed(false);
		Element root = new Element("zoneDefinitions");
		Element areaElem = new Element("area");
		areaElem.setAttribute("id", String.valueOf(area.getAreaId()));
		areaElem.setAttribute("name", area.getName());
		if (area.getParentAreaId() != null) {
			areaElem.setAttribute("parentId", area.getParentAreaId().toString());
		}
		areaElem.setAttribute("minZ", nf.format(area.getMinZ()));
		areaElem.setAttribute("maxZ", nf.format(area.getMaxZ()));
		if (area.getCoordinates() != null) {
			areaElem.setAttribute("points", area.getCoordinates());
		}
		root.addContent(areaElem);
		List zones;
		try {
			zones = get(area.getAreaId());
		} catch (AtlasDBException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = (Zone) zones.get(i);
			if (ts != null && zone.getCredat() != null && zone.getCredat().after(ts)) {
				continue;
			}
			Element zoneElem = new Element("zone");
			zoneElem.setAttribute("id", String.valueOf(zone.getZoneId()));
			zoneElem.setAttribute("name", zone.getName());
			zoneElem.setAttribute("areaId", String.valueOf(zone.getAreaID()));
			zoneElem.setAttribute("class", String.valueOf(zone.getZoneClassID()));
			zoneElem.setAttribute("minZ", nf.format(zone.getMinZ()));
			zoneElem.setAttribute("maxZ", nf.format(zone.getMaxZ()));
			if (zone.getCoordinates() != null) {
				zoneElem.setAttribute("points", zone.getCoordinates());
			}
			root.addContent(zoneElem);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Format format = Format.getPrettyFormat();
		format.setEncoding("UTF-8");
		try {
			new XMLOutputter(format).output(new Document(root), out);
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return out;
	}
}
