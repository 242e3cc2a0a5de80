/*
 * Lets callers use the SGTIN tag manager port through a proxy that creates, fetches, confirms,
 * returns and queries tag batches. Each operation makes sure a cached port stub exists, building
 * it by JNDI lookup or, failing that, through a locator, and then passes its arguments straight
 * through. The stub, the endpoint address and the JNDI flag are shared by all methods. The
 * endpoint set on the proxy is reapplied whenever the stub is rebuilt, for example after useJNDI
 * clears it.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager;

public class TagManagerServiceProxy implements com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerService {
  /**
   * Consulted only inside init, so toggling it has no effect until the stub is rebuilt.
   */
  private boolean _useJNDI = true;
  /**
   * Stays null until either setEndpoint stores a value or init copies the stub's own address into
   * it.
   */
  private String _endpoint = null;
  /**
   * Null before the first successful build and after useJNDI; the operations treat null as "build
   * now".
   */
  private com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerService __tagManagerService = null;
  
  public TagManagerServiceProxy() {
    _initTagManagerServiceProxy();
  }
  
  /**
   * Tries the container lookup first, then the locator, and finally reconciles the endpoint. Both
   * kinds of exception are caught, and their details are printed to standard output only when the
   * DEBUG_PROXY system property is "true" in any letter case.
   */
  private void _initTagManagerServiceProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        // Needs a container that binds this environment name; elsewhere the lookup throws
        // NamingException and control moves on to the locator.
        __tagManagerService = ((com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.SGTINTagManagerService)ctx.lookup("java:comp/env/service/SGTINTagManagerService")).getSGTINTagManager();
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
    // Reached when JNDI is disabled or when the lookup left the field null, so the locator covers
    // both paths.
    if (__tagManagerService == null) {
      try {
        __tagManagerService = (new com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.SGTINTagManagerServiceLocator()).getSGTINTagManager();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // Example: the constructor runs with no endpoint stored, so the stub's default address is
    // copied into the field. A later setEndpoint("B") followed by useJNDI(true) means the next
    // build sets the new stub's address to B.
    if (__tagManagerService != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__tagManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__tagManagerService)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Discards the stub without rebuilding it, leaving the endpoint in place for the next build.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __tagManagerService = null;
    
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If no stub exists yet, the value waits in the field until init applies it.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__tagManagerService != null)
      ((javax.xml.rpc.Stub)__tagManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Each operation rebuilds the stub lazily before delegating. If both build attempts fail, the
   * field remains null and the call throws NullPointerException before any service exception can
   * arise.
   */
  public long returnTags(java.lang.String encodingFormat, java.lang.String[] tagList) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.TagReturnFailureException, com.ibm.se.ruc.backend.ws.serialid.Exception.EncodingTypeNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.EventGenerationFailureException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.returnTags(encodingFormat, tagList);
  }
  
  /**
   * The request ID is passed unchanged; whether it is known or timed out is decided by the
   * service, which signals this through the declared exceptions.
   */
  public com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.ResponseTagType getTags(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.ConfirmedTagRequestException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.getTags(requestID);
  }
  
  public long createTags(com.ibm.se.ruc.backend.ws.serialid.sgtin.type.SGTINRequestType tagRequest) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestQuantityTooLargeException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotEnabledException, com.ibm.se.ruc.backend.ws.serialid.Exception.EncodingTypeNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.createTags(tagRequest);
  }
  
  public java.lang.String confirmTags(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.EventGenerationFailureException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.confirmTags(requestID);
  }
  
  public com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.GetTagRangeResponseType getTagRange(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.RandomSerialIdRetrievalNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.ConfirmedTagRequestException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.getTagRange(requestID);
  }
  
  
  /**
   * Gives direct access to the stub, building it first if needed; the result is null if neither
   * the lookup nor the locator succeeded.
   */
  public TagManagerService getTagManagerService() {
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService;
  }
  
}
