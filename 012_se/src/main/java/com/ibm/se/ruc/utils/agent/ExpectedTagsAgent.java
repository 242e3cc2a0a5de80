package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Base of the agents that check the tags read at a source (a dock door) against the tags a
 * document (an order, a load plan) expects. The documents of a source are kept in the agent store
 * under their ids; one of them at a time is under way: started, fed with the tags read, stopped.
 * A document is a map of its id, sourceId, status (added, then ongoing, then the done status),
 * startTime and stopTime (ISO 8601), its other given values, the expected tags
 * (com.ibm.premises.reusable.taglist) and the tags read. Its result adds the expected tags not read
 * (missingTags), the tags read not expected (unexpectedTags) and complete (nothing missing or
 * unexpected); a result is published as an event of the type of the agent property
 * report.event.type.
 */
abstract class ExpectedTagsAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final String idKey;

	private final String readKey;

	private final String doneStatus;

	/**
	 * @param idKey the payload key of a document's id (orderId)
	 * @param readKey the key of the tags read (receivedTags)
	 * @param doneStatus the status of a stopped document (received)
	 */
	ExpectedTagsAgent(String agentName, String sourceId, String idKey, String readKey, String doneStatus) {
		super(agentName);
		setSourceid(sourceId);
		this.idKey = idKey;
		this.readKey = readKey;
		this.doneStatus = doneStatus;
	}

	static EventValues values(Object event) throws ReusableComponentException {
		try {
			if (event instanceof ISensorEvent) {
				return new EventValues((ISensorEvent) event);
			}
			if (event instanceof com.ibm.se.mdl.sdo.SensorEvents) {
				return new EventValues((com.ibm.se.mdl.sdo.SensorEvents) event);
			}
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
		throw new ReusableComponentException("no event"); //$NON-NLS-1$
	}

	/** @return the event's tags, its payload values and metadata as one map */
	Map<String, Object> document(Object event) throws ReusableComponentException {
		EventValues values = values(event);
		Map<String, Object> document = new LinkedHashMap<String, Object>(values.metadata);
		document.putAll(values.payload);
		document.put(TAGLIST_KEY, values.tags);
		return document;
	}

	/** @return the id the event names, else the id of the document under way, else null */
	String id(Object event) throws ReusableComponentException {
		EventValues values = values(event);
		Object id = values.payload.get(idKey);
		if (id == null) {
			id = values.metadata.get(idKey);
		}
		try {
			return id != null ? String.valueOf(id) : (String) getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> documents() throws NamingException {
		Map<String, Map<String, Object>> documents = (Map<String, Map<String, Object>>) getAgentStore().get(getSourceid() + "/documents"); //$NON-NLS-1$
		if (documents == null) {
			documents = new LinkedHashMap<String, Map<String, Object>>();
			getAgentStore().put(getSourceid() + "/documents", documents); //$NON-NLS-1$
		}
		return documents;
	}

	private Map<String, Object> existing(String id) throws NamingException, ReusableComponentException {
		Map<String, Object> document = id == null ? null : documents().get(id);
		if (document == null) {
			throw new ReusableComponentException(getClass().getSimpleName() + ": " + getSourceid() + " has no " + idKey + " " + id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return document;
	}

	/** @return the items of a tag list value: an array, a collection or text separated by commas */
	static List<String> tags(Object value) {
		List<String> tags = new ArrayList<String>();
		Collection<?> items = value instanceof Object[] ? Arrays.asList((Object[]) value)
				: value instanceof Collection ? (Collection<?>) value
				: value == null ? new ArrayList<Object>() : Arrays.asList(String.valueOf(value).split(",")); //$NON-NLS-1$
		for (Object item : items) {
			if (item != null && String.valueOf(item).trim().length() > 0) {
				tags.add(String.valueOf(item).trim());
			}
		}
		return tags;
	}

	/** Adds the document given by a map of its values (its id, the expected tags ...). */
	void add(Map<?, ?> given) throws ReusableComponentException {
		final String methodName = "add"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + given); //$NON-NLS-1$
		Object id = given == null ? null : given.get(idKey);
		if (id == null || String.valueOf(id).length() == 0) {
			throw new ReusableComponentException(getClass().getSimpleName() + ": no " + idKey); //$NON-NLS-1$
		}
		Map<String, Object> document = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : given.entrySet()) {
			document.put(String.valueOf(e.getKey()), e.getValue());
		}
		document.put(idKey, String.valueOf(id));
		document.put("sourceId", getSourceid()); //$NON-NLS-1$
		document.put("status", "added"); //$NON-NLS-1$ //$NON-NLS-2$
		document.put(TAGLIST_KEY, new ArrayList<String>(new LinkedHashSet<String>(tags(given.get(TAGLIST_KEY)))));
		document.put(readKey, new ArrayList<String>());
		try {
			synchronized (getAgentStore()) {
				if (documents().containsKey(String.valueOf(id))) {
					throw new ReusableComponentException(getClass().getSimpleName() + ": " + getSourceid() + " has the " + idKey + " " + id + " already"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				documents().put(String.valueOf(id), document);
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	void remove(String id) throws ReusableComponentException {
		try {
			synchronized (getAgentStore()) {
				existing(id);
				documents().remove(id);
				if (id.equals(getAgentStore().get(getSourceid() + "/ongoing"))) { //$NON-NLS-1$
					getAgentStore().remove(getSourceid() + "/ongoing"); //$NON-NLS-1$
				}
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** @return a copy of the document, or null when the source has none of that id */
	Map get(String id) throws ReusableComponentException {
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> document = id == null ? null : documents().get(id);
				return document == null ? null : copy(document);
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** @return copies of the source's documents, in the order they were added */
	Map[] getAll() throws ReusableComponentException {
		List<Map> all = new ArrayList<Map>();
		try {
			synchronized (getAgentStore()) {
				for (Map<String, Object> document : documents().values()) {
					all.add(copy(document));
				}
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
		return all.toArray(new Map[all.size()]);
	}

	/** @return a copy of the document under way at the source, or null */
	Object ongoing() {
		try {
			synchronized (getAgentStore()) {
				return get((String) getAgentStore().get(getSourceid() + "/ongoing")); //$NON-NLS-1$
			}
		} catch (Exception e) {
			RUCLogger.singleton().exception(this, "ongoing", e); //$NON-NLS-1$
			return null;
		}
	}

	void start(String id) throws ReusableComponentException {
		final String methodName = "start"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + id); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> document = existing(id);
				Object ongoing = getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
				if (ongoing != null) {
					throw new ReusableComponentException(getClass().getSimpleName() + ": " + idKey + " " + ongoing + " is under way at " + getSourceid()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				if (!"added".equals(document.get("status"))) { //$NON-NLS-1$ //$NON-NLS-2$
					throw new ReusableComponentException(getClass().getSimpleName() + ": " + idKey + " " + id + " is " + document.get("status")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				document.put("status", "ongoing"); //$NON-NLS-1$ //$NON-NLS-2$
				document.put("startTime", Instant.now().toString()); //$NON-NLS-1$
				getAgentStore().put(getSourceid() + "/ongoing", id); //$NON-NLS-1$
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Adds the tags to the tags read of the document under way. */
	@SuppressWarnings("unchecked")
	void read(List<String> tags) throws ReusableComponentException {
		final String methodName = "read"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + tags); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				String id = (String) getAgentStore().get(getSourceid() + "/ongoing"); //$NON-NLS-1$
				if (id == null) {
					throw new ReusableComponentException(getClass().getSimpleName() + ": nothing is under way at " + getSourceid()); //$NON-NLS-1$
				}
				List<String> read = (List<String>) existing(id).get(readKey);
				for (String tag : tags) {
					if (!read.contains(tag)) {
						read.add(tag);
					}
				}
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	void stop(String id) throws ReusableComponentException {
		final String methodName = "stop"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, getSourceid() + ": " + id); //$NON-NLS-1$
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> document = existing(id);
				if (!id.equals(getAgentStore().get(getSourceid() + "/ongoing"))) { //$NON-NLS-1$
					throw new ReusableComponentException(getClass().getSimpleName() + ": " + idKey + " " + id + " is not under way at " + getSourceid()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				document.put("status", doneStatus); //$NON-NLS-1$
				document.put("stopTime", Instant.now().toString()); //$NON-NLS-1$
				getAgentStore().remove(getSourceid() + "/ongoing"); //$NON-NLS-1$
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** @return the document with the expected tags not read, the tags read not expected and complete */
	@SuppressWarnings("unchecked")
	Map result(String id) throws ReusableComponentException {
		try {
			synchronized (getAgentStore()) {
				Map<String, Object> result = copy(existing(id));
				List<String> missing = new ArrayList<String>((List<String>) result.get(TAGLIST_KEY));
				missing.removeAll((List<String>) result.get(readKey));
				List<String> unexpected = new ArrayList<String>((List<String>) result.get(readKey));
				unexpected.removeAll((List<String>) result.get(TAGLIST_KEY));
				result.put("missingTags", missing); //$NON-NLS-1$
				result.put("unexpectedTags", unexpected); //$NON-NLS-1$
				result.put("complete", Boolean.valueOf(missing.isEmpty() && unexpected.isEmpty())); //$NON-NLS-1$
				return result;
			}
		} catch (NamingException e) {
			throw new ReusableComponentException(e);
		}
	}

	/** Publishes the result of the document as an event of the type of report.event.type. */
	void publishResult(String id) throws ReusableComponentException {
		publishReports(Collections.singletonList(result(id)));
	}

	/** @return a copy whose lists are copies too */
	@SuppressWarnings("unchecked")
	static Map<String, Object> copy(Map<String, Object> document) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(document);
		for (Map.Entry<String, Object> e : copy.entrySet()) {
			if (e.getValue() instanceof List) {
				e.setValue(new ArrayList<Object>((List<Object>) e.getValue()));
			}
		}
		return copy;
	}
}
