package com.ibm.atlas.transactions;

import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.Collections;
import java.util.List;

/**
 * Saves items as they stand: an item marked deleted is deleted, a new one stored, any other
 * written. The code names the transaction for the log (24 save an item, 31 delete items). A
 * database error comes out of run wrapped in a RuntimeException.
 */
public class SaveTItems implements Runnable {

	private final List items;
	private final int code;

	public SaveTItems(TItem item, int code) {
		this(Collections.singletonList(item), code);
	}

	public SaveTItems(List items, int code) {
		this.items = items;
		this.code = code;
	}

	public void run() {
		DBTItem dbItem = new DBTItem();
		try {
			for (int i = 0; i < items.size(); i++) {
				TItem item = (TItem) items.get(i);
				if (item.isDeleted()) {
					dbItem.delete(item.getItemId());
				} else if (item.isNew()) {
					dbItem.create(item);
				} else {
					dbItem.update(item);
				}
			}
		} catch (AtlasDBException e) {
			throw new RuntimeException("Transaction " + code + " failed", e);
		}
	}
}
