/*
 * Declares the remote operations on event templates: listing template and parameter ids, reading a
 * template's description, parameters and output channels, and creating, updating and deleting
 * templates. It also covers replacing a template's channel set and removing a channel from every
 * template. Each method declares RemoteException for remote call failures.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the event service bean (bound at ejb/EventServiceAdmin): event templates, the parameters they carry and the output channels they are sent to.
 */
@Remote
public interface EventServiceAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllEventTemplateIds() throws RemoteException;

	public String getEventTemplateDescription(String name) throws RemoteException;

	public Collection getAllEventParameterIds() throws RemoteException;

	public Collection getEventTemplateParameters(String name) throws RemoteException;

	public Collection getEventTemplateChannels(String name) throws RemoteException;

	/**
	 * Besides RemoteException, callers must handle DuplicateKeyException, which the bean raises
	 * when the name is already taken.
	 */
	public void createEventTemplate(String name, String description, ArrayList parameters) throws DuplicateKeyException, RemoteException;

	/**
	 * The given list replaces every existing parameter of the template rather than adding to them.
	 */
	public void updateEventTemplate(String name, String description, ArrayList parameters) throws RemoteException;

	public void deleteEventTemplate(String name) throws RemoteException;

	/**
	 * The given ids become the template's full channel set.
	 */
	public void setEventTemplateChannels(String name, Collection channelIds) throws RemoteException;

	public void deleteOutputChannel(String channelId) throws RemoteException;

}
