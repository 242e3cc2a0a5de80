package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

/**
 * What the aggregation and disaggregation agents share: the ongoing (profile) form, where a parent
 * and the tags read after start are collected under a profile id in the agent store until stop sends
 * them to the backend as one event; and the parent of a single event.
 * <p>
 * The parent of a profile is its parent tag when start names one; else the first tag added that is
 * of the parent tag type (the tag URI's scheme, such as sscc or sscc-96) and carries the parent tag
 * filter (the filter value of a tag-encoding URI); a type or filter not given matches every tag.
 * Every other tag added is a child. The event sent at stop comes from the source of the start (else
 * of the first add) and has the time of the latest event added. The parent of a single event is its metadata parentId or
 * parentTag, else its metadata profileId (as the ASN persistence component names the parent).
 */
public abstract class AbstractAggregationAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Metadata key of the parent in the events sent to the backend. */
	public static final String PARENT_ID = "parentId"; //$NON-NLS-1$

	/** An ongoing aggregation: its parent (or how to find it) and the tags added so far. */
	static class Profile implements Serializable {
		private static final long serialVersionUID = 1L;
		String parentTag;
		String parentTagType;
		String parentTagFilter;
		String sourceId;
		long time;
		final Set<String> children = new LinkedHashSet<String>();
	}

	protected AbstractAggregationAgent(String agentName) {
		super(agentName);
	}

	/** Sends the event to the backend. */
	protected abstract void send(ISensorEvent event) throws ReusableComponentException;

	/** Sends the document form of the event to the backend. */
	protected abstract void send(String sensorEventsXML) throws ReusableComponentException;

	/** @return the component's failure wrapping the message or cause */
	protected abstract ReusableComponentException failure(String message, Throwable cause);

	public void start(String profileId, String parentTag, String parentTagType, String parentTagFilter) throws ReusableComponentException {
		final String methodName = "start"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(this, methodName, profileId + ": parent " + parentTag + ", type " + parentTagType + ", filter " + parentTagFilter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (profileId == null) {
			throw failure("no profile id", null); //$NON-NLS-1$
		}
		Profile p = new Profile();
		p.parentTag = parentTag;
		p.parentTagType = parentTagType;
		p.parentTagFilter = parentTagFilter;
		p.sourceId = getSourceid();
		store().put(profileId, p);
	}

	/** Adds the tags of an event of that time to the ongoing profile. */
	protected void add(String profileId, List<String> tags, long time) throws ReusableComponentException {
		Profile p = (Profile) store().get(profileId);
		if (p == null) {
			throw failure("no ongoing profile " + profileId, null); //$NON-NLS-1$
		}
		synchronized (p) {
			if (p.sourceId == null) {
				p.sourceId = getSourceid();
			}
			p.time = Math.max(p.time, time);
			for (String tag : tags) {
				if (p.parentTag == null && isParent(p, tag)) {
					p.parentTag = tag;
				} else if (!tag.equals(p.parentTag)) {
					p.children.add(tag);
				}
			}
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, "add", profileId + ": parent " + p.parentTag + ", children " + p.children); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** @return whether stop needs a parent (a disaggregation takes its children out of any parent) */
	protected boolean requiresParent() {
		return true;
	}

	/**
	 * Ends the profile and sends its parent and children to the backend as one event.
	 */
	public void stop(String profileId) throws ReusableComponentException {
		Profile p = (Profile) store().remove(profileId);
		if (p == null) {
			throw failure("no ongoing profile " + profileId, null); //$NON-NLS-1$
		}
		if (p.parentTag == null && requiresParent()) {
			throw failure("no parent tag in profile " + profileId, null); //$NON-NLS-1$
		}
		try {
			String component = getClass().getSimpleName().replace("Agent", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
			ISensorEvent event = IBMSensorEvent.getInstance("rucaction/" + component + "/" + component, //$NON-NLS-1$ //$NON-NLS-2$
					Collections.singletonMap(TAGLIST_KEY, new ArrayList<String>(p.children)));
			event.getHeader().setSourceId(p.sourceId != null ? p.sourceId : getSourceid());
			if (p.time > 0) {
				event.getHeader().setDateTime(p.time);
			}
			if (p.parentTag != null) {
				event.getPayloadMetaData().addStringAttribute(PARENT_ID, p.parentTag);
			}
			send(event);
		} catch (SensorEventException e) {
			throw failure(null, e);
		}
	}

	/** Sends a single event, with the parent it names. */
	protected void single(SensorEvents event) throws ReusableComponentException {
		try {
			String parent = parent(new UserDataFacade(event));
			if (parent != null) {
				event.getUserDataElement(true).setField(PARENT_ID, parent);
			}
			send(event.toXML());
		} catch (SensorEventException e) {
			throw failure(null, e);
		}
	}

	protected void single(ISensorEvent event) throws ReusableComponentException {
		String parent = parent(new UserDataFacade(event));
		try {
			if (parent != null) {
				event.getPayloadMetaData().addStringAttribute(PARENT_ID, parent);
			}
		} catch (SensorEventException e) {
			throw failure(null, e);
		}
		send(event);
	}

	/** @return the profileId of an event that names no parentId or parentTag, else null */
	private static String parent(UserDataFacade ud) {
		if (ud.getMetadataStringAttributeValue(PARENT_ID) != null || ud.getMetadataStringAttributeValue("parentTag") != null) { //$NON-NLS-1$
			return null;
		}
		return ud.getMetadataStringAttributeValue("profileId"); //$NON-NLS-1$
	}

	/** @return whether the tag is of the profile's parent tag type and carries its filter */
	static boolean isParent(Profile p, String tag) {
		String[] parts = tag.split(":"); //$NON-NLS-1$
		String scheme = parts.length > 4 ? parts[3].toLowerCase() : ""; //$NON-NLS-1$
		if (p.parentTagType != null && p.parentTagType.length() > 0) {
			String type = p.parentTagType.toLowerCase();
			if (!scheme.equals(type) && !scheme.startsWith(type + "-")) { //$NON-NLS-1$
				return false;
			}
		}
		if (p.parentTagFilter != null && p.parentTagFilter.length() > 0) {
			return parts.length > 4 && "tag".equals(parts[2]) && parts[4].split("\\.")[0].equals(p.parentTagFilter); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private Map<Object, Object> store() throws ReusableComponentException {
		try {
			return getAgentStore();
		} catch (NamingException e) {
			throw failure(null, e);
		}
	}
}
