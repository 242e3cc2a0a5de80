/*
 * Wraps the EPCIS query port behind its own interface, creating the JAX-RPC stub lazily and
 * forwarding each query call to it. The stub is first looked up through JNDI under the component's
 * environment name. If that yields nothing, it is built from the generated service locator. The
 * endpoint address is held in a field and kept in step with the stub's endpoint property, so it
 * carries over when the stub is rebuilt. useJNDI and setEndpoint change this shared state, and
 * every forwarding method rebuilds the stub while it is null.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl;

import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.DuplicateSubscriptionException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.EmptyParms;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.GetSubscriptionIDs;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ImplementationException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.InvalidURIException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.NoSuchSubscriptionException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryParameterException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryResults;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooComplexException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooLargeException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.Subscribe;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SubscribeNotPermittedException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SubscriptionControlsException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.Unsubscribe;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ValidationException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.VoidHolder;

public class EPCISServicePortTypeProxy implements EPCISServicePortType {
  /**
   * Read only inside the initialiser; the constructor always runs with true because field
   * initialisers run first, so a false setting affects only later rebuilds.
   */
  private boolean _useJNDI = true;
  /**
   * Null until the caller sets it or it is copied from the first stub built; once non-null it is
   * pushed onto every stub built afterwards.
   */
  private String _endpoint = null;
  /**
   * Cached delegate; null means it was never built, the build failed, or useJNDI discarded it, and
   * each forwarding call then attempts a new build.
   */
  private EPCISServicePortType __ePCISServicePortType = null;
  
  public EPCISServicePortTypeProxy() {
    _initEPCISServicePortTypeProxy();
  }
  
  /**
   * Failures in either route are swallowed and printed only when the DEBUG_PROXY system property
   * equals "true" in any letter case; if both routes fail the field stays null and the next call
   * runs the whole build again.
   */
  private void _initEPCISServicePortTypeProxy() {
    if (_useJNDI ) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        __ePCISServicePortType = ((com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISService)ctx.lookup("java:comp/env/service/EPCglobalEPCISService")).getEPCglobalEPCISServicePort();
      }
      catch (javax.naming.NamingException namingException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.naming.NamingException: " + namingException.getMessage());
          namingException.printStackTrace(System.out);
        }
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
	    if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // Reached when JNDI is switched off, or when the lookup threw or returned no port.
    if (__ePCISServicePortType == null) {
      try {
        __ePCISServicePortType = (new com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator()).getEPCglobalEPCISServicePort();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
	    if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // The address flows both ways: a stored address overrides the stub's default, otherwise the
    // stub's default is recorded, so getEndpoint has a value after any successful build.
    if (__ePCISServicePortType != null) {
      if (_endpoint != null)
         ((javax.xml.rpc.Stub)__ePCISServicePortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
      else
         _endpoint = (String)((javax.xml.rpc.Stub)__ePCISServicePortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Builds nothing now and keeps _endpoint, so the next call creates a fresh stub by the chosen
   * route and points it at the previously stored address rather than the new stub's default.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __ePCISServicePortType = null;
  }

  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * With no stub yet the address is only stored, and the next build applies it.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__ePCISServicePortType != null)
      ((javax.xml.rpc.Stub)__ePCISServicePortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
    
  }
  
  /**
   * Every forwarding method follows this pattern: build the stub if absent, then delegate, letting
   * exceptions from the remote call propagate unchanged.
   */
  public java.lang.String[] getQueryNames(EmptyParms parms) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, ImplementationException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.getQueryNames(parms);
  }
  
  public VoidHolder subscribe(Subscribe parms) throws java.rmi.RemoteException, SubscribeNotPermittedException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, QueryParameterException, ImplementationException, NoSuchNameException, SubscriptionControlsException, QueryTooComplexException, InvalidURIException, DuplicateSubscriptionException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.subscribe(parms);
  }
  
  public VoidHolder unsubscribe(Unsubscribe parms) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, ImplementationException, NoSuchSubscriptionException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.unsubscribe(parms);
  }
  
  public java.lang.String[] getSubscriptionIDs(GetSubscriptionIDs parms) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, ImplementationException, NoSuchNameException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.getSubscriptionIDs(parms);
  }
  
  public QueryResults poll(Poll parms) throws java.rmi.RemoteException, QueryTooLargeException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, QueryParameterException, ImplementationException, NoSuchNameException, QueryTooComplexException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.poll(parms);
  }
  
  public java.lang.String getStandardVersion(EmptyParms parms) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, ImplementationException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.getStandardVersion(parms);
  }
  
  public java.lang.String getVendorVersion(EmptyParms parms) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException, ImplementationException, ValidationException{
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType.getVendorVersion(parms);
  }
  
  
  /**
   * Builds first when needed, but can still return null if both lookup routes failed.
   */
  public EPCISServicePortType getEPCISServicePortType() {
    if (__ePCISServicePortType == null)
      _initEPCISServicePortTypeProxy();
    return __ePCISServicePortType;
  }
  
  
}
