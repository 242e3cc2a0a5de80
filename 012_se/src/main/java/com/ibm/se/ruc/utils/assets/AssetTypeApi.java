package com.ibm.se.ruc.utils.assets;

import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.ConcurrentException;
import com.ibm.se.ruc.utils.exceptions.DuplicateException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeDeletionException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeParentModification;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Asset types over the SAGE.ASSETTYPES, SAGE.ASSETTYPEPROPERTIES and SAGE.DATATYPES tables. A type
 * stores its own properties; a subtype is read with its ancestors' properties (their ids) before
 * its own, and a property of an inherited name is not stored as its own. Properties get new ids
 * each time the type is saved.
 */
public class AssetTypeApi extends AbstractAssetApi {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String SELECT_TYPE = "SELECT ASSETTYPEID, ASSETTYPENAME, PARENTASSETTYPEID, DESCRIPTION, LASTUPDATETIME FROM SAGE.ASSETTYPES";
	private static final String SELECT_PROPERTIES = "SELECT P.PROPERTYID, P.PROPERTYNAME, P.DATATYPEID, D.DATATYPENAME, P.DEFAULTVALUE, P.MINLENGTH, P.MAXLENGTH,"
			+ " P.PRIMARYIDENTIFIER, P.MANDATORY, P.CLASSPROPERTY FROM SAGE.ASSETTYPEPROPERTIES P LEFT JOIN SAGE.DATATYPES D ON P.DATATYPEID = D.DATATYPEID"
			+ " WHERE P.ASSETTYPEID = ? ORDER BY P.PROPERTYID";
	private static final String INSERT_PROPERTY = "INSERT INTO SAGE.ASSETTYPEPROPERTIES (ASSETTYPEID, PROPERTYNAME, DATATYPEID, DEFAULTVALUE, MINLENGTH, MAXLENGTH,"
			+ " PRIMARYIDENTIFIER, MANDATORY, CLASSPROPERTY) VALUES (?,?,?,?,?,?,?,?,?)";
	static final String SELECT_CHILD_TYPES = "SELECT ASSETTYPEID FROM SAGE.ASSETTYPES WHERE PARENTASSETTYPEID = ? ORDER BY ASSETTYPEID";

	public AssetTypeApi(Connection conn) {
		super(conn);
	}

	/**
	 * @return the id of the new type
	 * @throws DuplicateException when a type of that name exists
	 */
	public int addAssetType(AssetType assetType, Integer userId) throws AssetRUCException {
		String methodName = "addAssetType";
		entry(methodName);
		try {
			if (readType("ASSETTYPENAME", assetType.getAssetTypeName()) != null)
				throw new DuplicateException("Asset type already exists: " + assetType.getAssetTypeName());
			begin();
			int id = insert("INSERT INTO SAGE.ASSETTYPES (ASSETTYPENAME, PARENTASSETTYPEID, DESCRIPTION, USERID, LASTUPDATETIME) VALUES (?,?,?,?,?)",
					"ASSETTYPEID", assetType.getAssetTypeName(), assetType.getParentAssetTypeId(), assetType.getAssetTypeDescription(), userId, now());
			insertProperties(id, assetType);
			commit();
			return id;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * Replaces name, description and properties of the type with the given id.
	 * 
	 * @return false when no type has that id
	 * @throws ConcurrentException when the given last update time is not the stored one
	 * @throws IllegalAssetTypeParentModification when the parent differs from the stored one
	 */
	public boolean editAssetType(AssetType assetType, Integer userId) throws AssetRUCException {
		String methodName = "editAssetType";
		entry(methodName);
		try {
			AssetType stored = readType("ASSETTYPEID", assetType.getAssetTypeId());
			if (stored == null)
				return false;
			checkUpdateTime(assetType.getLastUpdateTime(), stored.getLastUpdateTime(), stored.getAssetTypeName());
			if (!Objects.equals(assetType.getParentAssetTypeId(), stored.getParentAssetTypeId()))
				throw new IllegalAssetTypeParentModification("The parent of asset type " + stored.getAssetTypeName() + " must not change");
			begin();
			update("UPDATE SAGE.ASSETTYPES SET ASSETTYPENAME = ?, DESCRIPTION = ?, USERID = ?, LASTUPDATETIME = ? WHERE ASSETTYPEID = ?",
					assetType.getAssetTypeName(), assetType.getAssetTypeDescription(), userId, now(), stored.getAssetTypeId());
			update("DELETE FROM SAGE.ASSETTYPEPROPERTIES WHERE ASSETTYPEID = ?", stored.getAssetTypeId());
			insertProperties(stored.getAssetTypeId(), assetType);
			commit();
			return true;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/**
	 * @return false when no type has that name
	 * @throws IllegalAssetTypeDeletionException when the type has subtypes or assets
	 */
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime) throws AssetRUCException {
		String methodName = "deleteAssetType";
		entry(methodName);
		try {
			AssetType stored = readType("ASSETTYPENAME", assetTypeName);
			if (stored == null)
				return false;
			checkUpdateTime(updateTime, stored.getLastUpdateTime(), assetTypeName);
			if (!queryIds(SELECT_CHILD_TYPES, stored.getAssetTypeId()).isEmpty())
				throw new IllegalAssetTypeDeletionException("Asset type " + assetTypeName + " has subtypes", true);
			if (!queryIds("SELECT ASSETID FROM SAGE.ASSETS WHERE ASSETTYPEID = ?", stored.getAssetTypeId()).isEmpty())
				throw new IllegalAssetTypeDeletionException("Asset type " + assetTypeName + " has assets", false);
			begin();
			update("DELETE FROM SAGE.ASSETTYPEPROPERTIES WHERE ASSETTYPEID = ?", stored.getAssetTypeId());
			update("DELETE FROM SAGE.ASSETTYPES WHERE ASSETTYPEID = ?", stored.getAssetTypeId());
			commit();
			return true;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return the type with its properties, or null */
	public AssetType getAssetType(String assetTypeName) throws AssetRUCException {
		String methodName = "getAssetType";
		entry(methodName);
		try {
			return readType("ASSETTYPENAME", assetTypeName);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return the type with its properties, or null */
	public AssetType getAssetType(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetType";
		entry(methodName);
		try {
			return readType("ASSETTYPEID", assetTypeId);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return names of the type's primary identifier instance properties */
	public List<String> getPrimaryKeyName(String assetTypeName) throws AssetRUCException {
		String methodName = "getPrimaryKeyName";
		entry(methodName);
		try {
			return primaryKeyNames(readType("ASSETTYPENAME", assetTypeName));
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return the id of the named type, or 0 when there is none */
	public int getAssetTypeId(String assetTypeName) throws AssetRUCException {
		String methodName = "getAssetTypeId";
		entry(methodName);
		try {
			List<Integer> ids = queryIds("SELECT ASSETTYPEID FROM SAGE.ASSETTYPES WHERE ASSETTYPENAME = ?", assetTypeName);
			return ids.isEmpty() ? 0 : ids.get(0);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return the name of the type, or null */
	public String getAssetTypeName(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetTypeName";
		entry(methodName);
		try {
			List<Object[]> rows = query("SELECT ASSETTYPENAME FROM SAGE.ASSETTYPES WHERE ASSETTYPEID = ?", assetTypeId);
			return rows.isEmpty() ? null : (String) rows.get(0)[0];
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return every type with its properties, by id */
	public List<AssetType> getAllAssetTypes() throws AssetRUCException {
		String methodName = "getAllAssetTypes";
		entry(methodName);
		try {
			List<AssetType> types = new ArrayList<AssetType>();
			for (Object[] row : query(SELECT_TYPE + " ORDER BY ASSETTYPEID"))
				types.add(toType(row));
			return types;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return every type name, by id */
	public List<String> getAllAssetTypeNames() throws AssetRUCException {
		String methodName = "getAllAssetTypeNames";
		entry(methodName);
		try {
			List<String> names = new ArrayList<String>();
			for (Object[] row : query("SELECT ASSETTYPENAME FROM SAGE.ASSETTYPES ORDER BY ASSETTYPEID"))
				names.add((String) row[0]);
			return names;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return data type id to data type name */
	public Map<Integer, String> getAllDataTypes() throws AssetRUCException {
		String methodName = "getAllDataTypes";
		entry(methodName);
		try {
			Map<Integer, String> types = new LinkedHashMap<Integer, String>();
			for (Object[] row : query("SELECT DATATYPEID, DATATYPENAME FROM SAGE.DATATYPES ORDER BY DATATYPEID"))
				types.put(((Number) row[0]).intValue(), (String) row[1]);
			return types;
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	/** @return ids of the subtypes of the type at any depth, the type itself not included */
	public List<Integer> getAssetTypeDescendants(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetTypeDescendants";
		entry(methodName);
		try {
			return descendants(SELECT_CHILD_TYPES, assetTypeId);
		} catch (SQLException e) {
			throw failed(methodName, e);
		} finally {
			close(methodName);
		}
	}

	private void checkUpdateTime(Timestamp given, Timestamp stored, String name) throws ConcurrentException {
		if (given != null && !given.equals(stored))
			throw new ConcurrentException("Asset type " + name + " was changed by another user");
	}

	/** Names of the type's primary identifier instance properties, its ancestors' included; none for no type. */
	static List<String> primaryKeyNames(AssetType type) {
		List<String> names = new ArrayList<String>();
		for (AssetTypeProperty p : type == null ? new ArrayList<AssetTypeProperty>() : type.getAssetTypeProperties())
			if (p.getPrimaryIdentifier())
				names.add(p.getPropertyName());
		return names;
	}

	AssetType readType(String column, Object value) throws SQLException {
		List<Object[]> rows = query(SELECT_TYPE + " WHERE " + column + " = ?", value);
		return rows.isEmpty() ? null : toType(rows.get(0));
	}

	private AssetType toType(Object[] row) throws SQLException {
		AssetType type = new AssetType();
		type.setAssetTypeId(((Number) row[0]).intValue());
		type.setAssetTypeName((String) row[1]);
		type.setParentAssetTypeId(row[2] == null ? null : ((Number) row[2]).intValue());
		type.setAssetTypeDescription((String) row[3]);
		type.setLastUpdateTime((Timestamp) row[4]);
		for (Object[] p : query(SELECT_PROPERTIES, type.getAssetTypeId())) {
			AssetTypeProperty property = new AssetTypeProperty((String) p[1], (String) p[3], p[4], number(p[5]), number(p[6]), "Y".equals(p[7]), "Y".equals(p[8]));
			property.setPropertyId(((Number) p[0]).intValue());
			property.setPropertyDataTypeId(number(p[2]));
			("Y".equals(p[9]) ? type.getAssetTypeClassProperties() : type.getAssetTypeProperties()).add(property);
		}
		AssetType parent = parent(type);
		if (parent != null) {
			type.getAssetTypeClassProperties().addAll(0, parent.getAssetTypeClassProperties());
			type.getAssetTypeProperties().addAll(0, parent.getAssetTypeProperties());
		}
		return type;
	}

	private static int number(Object value) {
		return value == null ? 0 : ((Number) value).intValue();
	}

	private AssetType parent(AssetType type) throws SQLException {
		return type.getParentAssetTypeId() == null ? null : readType("ASSETTYPEID", type.getParentAssetTypeId());
	}

	private void insertProperties(int assetTypeId, AssetType assetType) throws SQLException {
		List<String> inherited = new ArrayList<String>();
		AssetType parent = parent(assetType);
		if (parent != null) {
			for (AssetTypeProperty p : parent.getAssetTypeClassProperties())
				inherited.add(p.getPropertyName());
			for (AssetTypeProperty p : parent.getAssetTypeProperties())
				inherited.add(p.getPropertyName());
		}
		insertProperties(assetTypeId, assetType.getAssetTypeClassProperties(), "Y", inherited);
		insertProperties(assetTypeId, assetType.getAssetTypeProperties(), "N", inherited);
	}

	private void insertProperties(int assetTypeId, List<AssetTypeProperty> properties, String classProperty, List<String> inherited) throws SQLException {
		if (properties == null)
			return;
		for (AssetTypeProperty p : properties) {
			if (inherited.contains(p.getPropertyName()))
				continue;
			// A property that carries no data type id is matched to a data type by its name.
			Integer dataTypeId = p.getPropertyDataTypeId();
			if (dataTypeId <= 0) {
				List<Integer> ids = queryIds("SELECT DATATYPEID FROM SAGE.DATATYPES WHERE UPPER(DATATYPENAME) = UPPER(?)", p.getPropertyDataTypeName());
				dataTypeId = ids.isEmpty() ? null : ids.get(0);
			}
			update(INSERT_PROPERTY, assetTypeId, p.getPropertyName(), dataTypeId, text(p.getDefaultValue()), p.getMinLength(), p.getMaxLength(),
					p.getPrimaryIdentifier() ? "Y" : "N", Boolean.TRUE.equals(p.getMandatory()) ? "Y" : "N", classProperty);
		}
	}
}
