package com.ibm.se.rt.admin.ejb.slsb;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO;

/**
 * The metadata values of controllers, locations and devices (their rows of
 * SAGE.OBJECTINSTANCEMETADATA, by object id and attribute name), and the details maps the reader and
 * printer beans make of metadata rows.
 */
final class ObjectMetaData {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private ObjectMetaData() {
	}

	/** @return each metadata attribute of the object with its name, value and description, by name */
	static Map<String, CategoryMetaDataDTO> read(SqlStore store, String id) throws SQLException {
		Map<String, CategoryMetaDataDTO> values = new TreeMap<String, CategoryMetaDataDTO>();
		for (Object[] row : store.rows("SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", id)) { //$NON-NLS-1$
			CategoryMetaDataDTO attr = new CategoryMetaDataDTO();
			attr.setAttributename((String) row[0]);
			attr.setAttributevalue((String) row[1]);
			attr.setAttributedescription((String) row[2]);
			values.put(attr.getAttributename(), attr);
		}
		return values;
	}

	/** Sets each attribute (CategoryMetaDataDTO) on the object in one transaction, keeping its others. */
	static void save(SqlStore store, final String id, final Collection attributes) throws Exception {
		store.inTransaction(new SqlStore.Work() {
			public void run(Connection con) throws Exception {
				save(con, id, attributes);
			}
		});
	}

	/** Sets each attribute (CategoryMetaDataDTO) on the object, keeping its others. */
	static void save(Connection con, String id, Collection attributes) throws SQLException {
		for (Iterator i = attributes.iterator(); i.hasNext();) {
			CategoryMetaDataDTO attr = (CategoryMetaDataDTO) i.next();
			set(con, id, attr.getAttributename(), attr.getAttributevalue(), attr.getAttributedescription());
		}
	}

	static void set(Connection con, String id, String name, String value, String description) throws SQLException {
		SqlStore.update(con, "MERGE INTO SAGE.OBJECTINSTANCEMETADATA (OBJECT_INSTANCE_NAME, ATTRNAME, ATTRVALUE, ATTRDESCRIPTION) KEY (OBJECT_INSTANCE_NAME, ATTRNAME) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
				id, name, value, description);
	}

	/**
	 * @param sql a query of the name, value and description of each attribute of one object or group
	 * @return each attribute's value under the prefix and its name, and also under the prefix and its
	 *         description when it has one
	 */
	static Map<String, Object> details(SqlStore store, String prefix, String sql, String name) throws SQLException {
		Map<String, Object> details = new HashMap<String, Object>();
		for (Object[] attr : store.rows(sql, name)) {
			details.put(prefix + attr[0], attr[1]);
			if (attr[2] != null) {
				details.put(prefix + attr[2], attr[1]);
			}
		}
		return details;
	}
}
