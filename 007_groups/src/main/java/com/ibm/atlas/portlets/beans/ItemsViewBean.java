package com.ibm.atlas.portlets.beans;

import com.ibm.atlas.portlets.tags.selection.Selectable;
import com.ibm.atlas.portlets.tags.selection.SingleSelection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the items page of the groups portlet shows: per class the items bound to the group and those
 * that could be (IdentifyItemsViewBean2), the class choice, the filter text, and whether the
 * possible members are listed.
 */
public class ItemsViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List idBeans = new ArrayList();
	private Integer selectedClassId;
	private final SingleSelection selectableClasses = new SingleSelection();
	private String currentFilter;
	private boolean showPossibleGroupMembers = true;

	public List getIdBeans() {
		return idBeans;
	}

	/** The beans of the classes shown (null: none) and the class they were restricted to (null: all). */
	public void setIdBeans(List idBeans, Integer selectedClassId) {
		this.idBeans.clear();
		if (idBeans != null) {
			this.idBeans.addAll(idBeans);
		}
		this.selectedClassId = selectedClassId;
	}

	public Integer getSelectedClassId() {
		return selectedClassId;
	}

	/** The chosen class, null for all classes. */
	public Selectable getSelectedClass() {
		return selectableClasses.getSelected();
	}

	public SingleSelection getSelectableClasses() {
		return selectableClasses;
	}

	/** The text the items' tag ids or property values must hold, null for no filter. */
	public String getCurrentFilter() {
		return currentFilter;
	}

	public void setCurrentFilter(String currentFilter) {
		this.currentFilter = currentFilter;
	}

	public boolean isShowPossibleGroupMembers() {
		return showPossibleGroupMembers;
	}

	public void toggleShowPossibleGroupMembers() {
		showPossibleGroupMembers = !showPossibleGroupMembers;
	}
}
