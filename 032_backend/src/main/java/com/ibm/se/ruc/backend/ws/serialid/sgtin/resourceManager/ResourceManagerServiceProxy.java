/*
 * Lets callers use the SGTIN resource manager port through a proxy that locates the port stub
 * itself and caches it. Each of the three resource operations builds the stub on first use, first
 * by JNDI lookup and then through a locator if that fails, and then delegates to it. The endpoint
 * address is kept in step with the stub, and it survives a switch of lookup mode made with
 * useJNDI.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager;

public class ResourceManagerServiceProxy implements com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceManagerService {
  private boolean _useJNDI = true;
  private String _endpoint = null;
  /**
   * Cached stub; it is null before a successful build and after useJNDI, which is the signal for
   * the lazy rebuild in each operation.
   */
  private com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceManagerService __resourceManagerService = null;
  
  public ResourceManagerServiceProxy() {
    _initResourceManagerServiceProxy();
  }
  
  /**
   * The JNDI attempt runs only while the flag is set. Naming and service exceptions are swallowed
   * and printed only when the DEBUG_PROXY property is "true" in any letter case, so failure shows
   * up as a null field rather than an exception.
   */
  private void _initResourceManagerServiceProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        __resourceManagerService = ((com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.SGTINResourceManagerService)ctx.lookup("java:comp/env/service/SGTINResourceManagerService")).getSGTINResourceManager();
      }
      catch (javax.naming.NamingException namingException) {
        // falls through JNDI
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
    // Runs after a failed lookup as well as when JNDI is disabled.
    if (__resourceManagerService == null) {
      try {
        __resourceManagerService = (new com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.SGTINResourceManagerServiceLocator()).getSGTINResourceManager();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // An endpoint stored earlier overrides the stub's address; with none stored, the stub's
    // address is adopted so that getEndpoint has a value to return.
    if (__resourceManagerService != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__resourceManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__resourceManagerService)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Only clears the stub; the rebuild with the new mode happens on the next operation or getter
   * call.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __resourceManagerService = null;
    
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Applied to the live stub at once if one exists, otherwise kept for init to apply later.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__resourceManagerService != null)
      ((javax.xml.rpc.Stub)__resourceManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * If the stub still cannot be built, the field stays null and this call throws
   * NullPointerException; the same holds for getResource and enableResource.
   */
  public java.lang.String createResource(com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.CreateResourceRequest parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.createResource(parameters);
  }
  
  public com.ibm.se.ruc.backend.ws.serialid.ResourceBaseType.GetResourceResponseType getResource(com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.RequestResourceType parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.getResource(parameters);
  }
  
  /**
   * The array is passed through whole, and the response array comes back exactly as the service
   * returns it.
   */
  public com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.SGTINEnableResponse[] enableResource(com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.RequestResourceType[] parameters) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException{
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService.enableResource(parameters);
  }
  
  
  /**
   * Returns the cached stub after a lazy build, or null when both build attempts failed.
   */
  public ResourceManagerService getResourceManagerService() {
    if (__resourceManagerService == null)
      _initResourceManagerServiceProxy();
    return __resourceManagerService;
  }
  
}
