/*
 * Wraps a JAX-RPC client stub for the SSCC resource manager web service, gets it on first need and
 * forwards createResource, getResource and enableResource to it. Initialization tries a JNDI
 * lookup of the service reference, falls back to the generated locator, and then reconciles the
 * endpoint address between proxy and stub. The stub and endpoint fields are shared state: useJNDI
 * discards the stub, setEndpoint updates it in place, and each forwarding method rebuilds a null
 * stub before delegating.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager;

import com.ibm.se.ruc.backend.ws.serialid.ResourceBaseType.GetResourceResponseType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.CreateResourceRequest;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.SSCCEnableResponse;

import javax.xml.rpc.Stub;

public class ResourceManagerServiceProxy implements ResourceManagerService {
  private boolean        _useJNDI                  = true;
  /**
   * Held on the proxy so the address survives the stub being discarded and is reapplied to the
   * next stub built.
   */
  private String         _endpoint                 = null;
  /**
   * Null until initialization succeeds or after useJNDI; each forwarding call retries
   * initialization when it is null.
   */
  private ResourceManagerService __resourceManagerService = null;
  
  public ResourceManagerServiceProxy() {
    _initResourceManagerServiceProxy();
  }
  
  private void _initResourceManagerServiceProxy() {
    if (_useJNDI) {
      try {
        javax.naming.Context ic = new javax.naming.InitialContext();
        __resourceManagerService = ((SSCCResourceManagerService)ic.lookup("java:comp/env/service/SSCCResourceManagerService")).getSSCCResourceManager();
      }
      catch (javax.naming.NamingException namingException) {
        // Lookup failures are swallowed and printed only when the DEBUG_PROXY system property
        // equals "true", ignoring case, so the locator fallback below can run.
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
    // Reached when JNDI is off or its lookup failed; if this also fails the delegate stays null
    // until the next call retries.
    if (__resourceManagerService == null) {
      try {
        __resourceManagerService = (new SSCCResourceManagerServiceLocator()).getSSCCResourceManager();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // A stored endpoint overrides the stub's address, otherwise the stub's address is copied in;
    // for example after setEndpoint("x") and useJNDI(false), the next call builds a locator stub
    // pointed at "x".
    if (__resourceManagerService != null) {
      if (_endpoint != null)
        ((Stub)__resourceManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((Stub)__resourceManagerService)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    // Clearing the stub makes the next call reinitialize under the new mode while keeping the
    // stored endpoint.
    __resourceManagerService = null;
    
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // Without a stub the address is only stored and applied at the next initialization.
    if (__resourceManagerService != null)
      ((Stub)__resourceManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  @Override
  public String createResource(CreateResourceRequest parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.createResource(parameters);
  }
  
  @Override
  public GetResourceResponseType getResource(RequestResourceType parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.getResource(parameters);
  }
  
  @Override
  public SSCCEnableResponse[] enableResource(RequestResourceType[] parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.enableResource(parameters);
  }
  
  
  /**
   * Initializes lazily and returns the raw stub, which is null if both JNDI and the locator
   * failed.
   */
  public ResourceManagerService getResourceManagerService() {
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService;
    
  }
  
}
