package com.ibm.se.ruc.backend.ws;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of the web-service client ports: keeps the stub properties (among them the endpoint
 * address, javax.xml.rpc.service.endpoint.address) that callers set and read, and makes a port's
 * calls as SOAP 1.1 requests over HTTP to that address.
 * <p>
 * A request's body holds one element named after the operation, with one child per argument named
 * after the parameter: text for a string, number, boolean or date; for an element, an element of
 * that name with the element's attributes and content; for an array, one child per item (an item
 * null is an empty child with nil="true"); for any other object, its bean properties as children.
 * The answer's body holds an element with one return child per value returned, in the same form;
 * a fault names its kind as the first element of its detail.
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

	/** A fault the service answered: its kind and message. */
	protected static class ServiceFault extends Exception {
		private static final long serialVersionUID = 1L;

		private final String kind;

		ServiceFault(String kind, String message) {
			super(message);
			this.kind = kind;
		}

		/** Throws the fault as that exception when it is of that kind. */
		public <E extends Exception> void rethrow(Class<E> type) throws E {
			if (type.getSimpleName().equals(kind)) {
				E e;
				try {
					e = type.getConstructor(String.class).newInstance(getMessage());
				} catch (ReflectiveOperationException x) {
					throw new IllegalStateException(x);
				}
				throw e;
			}
		}

		/** @return the fault as a remote exception */
		public RemoteException remote() {
			return new RemoteException(kind + ": " + getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Calls the operation at the endpoint address; a fault is a remote exception.
	 */
	protected Object call(String operation, Class<?> resultType, Object... namesAndValues) throws RemoteException {
		try {
			return invoke(operation, resultType, namesAndValues);
		} catch (ServiceFault f) {
			throw f.remote();
		}
	}

	/**
	 * Calls the operation at the endpoint address.
	 *
	 * @param resultType the type of the value returned (an array type for several)
	 * @param namesAndValues each argument's parameter name followed by its value
	 * @return the value returned, or null when none
	 */
	protected Object invoke(String operation, Class<?> resultType, Object... namesAndValues) throws RemoteException, ServiceFault {
		String endpoint = (String) _getProperty(ENDPOINT_ADDRESS_PROPERTY);
		try {
			SOAPMessage request = MessageFactory.newInstance().createMessage();
			SOAPElement op = request.getSOAPBody().addChildElement(operation);
			for (int i = 0; i < namesAndValues.length; i += 2) {
				write(op, (String) namesAndValues[i], namesAndValues[i + 1]);
			}
			request.saveChanges();
			HttpURLConnection c = (HttpURLConnection) new URL(endpoint).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST"); //$NON-NLS-1$
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
			c.setRequestProperty("SOAPAction", "\"" + operation + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			OutputStream out = c.getOutputStream();
			try {
				request.writeTo(out);
			} finally {
				out.close();
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			if (in == null) {
				throw new RemoteException(operation + " at " + endpoint + ": HTTP " + c.getResponseCode()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			SOAPBody body;
			try {
				body = MessageFactory.newInstance().createMessage(null, in).getSOAPBody();
			} finally {
				in.close();
			}
			if (body.hasFault()) {
				SOAPFault fault = body.getFault();
				Element kind = fault.getDetail() == null ? null : firstElement(fault.getDetail());
				throw new ServiceFault(kind != null ? kind.getLocalName() : fault.getFaultCode(), fault.getFaultString());
			}
			List<Element> returns = new ArrayList<Element>();
			Element answer = firstElement(body);
			for (Node n = answer == null ? null : answer.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "return".equals(n.getLocalName())) { //$NON-NLS-1$
					returns.add((Element) n);
				}
			}
			return read(returns, resultType);
		} catch (SOAPException e) {
			throw new RemoteException(operation + " at " + endpoint, e); //$NON-NLS-1$
		} catch (IOException e) {
			throw new RemoteException(operation + " at " + endpoint, e); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new RemoteException(operation + " at " + endpoint, e); //$NON-NLS-1$
		} catch (java.beans.IntrospectionException e) {
			throw new RemoteException(operation + " at " + endpoint, e); //$NON-NLS-1$
		} catch (ParserConfigurationException e) {
			throw new RemoteException(operation + " at " + endpoint, e); //$NON-NLS-1$
		}
	}

	private static DatatypeFactory datatypes() {
		try {
			return DatatypeFactory.newInstance();
		} catch (javax.xml.datatype.DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void write(SOAPElement parent, String name, Object value) throws SOAPException, ReflectiveOperationException,
			java.beans.IntrospectionException {
		if (value == null) {
			return;
		}
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				Object item = Array.get(value, i);
				if (item == null) {
					parent.addChildElement(name).setAttribute("nil", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					write(parent, name, item);
				}
			}
			return;
		}
		SOAPElement e = parent.addChildElement(name);
		if (value instanceof Element) {
			NamedNodeMap attributes = ((Element) value).getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				e.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			for (Node n = ((Element) value).getFirstChild(); n != null; n = n.getNextSibling()) {
				e.appendChild(e.getOwnerDocument().importNode(n, true));
			}
		} else if (value instanceof Calendar) {
			e.addTextNode(datatypes().newXMLGregorianCalendar((GregorianCalendar) value).toXMLFormat());
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			e.addTextNode(String.valueOf(value));
		} else {
			for (PropertyDescriptor p : Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors()) {
				if (p.getReadMethod() != null) {
					write(e, p.getName(), p.getReadMethod().invoke(value));
				}
			}
		}
	}

	/** @return the value of the elements as that type (an array type takes every element, any other the first) */
	private static Object read(List<Element> elements, Class<?> type) throws ReflectiveOperationException, java.beans.IntrospectionException,
			ParserConfigurationException {
		if (type.isArray()) {
			Object array = Array.newInstance(type.getComponentType(), elements.size());
			for (int i = 0; i < elements.size(); i++) {
				Array.set(array, i, read(elements.get(i), type.getComponentType()));
			}
			return array;
		}
		return elements.isEmpty() ? null : read(elements.get(0), type);
	}

	private static Object read(Element e, Class<?> type) throws ReflectiveOperationException, java.beans.IntrospectionException,
			ParserConfigurationException {
		if ("true".equals(e.getAttribute("nil"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		String text = e.getTextContent().trim();
		if (SOAPElement.class.isAssignableFrom(type)) {
			return e;
		} else if (Element.class.isAssignableFrom(type)) {
			// a plain copy, which outlives the message
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			return d.appendChild(d.importNode(e, true));
		} else if (type == String.class) {
			return text;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text);
		} else if (type == Calendar.class) {
			return datatypes().newXMLGregorianCalendar(text).toGregorianCalendar();
		}
		Object bean = type.getConstructor().newInstance();
		for (PropertyDescriptor p : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
			if (p.getWriteMethod() == null) {
				continue;
			}
			List<Element> values = new ArrayList<Element>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && p.getName().equals(n.getLocalName())) {
					values.add((Element) n);
				}
			}
			if (!values.isEmpty()) {
				p.getWriteMethod().invoke(bean, read(values, p.getPropertyType()));
			}
		}
		return bean;
	}
}
