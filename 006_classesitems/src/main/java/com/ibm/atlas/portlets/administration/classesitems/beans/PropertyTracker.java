package com.ibm.atlas.portlets.administration.classesitems.beans;

import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The properties of the class being edited, as the class page changes them before the class is
 * saved: added properties and those marked for deletion.
 */
public class PropertyTracker implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List keyPropsStyles;
	private final List propsStyles;

	/** Copies of the builder's styles, so edits stay apart from the stored class until it is saved. */
	public PropertyTracker(ItemPropertyStyleBuilder builder) {
		this.keyPropsStyles = copies(builder.getKeyPropsStyles());
		this.propsStyles = copies(builder.getPropsStyles());
	}

	private static List copies(List styles) {
		List copies = new ArrayList();
		for (int i = 0; i < styles.size(); i++) {
			copies.add(new ItemPropertyStyle((ItemPropertyStyle) styles.get(i)));
		}
		return copies;
	}

	public List getKeyPropsStyles() {
		return keyPropsStyles;
	}

	public List getPropsStyles() {
		return propsStyles;
	}

	/** Key properties, then the others, as the page numbers them. */
	public List getAllStyles() {
		List all = new ArrayList(keyPropsStyles);
		all.addAll(propsStyles);
		return all;
	}

	/** Adds a text property named after its id, a key property or another. */
	public void addStyle(boolean key, int upropid, Locale locale) {
		ItemPropertyStyle style = new ItemPropertyStyle(keyPropsStyles.size() + propsStyles.size(), key, upropid);
		style.setName("Property" + upropid);
		style.setMinOccurs(key ? 1 : 0);
		if (key) {
			keyPropsStyles.add(style);
		} else {
			propsStyles.add(style);
		}
	}

	/** Marks the property at the page's index for deletion, or takes the mark away. */
	public void toggleDelFlag(int index) {
		ItemPropertyStyle style = (ItemPropertyStyle) getAllStyles().get(index);
		style.setDeleted(!style.isDeleted());
	}

	public String toString() {
		return "PropertyTracker[keys=" + keyPropsStyles + ",props=" + propsStyles + "]";
	}
}
