package com.ibm.se.rt.utils.locator;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.sensorevent.model.converter.IConverter;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.websphere.cache.DistributedObjectCache;

/**
 * Finds the server's resources by name in the server's naming service (new InitialContext()):
 * enterprise beans, connection factories, queues, data sources, service references, the object
 * caches, and the resource bundles and event converter of this class path.
 */
public class WSEResourceLocator {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static WSEResourceLocator mySingleton;

	private IConverter converter;

	protected WSEResourceLocator() {
	}

	public static synchronized WSEResourceLocator singleton() {
		if (mySingleton == null) {
			mySingleton = new WSEResourceLocator();
		}
		return mySingleton;
	}

	/**
	 * @return the object bound at name
	 * @throws NamingException when nothing is bound there
	 */
	protected Object lookup(String name) throws NamingException {
		String methodName = "lookup"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, name);
		}
		return new InitialContext().lookup(name);
	}

	/**
	 * @return the remote view of the bean bound at jndiName, checked against its interface
	 */
	public Object getEJBRemoteInterface(String jndiName, Class<?> remoteInterface) throws NamingException, RemoteException {
		Object bean = lookup(jndiName);
		if (!remoteInterface.isInstance(bean)) {
			throw new NamingException(jndiName + " is no " + remoteInterface.getName()); //$NON-NLS-1$
		}
		return bean;
	}

	/**
	 * @return the local view of the bean bound at jndiName (ejblocal:name)
	 */
	public Object getEJBLocalInterface(String jndiName) throws NamingException {
		return lookup(jndiName);
	}

	/**
	 * @return the service reference bound at jndiName
	 */
	public Object getService(String jndiName) throws NamingException {
		return lookup(jndiName);
	}

	public QueueConnectionFactory getQueueConnectionFactory(String jndiName) throws NamingException {
		return (QueueConnectionFactory) lookup(jndiName);
	}

	public ConnectionFactory getConnectionFactory(String jndiName) throws NamingException {
		return (ConnectionFactory) lookup(jndiName);
	}

	public Queue getQueue(String jndiName) throws NamingException {
		return (Queue) lookup(jndiName);
	}

	/**
	 * @throws SensorEventRuntimeException when no data source is bound at jndiName
	 */
	public DataSource getDataSource(String jndiName) {
		return (DataSource) getObject(jndiName);
	}

	/**
	 * @throws SensorEventRuntimeException when nothing is bound at jndiName
	 */
	public Object getObject(String jndiName) {
		try {
			return lookup(jndiName);
		} catch (NamingException e) {
			throw new SensorEventRuntimeException(jndiName, e);
		}
	}

	/**
	 * @return the object cache bound at jndiName, or null when none is bound
	 */
	public DistributedObjectCache getDistributedObjectCache(String jndiName) {
		try {
			return (DistributedObjectCache) lookup(jndiName);
		} catch (NamingException e) {
			return null;
		}
	}

	/**
	 * @return the bundle of that base name in the default locale
	 * @throws java.util.MissingResourceException when there is none
	 */
	public ResourceBundle getResourceBundle(String baseName) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return ResourceBundle.getBundle(baseName, Locale.getDefault(), cl != null ? cl : getClass().getClassLoader());
	}

	/**
	 * @return the converter between events of the ISE form and their XML documents
	 */
	public synchronized IConverter getEventConverter() {
		if (converter == null) {
			converter = new XMLConverter();
		}
		return converter;
	}
}
