/*
 * Makes an item's groups the keys of its groups map by deleting its ITEM2GROUP rows and then
 * inserting one row per key. updateOrCreate commits this on its own, while DBTItem calls write
 * inside its own transaction.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Which groups an item belongs to (IBMATLAS.ITEM2GROUP).
 */
public class DBItem2Group extends DBObject {

	static final String TABLE = "IBMATLAS.ITEM2GROUP";

	/** Makes the item's groups (TItem.getGroups) the only groups it belongs to. */
	public void updateOrCreate(final TItem item) throws AtlasDBException {
		inTransaction(TABLE, new Work<Object>() {
			public Object run(Connection con) throws SQLException {
				write(con, item);
				return null;
			}
		});
	}

	static void write(Connection con, TItem item) throws SQLException {
		Integer itemId = Integer.valueOf(item.getItemId());
		// With a null groups map only this delete runs, so the item ends up in no group.
		execute(con, "DELETE FROM IBMATLAS.ITEM2GROUP WHERE ITEMID = ?", itemId);
		if (item.getGroups() != null) {
			for (Iterator it = item.getGroups().keySet().iterator(); it.hasNext();) {
				execute(con, "INSERT INTO IBMATLAS.ITEM2GROUP (ITEMID, GROUPID) VALUES (?, ?)", itemId, it.next());
			}
		}
	}
}
