package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.assets.Asset;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads items by tag through the asset management component (see AssetManagementRUCUtils), and
 * keeps the items the class and item administration manages in IBMATLAS.TITEMS, with their property
 * values (IBMATLAS.TITEMPROPERTIES), groups (IBMATLAS.ITEM2GROUP) and container.
 */
public class DBTItem extends DBObject {

	private static final String TABLE = "IBMATLAS.TITEMS";

	private static final String SELECT = "SELECT I.ITEMID, I.CATEGORYID, I.TAGID, I.ICONLINK, I.ICONLABEL, I.EDGELENGTH, I.CONTAINERID FROM IBMATLAS.TITEMS I";

	private static final RowMapper<TItem> MAPPER = new RowMapper<TItem>() {
		public TItem map(ResultSet rs) throws SQLException {
			TItem item = new TItem();
			item.setItemId(rs.getInt("ITEMID"));
			item.setClassId(rs.getInt("CATEGORYID"));
			item.setTagId(rs.getString("TAGID"));
			item.setIconLink(rs.getString("ICONLINK"));
			item.setIconLabel(rs.getString("ICONLABEL"));
			item.setEdgeLength(rs.getDouble("EDGELENGTH"));
			item.setContainerId(getInteger(rs, "CONTAINERID"));
			return item;
		}
	};

	private static final RowMapper<TItemProperty> PROPERTY = new RowMapper<TItemProperty>() {
		public TItemProperty map(ResultSet rs) throws SQLException {
			TItemProperty prop = new TItemProperty();
			prop.setAttOrder(Integer.valueOf(rs.getInt("ATTORDER")));
			prop.setAttribute(rs.getString("ATTRIBUTE"));
			prop.setType(rs.getString("TYPE"));
			prop.setValue(rs.getString("PROPVALUE"));
			prop.setKeyProp(rs.getInt("KEYPROP") != 0);
			return prop;
		}
	};

	private static final WseLogger logger = RuntimeLogger.singleton();

	public DBTItem() {
	}

	/**
	 * The flag is taken for the callers' sake: items are always read from the asset management
	 * component.
	 */
	public DBTItem(boolean useCache) {
	}

	/**
	 * The item the tag is on, or null. A tag id of the form "TagUpdate:&lt;id&gt;" makes the asset
	 * management component drop its cached answer for the tag first, so the item is read fresh;
	 * the item then carries the bare tag id.
	 */
	public TItem findByTagId(String tagId) throws AtlasDBException {
		final String methodName = "findByTagId";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "tagId :" + tagId);
		}
		TItem item = null;
		try {
			AssetManagementLocal assetManagement = AssetManagementRUCUtils.getAssetManagement();
			Asset asset = assetManagement.getAssetByTagId(tagId);
			if (asset != null) {
				String bareId = tagId.startsWith("TagUpdate:") ? tagId.substring("TagUpdate:".length()) : tagId;
				item = AssetManagementRUCUtils.toTItem(asset, bareId, assetManagement);
			}
		} catch (Exception e) {
			throw new AtlasDBGeneralException(MessageCode.ATL08002E, e, "Item of tag " + tagId + ": " + e);
		}
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return item;
	}

	/** The items of the class with their properties and groups, by id. */
	public List findByCategoryId(int categoryId) throws AtlasDBException {
		return findByCategoryId(categoryId, true);
	}

	/** The items of the class with their groups, and with their properties when asked, by id. */
	public List findByCategoryId(int categoryId, boolean withProperties) throws AtlasDBException {
		return fill(query(SELECT + " WHERE I.CATEGORYID = ? ORDER BY I.ITEMID", MAPPER, Integer.valueOf(categoryId)), withProperties);
	}

	/**
	 * The items of the class whose tag id or a property value is the filter text (exact), or holds
	 * it regardless of case (not exact).
	 */
	public List findByPropertyValue(int categoryId, String filter, boolean exact) throws AtlasDBException {
		String cond = exact ? "= ?" : "LIKE ?";
		String value = exact ? filter : "%" + filter.toUpperCase() + "%";
		String column = exact ? "" : "UPPER";
		return fill(query(SELECT + " WHERE I.CATEGORYID = ? AND (" + column + "(I.TAGID) " + cond
				+ " OR EXISTS (SELECT 1 FROM IBMATLAS.TITEMPROPERTIES P WHERE P.ITEMID = I.ITEMID AND " + column + "(P.PROPVALUE) " + cond
				+ ")) ORDER BY I.ITEMID", MAPPER, Integer.valueOf(categoryId), value, value), true);
	}

	/** The item with its properties and groups, or null. */
	public TItem findByItemIDAll(int itemId) throws AtlasDBException {
		List items = fill(query(SELECT + " WHERE I.ITEMID = ?", MAPPER, Integer.valueOf(itemId)), true);
		return items.isEmpty() ? null : (TItem) items.get(0);
	}

	/** The items the container holds directly. */
	public List findChildrenByParentId(int containerId) throws AtlasDBException {
		return fill(query(SELECT + " WHERE I.CONTAINERID = ? ORDER BY I.ITEMID", MAPPER, Integer.valueOf(containerId)), true);
	}

	/** The items the container holds through the items it holds, at any depth. */
	public List findGrandChildrenByParentId(int containerId) throws AtlasDBException {
		List result = new ArrayList();
		List level = findChildrenByParentId(containerId);
		Set<Integer> seen = new HashSet<Integer>();
		while (!level.isEmpty()) {
			List next = new ArrayList();
			for (int i = 0; i < level.size(); i++) {
				TItem item = (TItem) level.get(i);
				if (seen.add(Integer.valueOf(item.getItemId()))) {
					List children = findChildrenByParentId(item.getItemId());
					next.addAll(children);
				}
			}
			result.addAll(next);
			level = next;
		}
		return result;
	}

	/**
	 * The items the container can take: those in no container, other than the container itself and
	 * the containers it lies in.
	 */
	public List findContainableItemsByContainerId(int containerId) throws AtlasDBException {
		Set<Integer> outer = new HashSet<Integer>();
		for (TItem item = findByItemIDAll(containerId); item != null && item.getContainerId() != null
				&& outer.add(item.getContainerId());) {
			item = findByItemIDAll(item.getContainerId().intValue());
		}
		List free = fill(query(SELECT + " WHERE I.CONTAINERID IS NULL AND I.ITEMID <> ? ORDER BY I.ITEMID", MAPPER, Integer.valueOf(containerId)), true);
		List result = new ArrayList();
		for (int i = 0; i < free.size(); i++) {
			if (!outer.contains(Integer.valueOf(((TItem) free.get(i)).getItemId()))) {
				result.add(free.get(i));
			}
		}
		return result;
	}

	/** The items of the named class that hold other items. */
	public List findItemsContainingOthersByCategoryName(String categoryName) throws AtlasDBException {
		return fill(query(SELECT + " JOIN IBMATLAS.CATEGORIES C ON C.CATEGORYID = I.CATEGORYID WHERE C.CATEGORYNAME = ?"
				+ " AND EXISTS (SELECT 1 FROM IBMATLAS.TITEMS X WHERE X.CONTAINERID = I.ITEMID) ORDER BY I.ITEMID", MAPPER, categoryName), false);
	}

	/**
	 * Stores a new item with its properties and groups; it gets its id. An item that can't be stored
	 * stays new.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the tag is on another item
	 */
	public void create(final TItem item) throws AtlasDBException {
		try {
			inTransaction(TABLE, new Work<Object>() {
				public Object run(Connection con) throws SQLException {
					item.setItemId(nextId(con, "IBMATLAS.TITEMS_SEQID"));
					execute(con, "INSERT INTO IBMATLAS.TITEMS (CATEGORYID, TAGID, ICONLINK, ICONLABEL, EDGELENGTH, CONTAINERID, ITEMID) "
							+ "VALUES (?, ?, ?, ?, ?, ?, ?)", row(item));
					writeDetails(con, item);
					return null;
				}
			});
		} catch (AtlasDBException e) {
			item.setItemId(0);
			throw e;
		}
	}

	/**
	 * Writes the item, and its properties and groups where it holds them.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the tag is on another item
	 */
	public void update(final TItem item) throws AtlasDBException {
		inTransaction(TABLE, new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				execute(con, "UPDATE IBMATLAS.TITEMS SET CATEGORYID = ?, TAGID = ?, ICONLINK = ?, ICONLABEL = ?, EDGELENGTH = ?, CONTAINERID = ? "
						+ "WHERE ITEMID = ?", row(item));
				writeDetails(con, item);
				return null;
			}
		});
	}

	/** Deletes the item; its properties, groups and device assignments go with it. */
	public void delete(int itemId) throws AtlasDBException {
		update(TABLE, "DELETE FROM IBMATLAS.TITEMS WHERE ITEMID = ?", Integer.valueOf(itemId));
	}

	/** Makes the given items the only ones the container holds directly. */
	public void updateContainer(final int containerId, final List childIds) throws AtlasDBException {
		inTransaction(TABLE, new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				Integer container = Integer.valueOf(containerId);
				execute(con, "UPDATE IBMATLAS.TITEMS SET CONTAINERID = NULL WHERE CONTAINERID = ?", container);
				for (int i = 0; childIds != null && i < childIds.size(); i++) {
					execute(con, "UPDATE IBMATLAS.TITEMS SET CONTAINERID = ? WHERE ITEMID = ?", container, childIds.get(i));
				}
				return null;
			}
		});
	}

	private static Object[] row(TItem item) {
		return new Object[] { Integer.valueOf(item.getClassId()), item.getTagId(), item.getIconLink(), item.getIconLabel(),
				Double.valueOf(item.getEdgeLength()), item.getContainerId(), Integer.valueOf(item.getItemId()) };
	}

	private static void writeDetails(Connection con, TItem item) throws SQLException {
		List props = item.getItemProperties();
		if (props != null) {
			Integer itemId = Integer.valueOf(item.getItemId());
			execute(con, "DELETE FROM IBMATLAS.TITEMPROPERTIES WHERE ITEMID = ?", itemId);
			for (int i = 0; i < props.size(); i++) {
				TItemProperty p = (TItemProperty) props.get(i);
				execute(con, "INSERT INTO IBMATLAS.TITEMPROPERTIES (ITEMID, POS, ATTORDER, ATTRIBUTE, TYPE, PROPVALUE, KEYPROP) VALUES (?, ?, ?, ?, ?, ?, ?)",
						itemId, Integer.valueOf(i), p.getAttOrder() != null ? p.getAttOrder() : Integer.valueOf(i), p.getAttribute(), p.getType(),
						p.getValue(), Integer.valueOf(p.isKeyProp() ? 1 : 0));
			}
		}
		if (item.getGroups() != null) {
			DBItem2Group.write(con, item);
		}
	}

	/** Gives each item its groups, and its properties when asked. */
	private List fill(List items, boolean withProperties) throws AtlasDBException {
		for (int i = 0; i < items.size(); i++) {
			TItem item = (TItem) items.get(i);
			Integer itemId = Integer.valueOf(item.getItemId());
			if (withProperties) {
				item.setItemProperties(query("SELECT ATTORDER, ATTRIBUTE, TYPE, PROPVALUE, KEYPROP FROM IBMATLAS.TITEMPROPERTIES WHERE ITEMID = ? ORDER BY POS",
						PROPERTY, itemId));
			}
			List groups = query(DBGroup.SELECT + " JOIN IBMATLAS.ITEM2GROUP M ON M.GROUPID = G.GROUPID WHERE M.ITEMID = ? ORDER BY G.GROUPNAME",
					DBGroup.MAPPER, itemId);
			Map<Integer, Group> map = new HashMap<Integer, Group>();
			for (int j = 0; j < groups.size(); j++) {
				Group g = (Group) groups.get(j);
				map.put(Integer.valueOf(g.getGroupId()), g);
			}
			item.setGroups(map);
		}
		return items;
	}
}
