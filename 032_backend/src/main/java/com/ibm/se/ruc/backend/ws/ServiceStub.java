package com.ibm.se.ruc.backend.ws;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the web-service client ports: keeps the stub properties (among them the endpoint
 * address, javax.xml.rpc.service.endpoint.address) that callers set and read.
 */
public abstract class ServiceStub implements javax.xml.rpc.Stub {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final Map<String, Object> properties = new HashMap<String, Object>();

	public void _setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object _getProperty(String name) {
		return properties.get(name);
	}

	public Iterator _getPropertyNames() {
		return properties.keySet().iterator();
	}
}
