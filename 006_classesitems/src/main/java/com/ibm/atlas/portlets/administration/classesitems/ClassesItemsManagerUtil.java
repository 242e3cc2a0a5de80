package com.ibm.atlas.portlets.administration.classesitems;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.administration.classesitems.beans.AttributeTracker;
import com.ibm.atlas.portlets.administration.classesitems.beans.PropertyTracker;
import com.ibm.atlas.portlets.administration.classesitems.util.CategoryTreeNode;
import com.ibm.atlas.portlets.beans.SmoothingInputBean;
import com.ibm.atlas.types.AtlasType;
import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.portlet.ActionRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The class schema and item work of the classes and items portlet: schemas of new classes,
 * inheritance, saving a class, the chosen item, and the rules an item's values must meet.
 */
final class ClassesItemsManagerUtil implements PortletConstants {

	private ClassesItemsManagerUtil() {
	}

	private static Document parse(String xml) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(new StringReader(xml));
	}

	private static String write(Document doc) {
		return new XMLOutputter().outputString(doc).replaceAll("\n|\r", "");
	}

	/** The schema of a class with no properties. */
	static String defaultXml(Category cat, ClassesItemsManagerPortlet portlet) {
		Element root = new Element("Category");
		root.setAttribute("name", cat.getCategoryName());
		root.addContent(new Element("KeyProperties"));
		root.addContent(new Element("Properties"));
		return write(new Document(root));
	}

	/**
	 * Gives the child the parent's properties, marked inherited, followed by the child's own
	 * properties where its schema can be read.
	 */
	static void inheritXml(Category child, Category parent) throws AtlasException {
		Document doc;
		try {
			doc = parse(parent.getAttributeSchema());
		} catch (Exception e) {
			throw new AtlasException("The schema of class " + parent.getCategoryName() + " can't be read: " + e.getMessage(), e);
		}
		Element root = doc.getRootElement();
		root.setAttribute("name", child.getCategoryName());
		root.removeAttribute("description");
		markInherited(root.getChild("KeyProperties"));
		markInherited(root.getChild("Properties"));
		try {
			Element own = parse(child.getAttributeSchema()).getRootElement();
			addOwn(own.getChild("KeyProperties"), root.getChild("KeyProperties"));
			addOwn(own.getChild("Properties"), root.getChild("Properties"));
		} catch (Exception e) {
			// a child without a schema of its own takes the parent's alone
		}
		child.setAttributeSchema(write(doc));
	}

	private static void markInherited(Element props) {
		for (Iterator it = props.getChildren().iterator(); it.hasNext();) {
			((Element) it.next()).setAttribute("inherited", "true");
		}
	}

	private static void addOwn(Element from, Element to) {
		List own = new ArrayList();
		for (Iterator it = from.getChildren().iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			if (!"true".equals(e.getAttributeValue("inherited"))) {
				own.add(e.clone());
			}
		}
		for (int i = 0; i < own.size(); i++) {
			to.addContent((Element) own.get(i));
		}
	}

	/**
	 * Stores the chosen class with the settings of the trackers (its schema was applied before) and
	 * passes its properties on to its subclasses.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the name is taken
	 */
	static void saveClassToDb(CategoryTreeNode node, AttributeTracker attribTracker, PropertyTracker propsTracker,
			SmoothingInputBean smoothingBean, Locale locale, ClassesItemsManagerPortlet portlet) throws AtlasException {
		Category cat = node.getCategory();
		cat.setCategoryName(attribTracker.getName());
		cat.setDescription(attribTracker.getDesc());
		cat.setIconLink(attribTracker.getIconLink());
		cat.setUpdateInterval(attribTracker.getUpdateInterval());
		cat.setStationary(attribTracker.isStationary());
		cat.setContainer(attribTracker.isContainer());
		cat.setDefaultEdgeLength(attribTracker.getDefaultEdgeLength());
		if (smoothingBean != null) {
			cat.setSmoothingClassName(smoothingBean.getSelectedClassName());
			cat.setSmoothingParams(smoothingBean.getSelectedClassName() != null ? smoothingBean.getParams() : null);
		}
		DBCategory dbCat = new DBCategory();
		dbCat.update(cat);
		portlet.trace("Saved class " + cat);
		for (CategoryTreeNode child : node.getChildren()) {
			inheritDown(child, cat, dbCat);
		}
	}

	private static void inheritDown(CategoryTreeNode node, Category parent, DBCategory dbCat) throws AtlasException {
		Category cat = node.getCategory();
		inheritXml(cat, parent);
		dbCat.update(cat);
		for (CategoryTreeNode child : node.getChildren()) {
			inheritDown(child, cat, dbCat);
		}
	}

	static int getNextUPropId() throws AtlasDBException {
		return new DBCategory().nextPropertyId();
	}

	/**
	 * The item the request names (parameter itemId): from the listed items, else read.
	 * @throws AtlasDBException when it was deleted meanwhile
	 */
	static TItem getSelectedItem(ActionRequest req) throws AtlasDBException {
		int itemId = Integer.parseInt(req.getParameter("itemId"));
		List items = (List) req.getPortletSession().getAttribute("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			if (((TItem) items.get(i)).getItemId() == itemId) {
				return (TItem) items.get(i);
			}
		}
		TItem item = new DBTItem().findByItemIDAll(itemId);
		if (item == null) {
			throw new AtlasDBGeneralException(MessageCode.CANTEDITBECAUSEDELETED, null, "item");
		}
		return item;
	}

	/** One value per property of the class, set to its default. */
	static List createDummyItemProperties(List styles) {
		List props = new ArrayList();
		for (int i = 0; i < styles.size(); i++) {
			ItemPropertyStyle style = (ItemPropertyStyle) styles.get(i);
			TItemProperty prop = new TItemProperty();
			prop.setAttribute(style.getName());
			prop.setAttOrder(Integer.valueOf(style.getAttOrder()));
			prop.setType(style.getType());
			prop.setKeyProp(style.isKey());
			prop.setValue(style.hasDefaultValue() ? style.getDefaultValue() : "");
			props.add(prop);
		}
		return props;
	}

	/**
	 * Checks the item's values against the class: key properties and those that must occur
	 * (minOccurs above 0) need a value, and integer, numeric and date values must be such.
	 * @throws AtlasInvalidInputException naming the first property that fails
	 */
	static void validateItemProperties(TItem item, ItemPropertyStyleBuilder builder) throws AtlasInvalidInputException {
		List props = item.getItemProperties();
		List styles = builder.getCompleteStyles();
		for (int i = 0; props != null && i < props.size() && i < styles.size(); i++) {
			TItemProperty prop = (TItemProperty) props.get(i);
			ItemPropertyStyle style = (ItemPropertyStyle) styles.get(i);
			String value = prop.getValue();
			boolean blank = value == null || value.trim().length() == 0;
			if (blank && (style.isKey() || style.getMinOccurs() > 0)) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { style.getName() + " needs a value" }, null);
			}
			try {
				AtlasType typed = blank ? null : ItemPropertyStyle.typed(style.getType(), item.getLocale());
				if (typed != null) {
					typed.setStringValue(value);
				}
			} catch (AtlasTypeException e) {
				throw new AtlasInvalidInputException(MessageCode.ATL09023E, new Object[] { style.getName() }, e);
			}
		}
	}
}
