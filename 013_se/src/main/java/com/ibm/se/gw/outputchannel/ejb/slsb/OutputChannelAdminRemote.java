package com.ibm.se.gw.outputchannel.ejb.slsb;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the output channel bean (bound at ejb/OutputChannelAdmin): the channels events are sent out on, each a map of settings with the keys "channelid", "description", "xsltransform", "type" and the keys of its type (email.*, http.url, jms.*, jms.topic.*, mq.*, wsn.*, gw.endpoint.url).
 */
@Remote
public interface OutputChannelAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllChannelIds() throws RemoteException;

	public Map getChannelIdDetails(String channelId) throws RemoteException;

	public void createEmailConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void createHttpChannelConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void createJmsConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void createJmsTopicConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void createMQChannelConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void createChannelConfig(Map settings) throws DuplicateKeyException, RemoteException;

	public void deleteEmailConfig(String channelId) throws RemoteException;

	public void deleteHttpChannelConfig(String channelId) throws RemoteException;

	public void deleteJmsConfig(String channelId) throws RemoteException;

	public void deleteJmsTopicConfig(String channelId) throws RemoteException;

	public void deleteMQChannelConfig(String channelId) throws RemoteException;

	public void deleteChannelConfig(String channelId) throws RemoteException;

}
