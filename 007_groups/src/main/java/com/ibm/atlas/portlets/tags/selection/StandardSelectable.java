/*
 * Holds one choice of a SingleSelection. Key and label are fixed at construction, and only the
 * chosen flag changes, for instance through setSelectedOverInternalKey. Serializable, like the
 * session beans that hold it.
 */
package com.ibm.atlas.portlets.tags.selection;

import java.io.Serializable;

/**
 * A choice with a fixed key and label.
 */
public class StandardSelectable implements Selectable, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean selected;
	private final String internalKey;
	private final String label;

	public StandardSelectable(boolean selected, String internalKey, String label) {
		this.selected = selected;
		this.internalKey = internalKey;
		this.label = label;
	}

	public String getInternalKey() {
		return internalKey;
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
