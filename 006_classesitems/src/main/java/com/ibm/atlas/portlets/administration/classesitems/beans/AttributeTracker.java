package com.ibm.atlas.portlets.administration.classesitems.beans;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.types.AtlasNumeric;

import java.io.Serializable;
import java.util.Locale;

/**
 * The settings of the class being edited, as the class page last sent them: name, description,
 * icon, update interval, stationary, container and default edge length.
 */
public class AttributeTracker implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	private String iconLink;
	private Integer updateInterval;
	private boolean stationary;
	private boolean container;
	private Double defaultEdgeLength;
	private Locale locale;

	/** The settings of the stored class. */
	public AttributeTracker(Category cat, Locale locale) {
		this.name = cat.getCategoryName();
		this.desc = cat.getDescription();
		this.iconLink = cat.getIconLink();
		this.updateInterval = cat.getUpdateInterval();
		this.stationary = cat.isStationary();
		this.container = cat.isContainer();
		this.defaultEdgeLength = cat.getDefaultEdgeLength();
		this.locale = locale;
	}

	/** Only whether the class holds items (the items page needs no more). */
	public AttributeTracker(boolean container) {
		this.container = container;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public Integer getUpdateInterval() {
		return updateInterval;
	}

	public void setUpdateInterval(Integer updateInterval) {
		this.updateInterval = updateInterval;
	}

	public boolean isStationary() {
		return stationary;
	}

	public void setStationary(boolean stationary) {
		this.stationary = stationary;
	}

	public boolean isContainer() {
		return container;
	}

	public void setContainer(boolean container) {
		this.container = container;
	}

	public Double getDefaultEdgeLength() {
		return defaultEdgeLength;
	}

	/** The default edge length as the locale writes numbers, "" when none. */
	public String getDefaultEdgeLengthText() {
		if (defaultEdgeLength == null) {
			return "";
		}
		AtlasNumeric n = new AtlasNumeric(true, true);
		n.setLocale(locale);
		n.setNumericValue(defaultEdgeLength.doubleValue());
		return n.getStringValue();
	}

	/**
	 * Takes the default edge length as entered in the locale; blank means none.
	 * @throws AtlasException when it is no number
	 */
	public void setDefaultEdgeLength(String text) throws AtlasException {
		AtlasNumeric n = new AtlasNumeric(true, true);
		n.setLocale(locale);
		n.setStringValue(text);
		defaultEdgeLength = n.getStringValue() != null ? Double.valueOf(n.getNumericValue()) : null;
	}

	/**
	 * @throws AtlasInvalidInputException when the class has no name
	 */
	public void validate() throws AtlasInvalidInputException {
		if (name == null || name.trim().length() == 0) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "the class needs a name" }, null);
		}
	}

	public String toString() {
		return "AttributeTracker[" + name + "," + desc + ",icon=" + iconLink + ",interval=" + updateInterval + ",stationary=" + stationary
				+ ",container=" + container + ",edge=" + defaultEdgeLength + "]";
	}
}
