package com.ibm.atlas.portlets.tags.selection;

/**
 * One choice of a selection: the key it is sent with, the label shown, and whether it is chosen.
 */
public interface Selectable {

	String getInternalKey();

	String getLabel();

	boolean isSelected();

	void setSelected(boolean selected);
}
