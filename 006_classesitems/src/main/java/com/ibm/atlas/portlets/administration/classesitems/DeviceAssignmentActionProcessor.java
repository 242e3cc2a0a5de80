package com.ibm.atlas.portlets.administration.classesitems;

import com.ibm.atlas.adminobjects.DeviceAssignment;
import com.ibm.atlas.dbaccess.DBDeviceAssignment;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.atlas.message.MessageCode;

import java.util.ArrayList;

import javax.portlet.ActionRequest;
import javax.portlet.PortletSession;

/**
 * Process command actions for the devices assigned to an item: the list of the item's device
 * assignments (session deviceAssignments, the item under deviceAssignmentItem) and one assignment
 * being edited (currentDeviceAssignment) with the hubs, device types, devices and roles to choose
 * from (hubs, deviceTypes, devices, roles).
 */
final class DeviceAssignmentActionProcessor implements PortletConstants {

	static final String SESS_ATTR_DEVICE_ASSIGNMENT_ITEM = "deviceAssignmentItem";
	static final String SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT = "currentDeviceAssignment";

	private DeviceAssignmentActionProcessor() {
	}

	/** Shows the device assignments of the item the request names (itemId). */
	static void loadDeviceAssignmentsView(PortletSession session, ActionRequest req) throws AtlasException {
		session.setAttribute(SESS_ATTR_DEVICE_ASSIGNMENT_ITEM, ClassesItemsManagerUtil.getSelectedItem(req));
		reloadDeviceAssignmentsView(session, req);
	}

	/** Shows the item's device assignments as stored. */
	static void reloadDeviceAssignmentsView(PortletSession session, ActionRequest req) throws AtlasException {
		TItem item = (TItem) session.getAttribute(SESS_ATTR_DEVICE_ASSIGNMENT_ITEM);
		DBDeviceAssignment db = new DBDeviceAssignment();
		session.setAttribute(SESS_ATTR_DEVICE_ASSIGNMENTS, db.findByItemId(item.getItemId()));
		session.setAttribute("hubs", db.findHubs());
		session.removeAttribute(SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT);
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_DEVICEASSIGNMENT_OVERVIEW);
	}

	/** Opens a new device assignment of the item. */
	static void addDeviceAssignment(PortletSession session) throws AtlasException {
		DeviceAssignment a = new DeviceAssignment();
		a.setItemId(((TItem) session.getAttribute(SESS_ATTR_DEVICE_ASSIGNMENT_ITEM)).getItemId());
		showDetails(session, a);
	}

	/** Opens the device assignment the request names (assignmentId). */
	static void editDeviceAssignment(PortletSession session, ActionRequest req) throws AtlasException {
		DeviceAssignment a = new DBDeviceAssignment().findById(Integer.parseInt(req.getParameter("assignmentId")));
		if (a == null) {
			throw new AtlasException(MessageCode.CANTEDITBECAUSEDELETED, new Object[] { "device assignment" }, null);
		}
		showDetails(session, a);
	}

	/** Deletes the checked device assignments (parameter assignment, one value each). */
	static void deleteDeviceAssignments(PortletSession session, ActionRequest req) throws AtlasException {
		String[] ids = req.getParameterValues("assignment");
		DBDeviceAssignment db = new DBDeviceAssignment();
		for (int i = 0; ids != null && i < ids.length; i++) {
			db.delete(Integer.parseInt(ids[i]));
		}
		reloadDeviceAssignmentsView(session, req);
	}

	/** Deletes the device assignment being edited. */
	static void deleteDeviceAssignment(PortletSession session, ActionRequest req) throws AtlasException {
		DeviceAssignment a = (DeviceAssignment) session.getAttribute(SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT);
		if (a.getAssignmentId() != 0) {
			new DBDeviceAssignment().delete(a.getAssignmentId());
		}
		reloadDeviceAssignmentsView(session, req);
	}

	/**
	 * Stores the device assignment with the values sent; it needs a name, unique for the item.
	 * @throws AtlasInvalidInputException when it has no name or the item has one of that name
	 */
	static void saveDeviceAssignment(PortletSession session, ActionRequest req) throws AtlasException {
		DeviceAssignment a = (DeviceAssignment) session.getAttribute(SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT);
		applyRequest(a, req);
		if (a.getName() == null || a.getName().trim().length() == 0) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "the device assignment needs a name" }, null);
		}
		try {
			new DBDeviceAssignment().save(a);
		} catch (AtlasDBUniqueException e) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "the item has a device assignment named "
					+ a.getName() + " already" }, e);
		}
		reloadDeviceAssignmentsView(session, req);
	}

	/** Takes the values sent and offers the device types and devices that fit the chosen hub and type. */
	static void refreshDeviceAssignmentDetailsView(PortletSession session, ActionRequest req) throws AtlasException {
		DeviceAssignment a = (DeviceAssignment) session.getAttribute(SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT);
		applyRequest(a, req);
		showDetails(session, a);
	}

	private static void applyRequest(DeviceAssignment a, ActionRequest req) {
		a.setName(req.getParameter(CONTROL_ASSGNMTNAME));
		a.setDescription(req.getParameter(CONTROL_ASSGNMTDESC));
		String hubParam = chosen(req.getParameter(CONTROL_HUB));
		Integer hub = hubParam != null ? Integer.valueOf(hubParam) : null;
		// another hub drops the type chosen, another type the device
		boolean sameHub = hub != null && hub.equals(a.getHubId());
		String type = sameHub ? chosen(req.getParameter(CONTROL_DEVICETYPE)) : null;
		boolean sameType = sameHub && type != null && type.equals(a.getDeviceType());
		String device = sameType ? chosen(req.getParameter(CONTROL_DEVICE)) : null;
		a.setHubId(hub);
		a.setDeviceType(type);
		a.setDeviceId(device);
		a.setRole(chosen(req.getParameter(CONTROL_ROLE)));
	}

	private static String chosen(String value) {
		return value != null && value.length() > 0 ? value : null;
	}

	private static void showDetails(PortletSession session, DeviceAssignment a) throws AtlasException {
		DBDeviceAssignment db = new DBDeviceAssignment();
		session.setAttribute(SESS_ATTR_CURRENT_DEVICE_ASSIGNMENT, a);
		session.setAttribute("hubs", db.findHubs());
		session.setAttribute("deviceTypes", a.getHubId() != null ? db.findDeviceTypes(a.getHubId().intValue()) : new ArrayList());
		session.setAttribute("devices", a.getHubId() != null && a.getDeviceType() != null ? db.findDevices(a.getHubId().intValue(), a.getDeviceType())
				: new ArrayList());
		session.setAttribute("roles", db.findRoles());
		session.setAttribute(SESS_ATTRIB_VIEWURL, VIEW_URL_DEVICEASSIGNMENT_DETAILS);
	}
}
