package com.ibm.atlas.area;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.Zone;

import java.util.List;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * What a stored area definition holds, as XML for the log: the action, the area with its view and
 * the zones of the area.
 */
public class AreaDefinitionReport {

	private final Element report;

	public AreaDefinitionReport(Area area, List zones, String replayId, String action) {
		report = new Element("areaDefinition");
		report.setAttribute("action", String.valueOf(action));
		if (replayId != null) {
			report.setAttribute("replayid", replayId);
		}
		Element areaElem = new Element("area");
		areaElem.setAttribute("id", String.valueOf(area.getAreaId()));
		areaElem.setAttribute("name", String.valueOf(area.getName()));
		areaElem.setAttribute("minZ", String.valueOf(area.getMinZ()));
		areaElem.setAttribute("maxZ", String.valueOf(area.getMaxZ()));
		areaElem.setAttribute("points", String.valueOf(area.getCoordinates()));
		if (area.getAreaView() != null) {
			areaElem.setAttribute("map", String.valueOf(area.getAreaView().getMapName()));
			areaElem.setAttribute("xOffset", String.valueOf(area.getAreaView().getXOffset()));
			areaElem.setAttribute("yOffset", String.valueOf(area.getAreaView().getYOffset()));
		}
		report.addContent(areaElem);
		for (int i = 0; zones != null && i < zones.size(); i++) {
			Zone zone = (Zone) zones.get(i);
			report.addContent(new Element("zone").setAttribute("id", String.valueOf(zone.getZoneId()))
					.setAttribute("name", String.valueOf(zone.getName())));
		}
	}

	public String getResponse() {
		return new XMLOutputter(Format.getPrettyFormat()).outputString(report);
	}
}
