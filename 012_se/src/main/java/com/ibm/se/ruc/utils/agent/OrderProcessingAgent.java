package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Order Processing component: picking and packing the packing lists of an order at a
 * picking station (the source). Picking a packing list is started, fed with the tags of the items
 * picked, and stopped; the items picked since the last box are packed into a box of one of the box
 * types of the agent property box.types (a comma list); stopping a list may name the EPC of the box
 * the list ships in. The lists of a source are kept in the agent store; one at a time is under
 * way. A list is a map of packingListId, sourceId, status (ongoing or complete), startTime and
 * stopTime (ISO 8601), the tags picked (com.ibm.premises.reusable.taglist), the tags not yet packed
 * (unpackedTags), its boxes (box1, box2 ...: boxType and taglist) and boxEPC. An event names its list
 * with the payload value packingListId (and its box with boxEPC); without one it is about the list
 * under way. The pick-pack report publishes the lists as events of the type of the agent property
 * report.event.type.
 */
public class OrderProcessingAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: the box types, a comma list. */
	public static final String BOX_TYPES = "box.types"; //$NON-NLS-1$

	public static final String LIST_ID = "packingListId"; //$NON-NLS-1$

	public static final String BOX_EPC = "boxEPC"; //$NON-NLS-1$

	public OrderProcessingAgent(String sourceId) {
		super("OrderProcessingAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public void startPicking(SensorEvents event) throws ReusableComponentException {
		startPicking(named(event, LIST_ID));
	}

	public void startPicking(ISensorEvent event) throws ReusableComponentException {
		startPicking(named(event, LIST_ID));
	}

	public void pickEvent(SensorEvents event) throws ReusableComponentException {
		pick(ExpectedTagsAgent.values(event).tags);
	}

	public void pickEvent(ISensorEvent event) throws ReusableComponentException {
		pick(ExpectedTagsAgent.values(event).tags);
	}

	public void stopPicking(SensorEvents event) throws ReusableComponentException {
		stopPicking(listId(event), named(event, BOX_EPC));
	}

	public void stopPicking(ISensorEvent event) throws ReusableComponentException {
		stopPicking(listId(event), named(event, BOX_EPC));
	}

	public void publishPickPackReport(SensorEvents event) throws ReusableComponentException {
		publishReports(named(event, LIST_ID));
	}

	public void publishPickPackReport(ISensorEvent event) throws ReusableComponentException {
		publishReports(named(event, LIST_ID));
	}

	/** Starts picking the packing list of that id at this agent's source. */
	public void startPicking(String packingListId) throws ReusableComponentException {
		final String methodName = "startPicking"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + packingListId); //$NON-NLS-1$
		if (packingListId == null || packingListId.length() == 0) {
			throw new ReusableComponentException("OrderProcessingAgent: no " + LIST_ID); //$NON-NLS-1$
		}
		try {
			synchronized (getAgentStore()) {
				if (getAgentStore().get(getSourceid() + "/ongoing") != null) { //$NON-NLS-1$
					throw new ReusableComponentException("OrderProcessingAgent: packing list " + getAgentStore().get(getSourceid() + "/ongoing") //$NON-NLS-1$ //$NON-NLS-2$
							+ " is under way at " + getSourceid()); //$NON-NLS-1$
				}
				if (lists().containsKey(packingListId)) {
					throw new ReusableComponentException("OrderProcessingAgent: packing list " + packingListId + " was picked already"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				Map<String, Object> list = new LinkedHashMap<String, Object>();
				list.put(LIST_ID, packingListId);
				list.put("sourceId", getSourceid()); //$NON-NLS-1$
				list.put("status", "ongoing"); //$NON-NLS-1$ //$NON-NLS-2$
				list.put("startTime", Instant.now().toString()); //$NON-NLS-1$
				list.put(TAGLIST_KEY, new ArrayList<String>());
				list.put("unpackedTags", new ArrayList<String>()); //$NON-NLS-1$
				list.put("boxes", new LinkedHashMap<String, Object>()); //$NON-NLS-1$
				lists().put(packingListId, list);
				getAgentStore().put(getSourceid() + "/ongoing", packingListId); //$NON-NLS-1$
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Completes the packing list, noting the EPC of the box it ships in (may be null). */
	public void stopPicking(String packingListId, String boxEPC) throws ReusableComponentException {
		final String methodName = "stopPicking"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + packingListId + " " + boxEPC); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> list = existing(packingListId);
				if (!packingListId.equals(getAgentStore().get(getSourceid() + "/ongoing"))) { //$NON-NLS-1$
					throw new ReusableComponentException("OrderProcessingAgent: packing list " + packingListId + " is not under way at " + getSourceid()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				list.put("status", "complete"); //$NON-NLS-1$ //$NON-NLS-2$
				list.put("stopTime", Instant.now().toString()); //$NON-NLS-1$
				if (boxEPC != null) {
					list.put(BOX_EPC, boxEPC);
				}
				getAgentStore().remove(getSourceid() + "/ongoing"); //$NON-NLS-1$
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Packs the items of the packing list picked since its last box into a box of that type. */
	@SuppressWarnings("unchecked")
	public void packBox(String packingListId, String boxType) throws ReusableComponentException {
		final String methodName = "packBox"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + packingListId + " " + boxType); //$NON-NLS-1$ //$NON-NLS-2$
		if (!java.util.Arrays.asList(getBoxTypes()).contains(boxType)) {
			throw new ReusableComponentException("OrderProcessingAgent: no box type " + boxType); //$NON-NLS-1$
		}
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> list = existing(packingListId);
				List<String> unpacked = (List<String>) list.get("unpackedTags"); //$NON-NLS-1$
				if (unpacked.isEmpty()) {
					throw new ReusableComponentException("OrderProcessingAgent: nothing of packing list " + packingListId + " is left to pack"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				Map<String, Object> boxes = (Map<String, Object>) list.get("boxes"); //$NON-NLS-1$
				Map<String, Object> box = new LinkedHashMap<String, Object>();
				box.put("boxType", boxType); //$NON-NLS-1$
				box.put(TAGLIST_KEY, new ArrayList<String>(unpacked));
				boxes.put("box" + (boxes.size() + 1), box); //$NON-NLS-1$
				unpacked.clear();
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** @return a copy of the packing list under way at this agent's source, or null */
	public Object getOnGoingPackingList() {
		try {
			synchronized (getAgentStore()) {
				Object id = getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
				return id == null ? null : report(existing((String) id));
			}
		} catch (Exception e) {
			RUCLogger.singleton().exception(this, "getOnGoingPackingList", e); //$NON-NLS-1$
			return null;
		}
	}

	/** @return the box types of the agent property box.types */
	public String[] getBoxTypes() {
		return ExpectedTagsAgent.tags(getAgentProp(BOX_TYPES)).toArray(new String[0]);
	}

	@SuppressWarnings("unchecked")
	private void pick(List<String> tags) throws ReusableComponentException {
		final String methodName = "pickEvent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + tags); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				Object id = getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
				if (id == null) {
					throw new ReusableComponentException("OrderProcessingAgent: no packing list is under way at " + getSourceid()); //$NON-NLS-1$
				}
				Map<String, Object> list = existing((String) id);
				for (String tag : tags) {
					if (!((List<String>) list.get(TAGLIST_KEY)).contains(tag)) {
						((List<String>) list.get(TAGLIST_KEY)).add(tag);
						((List<String>) list.get("unpackedTags")).add(tag); //$NON-NLS-1$
					}
				}
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Publishes the packing list of that id, or all lists of the source when it is null. */
	private void publishReports(String packingListId) throws ReusableComponentException {
		final String methodName = "publishPickPackReport"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
		try {
			synchronized (getAgentStore()) {
				if (packingListId != null) {
					reports.add(report(existing(packingListId)));
				} else {
					for (Map<String, Object> list : lists().values()) {
						reports.add(report(list));
					}
				}
			}
			publishReports(reports);
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	private static String named(Object event, String key) throws ReusableComponentException {
		Object value = ExpectedTagsAgent.values(event).payload.get(key);
		return value != null ? String.valueOf(value) : null;
	}

	private String listId(Object event) throws ReusableComponentException {
		String id = named(event, LIST_ID);
		try {
			return id != null ? id : (String) getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> lists() throws NamingException {
		Map<String, Map<String, Object>> lists = (Map<String, Map<String, Object>>) getAgentStore().get(getSourceid() + "/lists"); //$NON-NLS-1$
		if (lists == null) {
			lists = new LinkedHashMap<String, Map<String, Object>>();
			getAgentStore().put(getSourceid() + "/lists", lists); //$NON-NLS-1$
		}
		return lists;
	}

	private Map<String, Object> existing(String packingListId) throws NamingException, ReusableComponentException {
		Map<String, Object> list = packingListId == null ? null : lists().get(packingListId);
		if (list == null) {
			throw new ReusableComponentException("OrderProcessingAgent: " + getSourceid() + " has no packing list " + packingListId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return list;
	}

	/** @return a copy of the list with copies of its tag lists and boxes */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> report(Map<String, Object> list) {
		Map<String, Object> report = ExpectedTagsAgent.copy(list);
		Map<String, Object> boxes = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> box : ((Map<String, Object>) list.get("boxes")).entrySet()) { //$NON-NLS-1$
			boxes.put(box.getKey(), ExpectedTagsAgent.copy((Map<String, Object>) box.getValue()));
		}
		report.put("boxes", boxes); //$NON-NLS-1$
		return report;
	}
}
