package com.ibm.atlas.portlets.administration.classesitems;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.constant.RGBConstants;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBItem2Group;
import com.ibm.atlas.dbaccess.DBRegistrationUnit;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.portlets.administration.classesitems.beans.AttributeTracker;
import com.ibm.atlas.portlets.administration.classesitems.beans.ContainerViewBean;
import com.ibm.atlas.portlets.administration.classesitems.beans.ItemsViewBean;
import com.ibm.atlas.portlets.administration.classesitems.beans.PropertyTracker;
import com.ibm.atlas.portlets.administration.classesitems.util.CategoryTreeNode;
import com.ibm.atlas.portlets.administration.classesitems.util.ClassesItemsManagerTreeHelper;
import com.ibm.atlas.transactions.SaveTItems;
import com.ibm.atlas.transactions.UpdateContainer;
import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.PortletSession;

/**
 * Process command actions for item manipulation.
 */
final class ItemActionProcessor implements PortletConstants{


    /**
     * This field hides the cpr constant inherited from PortletConstants, so inside this class cpr
     * refers to this copy.
     */
    final static String cpr =
            "Licensed Materials - Property of Sample Works\r\n" +
            "\r\n" +
            "(C) Copyright Sample Works 2005, 2007 All Rights Reserved.\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or\r\n" +
            "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
            "Sample Works\r\n";

	/**
	 * Rebuilds the items list for the class selected in the tree and stores it in the session
	 * under "items". For the root node it stores null. deleteItems and findSelectedItems read
	 * "items" with no null check, so they rely on a class having been selected.
	 */
	static void reloadItemView(PortletSession session, boolean clearFilter, java.util.Locale locale, ClassesItemsManagerPortlet portlet) throws AtlasException{
		reloadItemView(session, clearFilter, locale, portlet, PERFORM_EXACT_FILTERING);
	}

	private static void reloadItemView(PortletSession session, boolean clearFilter, java.util.Locale locale, ClassesItemsManagerPortlet portlet, boolean performExactFiltering) throws AtlasException{

		//Determine the viewbean. If it does not exist make a new one
		ItemsViewBean viewBean = (ItemsViewBean)session.getAttribute(SESS_ATTRIB_ITEMSVIEWBEAN);
		if (viewBean == null) viewBean = new ItemsViewBean();
		if (clearFilter){
			viewBean.setCurrentFilter(null);
		}

		//Determine the current class
		ClassesItemsManagerTreeHelper treeHelper = (ClassesItemsManagerTreeHelper)session.getAttribute(SESS_ATTRIB_CATEGORYTREEHELPER);
		CategoryTreeNode currentNode = treeHelper.getCurrentNode();
		// A non-null filter, even an empty one set by applyFilter, goes through
		// findByPropertyValue. Only null lists every item of the class.
		if (!currentNode.isRoot()){
			//Find the items and put they in the session.
			Category cat = currentNode.getCategory();										//Current class
			// A new tracker replaces the one in the session each time the view is reloaded.
			AttributeTracker aTracker = new AttributeTracker(cat.isContainer()); 			//Create a new attribute tracker
			session.setAttribute(SESS_ATTRIB_ATTRIBUTETRACKER, aTracker);
			DBTItem dbItem = new DBTItem(false);
			String filter = viewBean.getCurrentFilter();
			List items = null;
			if (filter!=null){
				portlet.trace("finding items for catId="+cat.getCategoryId() +" with filter "+filter);
				items = dbItem.findByPropertyValue(cat.getCategoryId(), filter, performExactFiltering);
			}
			else{
				portlet.trace("finding items for catId="+cat.getCategoryId());
				items = dbItem.findByCategoryId(cat.getCategoryId(), true);	//Gets all the items for this class
			}
			session.setAttribute("items", items);

			ItemPropertyStyleBuilder styleBuilder = new ItemPropertyStyleBuilder(cat.getAttributeSchema(), locale);  //Build up all the properties styles that will be shown
			viewBean.setItemProperties(styleBuilder);

		}else{
			//No items view for root
			session.setAttribute("items", null);
		}
		//Save the viewBean
		session.setAttribute(SESS_ATTRIB_ITEMSVIEWBEAN, viewBean);
		
	}



	/**
	 * Reload update item Properties view and load item icons to be shown
	 */
	static void reloadItemProps(ActionRequest req, ClassesItemsManagerPortlet portlet, Locale clientLocale)throws AtlasDBException{
		PortletSession session = req.getPortletSession();
		TItem item = ClassesItemsManagerUtil.getSelectedItem(req);								//Get item to edit
		if (portlet.isTracing()){
			portlet.trace("Found item: "+item.toString());
		}
		DBTItem dbItem = new DBTItem();
		// Reload the item through findByItemIDAll so its properties are filled in. The locale is
		// set afterwards because the reloaded object replaces the selected one.
		item = dbItem.findByItemIDAll(item.getItemId()); //Makes sure item props get loaded
		item.setLocale(clientLocale);
		session.setAttribute(SESS_ATTRIB_ITEMTOEDIT, item);							//Place it in the session for editing		
		DBRegistrationUnit dbRegUnit = new DBRegistrationUnit();
		session.setAttribute("registrationUnits", dbRegUnit.findAll());				//Get all the registration units
		if (portlet.isTracing()){
			item = (TItem)session.getAttribute(SESS_ATTRIB_ITEMTOEDIT);
			portlet.traceList("itemProperties=", item.getItemProperties());
		}
		// saveItemProps gives an item with no icon the link stored here. When the item has its own
		// icon, this attribute keeps whatever value an earlier action left.
		if (item.getIconLink() == null){
			//The item has no icon of its own; pass the class icon to the view.
			ClassesItemsManagerTreeHelper treeHelper = (ClassesItemsManagerTreeHelper)session.getAttribute(SESS_ATTRIB_CATEGORYTREEHELPER);
			CategoryTreeNode currentSelection = treeHelper.getCurrentNode();
			Category cat = currentSelection.getCategory();
			session.setAttribute(SESS_ATTRIB_CLASSICONLINK, cat.getIconLink());
		}
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEMPROPS);
		portlet.trace("Item has following groups:"+item.getGroups());
	}


	/**
	 * Edit the groups of an item
	 */
	static void editItemGroups(ActionRequest req)throws AtlasDBException{
		TItem item = ClassesItemsManagerUtil.getSelectedItem(req);			//Get item to edit
		PortletSession session = req.getPortletSession();
		session.setAttribute(SESS_ATTRIB_ITEMTOEDIT, item);				//Place it in the session for editing
		DBGroup dbGroup = new DBGroup();
		// saveItemGroups later resolves the checked ids against this list. Groups not in it cannot
		// be assigned.
		session.setAttribute("groups", dbGroup.findAll());		//Get the groups to compare with item for showing checked ones
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEMGROUPS);
	}

	/**
	 * Edit the containment of an item
	 */
	static void editItemContainer(ActionRequest req, ClassesItemsManagerPortlet portlet)throws AtlasException{
		PortletSession session = req.getPortletSession();
		TItem item = ClassesItemsManagerUtil.getSelectedItem(req);		//Get item to edit
		DBTItem dbTitem = new DBTItem();
		//Directly contained children of this item
		List directChildren = dbTitem.findChildrenByParentId(item.getItemId());

		List directBeans = portlet.splitIntoItemsViewBeans(directChildren, true);
		//Indirect containment children of this item
		List indirectChildren = dbTitem.findGrandChildrenByParentId(item.getItemId());
		List indirectBeans = portlet.splitIntoItemsViewBeans(indirectChildren, false);
		//Items that can be contained
		List containableItems = dbTitem.findContainableItemsByContainerId(item.getItemId());
		List containableBeans = portlet.splitIntoItemsViewBeans(containableItems, false);
		portlet.traceList("ContainableItems for itemId="+item.getItemId(), containableItems);

		ContainerViewBean viewBean = new ContainerViewBean();
		viewBean.setContainedChildren(directBeans); 			//Children which are directly contained by this item
		viewBean.setContainedGrandChilden(indirectBeans); 		//Indirectly contained by this item
		viewBean.setContainableItems(containableBeans); 		//Items which could be attached
		// saveItemContainer reads the container id from this bean, so this action must run before
		// it.
		viewBean.setContainerItemId(new Integer(item.getItemId()));
		session.setAttribute(SESS_ATTRIB_CONTAINERVIEWBEAN, viewBean);
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEMCONTAINER);

	}

	/**
	 *  Add a new item
	 */
	static void addItem(PortletSession session)throws AtlasDBException{
		PropertyTracker propsTracker = (PropertyTracker)session.getAttribute(SESS_ATTRIB_PROPERTYTRACKER);
		ClassesItemsManagerTreeHelper treeHelper = (ClassesItemsManagerTreeHelper)session.getAttribute(SESS_ATTRIB_CATEGORYTREEHELPER);
		Category cat = treeHelper.getCurrentNode().getCategory();
		TItem item = new TItem();
		item.setClassId(cat.getCategoryId());
		// The item is only prepared here and is not yet saved. Its placeholder properties come
		// from every style in the property tracker, which must already be in the session.
		item.setEdgeLength(cat.getDefaultEdgeLength()==null ? 0 : cat.getDefaultEdgeLength().doubleValue());  //If the class has no default edgeLength, set to 0

		item.setItemProperties(ClassesItemsManagerUtil.createDummyItemProperties(propsTracker.getAllStyles()));
		DBRegistrationUnit dbRegUnit = new DBRegistrationUnit();
		session.setAttribute("registrationUnits", dbRegUnit.findAll());				//Get all the registration units
		// Stored so that saveItemProps can give the new item the class icon when it has none.
		session.setAttribute(SESS_ATTRIB_CLASSICONLINK, cat.getIconLink());
		session.setAttribute(SESS_ATTRIB_ITEMTOEDIT, item);
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEMPROPS);
	}

	/**
	 * Delete the selected items
	 */
	static void deleteItems(ActionRequest req, ClassesItemsManagerPortlet portlet)throws AtlasException{
		PortletSession session = req.getPortletSession();
		List items = (List)session.getAttribute("items");					//Get the current list of items
				
		String[] selectedItems = req.getParameterValues("item");
		if (selectedItems !=null){
			//Something is selected
			List<String> selectedItemsList = Arrays.asList(selectedItems);
			//Loop over all items
			for (int i=0; i<items.size() && selectedItemsList.size()>0; i++){
				TItem item = (TItem)items.get(i);
				String itemIdString = ""+item.getItemId();
				if (selectedItemsList.contains(itemIdString)){
					//Item must be removed
					item.setDeleted(true);
				}
			}
			//Save the edited items
			new SaveTItems(items, 31).run();
		}		
	}

    /**
     *  Simply iterate over the ids of the X items to be shown and see if they are checked as parameter in the request
     */
    static String findSelectedItems(ActionRequest req) throws AtlasException{
        PortletSession session = req.getPortletSession();
        List items = (List)session.getAttribute("items");
        StringBuffer buf = new StringBuffer();
        int n = items.size();
        for (int i=0; i<n; i++){
            String param = req.getParameter("item"+i);
            if (param != null){
                TItem item = (TItem)items.get(i);
                buf.append(item.getItemId());
                buf.append("|");
            }
        }
        return buf.toString();
    }

	/**
	 * Save the itemProperties
	 */
	static void saveItemProps(ActionRequest req, TItem item,  ItemPropertyStyleBuilder builder, Locale locale, ClassesItemsManagerPortlet portlet)throws AtlasException{
		PortletSession session = req.getPortletSession();
		item.setLocale(locale);

		//Get the values from the view
		portlet.saveItemProperties(req);
		if (item.getIconLink()==null){
			//The item has no icon, so use the one stored for the class.
			item.setIconLink((String)session.getAttribute(SESS_ATTRIB_CLASSICONLINK));
		}

		//Make sure everything is set ok
		ClassesItemsManagerUtil.validateItemProperties(item, builder);
		if (portlet.isTracing()){
			portlet.trace("Trying to save TItem: "+item.toString());
		}
		//Set the iconlabel
		setLabel(item);
		portlet.trace("isNewItem="+item.isNew());
		new SaveTItems(item,24).run();
		if (portlet.isTracing()){
			portlet.trace("Item saved: "+item.toString());
		}
		// Once saved, the item is no longer being edited.
		session.removeAttribute(SESS_ATTRIB_ITEMTOEDIT);
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEM);


	}

	/**
	 * Save containment
	 */
	static void saveItemContainer(ActionRequest req, ClassesItemsManagerPortlet portlet){
		PortletSession session = req.getPortletSession();
		Integer containerId = ((ContainerViewBean)session.getAttribute(SESS_ATTRIB_CONTAINERVIEWBEAN)).getContainerItemId();
		// The checked ids form the complete new set of direct children sent to UpdateContainer.
		List containedItems = portlet.findCheckedItemIds(req, "_itemid:");
		if (portlet.isTracing()){
			portlet.trace("Container["+containerId+"] will have following direct children: "+containedItems);
		}

		//Do the save
		UpdateContainer update = new UpdateContainer(containerId, containedItems);
		update.run();
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEM);

	}

	/**
	 * Modify the styles for the properties of an item
	 */
	static void modifyItemPropertyAttributes(ActionRequest req, TItem item, ItemPropertyStyleBuilder builder, String command,  ClassesItemsManagerPortlet portlet) throws AtlasTypeException {
		//Get the edited values first
		portlet.saveItemProperties(req);
		
		List styles = builder.getCompleteStyles();
		// propPos indexes both the item's property list and the complete style list, so the two
		// must line up by position. A missing or non-numeric value throws NumberFormatException.
		String propNo = req.getParameter("propPos");		//Get the number of the property is was clicked for
		int pos = Integer.valueOf(propNo).intValue();
		TItemProperty prop = (TItemProperty)item.getItemProperties().get(pos);
		ItemPropertyStyle style = (ItemPropertyStyle)styles.get(pos);
		// Any command other than "addItemPropertyAttribute" removes the property at propPos.
		if (command.equals("addItemPropertyAttribute")){
			//need to add a value
			TItemProperty newProp = new TItemProperty();
			newProp.setAttribute(style.getName());
			newProp.setAttOrder(new Integer(style.getAttOrder()));
			if (style.hasDefaultValue()){
				newProp.setValue(style.getDefaultValue());
			}
			// The new value follows the one clicked for, so the values stay in the order of the
			// complete styles. Its attOrder is copied from the style so it can be matched to that
			// style by order. currentOccurs is kept in step with each add or remove.
			item.getItemProperties().add(pos + 1, newProp);
			style.setCurrentOccurs(style.getCurrentOccurs()+1);		//Increase the curOccurs
		}
		else {
			//Need to remove the value
			item.getItemProperties().remove(prop);
			style.setCurrentOccurs(style.getCurrentOccurs()-1);	//Decrease the curOccurs
		}
		 
	}

	/**
	 * Update or create the groups for this item
	 */
	static void saveItemGroups(ActionRequest req, TItem item, ClassesItemsManagerPortlet portlet)throws AtlasDBException{
		PortletSession session = req.getPortletSession();
		String[] groupIds = req.getParameterValues("group");	// the id's of the new groups
		Map oldGroups = item.getGroups();
		// The item's group map is cleared in place first. When nothing is checked, the item keeps
		// an empty map and updateOrCreate stores no groups.
		oldGroups.clear();
		if (groupIds != null){
			Group group = null;
			// Used as a set of checked ids. Ids that do not appear in the session "groups" list
			// are dropped.
			Map tempGroupIds = new HashMap();
			for (int i=0; groupIds != null && i<groupIds.length; i++){
				tempGroupIds.put(new Integer(groupIds[i]), null);
			}
			List groups = (List)session.getAttribute("groups");
			int n = groups.size();
			for (int i=0; i<n; i++){
				group = (Group)groups.get(i);
				Integer groupId = new Integer (group.getGroupId());
				if (tempGroupIds.containsKey(groupId)){
					oldGroups.put(groupId, group);
				}
			}
			if (portlet.isTracing()){
				portlet.trace("Saving groups for item: "+oldGroups);
			}
			item.setGroups(oldGroups);
		}
		DBItem2Group dbItem2group = new DBItem2Group();
		dbItem2group.updateOrCreate(item);
		SystemPropertiesManager spManager = new SystemPropertiesManager(true);
		// The second argument is the default used when the property is not set.
		boolean hGroups = spManager.getSystemProperty("HierarchicalGroups", true);

		if (hGroups){
			//The extended attribute color can be used
			String colorAttribute = null;
			portlet.trace("HierarchicalGroupsProp=true");
			Map itemGroups = item.getGroups();
			// A color is set only when the item is in exactly one group and that group has its own
			// RGB value that is not inherited. In every other case colorAttribute stays null, and
			// that null is written to the tag, clearing its extended attribute.
			if (itemGroups != null && itemGroups.size() == 1){
				//Only 1 group, use that group's color
				Group itemGroup = (Group)item.getGroups().values().iterator().next();
				RGBConstants rgb = itemGroup.getRgb();
				if (portlet.isTracing()){
					portlet.trace("Changing color to that of group "+itemGroup.getGroupName());
				}
				if (rgb != null && !rgb.inheritColor()){
					colorAttribute = "color="+rgb.getRgb();			//Set a group-dependant color
					portlet.trace("color="+colorAttribute);
				}
			}
			//Update the extended attributes of the item's current tag with the color
			DBCurrentTag dbCurrentTag = new DBCurrentTag();
			CurrentTag tag = dbCurrentTag.findByTItemId(item.getItemId());
			if (tag != null){
				tag.setExtendedAttr(colorAttribute);		//use the group color
				dbCurrentTag.updateExtendedAttributes(tag);
			}
		}
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_ITEM);
	}

	/**
	 * Set iconlabel from item properties
	 */
	static void setLabel(TItem item){
		// Joins, in list order and separated by spaces, the values of all properties whose
		// attribute contains "name" or "Name". The match is case-sensitive, so "NAME" does not
		// count. For example, "typeName"="Pump" followed by "name"="A7" gives "Pump A7". If none
		// match, the label stays null.
		if ((item.getIconLabel() == null || item.getIconLabel().length() == 0) &&
			item.getItemProperties() != null){
			List itemProperties = item.getItemProperties();
			String label=null;
			for (int i=0; i<itemProperties.size(); i++){
				TItemProperty itemProperty = (TItemProperty)itemProperties.get(i);
				//If the property has Name or name in it, use this property for the iconLabel
				if (itemProperty.getAttribute().indexOf("name")>=0 ||
					itemProperty.getAttribute().indexOf("Name")>=0){
						if (label == null)
							label = itemProperty.getValue();
						else{
							label +=" ";
							label += itemProperty.getValue();
						}
				}
			}
			item.setIconLabel(label);
		}
	}

	/**
	 * Apply the current filter to the items list
	 */
	static void applyFilter(ActionRequest req, ClassesItemsManagerPortlet portlet, boolean performExactFiltering)throws AtlasException{
		PortletSession session = req.getPortletSession();
		ItemsViewBean viewBean = (ItemsViewBean)session.getAttribute(SESS_ATTRIB_ITEMSVIEWBEAN);
		String filter = req.getParameter("FilterText");
		// A missing FilterText stores "" rather than null, so reloadItemView still takes the
		// filtered path. The view bean must already be in the session.
		if (filter != null){
			viewBean.setCurrentFilter(filter);
		}
		else{
			viewBean.setCurrentFilter("");
		}
		session.setAttribute(SESS_ATTRIB_ITEMSVIEWBEAN, viewBean);
		reloadItemView(session, false, req.getLocale(), portlet, performExactFiltering); //reload the items
	}

	/**
	 * Remove the current filter
	 */
	static void clearFilter(ActionRequest req, ClassesItemsManagerPortlet portlet)throws AtlasException{
		PortletSession session = req.getPortletSession();
		ItemsViewBean viewBean = (ItemsViewBean)session.getAttribute(SESS_ATTRIB_ITEMSVIEWBEAN);
		viewBean.setCurrentFilter(null);
		session.setAttribute(SESS_ATTRIB_ITEMSVIEWBEAN, viewBean);
		// clearFilter is passed as false because the filter was already set to null just above.
		reloadItemView(session, false, req.getLocale(), portlet); //reload the items
	}

}
