package com.ibm.se.ruc.utils.agent;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Agent of the Shipping component: the load plans a dock door (the source) ships. A load plan
 * is added with its loadPlanId and the tags it expects to load; shipping a load plan is started, fed
 * with the tags the door reads and stopped; its result tells the expected tags not shipped and the
 * tags shipped that the plan does not expect (see ExpectedTagsAgent). An event names its load plan
 * with the payload value loadPlanId; without one it is about the load plan under way.
 */
public class ShippingAgent extends ExpectedTagsAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ShippingAgent(String sourceId) {
		super("ShippingAgent", sourceId, "loadPlanId", "shippedTags", "shipped"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void addLoadPlan(SensorEvents event) throws ReusableComponentException {
		add(document(event));
	}

	public void removeLoadPlan(SensorEvents event) throws ReusableComponentException {
		remove(id(event));
	}

	public void startShipping(SensorEvents event) throws ReusableComponentException {
		start(id(event));
	}

	public void shipEvent(SensorEvents event) throws ReusableComponentException {
		read(values(event).tags);
	}

	public void stopShipping(SensorEvents event) throws ReusableComponentException {
		stop(id(event));
	}

	public Map getShippingResult(SensorEvents event) throws ReusableComponentException {
		return result(id(event));
	}

	public void publishShippingResult(SensorEvents event) throws ReusableComponentException {
		publishResult(id(event));
	}

	public void addLoadPlan(ISensorEvent event) throws ReusableComponentException {
		add(document(event));
	}

	public void removeLoadPlan(ISensorEvent event) throws ReusableComponentException {
		remove(id(event));
	}

	public void startShipping(ISensorEvent event) throws ReusableComponentException {
		start(id(event));
	}

	public void shipEvent(ISensorEvent event) throws ReusableComponentException {
		read(values(event).tags);
	}

	public void stopShipping(ISensorEvent event) throws ReusableComponentException {
		stop(id(event));
	}

	public Map getShippingResult(ISensorEvent event) throws ReusableComponentException {
		return result(id(event));
	}

	public void publishShippingResult(ISensorEvent event) throws ReusableComponentException {
		publishResult(id(event));
	}

	/** @param values the loadPlanId, the expected tags (com.ibm.premises.reusable.taglist) and any other values */
	public void addLoadPlan(Map values) throws ReusableComponentException {
		add(values);
	}

	/** @param values holding the loadPlanId */
	public void removeLoadPlan(Map values) throws ReusableComponentException {
		remove(values == null || values.get("loadPlanId") == null ? null : String.valueOf(values.get("loadPlanId"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getLoadPlan(String id) throws ReusableComponentException {
		return get(id);
	}

	public Map[] getLoadPlans() throws ReusableComponentException {
		return getAll();
	}

	public void startLoadPlan(String id) throws ReusableComponentException {
		start(id);
	}

	public void stopLoadPlan(String id) throws ReusableComponentException {
		stop(id);
	}

	/** @return a copy of the loadplan under way at this agent's source, or null */
	public Object getOnGoingLoadPlan() {
		return ongoing();
	}
}
