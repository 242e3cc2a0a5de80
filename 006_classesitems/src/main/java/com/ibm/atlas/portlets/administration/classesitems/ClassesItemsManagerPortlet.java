/*
 * Runs an administration portlet for classes and items. It keeps its state in the portlet session,
 * which links the action phase to the render phase. processAction reads the "command" request
 * parameter and hands the work to ClassActionProcessor, ItemActionProcessor or
 * DeviceAssignmentActionProcessor, then records the next page under "viewUrl". doView sets up the
 * per-session defaults and tree helper and includes the JSP stored under "viewUrl". The
 * date-picker hooks save the open form before the calendar is shown and write the chosen date back
 * into the item or class afterwards. Failures are passed to the inherited handle*Exception methods
 * rather than thrown to the container.
 */
package com.ibm.atlas.portlets.administration.classesitems;

import com.ibm.atlas.adminobjects.RegistrationUnit;
import com.ibm.atlas.constant.AtlasTypeName;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBConcurrentException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.AtlasGenericPortlet;
import com.ibm.atlas.portlets.administration.classesitems.beans.AttributeTracker;
import com.ibm.atlas.portlets.administration.classesitems.beans.ViewSettingsBean;
import com.ibm.atlas.portlets.administration.classesitems.util.ClassesItemsManagerTreeHelper;
import com.ibm.atlas.registrationunit.RegistrationUnitReceiver;
import com.ibm.atlas.types.AtlasDate;
import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;
import com.ibm.portal.help.EclipseHelp;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/** 
 * ClassesItemsManagerPortlet manages the callback for various classesItems view actions.  Most methods
 * are actions in response to various user interactions in the portlet.
 */
public class ClassesItemsManagerPortlet extends AtlasGenericPortlet implements PortletConstants, AtlasTypeName
{

	static final String cpr = 
		 "Licensed Materials - Property of IBM\r\n\r\n" +
   		"(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n\r\n" +
   		"US Government Users Restricted Rights - Use, duplication or\r\n" +
   		"disclosure restricted by GSA ADP Schedule Contract with\r\n" +
   		"IBM Corp.\r\n";
        
	/**
	 * Initialize the session variables and show the class items view.
	 */
	public void doView (RenderRequest req, RenderResponse resp)
	throws PortletException, IOException
	{
		// The base class does its render work before any of this portlet's session setup.
		super.doView(req, resp);
		
        String method = "doView";
        
        if (AdminUILogger.singleton().isTraceEnabled())
            AdminUILogger.singleton().traceEntry(this, method);
        
		PortletSession session = req.getPortletSession();
		
		// This runs on every render, so "readOnlyMode" always reflects the roles of the current
		// user.
		checkReadOnly(req);
		
		ViewSettingsBean viewBean = (ViewSettingsBean) session.getAttribute("viewSettingsBean");

		// The bean is created only once per session. processAction reads it without creating one,
		// so it relies on an earlier render having stored it.
		if (viewBean == null)
		{
			session.setAttribute("viewSettingsBean", new ViewSettingsBean());
		}
		
		// The value is read on each render and copied into the session for the JSPs.
		Boolean hierarchicalGroups = getSystemPropAsBoolean("HierarchicalGroups", true);
		
		session.setAttribute("hierarchicalGroups", hierarchicalGroups);
		
		String changeFlag = (String) session.getAttribute("classChangedFlag");

		// The flag is set only when it is missing, so an unsaved-change marker set by an action
		// survives the re-render.
		if (changeFlag == null)
		{
			session.setAttribute("classChangedFlag", FLAG_FALSE);
		}
		
		// This is the fallback page. If loading below throws, the item view is still included so
		// the handled error can be shown.
		String url = "/classesItemsManager/itemView.jsp";

		try
		{
			ClassesItemsManagerTreeHelper treeHelper = (ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");

			// The tree is built and loaded once per session for this response namespace, and later
			// renders reuse the stored helper.
			if (treeHelper == null)
			{
				treeHelper = new ClassesItemsManagerTreeHelper (resp.getNamespace());

				treeHelper.reloadTree();
				
				if (AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, method, "treeHelper= " +
							treeHelper.toString());

				session.setAttribute("categoryTreeHelper", treeHelper);
			}

			String checkUrl = (String) session.getAttribute("viewUrl");

			// On the first render no view has been recorded yet. The item view is loaded and its
			// URL is stored so later renders skip this step.
			if (checkUrl == null)
			{
				checkUrl = "/classesItemsManager/itemView.jsp";
				ItemActionProcessor.reloadItemView(session, false, getCurrentLocale(), this);
				session.setAttribute("viewUrl", checkUrl);
			}
			// When the root class is selected, the category view is forced even if the item view
			// was recorded.
			if (ClassActionProcessor.isRootClassSelected(session))
			{
				checkUrl = "/classesItemsManager/categoryView.jsp";
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
			}
			url = checkUrl;
		}
		catch (AtlasException e)
		{
			// If an exception occurs, url keeps the item-view default because the assignment at
			// the end of the try block is never reached.
			AdminUILogger.singleton().exception(this, method, e.getMessage());
			handleAtlasException(req, e);
		}
		catch (RuntimeException e)
		{
			handleRuntimeException(req, e);
		}
		
		// The include comes after the handlers have run, so any message they set can be rendered
		// by the page.
		getPortletContext().getRequestDispatcher(url).include(req, resp);
		
        if (AdminUILogger.singleton().isTraceEnabled())
        {
            AdminUILogger.singleton().traceExit(this, method);
        }
	}
	
	/**
	 * processAction is the callback for all the various actions in the classesItems
	 * portlet.  Typically an action is specified by a <B>command</B> parameter that is
	 * passed to the portlet.  
	 */
	public void processAction (ActionRequest req, ActionResponse resp)
	throws PortletException, IOException
	{
		// The base class does its action work before any command is read.
		super.processAction(req, resp);
		
        String method = "processAction";
        
        if (AdminUILogger.singleton().isTraceEnabled())
        {
            AdminUILogger.singleton().traceEntry(this, method);
        }

        String command = null;
        
		try
		{
			PortletSession session = req.getPortletSession();

			ViewSettingsBean viewBean = (ViewSettingsBean) session.getAttribute("viewSettingsBean");
			
			// Every action resets the run transaction id and shows the class details and tree
			// again, then stores the bean back under the same key.
			viewBean.clearRunTransactionId();
			viewBean.setShowClassDetailsView(true);
			viewBean.setShowClassTree(true);
			
			session.setAttribute("viewSettingsBean", viewBean);
			
			command = req.getParameter("command");

			if (AdminUILogger.singleton().isTraceEnabled())
				AdminUILogger.singleton().trace(this, method, "cmd=" + command);
			
			// A missing command is replaced by a value that matches no branch. Later equals calls
			// on command therefore never see null, and the action does only the shared steps
			// above.
			if (command == null)
			{
				command = "HansWurst";
			}
				
			String classChangedFlag = (String) session.getAttribute("classChangedFlag");
			
			// The pending-change flag is taken from the "changed" parameter only while no change
			// is recorded; once set, it stays until a branch resets it. A missing parameter stores
			// null, which the portlet API treats as removing the attribute, and the next doView
			// then sets FLAG_FALSE again.
			if (FLAG_FALSE.equals(classChangedFlag))
			{
				String classChangedByUser = req.getParameter ("changed");
				session.setAttribute("classChangedFlag", classChangedByUser);
			}

			String userWantsToSaveChangesFlag = req.getParameter("saveToDb");
		
			// A non-null result ends the action with that page as the next view, so none of the
			// command branches run.
			String targetUrl = handleTimePickerActions(req, (String) session.getAttribute("viewUrl"));

			if (targetUrl != null)
			{
				session.setAttribute("viewUrl", targetUrl);
				return;
			}
			
			// Form input is saved only when leaving the category view. The class is written only
			// if the user confirmed with saveToDb, and then the newly chosen class is loaded.
			if ("selectClass".equals(command))
			{
				String currentUrl = (String) session.getAttribute("viewUrl");

				if ("/classesItemsManager/categoryView.jsp".equals(currentUrl))
					ClassActionProcessor.saveRequestParams(req, this);
				
				if (FLAG_TRUE.equals(userWantsToSaveChangesFlag))
					ClassActionProcessor.saveClass(session, getCurrentLocale(), req.getLocales(), this, true);

				session.setAttribute("classChangedFlag", FLAG_FALSE);

				String newCatId = req.getParameter("classId");

				ClassActionProcessor.reloadClassDetails(session, newCatId, getCurrentLocale(), req.getLocales(), this);

				// The item list is reloaded for the new class only when the item view was on
				// screen.
				if ("/classesItemsManager/itemView.jsp".equals(currentUrl))
					ItemActionProcessor.reloadItemView(session, true, getCurrentLocale(), this);
				
			} else if ("toMetaView".equals(command))
			{
				// Removing these cached attributes makes the target view rebuild its tree and mode
				// state.
				session.removeAttribute("treeHtml");
				session.removeAttribute("moveMode");
				session.removeAttribute("className");
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
			} else if ("toItemView".equals(command))
			{
				session.removeAttribute("treeHtml");
				session.removeAttribute("moveMode");
				session.removeAttribute("viewMode");
				session.removeAttribute("className");
				session.removeAttribute("selectedIds");
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			} else if ("itemView".equals(command))
			{
				// This keeps the category form, saves it if the user confirmed, and then switches
				// to a freshly reloaded item list.
				ClassActionProcessor.saveRequestParams(req, this);
				
				if (FLAG_TRUE.equals(userWantsToSaveChangesFlag))
					ClassActionProcessor.saveClass(session, getCurrentLocale(), req.getLocales(), this, true);

				session.setAttribute("classChangedFlag", FLAG_FALSE);

				ItemActionProcessor.reloadItemView(session, true, req.getLocale(), this);
				
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			} else if ("addClassKeyProp".equals(command))
			{
				ClassActionProcessor.saveRequestParams(req, this);
				session.setAttribute("classChangedFlag", FLAG_TRUE);
				// The flag is true here and false in addClassProp below; this is the only
				// difference between the two commands.
				ClassActionProcessor.addClassProp(session, true, req.getLocale(), this);
			} else if ("reloadClassDetails".equals(command))
			{
				session.setAttribute("classChangedFlag", FLAG_FALSE);
				// A null class id is passed here, unlike selectClass, which passes the requested
				// id.
				ClassActionProcessor.reloadClassDetails(session, null, getCurrentLocale(), req.getLocales(), this);
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
			} else if ("addClassProp".equals(command))
			{
				ClassActionProcessor.saveRequestParams(req, this);
				session.setAttribute("classChangedFlag", FLAG_TRUE);
				ClassActionProcessor.addClassProp(session, false, req.getLocale(), this);
			} else if ("toggleClassPropDeleteFlag".equals(command))
			{
				ClassActionProcessor.saveRequestParams(req, this);
				session.setAttribute("classChangedFlag", FLAG_TRUE);
				ClassActionProcessor.toggleClassPropDelFlag(req, this);
			} else if ("saveClassToDb".equals(command))
			{
				// For this command a unique-key violation is turned into its own message in the
				// catch block below.
				ClassActionProcessor.saveRequestParams(req, this);
				if (AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, method, "before saveClassToDb");
				ClassActionProcessor.saveClass(session, getCurrentLocale(), req.getLocales(), this, true);
				if (AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, method, "after saveClassToDb");
			} else if ("saveChanges".equals(command))
			{
				ClassActionProcessor.saveRequestParams(req, this);
				// Same as saveClassToDb but with false as the last argument.
				ClassActionProcessor.saveClass(session, getCurrentLocale(), req.getLocales(), this, false);
			} else if ("addClassChild".equals(command))
			{
				ClassActionProcessor.saveRequestParams(req, this);
				
				if (FLAG_TRUE.equals(userWantsToSaveChangesFlag))
					ClassActionProcessor.saveClass(session, getCurrentLocale(), req.getLocales(), this, true);
				
				session.setAttribute("classChangedFlag", FLAG_FALSE);
				
				// The id of the new child is turned into a string so the reload shows the new
				// class.
				int classId = ClassActionProcessor.addClassChild(session, this);
				
				ClassActionProcessor.reloadClassDetails(session, "" + classId, getCurrentLocale(), req.getLocales(), this);
				
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
			} else if ("deleteClass".equals(command))
			{
				// saveRequestParams is not called before deleting, so unsaved form input is
				// dropped.
				ClassActionProcessor.deleteClass(session);
				ClassActionProcessor.reloadClassDetails(session, null, getCurrentLocale(), req.getLocales(), this);
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
			} else if ("metaView".equals(command))
			{
				session.setAttribute("viewUrl", "/classesItemsManager/categoryView.jsp");
				ClassActionProcessor.reloadClassDetails(session, null, getCurrentLocale(), req.getLocales(), this);
			} else if ("editItemProps".equals(command))
			{
				ItemActionProcessor.reloadItemProps(req, this, getCurrentLocale());
			} else if ("applyFilter".equals(command))
			{
				ItemActionProcessor.applyFilter(req, this, false);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			} else if ("clearFilter".equals(command))
			{
				ItemActionProcessor.clearFilter(req, this);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			} else if ("editItemGroups".equals(command))
			{
				ItemActionProcessor.editItemGroups(req);
			} else if ("editItemContainer".equals(command))
			{
				ItemActionProcessor.editItemContainer(req, this);
			} 
			else if (command.equals("editDeviceAssignments"))
			{
			   DeviceAssignmentActionProcessor.loadDeviceAssignmentsView(session, req);
			}
			else if (command.equals("addItem"))
			{
				ItemActionProcessor.addItem(session);
			} else if (command.equals("deleteItems"))
			{
				ItemActionProcessor.deleteItems(req, this);
				ItemActionProcessor.reloadItemView(session, false, req.getLocale(), this);
			} else if (command.equals("saveItemProps"))
			{
				// Both the builder and the item must already be in the session from an earlier
				// edit step.
				ItemPropertyStyleBuilder builder = (ItemPropertyStyleBuilder) session.getAttribute("propStyleBuilder");
				TItem item = (TItem) session.getAttribute("itemToEdit");
				ItemActionProcessor.saveItemProps(req, item, builder, req.getLocale(), this);
				ItemActionProcessor.reloadItemView(session, false, req.getLocale(), this);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			} else if (command.equals("saveItemContainers"))
			{
				ItemActionProcessor.saveItemContainer(req, this);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			}
			else if (command.equals("backToItemList") )
			{
			   ItemActionProcessor.reloadItemView(session, false, req.getLocale(), this);
			   session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			}
			else if (command.equals("addItemPropertyAttribute") || command.equals("deleteItemPropertyAttribute"))
			{
				TItem item = (TItem) session.getAttribute("itemToEdit");
				ItemPropertyStyleBuilder builder = (ItemPropertyStyleBuilder) session.getAttribute("propStyleBuilder");
				ItemActionProcessor.modifyItemPropertyAttributes(req, item, builder, command, this);
			}
			else if (command.equals("selectRegUnit"))
         {
            // The current form values are copied into the session item first, so the redisplay
            // keeps the user's edits.
            saveItemProperties(req);
            List registrationUnits = (List)session.getAttribute("registrationUnits");
            // "regUnit" is an index into the session list. A non-numeric or out-of-range value
            // throws a RuntimeException, which handleRuntimeException below deals with.
            int no = Integer.parseInt(req.getParameter("regUnit"));
            RegistrationUnit regUnit = (RegistrationUnit)registrationUnits.get(no);
            
            List tags = new RegistrationUnitReceiver(regUnit).getTagsVisibleToRegistrationUnit(2000L);
            
            session.setAttribute("tagIdsFromRegUnit", tags);
            // The numeric id of the chosen unit is stored, not its position in the list.
            session.setAttribute("selectedRegUnit", new Integer(regUnit.getRegistrationUnitId()));
         }
			else if (command.equals("saveItemGroups"))
			{
				TItem item = (TItem) session.getAttribute("itemToEdit");
				ItemActionProcessor.saveItemGroups(req, item, this);
				ItemActionProcessor.reloadItemView(session, false, req.getLocale(), this);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			}
			else if (command.equals("backToItemList") )
			{
				ItemActionProcessor.reloadItemView(session, false, req.getLocale(), this);
				session.setAttribute("viewUrl", "/classesItemsManager/itemView.jsp");
			}
         else if (command.equals("backToDeviceAssignmentList"))
         {
            DeviceAssignmentActionProcessor.reloadDeviceAssignmentsView(session, req);
         }
         else if (command.equals("addDeviceAssignment"))
         {
            DeviceAssignmentActionProcessor.addDeviceAssignment(session);
         }
         else if (command.equals("editDeviceAssignment"))
         {
            DeviceAssignmentActionProcessor.editDeviceAssignment(session, req);
         }
         else if (command.equals("deleteDeviceAssignments"))
         {
            DeviceAssignmentActionProcessor.deleteDeviceAssignments(session, req);
         }  
        else if (command.equals("deleteDeviceAssignment"))
        {
           DeviceAssignmentActionProcessor.deleteDeviceAssignment(session, req);
        } 
        else if (command.equals("saveDeviceAssignment"))
        {
           DeviceAssignmentActionProcessor.saveDeviceAssignment(session, req);
        }   
        else if (command.equals("selectHub") || command.equals("selectDeviceType") || command.equals("selectDevice") || command.equals("selectRole") )
        {
           DeviceAssignmentActionProcessor.refreshDeviceAssignmentDetailsView(session, req);
        }
			else if ("selectSmoothingIndex".equals(command))
         {
             ClassActionProcessor.saveRequestParams(req, this);     		
             // Class form input is saved before the index changes. A non-numeric "selectedIndex"
             // ends in the RuntimeException handler.
             changeSelectedIndex(session, Integer.parseInt(req.getParameter("selectedIndex")));
            
         }
		}
		catch (AtlasDBUniqueException dbEx)
		{
			// For saveClassToDb the generic unique-key error is replaced by an invalid-input
			// message naming the tracked attribute. Any other command gets the generic handling.
			if ("saveClassToDb".equals(command))
			{
				PortletSession session = req.getPortletSession();
				AttributeTracker attribTracker = (AttributeTracker) session.getAttribute("attributeTracker");
				handleAtlasException(req, new AtlasInvalidInputException(
						MessageCode.ATL09032E, new Object[]{new String(attribTracker.getName())},
								null));
			}
			else
			{
				handleAtlasException(req, dbEx);
			}
		}
		catch (AtlasDBConcurrentException dbEx)
		{
			// The specific database exceptions are listed before the general AtlasException
			// clause, so each one reaches its own handler.
			handleConcurrentException(req, dbEx);
		}
		catch (AtlasDBFKeyException dbEx)
		{
			handleFkkException(req, dbEx);
		}
		catch ( AtlasDBCheckConstraintException dbEx )
		{
		   handleCheckConstraintException(req, dbEx);
		}
		catch ( AtlasDBNotNullException dbEx )
		{
		   handleNotNullConstraintException(req, dbEx);
		}
		catch (AtlasException e)
		{
			AdminUILogger.singleton().exception(this, method, e.getMessage());
			handleAtlasException(req, e);
		}
		catch (RuntimeException e)
		{
			handleRuntimeException(req, e);
		}

        if (AdminUILogger.singleton().isTraceEnabled())
        {
            AdminUILogger.singleton().traceExit(this, method);
        }
	}
	
	/**
	 * Copies the item form into the session's "itemToEdit": tag id, icon link, icon label, each
	 * property value and type, and the edge length. The item's property list and the builder's
	 * complete style list are treated as parallel, matched by index, so both must be in the
	 * session and of matching size.
	 */
	void saveItemProperties(ActionRequest req) 
	throws AtlasTypeException
	{
        String method = "saveItemProperties";
        
        if (AdminUILogger.singleton().isTraceEnabled())
        {
            AdminUILogger.singleton().traceEntry(this, method);
        }

		PortletSession session = req.getPortletSession();
		
		TItem item = (TItem) session.getAttribute("itemToEdit");
		
		List props = item.getItemProperties();
		
		ItemPropertyStyleBuilder builder = (ItemPropertyStyleBuilder) session.getAttribute("propStyleBuilder");
		
		List styles = builder.getCompleteStyles();
		
		String tagId = req.getParameter("tagId");
		
		// A blank or whitespace-only tag id is stored as null, not as an empty string.
		if (tagId != null)
		{
			tagId = tagId.trim();

			if (tagId.length() == 0)
				tagId = null;
		}
		
		item.setTagId(tagId);
		
		String parmValue = req.getParameter("iconLink");
		
		// An empty icon link is stored as null. The label is taken as sent, possibly null.
		if ((parmValue != null) && (parmValue.length() != 0))
			item.setIconLink(parmValue);
		else
			item.setIconLink(null);
		
		item.setIconLabel (req.getParameter("iconLabel"));
		
		for (int i = 0; i < props.size(); ++i)
		{
			TItemProperty itemProp = (TItemProperty) props.get(i);
			
			ItemPropertyStyle style = (ItemPropertyStyle) styles.get(i);
			
			String paramName = "ATT$" + itemProp.getAttOrder() + 
				"$" + itemProp.getAttribute();
			
			// the values of a property allowed more than once come under its one name, in order;
			// a ticked checkbox sends the position of its value
			String[] values = req.getParameterValues(paramName);
			// indexOf returns the first position of an equal style, so this counts how many
			// earlier properties share the style. For example, with the same style at positions 3,
			// 4 and 5, i=5 gives occurrence 2 and reads values[2].
			int occurrence = i - styles.indexOf(style);
			String value = values != null && occurrence < values.length ? values[occurrence] : null;
			String type = style.getType();
			
			if (type.equals("checkbox"))
			{
				// A checkbox is true only if its own occurrence number was sent. For example, with
				// values {"0","2"}, occurrence 1 gives "false" and occurrence 2 gives "true".
				if (values == null || !Arrays.asList(values).contains(String.valueOf(occurrence)))
					value = "false";
				else
					value = "true";
			}
			
			itemProp.setType(type);

			if (AdminUILogger.singleton().isTraceEnabled())
			{
				AdminUILogger.singleton().trace(this, method, "getting " + paramName + " = " + value);
			}
			
			// A missing value is stored as an empty string, never null.
			itemProp.setValue(value != null ? value : "");
			
			if (AdminUILogger.singleton().isTraceEnabled())
			{
				AdminUILogger.singleton().trace(this, method, "itemProp now is: " + itemProp.toString());
			}
			
			// The key marker always comes from the style, never from the request.
			itemProp.setKeyProp(style.isKey());
		}
		
		String edgeLengthParam = req.getParameter ("edgelength");
		
		// A non-blank parameter is passed on as text. Otherwise the default of the current tree
		// node's category is used, and 0 if that default is null.
		if (edgeLengthParam != null && edgeLengthParam.trim().length() > 0)
		{
			item.setEdgeLength (edgeLengthParam);
		} else {
			ClassesItemsManagerTreeHelper treeHelper = (ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
			Double defaultEdgeLength = treeHelper.getCurrentNode().getCategory().getDefaultEdgeLength();
			item.setEdgeLength (defaultEdgeLength == null ? 0 : defaultEdgeLength.doubleValue());
		}

		// The edited item is stored back under the same key for the following steps.
		session.setAttribute("itemToEdit", item);
		
        if (AdminUILogger.singleton().isTraceEnabled())
        {
            AdminUILogger.singleton().traceExit(this, method);
        }
	}
	
	/**
	 * Builds one trace entry per item in the form "index=item", each followed by LINE_SEPARATOR,
	 * or "no items found" for a null list. It returns at once when tracing is off, so no text is
	 * built.
	 */
	void traceItems(String intro, List items)
	{
		if (!isTracing())
			return;
		
		StringBuffer buf = new StringBuffer(intro);
		
		if (items != null)
		{
			for (int i = 0; i < items.size(); ++i)
			{
				TItem item = (TItem) items.get(i);

				buf.append(i);
				buf.append("=");
				buf.append(item.toString());
				buf.append(LINE_SEPARATOR);
			}
		} else
			buf.append("no items found");

		trace(buf.toString());
	}

	/**
	 * Handles a date chosen in the date picker.
	 * 
	 * @param session Portlet session
	 * @param date Atlas date
	 * @param fieldName Name of field that initiated the action
	 * @param targetUrl View to return to once the date is selected
	 * @param locale Locale
	 * @return The view to return to.
	 */
	protected String dateSelected(PortletSession session, AtlasDate date, String fieldName, String targetUrl, Locale locale)
	{
		String method = "dateSelected";

		if (AdminUILogger.singleton().isTraceEnabled())
		{
			AdminUILogger.singleton().traceEntry(this, method);
			AdminUILogger.singleton().trace(this, method, "date = " + date + 
					", fieldName=" + fieldName + ", targetUrl=" + targetUrl);
		}

		// Item fields are named with the parameter name plus "$" and the list index. For example,
		// attOrder 2, attribute "x" and index 4 give "ATT$2$x$4". Only the first match is changed.
		if ("/classesItemsManager/itemProperties.jsp".equals(targetUrl))
		{
			TItem item = (TItem) session.getAttribute("itemToEdit");
			List props = item.getItemProperties();
			for (int i = 0; i < props.size(); ++i)
			{
				TItemProperty itemProp = (TItemProperty) props.get(i);

				String paramName = "ATT$" + itemProp.getAttOrder() +
				"$" + itemProp.getAttribute();

				if ((paramName + "$" + i).equals(fieldName))
				{
					itemProp.setValue(date.getStringValue());
					break;
				}
				// The loop breaks on a match, so this trace is logged only for properties that did
				// not match.
				if (AdminUILogger.singleton().isTraceEnabled())
				{
					AdminUILogger.singleton().trace(this, method, "itemProp now is: " + itemProp.toString());
				}
			}
		} else if ("/classesItemsManager/categoryView.jsp".equals(targetUrl))
		{
			try {
			// On the category view the date becomes the default value of the property named by
			// fieldName. A type error is only printed to standard error, and the same page is
			// still returned.
			ClassActionProcessor.saveDefaultValueForProp(session, fieldName, date.getStringValue(), locale, this);
			} catch (AtlasTypeException e)
			{
				System.err.println (e);
			}
		}

		if (AdminUILogger.singleton().isTraceEnabled())
		{
			AdminUILogger.singleton().traceExit(this, method);
		}

		// The caller goes back to the page the picker was opened from, unchanged.
		return targetUrl;
	}

	/**
	 * Saves the current input of the calling view before the date picker is opened.
	 * 
	 * @param req Action request
	 * @param targetUrl The URL/view from which time was clicked.
	 * @return The view to show (the clickable calendar viewer)
	 */
	protected String openingDatePicker(ActionRequest req, String targetUrl)
	{
		// Saves the open form so it is not lost while the calendar is shown. Item properties go
		// into the session item, and the category form into the class trackers. Any other page
		// saves nothing.
		String method = "openingDatePicker";

		if (AdminUILogger.singleton().isTraceEnabled())
		{
			AdminUILogger.singleton().traceEntry(this, method);
		}

		try
		{

			if ("/classesItemsManager/itemProperties.jsp".equals(targetUrl))
			{
				if (AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, method, "Saving item props and opening date-picker...");

				saveItemProperties(req);
			} else if ("/classesItemsManager/categoryView.jsp".equals(targetUrl))
			{
				if (AdminUILogger.singleton().isTraceEnabled())
					AdminUILogger.singleton().trace(this, method, "Saving request params to classTrackers and opening date-picker...");

				ClassActionProcessor.saveRequestParams(req, this);
			}
		}
		catch (AtlasException e)
		{
			AdminUILogger.singleton().exception(this, method, e.getMessage());
			// Even after an error the calendar page is returned, with the handled message attached
			// to the request.
			handleAtlasException(req, e);
		}

		if (AdminUILogger.singleton().isTraceEnabled())
		{
			AdminUILogger.singleton().traceExit(this, method);
		}
		return "/classesItemsManager/clickableCalendar.jsp";
	}
	
	/**
	 * Do help content for ISC
	 */
	protected void doHelpForISC(RenderRequest req, RenderResponse resp)
	{
		// The help page shown is the fixed topic from getTopicName.
		String topic = getTopicName();

		EclipseHelp.portletHelp(req, resp, topic);
	}
	/**
	 * Return the help topic name of this portlet.
	 * @return Topic name of the current portlet
	 */
	protected String getTopicName()
	{
		return "com.ibm.atlas.help.classesitems/classesItemsManagerHelp.html";
	}
   
   /**
    * Sets "readOnlyMode" for the JSPs. A signed-in user with neither of the two roles gets true, a
    * user with either role gets false, and a request with no remote user gets false.
    */
   private final void checkReadOnly(PortletRequest req)
   {
       final String method = "checkReadOnly";

       if (AdminUILogger.singleton().isTraceEnabled())
       {
           AdminUILogger.singleton().traceEntry(this, method);
       }
       
       final PortletSession ses = req.getPortletSession();
       if (req.getRemoteUser() != null)
       {
      	 final Boolean isAdminUser = ((req.isUserInRole("lasregistrate") ||  req.isUserInRole("lasadminister") ) ? Boolean.TRUE : Boolean.FALSE) ;
      	 
      	 if (AdminUILogger.singleton().isTraceEnabled())
           { 
            AdminUILogger.singleton().trace(this, method, "isAdminUser :" + isAdminUser);
           }
      	          	      	 
      	 // The negated Boolean is autoboxed, so the session holds a Boolean like the
      	 // unauthenticated branch.
      	 ses.setAttribute("readOnlyMode", !isAdminUser);
       }
       else 
      	 ses.setAttribute("readOnlyMode", Boolean.FALSE);
      	  
       if (AdminUILogger.singleton().isTraceEnabled())
       {
           AdminUILogger.singleton().traceExit(this, method);
       }
   }
   
}
