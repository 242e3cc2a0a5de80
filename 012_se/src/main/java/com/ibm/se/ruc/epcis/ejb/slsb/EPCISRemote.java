package com.ibm.se.ruc.epcis.ejb.slsb;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.Remote;

/**
 * Remote view of the EPCIS component, bound at ejb/ruc/EPCIS: the methods its callers in other
 * modules use.
 */
@Remote
public interface EPCISRemote extends EPCIS {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Publishes the event document to the EPCIS queue. */
	public void publishToEPCISQueue(String sensor_event_xml) throws ReusableComponentException;

	/** Publishes the event to the EPCIS queue. */
	public void publishToEPCISQueueEvent(ISensorEvent sensor_event) throws ReusableComponentException;
}
