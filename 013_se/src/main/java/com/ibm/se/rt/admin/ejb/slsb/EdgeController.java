package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.client.wse.server.object.Controller;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.ReloadPayload;

/**
 * An edge controller as the server commands it, bound at se/controller/&lt;id&gt; by the controller
 * bean. The controller itself runs on its own machine and reads its configuration from the Admin
 * UI's edge configuration request; it is told to read it again by a reload command event, published
 * on ibmse/dccontroller/command/reload with the controller as target.
 */
public class EdgeController implements Controller {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String RELOAD_EVENT_TYPE = "dccontroller/command/reload"; //$NON-NLS-1$

	private final String controllerId;

	public EdgeController(String controllerId) {
		this.controllerId = controllerId;
	}

	public void reloadConfig() throws Exception {
		ISensorEvent event = IBMSensorEvent.getReloadInstance(RELOAD_EVENT_TYPE);
		event.getHeader().setTargetId(controllerId);
		((ReloadPayload) event.getPayload()).setValue("configuration"); //$NON-NLS-1$
		SIBusPublisher.getInstance().publish(RELOAD_EVENT_TYPE, SIBusPublisher.TOPIC_PREFIX + RELOAD_EVENT_TYPE, event);
	}
}
