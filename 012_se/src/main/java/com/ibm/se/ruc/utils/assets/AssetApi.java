package com.ibm.se.ruc.utils.assets;

import com.ibm.se.ruc.utils.exceptions.AssetParentCycleException;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.ConcurrentException;
import com.ibm.se.ruc.utils.exceptions.DuplicateTagAssignmentException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Assets over the SAGE.ASSETS, SAGE.ASSETPROPERTIES and SAGE.ASSETTAGS tables. Property values are
 * stored as text; a tag id belongs to at most one asset.
 */
public class AssetApi extends AbstractAssetApi {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Name of the asset property that holds the group of an asset. */
	public static final String GROUP_PROPERTY = "Group";

	private static final String SELECT_CHILD_ASSETS = "SELECT ASSETID FROM SAGE.ASSETS WHERE PARENTASSETID = ? ORDER BY ASSETID";
	private static final String SELECT_TAG_OWNER = "SELECT ASSETID FROM SAGE.ASSETTAGS WHERE TAGID = ?";
	private static final String INSERT_PROPERTY = "INSERT INTO SAGE.ASSETPROPERTIES (ASSETID, PROPERTYNAME, PROPERTYVALUE) VALUES (?,?,?)";
	private static final String INSERT_TAG = "INSERT INTO SAGE.ASSETTAGS (TAGID, ASSETID) VALUES (?,?)";
	private static final String TOUCH_ASSET = "UPDATE SAGE.ASSETS SET LASTUPDATETIME = ? WHERE ASSETID = ?";

	public AssetApi(Connection conn) {
		super(conn);
	}

	/**
	 * @return the id of the new asset
	 * @throws DuplicateTagAssignmentException when one of its tags belongs to another asset
	 */
	public int addAsset(Asset asset, Integer userId) throws AssetRUCException {
		String methodName = "addAsset";
		entry(methodName);
		try {
			checkTags(0, asset.getTagIds());
			begin();
			int id = insert("INSERT INTO SAGE.ASSETS (ASSETTYPEID, PARENTASSETID, DESCRIPTION, USERID, LASTUPDATETIME) VALUES (?,?,?,?,?)",
					"ASSETID", asset.getAssetTypeId(), asset.getParentAssetId(), asset.getDescription(), userId, now());
			insertPropertiesAndTags(id, asset);
			commit();
			return id;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * @return true when another asset of the same type has the same values for all primary
	 *         identifier properties of the type; false when the type has none
	 */
	public boolean assetWithPrimaryKeyExists(Asset asset) throws AssetRUCException {
		String methodName = "assetWithPrimaryKeyExists";
		entry(methodName);
		try {
			Map<String, Object> keys = new HashMap<String, Object>();
			for (String name : AssetTypeApi.primaryKeyNames(new AssetTypeApi(conn).readType("ASSETTYPEID", asset.getAssetTypeId())))
				keys.put(name, asset.getAssetProperties() == null ? null : asset.getAssetProperties().get(name));
			if (keys.isEmpty())
				return false;
			List<Integer> ids = findIds(List.of(asset.getAssetTypeId()), null, keys, null);
			ids.remove(Integer.valueOf(asset.getAssetId()));
			return !ids.isEmpty();
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * @return false when no asset has that id
	 * @throws DuplicateTagAssignmentException when the tag belongs to another asset
	 */
	public boolean assignTag(int assetId, String tagId) throws AssetRUCException {
		String methodName = "assignTag";
		entry(methodName);
		try {
			if (readTime(assetId) == null)
				return false;
			List<Integer> owner = queryIds(SELECT_TAG_OWNER, tagId);
			if (owner.contains(assetId))
				return true;
			checkTags(assetId, List.of(tagId));
			begin();
			update(INSERT_TAG, tagId, assetId);
			update(TOUCH_ASSET, now(), assetId);
			commit();
			return true;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return false when the tag was not assigned to the asset */
	public boolean unassignTag(int assetId, String tagId) throws AssetRUCException {
		String methodName = "unassignTag";
		entry(methodName);
		try {
			begin();
			boolean removed = update("DELETE FROM SAGE.ASSETTAGS WHERE ASSETID = ? AND TAGID = ?", assetId, tagId) > 0;
			update(TOUCH_ASSET, now(), assetId);
			commit();
			return removed;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Deletes the asset with its properties and tags; its children lose their parent.
	 * 
	 * @return false when no asset has that id
	 */
	public boolean deleteAsset(int assetId, Timestamp updateTime) throws AssetRUCException {
		String methodName = "deleteAsset";
		entry(methodName);
		try {
			Timestamp stored = readTime(assetId);
			if (stored == null)
				return false;
			checkUpdateTime(updateTime, stored, assetId);
			begin();
			update("DELETE FROM SAGE.ASSETPROPERTIES WHERE ASSETID = ?", assetId);
			update("DELETE FROM SAGE.ASSETTAGS WHERE ASSETID = ?", assetId);
			update("UPDATE SAGE.ASSETS SET PARENTASSETID = NULL WHERE PARENTASSETID = ?", assetId);
			update("DELETE FROM SAGE.ASSETS WHERE ASSETID = ?", assetId);
			commit();
			return true;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Replaces type, parent, description, properties and tags of the asset with the given id.
	 * 
	 * @return false when no asset has that id
	 */
	public boolean editAsset(Asset asset, Integer userId) throws AssetRUCException {
		String methodName = "editAsset";
		entry(methodName);
		try {
			begin();
			boolean edited = edit(asset, userId);
			commit();
			return edited;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Edits all the assets in one transaction.
	 * 
	 * @return false when one of them does not exist
	 */
	public boolean editAssets(List<Asset> assets, Integer userId) throws AssetRUCException {
		String methodName = "editAssets";
		entry(methodName);
		try {
			begin();
			boolean edited = true;
			for (Asset asset : assets)
				edited &= edit(asset, userId);
			commit();
			return edited;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Assets matching every criterion given; a null or empty criterion is not applied.
	 * 
	 * @param assetTypeName
	 *            type of the assets (and of its subtypes with allAssetTypeDescendants)
	 * @param tagId
	 *            the assets carry one of these tags
	 * @param assetProperties
	 *            the assets have these property values
	 * @param parentAssetId
	 *            parent of the assets (or any ancestor with allParentAssetDescendants)
	 */
	public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId, Map<String, Object> assetProperties,
			Integer parentAssetId, boolean allParentAssetDescendants) throws AssetRUCException {
		String methodName = "findAssets";
		entry(methodName);
		try {
			List<Asset> assets = new ArrayList<Asset>();
			for (Integer id : findIds(assetTypeName, allAssetTypeDescendants, tagId, assetProperties, parentAssetId, allParentAssetDescendants))
				assets.add(read(id));
			return assets;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return ids of the assets of the type (and of its subtypes with allAssetTypeDescendants) */
	public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants) throws AssetRUCException {
		String methodName = "findAssetsByAssetTypeName";
		entry(methodName);
		try {
			return findIds(assetTypeName, allAssetTypeDescendants, null, null, null, false);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return ids of the assets that are direct children of the parent */
	public List<Integer> findAssetsByParentId(Integer parentAssetId) throws AssetRUCException {
		String methodName = "findAssetsByParentId";
		entry(methodName);
		try {
			return queryIds(SELECT_CHILD_ASSETS, parentAssetId);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return ids of the assets that have all these property values; none for no values */
	public List<Integer> findAssetsByProperties(Map<String, Object> assetProperties) throws AssetRUCException {
		String methodName = "findAssetsByProperties";
		entry(methodName);
		try {
			if (assetProperties == null || assetProperties.isEmpty())
				return new ArrayList<Integer>();
			return findIds(null, null, assetProperties, null);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return ids of the assets that carry one of these tags; none for no tags */
	public List<Integer> findAssetsByTagId(List<String> tagId) throws AssetRUCException {
		String methodName = "findAssetsByTagId";
		entry(methodName);
		try {
			if (tagId == null || tagId.isEmpty())
				return new ArrayList<Integer>();
			return findIds(null, tagId, null, null);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return the asset with its properties and tags, or null */
	public Asset getAssetById(int assetId) throws AssetRUCException {
		String methodName = "getAssetById";
		entry(methodName);
		try {
			return read(assetId);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Sets one property value of the asset, adding the property when the asset has none of that
	 * name.
	 * 
	 * @return false when no asset has that id
	 */
	public boolean updateAssetProperty(int assetId, String propName, Object propValue) throws AssetRUCException {
		String methodName = "updateAssetProperty";
		entry(methodName);
		try {
			if (readTime(assetId) == null)
				return false;
			begin();
			if (update("UPDATE SAGE.ASSETPROPERTIES SET PROPERTYVALUE = ? WHERE ASSETID = ? AND PROPERTYNAME = ?", text(propValue), assetId, propName) == 0)
				update(INSERT_PROPERTY, assetId, propName, text(propValue));
			update(TOUCH_ASSET, now(), assetId);
			commit();
			return true;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	private Timestamp readTime(int assetId) throws SQLException {
		List<Object[]> rows = query("SELECT LASTUPDATETIME FROM SAGE.ASSETS WHERE ASSETID = ?", assetId);
		return rows.isEmpty() ? null : (Timestamp) rows.get(0)[0];
	}

	private void checkUpdateTime(Timestamp given, Timestamp stored, int assetId) throws ConcurrentException {
		if (given != null && !given.equals(stored))
			throw new ConcurrentException("Asset " + assetId + " was changed by another user");
	}

	private void checkTags(int assetId, List<String> tagIds) throws SQLException, DuplicateTagAssignmentException {
		if (tagIds == null)
			return;
		for (String tagId : tagIds) {
			for (Integer owner : queryIds(SELECT_TAG_OWNER, tagId))
				if (owner != assetId)
					throw new DuplicateTagAssignmentException(tagId);
		}
	}

	private boolean edit(Asset asset, Integer userId) throws SQLException, AssetRUCException {
		int assetId = asset.getAssetId();
		Timestamp stored = readTime(assetId);
		if (stored == null)
			return false;
		checkUpdateTime(asset.getLastUpdateTime(), stored, assetId);
		Integer parent = asset.getParentAssetId();
		if (parent != null && (parent == assetId || descendants(SELECT_CHILD_ASSETS, assetId).contains(parent)))
			throw new AssetParentCycleException("Asset " + parent + " cannot become the parent of asset " + assetId);
		checkTags(assetId, asset.getTagIds());
		update("UPDATE SAGE.ASSETS SET ASSETTYPEID = ?, PARENTASSETID = ?, DESCRIPTION = ?, USERID = ?, LASTUPDATETIME = ? WHERE ASSETID = ?",
				asset.getAssetTypeId(), parent, asset.getDescription(), userId, now(), assetId);
		update("DELETE FROM SAGE.ASSETPROPERTIES WHERE ASSETID = ?", assetId);
		update("DELETE FROM SAGE.ASSETTAGS WHERE ASSETID = ?", assetId);
		insertPropertiesAndTags(assetId, asset);
		return true;
	}

	private void insertPropertiesAndTags(int assetId, Asset asset) throws SQLException {
		if (asset.getAssetProperties() != null) {
			for (Map.Entry<String, Object> property : asset.getAssetProperties().entrySet())
				update(INSERT_PROPERTY, assetId, property.getKey(), text(property.getValue()));
		}
		if (asset.getTagIds() != null) {
			for (String tagId : asset.getTagIds())
				update(INSERT_TAG, tagId, assetId);
		}
	}

	private Asset read(int assetId) throws SQLException {
		List<Object[]> rows = query("SELECT ASSETTYPEID, PARENTASSETID, DESCRIPTION, LASTUPDATETIME FROM SAGE.ASSETS WHERE ASSETID = ?", assetId);
		if (rows.isEmpty())
			return null;
		Object[] row = rows.get(0);
		Asset asset = new Asset();
		asset.setAssetId(assetId);
		asset.setAssetTypeId(((Number) row[0]).intValue());
		asset.setParentAssetId(row[1] == null ? null : ((Number) row[1]).intValue());
		asset.setDescription((String) row[2]);
		asset.setLastUpdateTime((Timestamp) row[3]);
		for (Object[] p : query("SELECT PROPERTYNAME, PROPERTYVALUE FROM SAGE.ASSETPROPERTIES WHERE ASSETID = ?", assetId))
			asset.getAssetProperties().put((String) p[0], p[1]);
		for (Object[] t : query("SELECT TAGID FROM SAGE.ASSETTAGS WHERE ASSETID = ? ORDER BY TAGID", assetId))
			asset.getTagIds().add((String) t[0]);
		return asset;
	}

	/** Resolves the type name and the parent to id lists, then selects. An unknown type matches nothing. */
	private List<Integer> findIds(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagIds, Map<String, Object> properties,
			Integer parentAssetId, boolean allParentAssetDescendants) throws SQLException {
		List<Integer> typeIds = null;
		if (assetTypeName != null) {
			typeIds = queryIds("SELECT ASSETTYPEID FROM SAGE.ASSETTYPES WHERE ASSETTYPENAME = ?", assetTypeName);
			if (typeIds.isEmpty())
				return typeIds;
			if (allAssetTypeDescendants)
				typeIds.addAll(descendants(AssetTypeApi.SELECT_CHILD_TYPES, typeIds.get(0)));
		}
		List<Integer> parentIds = null;
		if (parentAssetId != null) {
			parentIds = new ArrayList<Integer>(List.of(parentAssetId));
			if (allParentAssetDescendants)
				parentIds.addAll(descendants(SELECT_CHILD_ASSETS, parentAssetId));
		}
		return findIds(typeIds, tagIds, properties, parentIds);
	}

	private List<Integer> findIds(List<Integer> typeIds, List<String> tagIds, Map<String, Object> properties, List<Integer> parentIds) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT ASSETID FROM SAGE.ASSETS WHERE 1 = 1");
		List<Object> params = new ArrayList<Object>();
		if (typeIds != null) {
			sql.append(" AND ASSETTYPEID IN (").append(marks(typeIds.size())).append(")");
			params.addAll(typeIds);
		}
		if (tagIds != null && !tagIds.isEmpty()) {
			sql.append(" AND ASSETID IN (SELECT ASSETID FROM SAGE.ASSETTAGS WHERE TAGID IN (").append(marks(tagIds.size())).append("))");
			params.addAll(tagIds);
		}
		if (properties != null) {
			for (Map.Entry<String, Object> property : properties.entrySet()) {
				sql.append(" AND ASSETID IN (SELECT ASSETID FROM SAGE.ASSETPROPERTIES WHERE PROPERTYNAME = ? AND PROPERTYVALUE = ?)");
				params.add(property.getKey());
				params.add(text(property.getValue()));
			}
		}
		if (parentIds != null) {
			sql.append(" AND PARENTASSETID IN (").append(marks(parentIds.size())).append(")");
			params.addAll(parentIds);
		}
		return queryIds(sql.append(" ORDER BY ASSETID").toString(), params.toArray());
	}
}
