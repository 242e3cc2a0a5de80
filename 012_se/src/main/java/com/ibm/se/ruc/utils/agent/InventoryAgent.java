package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Inventory component. An inventory is taken per source id (the location that reads
 * the tags): started, fed with the tags of scanned events, stopped. The ongoing inventory and the
 * finished ones of a source are kept in the agent store; each report is a map of inventoryId,
 * sourceId, status (ongoing or complete), startTime and stopTime (ISO 8601), tagCount and the tags
 * (com.ibm.premises.reusable.taglist). A query publishes the source's reports as events of the
 * type of the agent property report.event.type, one per report.
 */
public class InventoryAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String ONGOING = "ongoing/"; //$NON-NLS-1$

	private static final String COMPLETE = "complete/"; //$NON-NLS-1$

	public InventoryAgent(String sourceId) {
		super("InventoryAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public void startInventory(SensorEvents event) throws ReusableComponentException {
		start();
	}

	public void startInventory(ISensorEvent event) throws ReusableComponentException {
		start();
	}

	public void scanEvent(SensorEvents event) throws ReusableComponentException {
		try {
			scan(getAllEPCsFromPayload(event));
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
	}

	public void scanEvent(ISensorEvent event) throws ReusableComponentException {
		try {
			scan(getAllEPCsFromPayload(event));
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
	}

	public void stopInventory(SensorEvents event) throws ReusableComponentException {
		stop();
	}

	public void stopInventory(ISensorEvent event) throws ReusableComponentException {
		stop();
	}

	public void publishInventoryReports(SensorEvents event) throws ReusableComponentException {
		publishReports();
	}

	public void publishInventoryReports(ISensorEvent event) throws ReusableComponentException {
		publishReports();
	}

	/**
	 * @return the ongoing inventory of this agent's source, or null when none is started
	 */
	public Object getOngoingInventoryReport() {
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> ongoing = ongoing();
				return ongoing == null ? null : report(ongoing);
			}
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, "getOngoingInventoryReport", e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * @return the finished inventories of this agent's source, oldest first, then the ongoing one
	 */
	public Map[] getInventoryReports() {
		try {
			return inventoryReports();
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, "getInventoryReports", e); //$NON-NLS-1$
			return new Map[0];
		}
	}

	private Map[] inventoryReports() throws NamingException {
		List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
		synchronized (getAgentStore()) {
			for (Map<String, Object> done : completed()) {
				reports.add(report(done));
			}
			if (ongoing() != null) {
				reports.add(report(ongoing()));
			}
		}
		return reports.toArray(new Map[reports.size()]);
	}

	private void start() throws ReusableComponentException {
		final String methodName = "startInventory"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			synchronized (getAgentStore()) {
				if (ongoing() != null) {
					throw new ReusableComponentException("An inventory is already under way for " + getSourceid()); //$NON-NLS-1$
				}
				Map<String, Object> inventory = new HashMap<String, Object>();
				long now = System.currentTimeMillis();
				inventory.put("inventoryId", getSourceid() + "-" + now); //$NON-NLS-1$ //$NON-NLS-2$
				inventory.put("sourceId", getSourceid()); //$NON-NLS-1$
				inventory.put("status", "ongoing"); //$NON-NLS-1$ //$NON-NLS-2$
				inventory.put("startTime", Instant.ofEpochMilli(now).toString()); //$NON-NLS-1$
				inventory.put(TAGLIST_KEY, new LinkedHashSet<String>());
				getAgentStore().put(ONGOING + getSourceid(), inventory);
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	@SuppressWarnings("unchecked")
	private void scan(List<String> tags) throws ReusableComponentException {
		final String methodName = "scanEvent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + tags); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> inventory = ongoing();
				if (inventory == null) {
					throw new ReusableComponentException("No inventory is under way for " + getSourceid()); //$NON-NLS-1$
				}
				((LinkedHashSet<String>) inventory.get(TAGLIST_KEY)).addAll(tags);
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void stop() throws ReusableComponentException {
		final String methodName = "stopInventory"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> inventory = ongoing();
				if (inventory == null) {
					throw new ReusableComponentException("No inventory is under way for " + getSourceid()); //$NON-NLS-1$
				}
				inventory.put("status", "complete"); //$NON-NLS-1$ //$NON-NLS-2$
				inventory.put("stopTime", Instant.now().toString()); //$NON-NLS-1$
				List<Map<String, Object>> done = completed();
				done.add(inventory);
				getAgentStore().put(COMPLETE + getSourceid(), done);
				getAgentStore().remove(ONGOING + getSourceid());
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	private void publishReports() throws ReusableComponentException {
		final String methodName = "publishInventoryReports"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			publishReports(Arrays.asList(inventoryReports()));
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> ongoing() throws NamingException {
		return (Map<String, Object>) getAgentStore().get(ONGOING + getSourceid());
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> completed() throws NamingException {
		List<Map<String, Object>> done = (List<Map<String, Object>>) getAgentStore().get(COMPLETE + getSourceid());
		return done != null ? done : new ArrayList<Map<String, Object>>();
	}

	/** @return a copy of the inventory with its tag count and tags as a list */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> report(Map<String, Object> inventory) {
		Map<String, Object> report = new HashMap<String, Object>(inventory);
		List<String> tags = new ArrayList<String>((LinkedHashSet<String>) inventory.get(TAGLIST_KEY));
		report.put(TAGLIST_KEY, tags);
		report.put("tagCount", Integer.valueOf(tags.size())); //$NON-NLS-1$
		return report;
	}
}
