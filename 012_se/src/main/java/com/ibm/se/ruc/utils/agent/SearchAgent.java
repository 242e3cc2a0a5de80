package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Search component: a source (a handheld reader) searches for the tags of its search
 * (com.ibm.premises.reusable.taglist of the start event; the search's id is its payload value
 * searchId, else one is made). A search is started, fed with the tags the source reads, and
 * stopped. The search under way and the finished ones of a source are kept in the agent store;
 * each report is a map of searchId, sourceId, status (ongoing or complete), startTime and stopTime
 * (ISO 8601), the tags searched for, the tags found (foundTags), the tags not found (missingTags)
 * and foundCount. A query publishes the source's reports as events of the type of the agent
 * property report.event.type, one per report.
 */
public class SearchAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String ONGOING = "ongoing/"; //$NON-NLS-1$

	private static final String COMPLETE = "complete/"; //$NON-NLS-1$

	public SearchAgent(String sourceId) {
		super("SearchAgent"); //$NON-NLS-1$
		setSourceid(sourceId);
	}

	public void startSearching(SensorEvents event) throws ReusableComponentException {
		start(ExpectedTagsAgent.values(event));
	}

	public void startSearching(ISensorEvent event) throws ReusableComponentException {
		start(ExpectedTagsAgent.values(event));
	}

	public void searchEvent(SensorEvents event) throws ReusableComponentException {
		search(ExpectedTagsAgent.values(event).tags);
	}

	public void searchEvent(ISensorEvent event) throws ReusableComponentException {
		search(ExpectedTagsAgent.values(event).tags);
	}

	public void stopSearching(SensorEvents event) throws ReusableComponentException {
		stop();
	}

	public void stopSearching(ISensorEvent event) throws ReusableComponentException {
		stop();
	}

	public void publishSearchReports(SensorEvents event) throws ReusableComponentException {
		publishReports();
	}

	public void publishSearchReports(ISensorEvent event) throws ReusableComponentException {
		publishReports();
	}

	/** @return the report of the search under way at this agent's source, or null when none is */
	public Object getOngoingSearchReport() {
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> ongoing = ongoing();
				return ongoing == null ? null : report(ongoing);
			}
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, "getOngoingSearchReport", e); //$NON-NLS-1$
			return null;
		}
	}

	/** @return the reports of the finished searches of this agent's source, oldest first, then the one under way */
	public Map[] getSearchReports() {
		try {
			return searchReports();
		} catch (NamingException e) {
			RUCLogger.singleton().exception(this, "getSearchReports", e); //$NON-NLS-1$
			return new Map[0];
		}
	}

	private Map[] searchReports() throws NamingException {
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

	private void start(EventValues values) throws ReusableComponentException {
		final String methodName = "startSearching"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + values.tags); //$NON-NLS-1$
		if (values.tags.isEmpty()) {
			throw new ReusableComponentException("SearchAgent: no tags to search for"); //$NON-NLS-1$
		}
		try {
			synchronized (getAgentStore()) {
				if (ongoing() != null) {
					throw new ReusableComponentException("A search is already under way for " + getSourceid()); //$NON-NLS-1$
				}
				long now = System.currentTimeMillis();
				Object id = values.payload.get("searchId"); //$NON-NLS-1$
				Map<String, Object> search = new LinkedHashMap<String, Object>();
				search.put("searchId", id != null ? String.valueOf(id) : getSourceid() + "-" + now); //$NON-NLS-1$ //$NON-NLS-2$
				search.put("sourceId", getSourceid()); //$NON-NLS-1$
				search.put("status", "ongoing"); //$NON-NLS-1$ //$NON-NLS-2$
				search.put("startTime", Instant.ofEpochMilli(now).toString()); //$NON-NLS-1$
				search.put(TAGLIST_KEY, new ArrayList<String>(values.tags));
				search.put("foundTags", new ArrayList<String>()); //$NON-NLS-1$
				getAgentStore().put(ONGOING + getSourceid(), search);
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Notes the tags read that the search under way looks for. */
	@SuppressWarnings("unchecked")
	private void search(List<String> read) throws ReusableComponentException {
		final String methodName = "searchEvent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + read); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> search = ongoing();
				if (search == null) {
					throw new ReusableComponentException("No search is under way for " + getSourceid()); //$NON-NLS-1$
				}
				List<String> found = (List<String>) search.get("foundTags"); //$NON-NLS-1$
				for (String tag : read) {
					if (((List<String>) search.get(TAGLIST_KEY)).contains(tag) && !found.contains(tag)) {
						found.add(tag);
					}
				}
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	private void stop() throws ReusableComponentException {
		final String methodName = "stopSearching"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid());
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> search = ongoing();
				if (search == null) {
					throw new ReusableComponentException("No search is under way for " + getSourceid()); //$NON-NLS-1$
				}
				search.put("status", "complete"); //$NON-NLS-1$ //$NON-NLS-2$
				search.put("stopTime", Instant.now().toString()); //$NON-NLS-1$
				List<Map<String, Object>> done = completed();
				done.add(search);
				getAgentStore().put(COMPLETE + getSourceid(), done);
				getAgentStore().remove(ONGOING + getSourceid());
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	private void publishReports() throws ReusableComponentException {
		final String methodName = "publishSearchReports"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			publishReports(Arrays.asList(searchReports()));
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

	/** @return a copy of the search with the tags not found and the count of those found */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> report(Map<String, Object> search) {
		Map<String, Object> report = ExpectedTagsAgent.copy(search);
		List<String> missing = new ArrayList<String>((List<String>) report.get(TAGLIST_KEY));
		missing.removeAll((List<String>) report.get("foundTags")); //$NON-NLS-1$
		report.put("missingTags", missing); //$NON-NLS-1$
		report.put("foundCount", Integer.valueOf(((List<String>) report.get("foundTags")).size())); //$NON-NLS-1$ //$NON-NLS-2$
		return report;
	}
}
