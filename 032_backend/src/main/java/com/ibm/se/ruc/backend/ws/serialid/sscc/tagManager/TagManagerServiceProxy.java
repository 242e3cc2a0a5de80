/*
 * Forwards SSCC tag manager web service operations to a JAX-RPC stub that it obtains on first
 * need. The stub comes from a JNDI service reference when enabled, otherwise or on failure from
 * the generated locator. The proxy then either pushes its stored endpoint into the stub or adopts
 * the stub's own address. The stub and endpoint fields are the only state: useJNDI clears the
 * stub, setEndpoint updates it in place, and each operation rebuilds a null stub before delegating
 * with its arguments unchanged.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

import com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.GetTagRangeResponseType;
import com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.ResponseTagType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.type.SSCCRequestType;

import javax.xml.rpc.Stub;

public class TagManagerServiceProxy implements TagManagerService {
  /**
   * When true, initialization tries the container's JNDI environment first; the locator is the
   * fallback either way.
   */
  private boolean        _useJNDI               = true;
  /**
   * Kept on the proxy rather than only in the stub so a rebuilt stub receives the same address.
   */
  private String         _endpoint              = null;
  /**
   * Null until initialization succeeds or after useJNDI; every operation checks it and retries
   * initialization.
   */
  private TagManagerService     __tagManagerService = null;
  
  public TagManagerServiceProxy() {
    _initTagManagerServiceProxy();
  }
  
  private void _initTagManagerServiceProxy() {

    if (_useJNDI) {
      try {
        javax.naming.Context ic = new javax.naming.InitialContext();
        __tagManagerService = ((SSCCTagManagerService)ic.lookup("java:comp/env/service/SSCCTagManagerService")).getSSCCTagManager();
      }
      catch (javax.naming.NamingException namingException) {
        // Naming and service errors are suppressed so the locator fallback can run; details reach
        // standard output only when the DEBUG_PROXY system property is "true" in any letter case.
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
    // Runs when JNDI is disabled or its lookup left the field null; a failure here leaves the
    // proxy without a stub until a later call retries.
    if (__tagManagerService == null) {
      try {
        __tagManagerService = (new SSCCTagManagerServiceLocator()).getSSCCTagManager();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // A stored address wins over the stub's; otherwise the stub's address is recorded, so
    // getEndpoint then reports the stub's current address.
    if (__tagManagerService != null) {
      if (_endpoint != null)
        ((Stub)__tagManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((Stub)__tagManagerService)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    // The next operation rebuilds the stub under the new lookup mode, and the stored endpoint
    // still applies to it.
    __tagManagerService = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // Without a stub the address waits in the field for the next initialization.
    if (__tagManagerService != null)
      ((Stub)__tagManagerService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  @Override
  public long returnTags(java.lang.String encodingFormat, java.lang.String[] tagList) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.TagReturnFailureException, com.ibm.se.ruc.backend.ws.serialid.Exception.EncodingTypeNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.EventGenerationFailureException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    // Arguments pass to the stub as given, and remote and service exceptions propagate to the
    // caller unchanged.
    return __tagManagerService.returnTags(encodingFormat, tagList);
  }
  
  @Override
  public ResponseTagType getTags(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.ConfirmedTagRequestException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.getTags(requestID);
  }
  
  @Override
  public long createTags(SSCCRequestType tagRequest) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestQuantityTooLargeException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotEnabledException, com.ibm.se.ruc.backend.ws.serialid.Exception.EncodingTypeNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestValidationException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.createTags(tagRequest);
  }
  
  @Override
  public java.lang.String confirmTags(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.EventGenerationFailureException {
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.confirmTags(requestID);
  }
  
  @Override
  public GetTagRangeResponseType getTagRange(long requestID) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ImplementationException, com.ibm.se.ruc.backend.ws.serialid.Exception.RequestIdTimedOutException, com.ibm.se.ruc.backend.ws.serialid.Exception.UnknownRequestIdException, com.ibm.se.ruc.backend.ws.serialid.Exception.RandomSerialIdRetrievalNotSupportedException, com.ibm.se.ruc.backend.ws.serialid.Exception.ConfirmedTagRequestException{
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService.getTagRange(requestID);
  }
  
  /**
   * Returns the raw stub after lazy initialization, which is null when both JNDI and the locator
   * failed.
   */
  public TagManagerService getTagManagerService() {
    if (__tagManagerService == null)
      _initTagManagerServiceProxy();
    return __tagManagerService;
    
  }
  
}
