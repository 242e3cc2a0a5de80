package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMModel;

import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The client's model: the areas the server defines, and the zones and tags of the active area,
 * read over HTTP from the server's servlets (area definitions, zone definitions, the current tags
 * of an area and the classes, items and groups, tag update). The diagram draws its zones and tags (see getObjectProperty); the
 * listeners hear of each zone, tag and area added or removed, and of each tag changed.
 *
 * Tags closer together than CLUSTER_DISTANCE are shown as one clustered tag. A tag shows an alert
 * while the server flags one and the user has not acknowledged it; an acknowledgement lasts until
 * the server drops the flag. The tag filter chooses which tags are shown.
 */
public class Model extends IlvSDMModel {

	public static final String COPYRIGHT = Area.COPYRIGHT;

	/** Tags closer together than this (in the area's coordinates) are shown as one. */
	public static final double CLUSTER_DISTANCE = 1.0;

	/** Where the client's images are, under its base URL. */
	public static final String IMAGES = "IBM/WSE/AssetVisibilityClient/images/"; //$NON-NLS-1$

	static final String AREAS_PATH = "area/AreaPutDefinitionsServlet"; //$NON-NLS-1$
	static final String ZONES_PATH = "retrieve/ZoneGetDefinitionsServlet"; //$NON-NLS-1$
	static final String TAGS_PATH = "displaymanager/DisplayDataServlet"; //$NON-NLS-1$
	static final String TAG_UPDATE_PATH = "tagupdate/TagUpdateServlet"; //$NON-NLS-1$

	private static final String CLUSTER = "cluster:"; //$NON-NLS-1$

	private static final Logger logger = LoggerManager.logger();

	private final URL server;

	private final URL baseUrl;

	private final SoundAlert soundAlert = new SoundAlert();

	private final Map<String, Area> areas = new LinkedHashMap<String, Area>();

	/** The ids of the areas the listeners know of. */
	private final Set<String> listed = new HashSet<String>();

	private Area area;

	private final Map<String, Zone> zones = new LinkedHashMap<String, Zone>();

	/** The tags read last, by id, shown or not. */
	private final Map<String, Tag> read = new HashMap<String, Tag>();

	/** The tags shown (clusters among them), by id. */
	private final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();

	private final Map<String, Cluster> clusters = new HashMap<String, Cluster>();

	private final Set<String> acknowledged = new HashSet<String>();

	private TagFilter tagFilter = TagFilter.NONE;

	private Readings last = new Readings();

	/** The last reading of the tags of an area: each tag's attributes (its zone ids under "zones") and the count per zone. */
	private static class Readings {
		final List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		final Map<String, Integer> counts = new HashMap<String, Integer>();
	}

	/**
	 * @param server the URL of the server's web modules
	 * @param baseUrl where the client's images are
	 */
	public Model(URL server, URL baseUrl) {
		this.server = server;
		this.baseUrl = baseUrl;
		soundAlert.SoundTest();
	}

	/** Reads the areas and shows the first top-level one. */
	public void load() throws ModelException {
		logger.entry(this, "load"); //$NON-NLS-1$
		loadAreas();
		listed.addAll(areas.keySet());
		Area first = null;
		for (Area a : areas.values()) {
			if (first == null || (first.getParentId() != null && a.getParentId() == null)) {
				first = a;
			}
		}
		if (first != null) {
			setArea(first.getId());
		}
		logger.exit(this, "load"); //$NON-NLS-1$
	}

	public Collection<Area> getAreas() {
		return new ArrayList<Area>(areas.values());
	}

	public Area getArea() {
		return area;
	}

	public Collection<Zone> getZones() {
		return new ArrayList<Zone>(zones.values());
	}

	public Collection<Tag> getTags() {
		return new ArrayList<Tag>(tags.values());
	}

	public Collection<TagFilter> getTagFilters() {
		List<TagFilter> filters = new ArrayList<TagFilter>();
		Collections.addAll(filters, TagFilter.values());
		return filters;
	}

	/** Shows the tags the filter accepts. */
	public void setTagFilter(TagFilter tagFilter) {
		this.tagFilter = tagFilter;
		merge(last);
	}

	/** The cluster shown as the clustered tag of this id, or null. */
	public Cluster getCluster(String tagId) {
		return clusters.get(tagId);
	}

	/**
	 * Makes the area of this id the active one: its zones and tags are read and shown.
	 * @throws ModelException when there is no such area or the server can't be read
	 */
	public void setArea(String id) throws ModelException {
		logger.entry(this, "setArea", id); //$NON-NLS-1$
		if (area != null && area.getId().equals(id)) {
			logger.exit(this, "setArea"); //$NON-NLS-1$
			return;
		}
		Area a = areas.get(id);
		if (a == null) {
			loadAreas();
			a = areas.get(id);
		}
		if (a == null) {
			throw new ModelException(Messages.getString("Model.noArea") + " " + id, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		show(a);
		logger.exit(this, "setArea"); //$NON-NLS-1$
	}

	/** Reads the zones and tags of the area and shows them instead of the present ones. */
	private void show(Area a) throws ModelException {
		Map<String, Zone> z = readZones(a);
		Readings r = readTags(a);
		area = a;
		zones.clear();
		zones.putAll(z);
		read.clear();
		tags.clear();
		clusters.clear();
		last = new Readings();
		merge(r, false);
		fireDataChanged();
		if (listed.add(a.getId())) {
			// an area drawn as a zone since the areas were listed
			fireObjectAdded(a);
		}
	}

	/**
	 * Reads the tags of the active area anew and shows what changed. It may run on any thread; the
	 * model changes on the event thread.
	 */
	public void update() throws ModelException {
		final Area a = area;
		if (a == null) {
			return;
		}
		final Readings r = readTags(a);
		onEventThread(new Runnable() {
			public void run() {
				if (area == a) {
					merge(r);
				}
			}
		});
	}

	private static void onEventThread(Runnable task) throws ModelException {
		if (EventQueue.isDispatchThread()) {
			task.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(task);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new ModelException(String.valueOf(e.getCause()), e.getCause());
		}
	}

	private void merge(Readings r) {
		merge(r, true);
	}

	/**
	 * Shows the tags of a reading the filter accepts, those close together as clusters, and tells
	 * the listeners of each tag added, removed or changed (when fire).
	 */
	private void merge(Readings r, boolean fire) {
		last = r;
		for (Zone z : zones.values()) {
			Integer count = r.counts.get(z.getId());
			z.setCount(count == null ? 0 : count.intValue());
		}
		boolean newAlert = false;
		Map<String, Tag> now = new HashMap<String, Tag>();
		List<Tag> accepted = new ArrayList<Tag>();
		for (Map<String, String> reading : r.tags) {
			String id = reading.get("id"); //$NON-NLS-1$
			Tag t = read.get(id);
			if (t == null) {
				t = new Tag(id, false);
			}
			t.read(reading, reading.get("label"), number(reading.get("x")), number(reading.get("y")), number(reading.get("z"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			boolean flagged = "true".equals(reading.get("alert")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!flagged) {
				acknowledged.remove(id);
			}
			boolean alert = flagged && !acknowledged.contains(id);
			newAlert |= alert && !t.isAlert();
			t.setAlert(alert);
			now.put(id, t);
			if (tagFilter.accepts(t)) {
				accepted.add(t);
			}
		}
		read.clear();
		read.putAll(now);
		Map<String, Tag> shown = new LinkedHashMap<String, Tag>();
		clusters.clear();
		for (List<Tag> group : cluster(accepted)) {
			if (group.size() == 1) {
				shown.put(group.get(0).getId(), group.get(0));
				continue;
			}
			String id = CLUSTER + group.get(0).getId();
			Tag c = tags.get(id);
			if (c == null) {
				c = new Tag(id, true);
			}
			double x = 0, y = 0, z = 0;
			boolean alert = false;
			for (Tag t : group) {
				x += t.getX() / group.size();
				y += t.getY() / group.size();
				z += t.getZ() / group.size();
				alert |= t.isAlert();
			}
			c.read(Collections.<String, String> emptyMap(), group.size() + " " + Messages.getString("Model.tags"), x, y, z); //$NON-NLS-1$ //$NON-NLS-2$
			c.setAlert(alert);
			clusters.put(id, new Cluster(group));
			shown.put(id, c);
		}
		List<Tag> removed = new ArrayList<Tag>();
		for (Tag t : tags.values()) {
			if (shown.get(t.getId()) != t) {
				removed.add(t);
			}
		}
		Map<String, Tag> before = new HashMap<String, Tag>(tags);
		tags.clear();
		tags.putAll(shown);
		if (fire) {
			for (Tag t : removed) {
				fireObjectRemoved(t);
			}
			for (Tag t : shown.values()) {
				if (before.get(t.getId()) == t) {
					firePropertyChanged(t, null);
				} else {
					fireObjectAdded(t);
				}
			}
		}
		if (newAlert) {
			soundAlert.PlayAlert();
		}
	}

	/** Groups the tags, in order of id, each with the first group whose first tag is near enough. */
	static List<List<Tag>> cluster(Collection<Tag> tags) {
		List<Tag> sorted = new ArrayList<Tag>(tags);
		Collections.sort(sorted, (a, b) -> a.getId().compareTo(b.getId()));
		List<List<Tag>> groups = new ArrayList<List<Tag>>();
		for (Tag t : sorted) {
			List<Tag> group = null;
			for (List<Tag> g : groups) {
				Tag first = g.get(0);
				if (Point2D.distance(first.getX(), first.getY(), t.getX(), t.getY()) < CLUSTER_DISTANCE) {
					group = g;
					break;
				}
			}
			if (group == null) {
				group = new ArrayList<Tag>();
				groups.add(group);
			}
			group.add(t);
		}
		return groups;
	}

	/** Acknowledges the alerts of the tag (of each tag of a cluster). */
	public void acknowledgeAlerts(Tag tag) {
		logger.entry(this, "acknowledgeAlerts", tag); //$NON-NLS-1$
		if (tag.isClustered() && clusters.containsKey(tag.getId())) {
			acknowledged.addAll(clusters.get(tag.getId()).getTagIds());
		} else {
			acknowledged.add(tag.getId());
		}
		merge(last);
		logger.exit(this, "acknowledgeAlerts"); //$NON-NLS-1$
	}

	/** Acknowledges the alerts of all tags of the active area. */
	public void acknowledgeAlerts() {
		logger.entry(this, "acknowledgeAlerts"); //$NON-NLS-1$
		acknowledged.addAll(read.keySet());
		merge(last);
		logger.exit(this, "acknowledgeAlerts"); //$NON-NLS-1$
	}

	/**
	 * The latest reading of a tag of the active area, as the server gives it, with the names of
	 * the zones it is in.
	 * @throws ModelException when the server can't be read or the tag is no longer in the area
	 */
	public Map<String, String> getTagDetails(Tag tag) throws ModelException {
		for (Map<String, String> reading : readTags(area).tags) {
			if (tag.getId().equals(reading.get("id"))) { //$NON-NLS-1$
				Map<String, String> details = new LinkedHashMap<String, String>(reading);
				StringBuilder names = new StringBuilder();
				for (String zoneId : reading.get("zones").split(" ")) { //$NON-NLS-1$ //$NON-NLS-2$
					Zone z = zones.get(zoneId);
					String name = z != null ? z.getName() : area.getId().equals(zoneId) ? area.getName() : zoneId;
					names.append(names.length() > 0 ? ", " : "").append(name); //$NON-NLS-1$ //$NON-NLS-2$
				}
				details.put("zones", names.toString()); //$NON-NLS-1$
				return details;
			}
		}
		throw new ModelException(Messages.getString("Model.noTag") + " " + tag.getId(), area.getName(), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Has the server refresh the tag's item, label and icon, then reads the tags anew. */
	public void updateTag(Tag tag) throws ModelException {
		updateTag(tag.getId());
	}

	/** Has the server refresh the item, label and icon of the tag of this id, then reads the tags anew. */
	public void updateTag(String tagId) throws ModelException {
		logger.entry(this, "updateTag", tagId); //$NON-NLS-1$
		expectOk(request(TAG_UPDATE_PATH, "tagid=" + encode(tagId), null)); //$NON-NLS-1$
		update();
		logger.exit(this, "updateTag"); //$NON-NLS-1$
	}

	/**
	 * Stores a new area on the server; when it lies in the active area, it is also a zone of it.
	 * @param parent the area it lies in, or null for a top-level area
	 * @param points its polygon, in the parent's coordinates
	 */
	public void addArea(String name, Area parent, Point2D.Double[] points, double minZ, double maxZ, String mapName, int width, int height,
			double levelScale) throws ModelException {
		logger.entry(this, "addArea", name, parent); //$NON-NLS-1$
		Area a = storeArea(name, parent, points, minZ, maxZ, mapName, width, height, levelScale);
		if (a != null && listed.add(a.getId())) {
			fireObjectAdded(a);
		}
		logger.exit(this, "addArea"); //$NON-NLS-1$
	}

	/**
	 * Stores the polygon drawn in the active area as a zone of it: an area of its own, on the same
	 * map, since the server keeps no other zones.
	 */
	public void createZone(String name, IlvPoint[] drawn, double minZ, double maxZ) throws ModelException {
		logger.entry(this, "createZone", name); //$NON-NLS-1$
		Point2D.Double[] points = new Point2D.Double[drawn.length];
		for (int i = 0; i < drawn.length; i++) {
			points[i] = new Point2D.Double(drawn[i].getX() * area.getLevelScale(), drawn[i].getY() * area.getLevelScale());
		}
		storeArea(name, area, points, minZ, maxZ, area.getMapName(), (int) Math.round(area.getWidth()), (int) Math.round(area.getHeight()),
				area.getLevelScale());
		logger.exit(this, "createZone"); //$NON-NLS-1$
	}

	/** Stores the area, reads the areas anew and shows it as a zone when it lies in the active area; answers the new area. */
	private Area storeArea(String name, Area parent, Point2D.Double[] points, double minZ, double maxZ, String mapName, int width, int height,
			double levelScale) throws ModelException {
		expectOk(request(AREAS_PATH, null, "areas=" + encode(areaXml("add", name, parent, points, minZ, maxZ, mapName, width, height, levelScale)))); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, Area> before = new HashMap<String, Area>(areas);
		loadAreas();
		Area added = null;
		for (Area a : areas.values()) {
			if (!before.containsKey(a.getId())) {
				added = a;
			}
		}
		if (added != null && area != null && area.getId().equals(added.getParentId())) {
			Zone z = areaZone(added);
			zones.put(z.getId(), z);
			fireObjectAdded(z);
		}
		return added;
	}

	/**
	 * Removes the zone from the server. Only a zone that is an area of its own can be: the server
	 * keeps no other zones.
	 */
	public void removeZone(String zoneId) throws ModelException {
		logger.entry(this, "removeZone", zoneId); //$NON-NLS-1$
		Area a = areas.get(zoneId);
		if (a == null) {
			Zone z = zones.get(zoneId);
			throw new ModelException(Messages.getString("Model.notArea") + " " + (z != null ? z.getName() : zoneId), //$NON-NLS-1$ //$NON-NLS-2$
					Messages.getString("Model.notArea.explanation"), Messages.getString("Model.notArea.response")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		deleteArea(a);
		if (listed.remove(a.getId())) {
			fireObjectRemoved(a);
		}
		logger.exit(this, "removeZone"); //$NON-NLS-1$
	}

	/** Removes the area from the server; when it is the active one, the first area left becomes active. */
	public void removeArea(Area a) throws ModelException {
		logger.entry(this, "removeArea", a); //$NON-NLS-1$
		deleteArea(a);
		if (a.equals(area)) {
			area = null;
			if (areas.isEmpty()) {
				zones.clear();
				tags.clear();
				read.clear();
				clusters.clear();
				last = new Readings();
				fireDataChanged();
			} else {
				show(areas.values().iterator().next());
			}
		}
		if (listed.remove(a.getId())) {
			fireObjectRemoved(a);
		}
		logger.exit(this, "removeArea"); //$NON-NLS-1$
	}

	/** Deletes the area on the server, reads the areas anew and drops its zone. */
	private void deleteArea(Area a) throws ModelException {
		Area parent = a.getParentId() == null ? null : areas.get(a.getParentId());
		Point2D.Double[] relative = new Point2D.Double[a.getPoints().length];
		for (int i = 0; i < relative.length; i++) {
			relative[i] = new Point2D.Double(a.getPoints()[i].x - a.getXOffset(), a.getPoints()[i].y - a.getYOffset());
		}
		expectOk(request(AREAS_PATH, null, "areaId=" + encode(a.getId()) + "&areas=" //$NON-NLS-1$ //$NON-NLS-2$
				+ encode(areaXml("delete", a.getName(), parent, relative, a.getMinZ(), a.getMaxZ(), a.getMapName(), //$NON-NLS-1$
						(int) Math.round(a.getWidth()), (int) Math.round(a.getHeight()), a.getLevelScale()))));
		loadAreas();
		Zone z = zones.remove(a.getId());
		if (z != null) {
			fireObjectRemoved(z);
		}
	}

	private static String areaXml(String action, String name, Area parent, Point2D.Double[] points, double minZ, double maxZ, String mapName,
			int width, int height, double levelScale) {
		StringBuilder p = new StringBuilder();
		for (Point2D.Double point : points) {
			p.append(p.length() > 0 ? " " : "").append(point.x).append(',').append(point.y); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return "<Area action=\"" + action + "\"><polygon id=\"" + attr(name) + "\" points=\"" + p + "\" minZ=\"" + minZ + "\" maxZ=\"" + maxZ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				+ "\"/><location" + (parent != null ? " svgParent=\"" + attr(parent.getName()) + "\"" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ " xOffset=\"0\" yOffset=\"0\" levelScale=\"" + levelScale + "\" locationSVGPath=\"" + attr(mapName == null ? "" : mapName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "\" svgHeight=\"" + height + "\" svgWidth=\"" + width + "\"/></Area>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String attr(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/** Reads the areas the server defines. */
	private void loadAreas() throws ModelException {
		Document doc = request(AREAS_PATH, "action=listAreas", null); //$NON-NLS-1$
		areas.clear();
		for (Element e : elements(doc.getDocumentElement(), "area")) { //$NON-NLS-1$
			double scale = number(e.getAttribute("levelScale")); //$NON-NLS-1$
			scale = scale > 0 ? scale : 1;
			Point2D.Double[] points = points(e.getAttribute("points")); //$NON-NLS-1$
			double xOffset = number(e.getAttribute("xOffset")), yOffset = number(e.getAttribute("yOffset")); //$NON-NLS-1$ //$NON-NLS-2$
			double width = number(e.getAttribute("svgWidth")), height = number(e.getAttribute("svgHeight")); //$NON-NLS-1$ //$NON-NLS-2$
			for (Point2D.Double p : points) {
				// without a map size, the map is as large as the polygon
				width = Math.max(width, (p.x - xOffset) / scale);
				height = Math.max(height, (p.y - yOffset) / scale);
			}
			String parentId = e.getAttribute("parentId"); //$NON-NLS-1$
			String map = e.getAttribute("map"); //$NON-NLS-1$
			Area a = new Area(e.getAttribute("id"), e.getAttribute("name"), parentId.length() > 0 ? parentId : null, points, //$NON-NLS-1$ //$NON-NLS-2$
					number(e.getAttribute("minZ")), number(e.getAttribute("maxZ")), map.length() > 0 && !"null".equals(map) ? map : null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					width, height, scale, xOffset, yOffset);
			areas.put(a.getId(), a);
		}
	}

	/** The zones of an area: those the server defines in it, and the areas lying in it. */
	private Map<String, Zone> readZones(Area a) throws ModelException {
		Map<String, Zone> result = new LinkedHashMap<String, Zone>();
		Document doc = request(ZONES_PATH, "area=" + encode(a.getId()), null); //$NON-NLS-1$
		for (Element e : elements(doc.getDocumentElement(), "zone")) { //$NON-NLS-1$
			if (!a.getId().equals(e.getAttribute("id"))) { //$NON-NLS-1$
				result.put(e.getAttribute("id"), new Zone(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("class"), a.getId(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						points(e.getAttribute("points")), number(e.getAttribute("minZ")), number(e.getAttribute("maxZ")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		for (Area child : areas.values()) {
			if (a.getId().equals(child.getParentId())) {
				result.put(child.getId(), areaZone(child));
			}
		}
		return result;
	}

	private static Zone areaZone(Area a) {
		return new Zone(a.getId(), a.getName(), Zone.AREA, a.getParentId(), a.getPoints(), a.getMinZ(), a.getMaxZ());
	}

	/** Reads the current tags of an area, each with the zones it is in, and the tag count per zone. */
	private Readings readTags(Area a) throws ModelException {
		Readings r = new Readings();
		Document doc = request(TAGS_PATH, "format=xml&mode=zones&area=" + encode(a.getId()), null); //$NON-NLS-1$
		for (Element e : elements(doc.getDocumentElement(), "tag")) { //$NON-NLS-1$
			Map<String, String> reading = new LinkedHashMap<String, String>();
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				reading.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			StringBuilder zoneIds = new StringBuilder();
			for (Element z : elements(e, "zone")) { //$NON-NLS-1$
				zoneIds.append(zoneIds.length() > 0 ? " " : "").append(z.getAttribute("id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			reading.put("zones", zoneIds.toString()); //$NON-NLS-1$
			r.tags.add(reading);
		}
		for (Element e : elements(doc.getDocumentElement(), "countData")) { //$NON-NLS-1$
			r.counts.put(e.getAttribute("id"), Integer.valueOf((int) number(e.getAttribute("count")))); //$NON-NLS-1$ //$NON-NLS-2$
			for (Element z : elements(e, "zone")) { //$NON-NLS-1$
				r.counts.put(z.getAttribute("id"), Integer.valueOf((int) number(z.getAttribute("count")))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return r;
	}

	/**
	 * What a search can be restricted to: the classes the server holds (each with its subclasses
	 * and the properties of its schema), its groups, the areas with their zones and the reading
	 * attributes of a specific tag.
	 */
	public com.ibm.se.rtal.client.model.xml.SearchCriteriaList getSearchCriteriaList() throws ModelException {
		loadAreas();
		Element classes = request(TAGS_PATH, "format=xml&classes=true", null).getDocumentElement(); //$NON-NLS-1$
		List<com.ibm.se.rtal.client.model.xml.Group> groups = new ArrayList<com.ibm.se.rtal.client.model.xml.Group>();
		for (Element e : elements(classes, "group")) { //$NON-NLS-1$
			groups.add(new com.ibm.se.rtal.client.model.xml.Group(e.getAttribute("id"), e.getAttribute("name"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		List<com.ibm.se.rtal.client.model.xml.Property> tagProperties = new ArrayList<com.ibm.se.rtal.client.model.xml.Property>();
		for (String name : new String[] { "id", "label" }) { //$NON-NLS-1$ //$NON-NLS-2$
			tagProperties.add(new com.ibm.se.rtal.client.model.xml.Property(name, "string", null, null)); //$NON-NLS-1$
		}
		return new com.ibm.se.rtal.client.model.xml.SearchCriteriaList(new com.ibm.se.rtal.client.model.xml.Classes(classes(classes, "")), //$NON-NLS-1$
				new com.ibm.se.rtal.client.model.xml.Groups(groups),
				new com.ibm.se.rtal.client.model.xml.Tag(tagProperties), new com.ibm.se.rtal.client.model.xml.Locations(locations(null)));
	}

	/** The classes the server lists whose parent is the class of this id ("" for the top), each with its subclasses and properties. */
	private static List<com.ibm.se.rtal.client.model.xml.Class> classes(Element classes, String parentId) {
		List<com.ibm.se.rtal.client.model.xml.Class> result = new ArrayList<com.ibm.se.rtal.client.model.xml.Class>();
		for (Element e : elements(classes, "class")) { //$NON-NLS-1$
			if (parentId.equals(e.getAttribute("parentId"))) { //$NON-NLS-1$
				List<com.ibm.se.rtal.client.model.xml.Property> properties = new ArrayList<com.ibm.se.rtal.client.model.xml.Property>();
				for (Element p : properties(e)) {
					properties.add(new com.ibm.se.rtal.client.model.xml.Property(p.getAttribute("name"), p.getAttribute("type"), null, null)); //$NON-NLS-1$ //$NON-NLS-2$
				}
				result.add(new com.ibm.se.rtal.client.model.xml.Class(e.getAttribute("id"), e.getAttribute("name"), classes(classes, e.getAttribute("id")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						properties, null, null));
			}
		}
		return result;
	}

	/** The properties of a class's schema: the key properties, then the others. */
	private static List<Element> properties(Element clazz) {
		List<Element> result = elements(clazz, "KeyProperty"); //$NON-NLS-1$
		result.addAll(elements(clazz, "Property")); //$NON-NLS-1$
		return result;
	}

	/** The names of the properties of a class (of none when null). */
	private static List<String> header(Element clazz) {
		List<String> names = new ArrayList<String>();
		for (Element p : clazz != null ? properties(clazz) : new ArrayList<Element>()) {
			names.add(p.getAttribute("name")); //$NON-NLS-1$
		}
		return names;
	}

	private List<com.ibm.se.rtal.client.model.xml.Area> locations(String parentId) throws ModelException {
		List<com.ibm.se.rtal.client.model.xml.Area> result = new ArrayList<com.ibm.se.rtal.client.model.xml.Area>();
		for (Area a : areas.values()) {
			if (parentId == null ? a.getParentId() == null : parentId.equals(a.getParentId())) {
				List<com.ibm.se.rtal.client.model.xml.Zone> z = new ArrayList<com.ibm.se.rtal.client.model.xml.Zone>();
				for (Zone zone : readZones(a).values()) {
					if (!Zone.AREA.equals(zone.getFunction())) {
						z.add(new com.ibm.se.rtal.client.model.xml.Zone(zone.getId(), zone.getName()));
					}
				}
				result.add(new com.ibm.se.rtal.client.model.xml.Area(a.getId(), a.getName(), locations(a.getId()), z));
			}
		}
		return result;
	}

	/**
	 * Finds the tags now in the query's area (in every area when it has none) and, with a zone, in
	 * that zone, whose attributes contain the values given for the query tag's properties, and whose
	 * item is of the query's class or a subclass of it, its property values containing those given
	 * for the class's properties, and in the query's group; per area, the tags found per class of
	 * their items, with the items' property values.
	 */
	public com.ibm.se.rtal.client.model.xml.SearchResponse search(SearchQuery query, Search.Zone zone) throws ModelException {
		logger.entry(this, "search", query, zone); //$NON-NLS-1$
		loadAreas();
		Map<String, Element> items = new HashMap<String, Element>();
		for (Element item : elements(request(TAGS_PATH, "format=xml&classes=true", null).getDocumentElement(), "item")) { //$NON-NLS-1$ //$NON-NLS-2$
			items.put(item.getAttribute("tagId"), item); //$NON-NLS-1$
		}
		List<com.ibm.se.rtal.client.model.xml.ReportEntry> entries = new ArrayList<com.ibm.se.rtal.client.model.xml.ReportEntry>();
		for (Area a : areas.values()) {
			if (query.getArea() != null && !query.getArea().getId().equals(a.getId())) {
				continue;
			}
			// the tags found by the class of their item (null: none)
			Map<Element, List<com.ibm.se.rtal.client.model.xml.TagData>> found = new LinkedHashMap<Element, List<com.ibm.se.rtal.client.model.xml.TagData>>();
			for (Map<String, String> reading : readTags(a).tags) {
				Element item = items.get(reading.get("id")); //$NON-NLS-1$
				if (!matches(reading, item, query, zone)) {
					continue;
				}
				Element clazz = item != null ? (Element) item.getParentNode() : null;
				Map<String, String> itemValues = values(item);
				List<com.ibm.se.rtal.client.model.xml.Property> values = new ArrayList<com.ibm.se.rtal.client.model.xml.Property>();
				for (String name : header(clazz)) {
					values.add(new com.ibm.se.rtal.client.model.xml.Property(name, null, null, itemValues.get(name)));
				}
				found.computeIfAbsent(clazz, c -> new ArrayList<com.ibm.se.rtal.client.model.xml.TagData>()).add(new com.ibm.se.rtal.client.model.xml.TagData(
						reading.get("id"), reading.get("alert"), reading.get("bat"), reading.get("label"), reading.get("x"), reading.get("y"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						reading.get("z"), values)); //$NON-NLS-1$
			}
			if (found.isEmpty()) {
				continue;
			}
			List<com.ibm.se.rtal.client.model.xml.Class> classes = new ArrayList<com.ibm.se.rtal.client.model.xml.Class>();
			for (Map.Entry<Element, List<com.ibm.se.rtal.client.model.xml.TagData>> e : found.entrySet()) {
				classes.add(new com.ibm.se.rtal.client.model.xml.Class(null, e.getKey() != null ? e.getKey().getAttribute("name") : null, null, null, //$NON-NLS-1$
						new com.ibm.se.rtal.client.model.xml.Header(header(e.getKey())), e.getValue()));
			}
			entries.add(new com.ibm.se.rtal.client.model.xml.ReportEntry(a.getName(), classes));
		}
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); //$NON-NLS-1$
		logger.exit(this, "search"); //$NON-NLS-1$
		return new com.ibm.se.rtal.client.model.xml.SearchResponse(timestamp, entries);
	}

	private static boolean matches(Map<String, String> reading, Element item, SearchQuery query, Search.Zone zone) {
		if (zone != null && !(" " + reading.get("zones") + " ").contains(" " + zone.getId() + " ")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return false;
		}
		if (query.getClazz() != null && (item == null || !ofClass(query.getClazz(), ((Element) item.getParentNode()).getAttribute("id")) //$NON-NLS-1$
				|| !contains(values(item), query.getClazz().getProperties()))) {
			return false;
		}
		if (query.getGroup() != null && (item == null || !(" " + item.getAttribute("groups") + " ").contains(" " + query.getGroup().getId() + " "))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return false;
		}
		return query.getTag() == null || contains(reading, query.getTag().getProperties());
	}

	/** True when the class of this id is the class or one of its subclasses. */
	private static boolean ofClass(Search.Class clazz, String id) {
		if (clazz.getId().equals(id)) {
			return true;
		}
		for (Search.Class c : clazz.getClasses()) {
			if (ofClass(c, id)) {
				return true;
			}
		}
		return false;
	}

	/** True when each value given for the properties is contained, regardless of case, in the value of the same name. */
	private static boolean contains(Map<String, String> values, Collection<Search.Property> properties) {
		for (Search.Property p : properties) {
			String value = values.get(p.getName());
			if (p.getValue() != null && p.getValue().length() > 0 && (value == null || !value.toLowerCase().contains(p.getValue().toLowerCase()))) {
				return false;
			}
		}
		return true;
	}

	/** The property values of an item the server lists, by name (none when null). */
	private static Map<String, String> values(Element item) {
		Map<String, String> values = new HashMap<String, String>();
		for (Element v : item != null ? elements(item, "value") : new ArrayList<Element>()) { //$NON-NLS-1$
			values.put(v.getAttribute("name"), v.getTextContent()); //$NON-NLS-1$
		}
		return values;
	}

	public Enumeration<?> getObjects() {
		List<Object> objects = new ArrayList<Object>(zones.values());
		objects.addAll(tags.values());
		return Collections.enumeration(objects);
	}

	/**
	 * A zone has its polygon ("points"), a tag its position ("x", "y"), both in the units of the
	 * area's map, measured from the area's offset; "label", a tag's "icon" (the URL of its image),
	 * "alert" and "active", and the attributes of its last reading.
	 */
	public Object getObjectProperty(Object object, String property) {
		if (object instanceof Zone) {
			Zone z = (Zone) object;
			if ("points".equals(property)) { //$NON-NLS-1$
				IlvPoint[] points = new IlvPoint[z.getPoints().length];
				for (int i = 0; i < points.length; i++) {
					points[i] = new IlvPoint((float) ((z.getPoints()[i].x - area.getXOffset()) / area.getLevelScale()),
							(float) ((z.getPoints()[i].y - area.getYOffset()) / area.getLevelScale()));
				}
				return points;
			}
			return "label".equals(property) ? z.getName() : "function".equals(property) ? z.getFunction() : null; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (object instanceof Tag) {
			Tag t = (Tag) object;
			if ("x".equals(property)) { //$NON-NLS-1$
				return Double.valueOf(t.getX() / area.getLevelScale());
			} else if ("y".equals(property)) { //$NON-NLS-1$
				return Double.valueOf(t.getY() / area.getLevelScale());
			} else if ("label".equals(property)) { //$NON-NLS-1$
				return t.getLabel();
			} else if ("alert".equals(property)) { //$NON-NLS-1$
				return Boolean.valueOf(t.isAlert());
			} else if ("active".equals(property)) { //$NON-NLS-1$
				return Boolean.valueOf(t.isActive());
			} else if ("icon".equals(property)) { //$NON-NLS-1$
				String link = t.getReading().get("iconLink"); //$NON-NLS-1$
				try {
					return link == null || baseUrl == null ? null : new URL(baseUrl, IMAGES + link).toString();
				} catch (IOException e) {
					return null;
				}
			}
			return t.getReading().get(property);
		}
		return null;
	}

	/** GETs (body null) or POSTs (a form) to a servlet and reads its XML answer. */
	private Document request(String path, String query, String body) throws ModelException {
		String url = server + path + (query != null ? "?" + query : ""); //$NON-NLS-1$ //$NON-NLS-2$
		logger.finer(this, "request", url, body); //$NON-NLS-1$
		byte[] answer;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Accept-Language", "en-US"); //$NON-NLS-1$ //$NON-NLS-2$
			if (body != null) {
				con.setRequestMethod("POST"); //$NON-NLS-1$
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode() + " " + con.getResponseMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			in.transferTo(buffer);
			in.close();
			answer = buffer.toByteArray();
		} catch (IOException e) {
			throw new ModelException(Messages.getString("Model.serverError") + " " + url, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(answer));
		} catch (Exception e) {
			throw new ModelException(Messages.getString("Model.serverError") + " " + url, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Element root = doc.getDocumentElement();
		if ("exception".equals(root.getNodeName())) { //$NON-NLS-1$
			String code = text(root, "code"); //$NON-NLS-1$
			String message = text(root, "message"); //$NON-NLS-1$
			throw new ModelException(code != null && !message.startsWith(code) ? code + ": " + message : message, text(root, "explanation"), //$NON-NLS-1$ //$NON-NLS-2$
					text(root, "response")); //$NON-NLS-1$
		}
		return doc;
	}

	private static void expectOk(Document doc) throws ModelException {
		String text = doc.getDocumentElement().getTextContent().trim();
		if (!"response".equals(doc.getDocumentElement().getNodeName()) || !"Ok".equals(text)) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new ModelException(Messages.getString("Model.notOk") + " " + text, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String text(Element parent, String name) {
		List<Element> l = elements(parent, name);
		return l.isEmpty() ? null : l.get(0).getTextContent();
	}

	/** The elements of this name among the children of parent and their children. */
	private static List<Element> elements(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element) {
				if (name.equals(n.getNodeName())) {
					result.add((Element) n);
				} else if (!"zone".equals(name) || !"tag".equals(n.getNodeName())) { //$NON-NLS-1$ //$NON-NLS-2$
					result.addAll(elements((Element) n, name));
				}
			}
		}
		return result;
	}

	private static Point2D.Double[] points(String text) {
		if (text == null || text.trim().length() == 0) {
			return new Point2D.Double[0];
		}
		String[] n = text.trim().split("[\\s,]+"); //$NON-NLS-1$
		Point2D.Double[] points = new Point2D.Double[n.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point2D.Double(Double.parseDouble(n[2 * i]), Double.parseDouble(n[2 * i + 1]));
		}
		return points;
	}

	private static double number(String text) {
		try {
			return text == null || text.length() == 0 ? 0 : Double.parseDouble(text.replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
