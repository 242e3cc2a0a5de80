/*
 * Builds XML describing an area definition. The constructor assembles an areaDefinition element
 * with an action, an optional replay id, one area element and one zone element per entry of the
 * zone list. getResponse pretty-prints that element. The static list method uses the same area
 * builder for a list of areas under an areas root, so a report and a listing describe an area with
 * the same attributes.
 */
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

	/**
	 * Built once in the constructor and then only serialised; getResponse renders it again on each
	 * call.
	 */
	private final Element report;

	public AreaDefinitionReport(Area area, List zones, String replayId, String action) {
		report = new Element("areaDefinition");
		// String.valueOf turns a null action into the text "null", so the attribute is always
		// present; the same pattern guards the attribute values below.
		report.setAttribute("action", String.valueOf(action));
		if (replayId != null) {
			report.setAttribute("replayid", replayId);
		}
		report.addContent(areaElement(area));
		// A null zone list is treated like an empty one; each element must be a Zone or the cast
		// fails.
		for (int i = 0; zones != null && i < zones.size(); i++) {
			Zone zone = (Zone) zones.get(i);
			report.addContent(new Element("zone").setAttribute("id", String.valueOf(zone.getZoneId()))
					.setAttribute("name", String.valueOf(zone.getName())));
		}
	}

	private static Element areaElement(Area area) {
		Element areaElem = new Element("area");
		areaElem.setAttribute("id", String.valueOf(area.getAreaId()));
		areaElem.setAttribute("name", String.valueOf(area.getName()));
		// parentId is written only for a nested area, while minZ, maxZ and points always appear,
		// with a null value written as "null".
		if (area.getParentAreaId() != null) {
			areaElem.setAttribute("parentId", String.valueOf(area.getParentAreaId()));
		}
		areaElem.setAttribute("minZ", String.valueOf(area.getMinZ()));
		areaElem.setAttribute("maxZ", String.valueOf(area.getMaxZ()));
		areaElem.setAttribute("points", String.valueOf(area.getCoordinates()));
		// Without a view, the map, offset, scale and SVG size attributes are left out entirely.
		if (area.getAreaView() != null) {
			areaElem.setAttribute("map", String.valueOf(area.getAreaView().getMapName()));
			areaElem.setAttribute("xOffset", String.valueOf(area.getAreaView().getXOffset()));
			areaElem.setAttribute("yOffset", String.valueOf(area.getAreaView().getYOffset()));
			areaElem.setAttribute("levelScale", String.valueOf(area.getAreaView().getScaling()));
			areaElem.setAttribute("svgWidth", String.valueOf(area.getAreaView().getSvgWidth()));
			areaElem.setAttribute("svgHeight", String.valueOf(area.getAreaView().getSvgHeight()));
		}
		return areaElem;
	}

	/** The stored areas, as the tracking GUI lists them: &lt;areas&gt;&lt;area .../&gt;...&lt;/areas&gt;. */
	public static String list(List areas) {
		Element root = new Element("areas");
		// Unlike the zone list in the constructor, areas must not be null here.
		for (int i = 0; i < areas.size(); i++) {
			root.addContent(areaElement((Area) areas.get(i)));
		}
		return new XMLOutputter(Format.getPrettyFormat()).outputString(root);
	}

	public String getResponse() {
		return new XMLOutputter(Format.getPrettyFormat()).outputString(report);
	}
}
