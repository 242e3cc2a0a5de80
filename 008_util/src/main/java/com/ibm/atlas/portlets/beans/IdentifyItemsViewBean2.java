package com.ibm.atlas.portlets.beans;

import com.ibm.atlas.event.base.TItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The items of one class, split into checked items (bound, e.g. members of a group or contents of a
 * container) and unchecked ones; a page lists both and moves items between them.
 */
public class IdentifyItemsViewBean2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int classId;
	private final String className;
	private int numOfKeyProps;
	private final Set<TItem> checkedItems = new LinkedHashSet<TItem>();
	private final Set<TItem> uncheckedItems = new LinkedHashSet<TItem>();

	public IdentifyItemsViewBean2(int classId, String className) {
		this.classId = classId;
		this.className = className;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	/** How many key properties the class has, the columns a page shows for each item. */
	public int getNumOfKeyProps() {
		return numOfKeyProps;
	}

	public void setNumOfKeyProps(int numOfKeyProps) {
		this.numOfKeyProps = numOfKeyProps;
	}

	public void addCheckedItem(TItem item) {
		checkedItems.add(item);
	}

	public void addUncheckedItem(TItem item) {
		uncheckedItems.add(item);
	}

	/** Moves the unchecked item with the id to the checked ones. */
	public void checkItem(Integer itemId) {
		move(uncheckedItems, checkedItems, itemId);
	}

	/** Moves the checked item with the id to the unchecked ones. */
	public void uncheckItem(Integer itemId) {
		move(checkedItems, uncheckedItems, itemId);
	}

	public Set<TItem> getCheckedItems() {
		return checkedItems;
	}

	public Set<TItem> getUncheckedItems() {
		return uncheckedItems;
	}

	private static void move(Set<TItem> from, Set<TItem> to, Integer itemId) {
		for (Iterator<TItem> it = from.iterator(); it.hasNext();) {
			TItem item = it.next();
			if (item.getItemId() == itemId.intValue()) {
				it.remove();
				to.add(item);
				return;
			}
		}
	}
}
