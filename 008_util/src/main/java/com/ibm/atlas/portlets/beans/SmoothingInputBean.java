package com.ibm.atlas.portlets.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The smoothing of a class's tag positions as the class page edits it: the smoothing algorithms to
 * choose from (the plugins of type Smoothing; the first choice, "", is none), the chosen one and
 * its parameters.
 */
public class SmoothingInputBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> classNames = new ArrayList<String>();
	private int selectedIndex;
	private String params;

	public SmoothingInputBean(List<String> classNames, String selectedClassName, String params) {
		this.classNames.add("");
		this.classNames.addAll(classNames);
		if (selectedClassName != null && !this.classNames.contains(selectedClassName)) {
			this.classNames.add(selectedClassName);
		}
		this.selectedIndex = selectedClassName != null ? this.classNames.indexOf(selectedClassName) : 0;
		this.params = params;
	}

	public List<String> getClassNames() {
		return classNames;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex >= 0 && selectedIndex < classNames.size() ? selectedIndex : 0;
	}

	/** The chosen algorithm's class, null for none. */
	public String getSelectedClassName() {
		String name = classNames.get(selectedIndex);
		return name.length() > 0 ? name : null;
	}

	/** Comma-separated name=value pairs. */
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
