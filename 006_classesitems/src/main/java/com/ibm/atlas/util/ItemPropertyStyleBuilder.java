package com.ibm.atlas.util;

import com.ibm.atlas.exception.AtlasException;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the properties of a class schema (see Category) into ItemPropertyStyles: key properties
 * first, then the others, numbered in that order.
 */
public class ItemPropertyStyleBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List keyPropsStyles = new ArrayList();
	private final List propsStyles = new ArrayList();

	/**
	 * @throws AtlasException when the schema can't be read or a default doesn't fit its type
	 */
	public ItemPropertyStyleBuilder(String schemaXml, Locale locale) throws AtlasException {
		Element root;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			root = builder.build(new StringReader(schemaXml)).getRootElement();
		} catch (Exception e) {
			throw new AtlasException("The class schema can't be read: " + e.getMessage(), e);
		}
		Element keys = root.getChild("KeyProperties");
		List keyElements = keys != null ? keys.getChildren("KeyProperty") : Collections.EMPTY_LIST;
		for (int i = 0; i < keyElements.size(); i++) {
			keyPropsStyles.add(style((Element) keyElements.get(i), i, true, locale));
		}
		Element props = root.getChild("Properties");
		List propElements = props != null ? props.getChildren("Property") : Collections.EMPTY_LIST;
		for (int i = 0; i < propElements.size(); i++) {
			propsStyles.add(style((Element) propElements.get(i), keyElements.size() + i, false, locale));
		}
	}

	private static ItemPropertyStyle style(Element e, int attOrder, boolean key, Locale locale) throws AtlasException {
		ItemPropertyStyle style = new ItemPropertyStyle(attOrder, key, Integer.parseInt(e.getAttributeValue("upropid", "0")));
		style.setName(e.getAttributeValue("name"));
		style.setType(e.getAttributeValue("type", ItemPropertyStyle.TEXT));
		style.setInherited("true".equals(e.getAttributeValue("inherited")));
		if (key) {
			style.setMinOccurs(1);
		} else {
			style.setMinOccurs(Integer.parseInt(e.getAttributeValue("minOccurs", "0")));
			style.setMaxOccurs(Integer.parseInt(e.getAttributeValue("maxOccurs", "1")));
			style.setNormalizedDefaultValue(e.getAttributeValue("default"), locale);
		}
		return style;
	}

	public List getKeyPropsStyles() {
		return keyPropsStyles;
	}

	public List getPropsStyles() {
		return propsStyles;
	}

	/**
	 * Key properties, then the others, each as often as the edited item has values of it (its
	 * current count): the order of an item's property values.
	 */
	public List getCompleteStyles() {
		List styles = new ArrayList(keyPropsStyles);
		styles.addAll(propsStyles);
		List all = new ArrayList();
		for (int i = 0; i < styles.size(); i++) {
			all.addAll(Collections.nCopies(((ItemPropertyStyle) styles.get(i)).getCurrentOccurs(), styles.get(i)));
		}
		return all;
	}
}
