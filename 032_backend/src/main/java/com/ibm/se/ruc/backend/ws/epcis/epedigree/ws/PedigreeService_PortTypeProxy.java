/*
 * Wraps the pedigree web service port behind its own interface, creating the JAX-RPC stub lazily
 * and forwarding each call to it. The stub comes from a JNDI lookup of the PedigreeService
 * environment entry, with the generated locator as fallback. The endpoint address is held in a
 * field mirrored onto the stub's endpoint property. The forwarding methods pass EPC arrays or
 * error-query criteria straight to the stub, building it first whenever the cached reference is
 * null.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

public class PedigreeService_PortTypeProxy implements PedigreeService_PortType {
	private boolean _useJNDI = true;
	private String _endpoint = null;
	private PedigreeService_PortType __pedigreeService_PortType = null;

	public PedigreeService_PortTypeProxy() {
		_initPedigreeService_PortTypeProxy();
	}

	/**
	 * Exceptions from both routes are swallowed and printed only when the DEBUG_PROXY system
	 * property equals "true" ignoring case; a null result makes the next call retry the whole
	 * build.
	 */
	private void _initPedigreeService_PortTypeProxy() {
		if (_useJNDI) {
			try {
				javax.naming.InitialContext ctx = new javax.naming.InitialContext();
				__pedigreeService_PortType = ((PedigreeService_Service) ctx
						.lookup("java:comp/env/service/PedigreeService"))
						.getPedigreeServicePort();
			} catch (javax.naming.NamingException namingException) {
				if ("true".equalsIgnoreCase(System
						.getProperty("DEBUG_PROXY"))) {
					System.out.println("javax.naming.NamingException: "
							+ namingException.getMessage());
					namingException.printStackTrace(System.out);
				}
			} catch (javax.xml.rpc.ServiceException serviceException) {
				if ("true".equalsIgnoreCase(System
						.getProperty("DEBUG_PROXY"))) {
					System.out.println("javax.xml.rpc.ServiceException: "
							+ serviceException.getMessage());
					serviceException.printStackTrace(System.out);
				}
			}
		}
		// Fallback for JNDI being switched off or the lookup throwing.
		if (__pedigreeService_PortType == null) {
			try {
				__pedigreeService_PortType = (new PedigreeService_ServiceLocator())
						.getPedigreeServicePort();
			} catch (javax.xml.rpc.ServiceException serviceException) {
				if ("true".equalsIgnoreCase(System
						.getProperty("DEBUG_PROXY"))) {
					System.out.println("javax.xml.rpc.ServiceException: "
							+ serviceException.getMessage());
					serviceException.printStackTrace(System.out);
				}
			}
		}
		// A stored address overrides the new stub's default; otherwise the default is copied into
		// _endpoint so getEndpoint can report it.
		if (__pedigreeService_PortType != null) {
			if (_endpoint != null)
				((javax.xml.rpc.Stub) __pedigreeService_PortType)
						._setProperty(
								"javax.xml.rpc.service.endpoint.address",
								_endpoint);
			else
				_endpoint = (String) ((javax.xml.rpc.Stub) __pedigreeService_PortType)
						._getProperty("javax.xml.rpc.service.endpoint.address");
		}

	}

	/**
	 * Only drops the cached stub; the stored endpoint stays and is applied to the stub built on
	 * the next call.
	 */
	public void useJNDI(boolean useJNDI) {
		_useJNDI = useJNDI;
		__pedigreeService_PortType = null;
	}

	public String getEndpoint() {
		return _endpoint;
	}

	/**
	 * Before the first successful build the address is just stored and applied by the next build.
	 */
	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		if (__pedigreeService_PortType != null)
			((javax.xml.rpc.Stub) __pedigreeService_PortType)._setProperty(
					"javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	/**
	 * Both arrays go to the stub as given, with no length or null check at this layer.
	 */
	public PedigreeStatus[] getPedigreeStatus(
			java.lang.String[] epc, boolean[] isContainer)
			throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.getPedigreeStatus(epc, isContainer);
	}

	public PedigreeStatusDetail[] getPedigreeStatusDetail(
			java.lang.String[] epc, boolean[] isContainer)
			throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.getPedigreeStatusDetail(epc,
				isContainer);
	}

	public PedigreeEnvelopeResult getPedigreeWithEnvelope(
			java.lang.String[] epc) throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.getPedigreeWithEnvelope(epc);
	}

	public PedigreeResult getPedigree(
			java.lang.String[] epc) throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.getPedigree(epc);
	}

	public PedigreeStatus[] getPedigreeErrors(
			java.lang.String messageCategory, java.util.Calendar startTime)
			throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.getPedigreeErrors(messageCategory,
				startTime);
	}

	/**
	 * The remote count is returned directly; failures surface as RemoteException or
	 * ServiceException, not as a special count.
	 */
	public int countPedigreeErrors(java.lang.String messageCategory,
			java.util.Calendar startTime) throws java.rmi.RemoteException,
			com.ibm.se.ruc.backend.ws.epcis.ServiceException {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType.countPedigreeErrors(messageCategory,
				startTime);
	}

	/**
	 * Can return null when neither JNDI nor the locator produced a port.
	 */
	public PedigreeService_PortType getPedigreeService_PortType() {
		if (__pedigreeService_PortType == null)
			_initPedigreeService_PortTypeProxy();
		return __pedigreeService_PortType;
	}

}
