package com.ibm.atlas.adminobjects;

import java.io.Serializable;
import java.io.StringReader;
import java.sql.Timestamp;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * A class of items (IBMATLAS.CATEGORIES), a node of the class tree. Its attribute schema is the XML
 * list of the properties its items carry:
 * &lt;Category name description&gt;&lt;KeyProperties&gt;&lt;KeyProperty name type inherited upropid/&gt;...&lt;/KeyProperties&gt;
 * &lt;Properties&gt;&lt;Property name type minOccurs maxOccurs default inherited upropid/&gt;...&lt;/Properties&gt;&lt;/Category&gt;
 */
public class Category implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int categoryId;
	private String categoryName;
	private String description;
	private Integer parentId;
	private String attributeSchema;
	private String iconLink;
	private Integer updateInterval;
	private boolean stationary;
	private boolean container;
	private Double defaultEdgeLength;
	private String smoothingClassName;
	private String smoothingParams;
	private Timestamp credat;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Null for a class at the top of the tree. */
	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getAttributeSchema() {
		return attributeSchema;
	}

	public void setAttributeSchema(String attributeSchema) {
		this.attributeSchema = attributeSchema;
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

	public void setDefaultEdgeLength(Double defaultEdgeLength) {
		this.defaultEdgeLength = defaultEdgeLength;
	}

	public String getSmoothingClassName() {
		return smoothingClassName;
	}

	public void setSmoothingClassName(String smoothingClassName) {
		this.smoothingClassName = smoothingClassName;
	}

	public String getSmoothingParams() {
		return smoothingParams;
	}

	public void setSmoothingParams(String smoothingParams) {
		this.smoothingParams = smoothingParams;
	}

	public Timestamp getCredat() {
		return credat;
	}

	public void setCredat(Timestamp credat) {
		this.credat = credat;
	}

	/** The attribute schema as a document, read without resolving external entities. */
	public Document readAttributeSchema() throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(new StringReader(attributeSchema));
	}

	/** The number of key properties the attribute schema lists (0 when it can't be read). */
	public int getKeyPropertiesNum() {
		try {
			Element keyProps = readAttributeSchema().getRootElement().getChild("KeyProperties");
			return keyProps == null ? 0 : keyProps.getChildren("KeyProperty").size();
		} catch (Exception e) {
			return 0;
		}
	}

	/** A copy holding the settings a new class takes over, without id and creation time. */
	public Object partlyClone() {
		try {
			Category copy = (Category) super.clone();
			copy.categoryId = 0;
			copy.credat = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return "Category[" + categoryId + "," + categoryName + ",parent=" + parentId + "]";
	}
}
