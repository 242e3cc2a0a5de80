package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBItem2Group;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;

import java.util.List;

/**
 * Runs a transaction given by its code and arguments, and returns when it is done.
 */
public class TransactionHandler {

	/** Binds items to a group: arguments the group id (Integer) and the items (List of TItem). */
	public static final int BIND_ITEMS_TO_GROUP = 30;

	public void processTransactionSync(int code, Object[] args) throws AtlasException {
		if (code != BIND_ITEMS_TO_GROUP) {
			throw new IllegalArgumentException("No transaction " + code);
		}
		Integer groupId = (Integer) args[0];
		List items = (List) args[1];
		Group group = new DBGroup().findByGrpID(groupId.intValue());
		DBItem2Group dbItem2Group = new DBItem2Group();
		for (int i = 0; i < items.size(); i++) {
			TItem item = (TItem) items.get(i);
			item.getGroups().put(groupId, group);
			dbItem2Group.updateOrCreate(item);
		}
	}
}
