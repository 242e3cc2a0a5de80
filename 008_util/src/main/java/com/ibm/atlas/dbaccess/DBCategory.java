package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * Reads and writes the classes of items in IBMATLAS.CATEGORIES.
 */
public class DBCategory extends DBObject {

	static final String TABLE = "IBMATLAS.CATEGORIES";

	private static final String SELECT = "SELECT CATEGORYID, CATEGORYNAME, DESCRIPTION, PARENTID, ATTRIBUTESCHEMA, ICONLINK, UPDATEINTERVAL, "
			+ "STATIONARY, CONTAINER, DEFAULTEDGELENGTH, SMOOTHINGCLASSNAME, SMOOTHINGPARAMS, CREDAT FROM IBMATLAS.CATEGORIES";

	private static final RowMapper<Category> MAPPER = new RowMapper<Category>() {
		public Category map(ResultSet rs) throws SQLException {
			Category cat = new Category();
			cat.setCategoryId(rs.getInt("CATEGORYID"));
			cat.setCategoryName(rs.getString("CATEGORYNAME"));
			cat.setDescription(rs.getString("DESCRIPTION"));
			cat.setParentId(getInteger(rs, "PARENTID"));
			cat.setAttributeSchema(rs.getString("ATTRIBUTESCHEMA"));
			cat.setIconLink(rs.getString("ICONLINK"));
			cat.setUpdateInterval(getInteger(rs, "UPDATEINTERVAL"));
			cat.setStationary(rs.getInt("STATIONARY") != 0);
			cat.setContainer(rs.getInt("CONTAINER") != 0);
			double edge = rs.getDouble("DEFAULTEDGELENGTH");
			cat.setDefaultEdgeLength(rs.wasNull() ? null : Double.valueOf(edge));
			cat.setSmoothingClassName(rs.getString("SMOOTHINGCLASSNAME"));
			cat.setSmoothingParams(rs.getString("SMOOTHINGPARAMS"));
			cat.setCredat(rs.getTimestamp("CREDAT"));
			return cat;
		}
	};

	public DBCategory() {
	}

	/** The flag is taken for the callers' sake: classes are always read from the database. */
	public DBCategory(boolean useCache) {
	}

	/** All classes, parents before their children (by id). */
	public List findAll() throws AtlasDBException {
		return query(SELECT + " ORDER BY CATEGORYID", MAPPER);
	}

	/** The class with the id, or null. */
	public Category findById(int categoryId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE CATEGORYID = ?", MAPPER, Integer.valueOf(categoryId));
	}

	/**
	 * Stores a new class; it gets its id and creation time.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the name is taken
	 */
	public void create(Category cat) throws AtlasDBException {
		int id = nextId("IBMATLAS.CATEGORIES_SEQID");
		Timestamp now = new Timestamp(System.currentTimeMillis());
		update(TABLE, "INSERT INTO IBMATLAS.CATEGORIES (CATEGORYNAME, DESCRIPTION, PARENTID, ATTRIBUTESCHEMA, ICONLINK, UPDATEINTERVAL, "
				+ "STATIONARY, CONTAINER, DEFAULTEDGELENGTH, SMOOTHINGCLASSNAME, SMOOTHINGPARAMS, CREDAT, CATEGORYID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				values(cat, now, id));
		cat.setCategoryId(id);
		cat.setCredat(now);
	}

	/**
	 * Writes all fields of a stored class.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the name is taken
	 */
	public void update(Category cat) throws AtlasDBException {
		update(TABLE, "UPDATE IBMATLAS.CATEGORIES SET CATEGORYNAME = ?, DESCRIPTION = ?, PARENTID = ?, ATTRIBUTESCHEMA = ?, ICONLINK = ?, "
				+ "UPDATEINTERVAL = ?, STATIONARY = ?, CONTAINER = ?, DEFAULTEDGELENGTH = ?, SMOOTHINGCLASSNAME = ?, SMOOTHINGPARAMS = ?, CREDAT = ? "
				+ "WHERE CATEGORYID = ?", values(cat, cat.getCredat(), cat.getCategoryId()));
	}

	/** Deletes the class; its subclasses and the items of them all go with it (cascading keys). */
	public void delete(int categoryId) throws AtlasDBException {
		update(TABLE, "DELETE FROM IBMATLAS.CATEGORIES WHERE CATEGORYID = ?", Integer.valueOf(categoryId));
	}

	/** A new id for a property of a class schema (its upropid). */
	public int nextPropertyId() throws AtlasDBException {
		return nextId("IBMATLAS.UPROPID_SEQID");
	}

	/**
	 * The number of items of the class, with those of its subclasses when includeSubclasses is set.
	 */
	public int countItemByCategoryID(int categoryId, boolean includeSubclasses) throws AtlasDBException {
		int count = queryFirst("SELECT COUNT(*) FROM IBMATLAS.TITEMS WHERE CATEGORYID = ?", INT, Integer.valueOf(categoryId)).intValue();
		if (includeSubclasses) {
			List children = query("SELECT CATEGORYID FROM IBMATLAS.CATEGORIES WHERE PARENTID = ?", INT, Integer.valueOf(categoryId));
			for (int i = 0; i < children.size(); i++) {
				count += countItemByCategoryID(((Integer) children.get(i)).intValue(), true);
			}
		}
		return count;
	}

	private static Object[] values(Category cat, Timestamp credat, int id) {
		return new Object[] { cat.getCategoryName(), cat.getDescription(), cat.getParentId(), cat.getAttributeSchema(), cat.getIconLink(),
				cat.getUpdateInterval(), Integer.valueOf(cat.isStationary() ? 1 : 0), Integer.valueOf(cat.isContainer() ? 1 : 0),
				cat.getDefaultEdgeLength(), cat.getSmoothingClassName(), cat.getSmoothingParams(), credat, Integer.valueOf(id) };
	}
}
