/*
 * Lets an administrator edit the category selected in a session-held category tree, and create,
 * save or delete categories. reloadClassDetails reads the selected category and builds an
 * AttributeTracker and a PropertyTracker from its XML attribute schema, storing both in the
 * PortletSession. saveRequestParams copies the submitted form fields into those trackers, and
 * saveClass turns them back into the category's schema through applySchema, writing to the
 * database when asked. The methods share state only through session attributes such as
 * "categoryTreeHelper", "attributeTracker", "propertyTracker", "subItemsExist" and
 * "classChangedFlag", so reloadClassDetails must run for a non-root node before the tracker-based
 * methods.
 */
package com.ibm.atlas.portlets.administration.classesitems;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.administration.classesitems.beans.AttributeTracker;
import com.ibm.atlas.portlets.administration.classesitems.beans.PropertyTracker;
import com.ibm.atlas.portlets.administration.classesitems.util.CategoryTreeNode;
import com.ibm.atlas.portlets.administration.classesitems.util.ClassesItemsManagerTreeHelper;
import com.ibm.atlas.portlets.beans.SmoothingInputBean;
import com.ibm.atlas.transactions.DeleteCategory;
import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.portlet.ActionRequest;
import javax.portlet.PortletSession;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * All things concerning the category with all its properties.
 */
final class ClassActionProcessor implements PortletConstants {
	static final String cpr = "Licensed Materials - Property of Example Corp\r\n"
		+ "\r\n"
		+ "(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n"
		+ "\r\n"
		+ "US Government Users Restricted Rights - Use, duplication or\r\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\r\n"
		+ "Example Corp.\r\n";

	/**
	 * Rebuilds the tree, reselects a category, and recreates the session trackers from that
	 * category's schema. A null catId means keeping the current selection: the current node's id,
	 * or null when the root is selected. For a non-root selection it stores the builder, both
	 * trackers, the "subItemsExist" flag and the smoothing bean. For the root it only sets
	 * "subItemsExist" to FLAG_FALSE. In both cases "classChangedFlag" is reset to FLAG_FALSE.
	 */
	static void reloadClassDetails(
		PortletSession session,
		String catId,
		Locale locale,
		Enumeration locales,
		ClassesItemsManagerPortlet portlet)
		throws AtlasException {
		System.out.println(" catId   :" + catId);

		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");

		CategoryTreeNode currentNode = treeHelper.getCurrentNode();
		if (catId == null) {
			catId = currentNode.isRoot() ? null :"" + currentNode.getCategory().getCategoryId();
		}

		// The path is read before reloadTree, while the old node still exists, and is handed to
		// setCurrentNode together with the id.
		List oldPath = currentNode.getPathToRoot(); 
		treeHelper.reloadTree();

		portlet.trace("Trying to set node with catId: " + catId);
		treeHelper.setCurrentNode(catId, oldPath);

		CategoryTreeNode currentSelection = treeHelper.getCurrentNode();
		if (!currentSelection.isRoot()) {
			CategoryTreeNode currentCategoryNode = treeHelper.getCurrentNode();
			Category currentCategory = currentCategoryNode.getCategory();
			portlet.trace("currentCateogy: " + currentCategory);
			if (currentCategory != null)
				portlet.trace("attr schema: " + currentCategory.getAttributeSchema());

			// One builder instance feeds the PropertyTracker and is also stored as
			// "propStyleBuilder", so both work on the same style data.
			ItemPropertyStyleBuilder builder =
				new ItemPropertyStyleBuilder(currentCategory.getAttributeSchema(), locale);

			PropertyTracker tracker = new PropertyTracker(builder);
			AttributeTracker attribTracker = new AttributeTracker(currentCategory, locale);

			session.setAttribute("attributeTracker", attribTracker);
			session.setAttribute("propertyTracker", tracker);
			session.setAttribute("propStyleBuilder", builder);
 
			// Stored as the string form of a boolean; saveRequestParams later compares this
			// attribute with FLAG_TRUE.
			session.setAttribute("subItemsExist", "" + checkIfItemsExist(session));
			if (portlet.isTracing()) {
				portlet.trace("has subItems is " + session.getAttribute("subItemsExist"));
			}
			portlet.initializeSmoothingInputBean( 
				session,
				locales,
				currentCategory.getSmoothingClassName(),
				currentCategory.getSmoothingParams());
		} else {
			session.setAttribute("subItemsExist", "" + FLAG_FALSE);
		}
		// Resetting here lets the next saveRequestParams take the "changed" request parameter
		// again.
		session.setAttribute("classChangedFlag", FLAG_FALSE);
		if (portlet.isTracing()) {
			CategoryTreeNode newNode = treeHelper.getCurrentNode();
			if (newNode.isRoot()) {
				portlet.trace("Selected class is Root");
			} else {
				portlet.trace("Selected class is " + newNode.getCategory());
				portlet.trace("Schema is " + newNode.getCategory().getAttributeSchema());
			}
		}
		if (portlet.isTracing())
			portlet.trace("treeHelper=" + treeHelper.toString());
	}

	/**
	 * Fields of the rightpane contain the changed class-attributes.<br/>
	 * Store them into session-scope.
	 * @param req
	 * @param portlet
	 * @throws AtlasException
	 */
	static void saveRequestParams(ActionRequest req, ClassesItemsManagerPortlet portlet)
		throws AtlasException {
		// Copies the form fields of the right pane into the session trackers, but only for a
		// non-root selection, because the root has no trackers. Errors returned by the attribute
		// part, the property part and the smoothing part are held until all three have run. The
		// submitted values are therefore stored even when one part fails. The first non-null
		// error, in the order e1, e2, e3, is thrown.
		PortletSession session = req.getPortletSession();
		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
		if (treeHelper.getCurrentNode().isRoot()) {
			return;
		}
		
		String classChanged = (String)session.getAttribute("classChangedFlag");
		// The request's "changed" value is taken only while the flag is still FLAG_FALSE. Any
		// other value stays until reloadClassDetails resets it.
		if (FLAG_FALSE.equals(classChanged)) {
			String classChangedParam = req.getParameter("changed");
			session.setAttribute("classChangedFlag", classChangedParam);
		}

		AtlasInvalidInputException e1; 
		// Besides returning a validation error, this call throws for an unparsable update interval
		// or edge length, or for a rejected container change. In those cases property and
		// smoothing input are not saved.
		e1 = saveRequestParamsToAttribTracker(req,portlet);

		AtlasInvalidInputException e2=null;
		AtlasException e3=null;
		// Stores the edge length of the category as last loaded, not the newly submitted value,
		// which went to the attribute tracker.
		session.setAttribute(
			"defaultEdgeLength",
			treeHelper.getCurrentNode().getCategory().getDefaultEdgeLength());

		// Property definitions are copied only while no items of the class exist, as recorded by
		// reloadClassDetails.
		boolean hasSubItems = FLAG_TRUE.equals((String)session.getAttribute("subItemsExist"));
		
		if (!hasSubItems) {
			//only allowed modification, if no items existing
				e2 = saveRequestParamsToPropertyTracker(req, portlet);
		}

		try {
			portlet.changeSmoothingParams(session, req.getParameter("saParms"), req.getLocales());
		} catch (AtlasException ex) {
			e3 = ex;
		}
		if (e1 != null) {
			throw e1;
		}
		if (e2 != null) { throw e2; }
		if (e3 != null) { throw e3; }
	}

	/**
	 * If they are valid, the properties-fields are stored into session-scope PropertyTracker.
	 * @param req
	 * @param portlet
	 * @return AtlasInvalidInputException (if non occurred, null is returned)
	 */
	private static AtlasInvalidInputException saveRequestParamsToPropertyTracker(
		ActionRequest req,
		ClassesItemsManagerPortlet portlet) {
		// Reads the fields of each non-inherited style, using names built from a prefix and an
		// index. Key styles use "KEY<i>$" starting at 0. Non-key styles continue the numbering
		// after the keys, so with 2 key styles the first non-key style reads "PROP2$NAME". Every
		// style is updated even when its input is invalid. Each new error overwrites the previous
		// one, so only the last error is returned.
		PortletSession session = req.getPortletSession();
		AtlasInvalidInputException foundError = null;
		PropertyTracker propsTracker = (PropertyTracker) session.getAttribute("propertyTracker");
		
		List keyStyles = propsTracker.getKeyPropsStyles();
		int keyStylesSize = keyStyles.size();
		int keyPropsCounter = 0;
		// After the loop keyPropsCounter equals keyStylesSize and becomes the offset for the
		// non-key field numbering.
		for (; keyPropsCounter < keyStylesSize; keyPropsCounter++) {
			ItemPropertyStyle keyStyle = (ItemPropertyStyle) keyStyles.get(keyPropsCounter);
			if (!keyStyle.isInherited()) {
				String prefix = new StringBuilder("KEY").append(keyPropsCounter).append("$").toString();
				String name = req.getParameter(prefix + "NAME");
				String type = req.getParameter(prefix + "TYPE");
				keyStyle.setName(name);
				keyStyle.setType(type);
			}
		}
		List nonKeyStyles = propsTracker.getPropsStyles();
		int nonKeyStylesSize = nonKeyStyles.size();
		// propsCounter runs from keyPropsCounter to keyPropsCounter + nonKeyStylesSize - 1, and
		// subtracting the offset gives the list index.
		for (int propsCounter = keyPropsCounter;
			(propsCounter - keyPropsCounter) < nonKeyStylesSize;
			propsCounter++) {
			ItemPropertyStyle nonKeyStyle = (ItemPropertyStyle) nonKeyStyles.get(propsCounter - keyPropsCounter);
			if (!nonKeyStyle.isInherited()) {
				String prefix = new StringBuilder("PROP").append(propsCounter).append("$").toString();
				String name = req.getParameter(prefix + "NAME");
				String type = req.getParameter(prefix + "TYPE");
	
				nonKeyStyle.setName(name);
				nonKeyStyle.setType(type);
				String minOccursParam = req.getParameter(prefix + "MINOCCURS");
				// A missing, empty or non-numeric MINOCCURS gives 0. A negative number is still
				// stored but reported.
				int minOccurs = 0;
				if (minOccursParam != null && minOccursParam.length() > 0) {
					try {
						minOccurs = Integer.parseInt(minOccursParam);
					} catch (NumberFormatException numforma) {
					}
				}
				if (minOccurs < 0) {
					foundError =
						new AtlasInvalidInputException(
							MessageCode.ATL09021E,
							new Object[] {"MinOccurs"},
							null);
				}
				nonKeyStyle.setMinOccurs(minOccurs);
				String maxOccursParam = req.getParameter(prefix + "MAXOCCURS");
				// A missing or unparsable MAXOCCURS gives 1. The ordering check wins first: min 3
				// with max 2 reports ATL09022E. Min 0 with max 0 reports ATL09021E for MaxOccurs.
				// Min -1 with max 0 first sets the MinOccurs error, and the MaxOccurs error then
				// replaces it.
				int maxOccurs = 1;
				if (maxOccursParam != null && maxOccursParam.length() > 0) {
					try {
						maxOccurs = Integer.parseInt(maxOccursParam);
					} catch (NumberFormatException numforma) {
					}
				}
				if (maxOccurs < minOccurs) {
					foundError = new AtlasInvalidInputException(
							MessageCode.ATL09022E,
							new Object[] {},
							null);
				} else if (maxOccurs < 1) {
					foundError =
						new AtlasInvalidInputException(
							MessageCode.ATL09021E,
							new Object[] {"MaxOccurs"},
							null);
				}
				nonKeyStyle.setMaxOccurs(maxOccurs);
				String defaultValue = req.getParameter(prefix + "DEFAULTVALUE");
				try {
					// The default value is checked against the type just submitted and the request
					// locale. A type failure is wrapped with its cause.
					nonKeyStyle.setDefaultValue(type, defaultValue, req.getLocale());
				} catch (AtlasTypeException atlTyExcep) {
					foundError =
						new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
								new Object[] { "invalid default-value" }, atlTyExcep);
				}
			}
		}

		return foundError;
	}

	/**
	 * @param req
	 * @param portlet
	 * @throws AtlasInvalidInputException in case of invalid inputs (or other errors)
	 */
	private static AtlasInvalidInputException saveRequestParamsToAttribTracker(
		ActionRequest req,
		ClassesItemsManagerPortlet portlet)
		throws AtlasInvalidInputException {
		// Copies name, description, icon link, update interval, stationary and container flags
		// into the attribute tracker. A checkbox counts as set whenever its parameter is present,
		// whatever its value. Parse failures and a rejected container change are thrown. Only a
		// failure from validate() is returned, so the caller can still save the remaining input.
		PortletSession session = req.getPortletSession();

		AtlasInvalidInputException foundError = null;

		AttributeTracker attribTracker;
		attribTracker = (AttributeTracker) session.getAttribute("attributeTracker");

		String newName = req.getParameter("name");
		String newDesc = req.getParameter("description");
		String newIconLink = req.getParameter("iconLink");
		// A null, empty or whitespace-only interval leaves null; "15 " is trimmed to 15; "abc" is
		// thrown as ATL09023E.
		Integer newUpdateIntervall = null;
		boolean newStationary = req.getParameter("stationary") != null;
		try {
			String paramUpdateInterval = req.getParameter("updateInterval");
			if (paramUpdateInterval != null) {
				paramUpdateInterval = paramUpdateInterval.trim();
				portlet.trace("paramUpdateInterval=" + paramUpdateInterval);
				if (paramUpdateInterval.length() > 0) {
					newUpdateIntervall = Integer.valueOf(paramUpdateInterval);
				}
			}
		} catch (NumberFormatException e) {
			throw new AtlasInvalidInputException(
				MessageCode.ATL09023E,
				new Object[] { "Update Interval" },
				e);
		}
		boolean isContainer = req.getParameter("container") != null;
		// The requested container state goes into the session before the check below. A rejected
		// change therefore still leaves the requested value in "isContainer".
		session.setAttribute("isContainer", Boolean.valueOf(isContainer));

		attribTracker.setName(newName);
		attribTracker.setDesc(newDesc);
		attribTracker.setIconLink(newIconLink);
		attribTracker.setUpdateInterval(newUpdateIntervall);
		attribTracker.setStationary(newStationary);
		// Only clearing the flag while the tracker says container is checked against the database;
		// setting it or leaving it unchanged is always accepted. When the change is rejected, the
		// tracker keeps true.
		if (!isContainer && attribTracker.isContainer()) {
			//check which kind of items are using this category
			ClassesItemsManagerTreeHelper treeHelper =
				(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
			// The lookup uses the stored category name, not the name just submitted.
			if (classMembersHaveContent(treeHelper.getCurrentNode().getCategory().getCategoryName())) {
				throw new AtlasInvalidInputException(MessageCode.ATL02044E,null,null);
			} else {
				attribTracker.setContainer(isContainer);
			}
		} else {
			attribTracker.setContainer(isContainer);
		}
		try {
			String paramDefaultEdgeLength = req.getParameter("defaultEdgeLength");
			attribTracker.setDefaultEdgeLength(paramDefaultEdgeLength);
		} catch (AtlasException e) {
			throw new AtlasInvalidInputException(
				MessageCode.ATL09023E,
				new Object[] { "DefaultEdgeLength" },
				e);
		}
		// validate runs after all setters, so it sees the complete submitted state.
		if (foundError == null) {
			try {
				attribTracker.validate();
			} catch (AtlasInvalidInputException e) {
				//may detect errors like missing name
				foundError = e;
			}
		}
		return foundError;
	}

	/**
	 * Returns true when any item of the named category contains other items. Any exception during
	 * the lookup also gives true, so a failed check blocks removing the container flag.
	 */
	private static boolean classMembersHaveContent(String className) {
		boolean res = false;
		try {
			DBTItem dbTItem = new DBTItem();
			List itemsContainingOthers = dbTItem.findItemsContainingOthersByCategoryName(className);
			if (itemsContainingOthers != null && itemsContainingOthers.size() >0) {
				res = true;
			}
		} catch (Exception ex) {
			res = true;
		}
		return res;
	}
	/**Updates value of default in propertyTracker 
	 * @param session
	 * @param fieldName
	 * @param value
	 * @param locale
	 * @param portlet
	 * @throws AtlasTypeException
	 */
	static void saveDefaultValueForProp(
		PortletSession session,
		String fieldName,
		String value,
		Locale locale,
		ClassesItemsManagerPortlet portlet)
		throws AtlasTypeException {
		// Updates one non-key default value using the type already stored on the style, then
		// re-stores the tracker and marks the class as changed. The field name carries the overall
		// property index. With 2 key styles, "PROP5" parses to 5 and maps to non-key index 3.
		PropertyTracker propsTracker = (PropertyTracker) session.getAttribute("propertyTracker");
		
		List keyStyles = propsTracker.getKeyPropsStyles();
		int keyStylesSize = keyStyles.size();
		List nonKeyStyles = propsTracker.getPropsStyles();
	
		portlet.trace("trying to parse " + fieldName);
		int propsIndex = parseAttOrderFromFieldName(fieldName) - keyStylesSize;
		ItemPropertyStyle nonKeyStyle = (ItemPropertyStyle) nonKeyStyles.get(propsIndex);
		nonKeyStyle.setDefaultValue(nonKeyStyle.getType(), value, locale);

		session.setAttribute("propertyTracker", propsTracker);
		session.setAttribute("classChangedFlag",FLAG_TRUE);
	}

	/**sets values of attribTracker and properties of attribTracker into class-object. 
	 * @param cat
	 * @param attribTracker
	 * @param tracker
	 * @param saveToDb
	 * @param portlet
	 * @throws AtlasException
	 */
	static void applySchema(
		Category cat,
		AttributeTracker attribTracker,
		PropertyTracker tracker,
		boolean saveToDb,
		ClassesItemsManagerPortlet portlet)
		throws AtlasException {

		// Parses the stored schema and sets the root name and description. It then replaces every
		// KeyProperty and Property child with elements built from the tracker styles, skipping
		// deleted styles. Inherited styles are written too, marked inherited="true". The result is
		// written back into cat; nothing is written to the database here.
		org.jdom.Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities in the stored schema
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			doc = builder.build(new StringReader(cat.getAttributeSchema()));
		} catch (org.jdom.JDOMException e) {
			throw new AtlasException(e.getLocalizedMessage());
		} catch (java.io.IOException e) {
			throw new AtlasException(e.getLocalizedMessage());
		}
		String catName, catDesc;

		// Without an attribute tracker, the name and description come from the category itself.
		if (attribTracker == null) {
			catName = cat.getCategoryName();
			catDesc = cat.getDescription();
		} else {
			catName = attribTracker.getName();
			catDesc = attribTracker.getDesc();
		}
		doc.getRootElement().setAttribute("name", catName);
		if (catDesc != null) {
			// An empty description is written only when the category already had a non-empty one,
			// so clearing a description is stored as "". An empty description stays absent
			// otherwise. A null one leaves the parsed attribute as it was.
			if (!catDesc.equals("") || (cat.getDescription() != null && !cat.getDescription().equals(""))) {
				doc.getRootElement().setAttribute("description", catDesc);
			}
		}
		// A duplicate error is thrown before the category is touched, so its schema stays
		// unchanged.
		checkForDuplicatePropertyNames(cat, attribTracker, tracker, saveToDb, portlet);

		Element keyProps = doc.getRootElement().getChild("KeyProperties");
		List l = keyProps.getChildren("KeyProperty");
		// The list from getChildren is live in JDOM; removing from the end keeps the remaining
		// indexes valid.
		for (int i = l.size() - 1; i >= 0; i--) {
			Element e = (Element) l.get(i);
			l.remove(e);
		}
		List keyStyles = tracker.getKeyPropsStyles();
		int n = keyStyles.size();
		for (int i = 0; i < n; i++) {
			ItemPropertyStyle keyStyle = (ItemPropertyStyle) keyStyles.get(i);
			if (keyStyle.isDeleted()) {
				continue;
			}
			Element e = new Element("KeyProperty");
			e.setAttribute("name", keyStyle.getName());
			e.setAttribute("type", keyStyle.getType());
			e.setAttribute("inherited", keyStyle.isInherited() ? "true" : "false");
			e.setAttribute("upropid", "" + keyStyle.getUpropid());
			keyProps.getChildren().add(e);
		}
		Element props = doc.getRootElement().getChild("Properties");
		l = props.getChildren("Property");
		for (int i = l.size() - 1; i >= 0; i--) {
			Element e = (Element) l.get(i);
			l.remove(e);
		}
		List nonKeyStyles = tracker.getPropsStyles();
		int n1 = nonKeyStyles.size();
		for (int i = 0; i < n1; i++) {
			ItemPropertyStyle nonKeyStyle = (ItemPropertyStyle) nonKeyStyles.get(i);
			if (portlet.isTracing()) {
				portlet.trace("Applying=" + nonKeyStyle.toString());
			}
			if (nonKeyStyle.isDeleted()) {
				continue;
			}
			Element e = new Element("Property");
			e.setAttribute("name", nonKeyStyle.getName());
			e.setAttribute("type", nonKeyStyle.getType());
			e.setAttribute("minOccurs", nonKeyStyle.getMinOccurs() + "");
			e.setAttribute("maxOccurs", nonKeyStyle.getMaxOccurs() + "");
			String defaultValue = null;
			// The database gets the normalized default value, while a temporary save keeps the
			// default value as entered, for redisplay.
			if (saveToDb) {
				defaultValue = nonKeyStyle.getNormalizedDefaultValue();
			} else {
				defaultValue = nonKeyStyle.getDefaultValue();
			}
			if (defaultValue != null) {
				e.setAttribute("default", defaultValue);
			}
			e.setAttribute("inherited", nonKeyStyle.isInherited() ? "true" : "false");
			e.setAttribute("upropid", "" + nonKeyStyle.getUpropid());
			props.getChildren().add(e);
		}

		// Line breaks are removed, so the stored schema is a single line.
		cat.setAttributeSchema(new XMLOutputter().outputString(doc).replaceAll("\n|\r", ""));
	}

	/**Adds an empty class as child to one of the currently looked at classes.
	 * @param session
	 * @param portlet
	 * @return catId of new category
	 * @throws AtlasException
	 */
	static int addClassChild(PortletSession session, ClassesItemsManagerPortlet portlet)
		throws AtlasException {

		// Under a non-root selection, the new child starts as a partial clone of the selected
		// category. It gets the parent id set, the description cleared and the parent's XML
		// inherited. Under the root it is a new Category that gets the default XML. It is created
		// in the database and then added to the tree, and the id read from it afterwards is
		// returned.
		ClassesItemsManagerTreeHelper treeHelper = 
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");

		CategoryTreeNode currentSelection = treeHelper.getCurrentNode();
		
		Category cat = null;
		Category newCat;
		if (!currentSelection.isRoot()) {
			cat = currentSelection.getCategory();
			newCat = (Category) cat.partlyClone();
			newCat.setParentId(new Integer(cat.getCategoryId()));
			newCat.setDescription(null);
			ClassesItemsManagerUtil.inheritXml(newCat, cat);
		} else {
			newCat = new Category();
		}
		
		// default name: "New Class" followed by the last digits of the current time
		String currentTimeString = String.valueOf(System.currentTimeMillis());

		StringBuffer nameBuf = new StringBuffer("New Class");
		// Names stay at most 15 characters: "New Class" has 9, so up to 6 trailing digits of the
		// time are added. Each earlier digit is inserted at position 9, which keeps their order. A
		// time ending in ...890123 gives "New Class890123".
		int index = currentTimeString.length() - 1;
		for (int counter = 0;
			index > -1 && counter < 15 - "New Class".length();
			counter++, index--) {
			nameBuf.insert("New Class".length(), currentTimeString.charAt(index));
		}

		newCat.setCategoryName(nameBuf.toString());
		newCat.setAttributeSchema("to be filled");
		newCat.setStationary(false);
		DBCategory dbCat = new DBCategory(true);
		
		//create the empty Class in DB and add to Tree
		if (!currentSelection.isRoot()) {
			ClassesItemsManagerUtil.inheritXml(newCat, cat);
		} else {
			// Under the root, the placeholder schema set above is replaced by the result of
			// defaultXml.
			newCat.setAttributeSchema(ClassesItemsManagerUtil.defaultXml(newCat, portlet));
		}
		dbCat.create(newCat);
		
		portlet.trace("Before add new category id: " + newCat.getCategoryId() +
				", to the current selection: " + currentSelection);
		if (currentSelection != null) {
			portlet.trace("Current selection, is root: " + currentSelection.isRoot());
			cat = currentSelection.getCategory();
			
			portlet.trace("Current category: " + cat);
			
			if (cat != null) {
				portlet.trace("Current category id: " + cat.getCategoryId() + ", name: " + cat.getCategoryName());
			}
		}
		// Which node is current after adding is decided by the tree helper; the trace below
		// reports it.
		treeHelper.addChild(currentSelection, newCat);
		CategoryTreeNode newCurrentNode = treeHelper.getCurrentNode();
		portlet.trace("After adding child to tree helper, current Node: " + newCurrentNode
				+ ", isRoot: " + newCurrentNode.isRoot());
		portlet.trace("Added new class-child with credat= " + newCat.getCredat());
		return newCat.getCategoryId();
	}

	/**
	 * @param cat
	 * @param newCatName
	 * @param newDesc
	 * @param newIconLink
	 * @param newUpdateIntervall
	 * @param newStationary
	 * @param newContainer
	 * @param mapper
	 * @param portlet
	 * @return upadated category
	 * @throws AtlasException
	 */
	static Category saveClassProperties(
		Category cat,
		String newCatName,
		String newDesc,
		String newIconLink,
		Integer newUpdateIntervall,
		boolean newStationary,
		boolean newContainer,
		PropertyTracker mapper,
		ClassesItemsManagerPortlet portlet)
		throws AtlasException {

		// Copies the given values into cat and rewrites its schema. The new schema keeps the
		// updated root name and the description, written only when non-empty. All KeyProperty and
		// Property elements are removed from it.
		cat.setCategoryName(newCatName);
		cat.setDescription(newDesc);
		cat.setIconLink(newIconLink);
		cat.setUpdateInterval(newUpdateIntervall);
		cat.setStationary(newStationary);
		cat.setContainer(newContainer);

		org.jdom.Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities in the stored schema
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			doc = builder.build(new StringReader(cat.getAttributeSchema()));
		} catch (org.jdom.JDOMException e) {
			throw new AtlasException(e.getLocalizedMessage());
		} catch (java.io.IOException e) {
			throw new AtlasException(e.getLocalizedMessage());
		}
		doc.getRootElement().setAttribute("name", cat.getCategoryName());
		if (cat.getDescription() != null) {
			if (!cat.getDescription().equals("")) {
				doc.getRootElement().setAttribute("description", cat.getDescription());
			}
		}
		Element keyProps = doc.getRootElement().getChild("KeyProperties");
		List l = keyProps.getChildren("KeyProperty");
		for (int i = l.size() - 1; i >= 0; i--) {
			Element e = (Element) l.get(i);
			l.remove(e);
		}
		Element props = doc.getRootElement().getChild("Properties");
		l = props.getChildren("Property");
		for (int i = l.size() - 1; i >= 0; i--) {
			Element e = (Element) l.get(i);
			l.remove(e);
		}

		cat.setAttributeSchema(new XMLOutputter().outputString(doc).replaceAll("\n|\r", ""));

		return cat;
	}

	/**Saves session-contents into DB-category.
	 */
	static void saveClass(
		PortletSession session,
		Locale locale,
		Enumeration locales,
		ClassesItemsManagerPortlet portlet, 
		boolean saveToDb)
		throws AtlasException {

		// Always applies the trackers to the current category in memory. With saveToDb it also
		// persists the category through saveClassToDb. It then reloads the details so the trackers
		// are rebuilt from the stored category and the change flag is reset.
		portlet.trace("Saving class " + (saveToDb?"to Db":"(temp)"));
		
		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");

		Category currentCategory = treeHelper.getCurrentNode().getCategory();

		if (portlet.isTracing()) {
			portlet.trace("Old attribScheme is : " + currentCategory.getAttributeSchema());
		}
		PropertyTracker propsTracker = (PropertyTracker) session.getAttribute("propertyTracker");
		AttributeTracker attribTracker =
			(AttributeTracker) session.getAttribute("attributeTracker");
		applySchema(currentCategory, attribTracker, propsTracker, saveToDb, portlet);
		
		// Read from the session and used only for the database save.
		SmoothingInputBean smoothingBean = (SmoothingInputBean) session.getAttribute("smoothingInputBean");

		if (portlet.isTracing()) { 
			portlet.trace("New attribTracke is : " + attribTracker.toString());
			portlet.trace("New attribScheme is : " + currentCategory.getAttributeSchema());
		}
		
		if (saveToDb) { 
			ClassesItemsManagerUtil.saveClassToDb(treeHelper.getCurrentNode(), attribTracker, propsTracker, smoothingBean, locale, portlet);
			reloadClassDetails(session,
					""+currentCategory.getCategoryId(),
					locale,
					locales,
					portlet);
		}
	}

	/**Adds a default style containing properties into session-scope PropertyTracker
	 * @param session
	 * @param isKeyProp
	 * @param locale
	 * @param portlet
	 * @throws AtlasException if a key property is to be added while items of the class exist
	 */
	static void addClassProp(
		PortletSession session,
		boolean isKeyProp,
		Locale locale,
		ClassesItemsManagerPortlet portlet)
		throws AtlasException {
		// Key properties may be added only while no items of the class exist, while non-key
		// properties may be added at any time. Each new style gets the next id from
		// getNextUPropId.
		PropertyTracker propsTracker = (PropertyTracker) session.getAttribute("propertyTracker");

		if (isKeyProp) {
			if (checkIfItemsExist(session)) {
				throw new AtlasException(
					MessageCode.KEYPROPERTYNOTDELETABLE,
					new Object[] { "", "Items" },
					null);
			}
		}
		int upropid = ClassesItemsManagerUtil.getNextUPropId();
		
		portlet.trace("Setting new upropid" + upropid);

		propsTracker.addStyle(isKeyProp, upropid, locale);

		if (portlet.isTracing()) {
			portlet.trace("Props now are= " + propsTracker.toString());
		}
	}

	/**Deletes the current class and reloads the tree.
	 * @param session
	 * @throws AtlasDBException
	 */
	static void deleteClass(PortletSession session) throws AtlasDBException {

		// Runs the DeleteCategory transaction, then reloads the tree and asks the helper to select
		// the deleted id again with the old path. The id and path are read before reloadTree,
		// which replaces the nodes. What the helper selects when the id no longer exists is
		// decided by the helper.
		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");

		Category currentCategory = treeHelper.getCurrentNode().getCategory();
		currentCategory.getCategoryId();
		DeleteCategory deleteCategory = new DeleteCategory(currentCategory);
		deleteCategory.run();
		
		List oldPath = treeHelper.getCurrentNode().getPathToRoot();
		treeHelper.reloadTree();
		treeHelper.setCurrentNode(""+currentCategory.getCategoryId(),oldPath);

	}

	/**Toggles the delete flag of the property given by the request.
	 * @param req
	 * @param portlet
	 */
	static void toggleClassPropDelFlag(ActionRequest req, ClassesItemsManagerPortlet portlet) {
		PortletSession session = req.getPortletSession();
		// Despite its name, "propName" must hold a numeric index; a non-numeric value throws
		// NumberFormatException.
		String attOrderStr = req.getParameter("propName");
		int attOrder = Integer.parseInt(attOrderStr);
		PropertyTracker tracker =
			(PropertyTracker) session.getAttribute("propertyTracker");
		tracker.toggleDelFlag(attOrder);
	}

	/**checks, if there are any items belonging to currentCategory.
	 * @param session
	 * @return true if items of the current category exist
	 * @throws AtlasDBException
	 */
	static boolean checkIfItemsExist(PortletSession session) throws AtlasDBException {
		// Counts the items of the current category id in the database; any count above zero means
		// items exist.
		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
		int catId = treeHelper.getCurrentNode().getCategory().getCategoryId();
		DBCategory dbCat = new DBCategory();
		if(dbCat.countItemByCategoryID(catId,false)>0) { 
			return true;
        } else {
        	return false;
        }
	}
	
	static boolean isRootClassSelected(PortletSession session) {
		ClassesItemsManagerTreeHelper treeHelper =
			(ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
		CategoryTreeNode currentNode = treeHelper.getCurrentNode();
		return currentNode.isRoot();
	}


	/**
	 * Drops the first four characters and parses the rest: "PROP12" gives 12. A shorter name or a
	 * non-numeric rest throws.
	 */
	private static int parseAttOrderFromFieldName(String fieldName) {
		// fieldName has XXXX<prop-index> - XXXX beginning with a char
		String startNum = fieldName.substring(4);
		return Integer.parseInt(startNum);
	}

	/**
	 * Key and non-key names share one set, so a key property and a non-key property with the same
	 * name also conflict. Deleted and inherited styles are skipped. Names are compared exactly,
	 * and all duplicates are reported together in one ATL09031E message.
	 */
	private static void checkForDuplicatePropertyNames(Category cat,
			AttributeTracker attribTracker, PropertyTracker tracker, boolean saveToDb,
			ClassesItemsManagerPortlet portlet) throws AtlasInvalidInputException {

		// only non-deleted, non-inherited property names are checked
		Set<String> foundNames = new HashSet<String>();
		Set<String> duplicateNames = new HashSet<String>();

		List keyStyles = tracker.getKeyPropsStyles();
		int n = keyStyles.size();
		for (int i = 0; i < n; i++) {
			ItemPropertyStyle keyStyle = (ItemPropertyStyle) keyStyles.get(i);
			if ((keyStyle.isDeleted()) || (keyStyle.isInherited())) {
				continue;
			}
			checkIfAllowedName(foundNames, keyStyle.getName(), duplicateNames);
		}
		List nonKeyStyles = tracker.getPropsStyles();
		int n1 = nonKeyStyles.size();
		for (int i = 0; i < n1; i++) {
			ItemPropertyStyle nonKeyStyle = (ItemPropertyStyle) nonKeyStyles.get(i);
			if ((nonKeyStyle.isDeleted()) || (nonKeyStyle.isInherited())) {
				continue;
			}
			checkIfAllowedName(foundNames, nonKeyStyle.getName(), duplicateNames);
		}

		if (duplicateNames.size() > 0) {
			throw new AtlasInvalidInputException(
					MessageCode.ATL09031E,
					new Object[] { duplicateNames.toString() },
					null);
		}
	}

	/**
	 * Each duplicate is recorded once: for "a","b","a","a" the result is {a}, and the third "a"
	 * returns at the first check.
	 */
	private static void checkIfAllowedName(Set<String> foundNames,
			String name, Set<String> duplicateNames) {
		if (duplicateNames.contains(name)) {
			return;
		}
		if (foundNames.contains(name)) {
			duplicateNames.add(name);
			return;
		}
		foundNames.add(name);
	}

}
