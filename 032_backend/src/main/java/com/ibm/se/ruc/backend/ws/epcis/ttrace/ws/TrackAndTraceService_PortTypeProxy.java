/*
 * Gives callers the track-and-trace port without making them locate it: each query method makes
 * sure a cached port stub exists, building it on demand, then forwards its arguments and returns
 * the port's result unchanged. Building the stub tries a JNDI lookup first and falls back to a
 * locator object when that leaves no port. The three private fields are the shared state: whether
 * JNDI is tried, the endpoint address, and the cached stub. After a build, an endpoint set earlier
 * is pushed onto the stub; otherwise the stub's own address is copied into the proxy.
 */
package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

public class TrackAndTraceService_PortTypeProxy implements com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_PortType {
  /**
   * Read only by the init method, so a change made through useJNDI takes effect only when the stub
   * is next built.
   */
  private boolean _useJNDI = true;
  /**
   * Null means no address chosen yet; init then fills it from the stub, so after a successful
   * construction getEndpoint reports the address the stub was created with.
   */
  private String _endpoint = null;
  /**
   * Null until init succeeds, and again after useJNDI clears it; every forwarding method checks it
   * before use.
   */
  private com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_PortType __trackAndTraceService_PortType = null;
  
  public TrackAndTraceService_PortTypeProxy() {
    _initTrackAndTraceService_PortTypeProxy();
  }
  
  /**
   * Builds the stub in up to two attempts and then reconciles the endpoint. Exceptions from either
   * attempt are swallowed, and they are printed to standard output only when the DEBUG_PROXY
   * system property equals "true" in any letter case, so a failed build leaves the stub field null
   * instead of throwing.
   */
  private void _initTrackAndTraceService_PortTypeProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        // Resolves the service through the component environment name, which needs a container
        // that binds that name; otherwise the NamingException below is caught and the locator path
        // runs.
        __trackAndTraceService_PortType = ((com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_Service)ctx.lookup("java:comp/env/service/TrackAndTraceService")).getTrackAndTraceServicePort();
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
    // Runs both when JNDI is switched off and when the lookup produced nothing, so the locator is
    // the fallback in either case.
    if (__trackAndTraceService_PortType == null) {
      try {
        __trackAndTraceService_PortType = (new com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator()).getTrackAndTraceServicePort();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {
        if ("true".equalsIgnoreCase(System.getProperty("DEBUG_PROXY"))) {
          System.out.println("javax.xml.rpc.ServiceException: " + serviceException.getMessage());
          serviceException.printStackTrace(System.out);
        }
      }
    }
    // A value stored by setEndpoint wins over the stub's default address. For example, after
    // setEndpoint("A") and useJNDI(false), the next query rebuilds the stub through the locator
    // and then sets its address to A.
    if (__trackAndTraceService_PortType != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__trackAndTraceService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__trackAndTraceService_PortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Drops the cached stub without rebuilding it; the new mode applies on the next query or getter
   * call, and the stored endpoint survives to be reapplied then.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __trackAndTraceService_PortType = null;
    
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * With no stub yet, the address is only stored, and init applies it when the stub is next built.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__trackAndTraceService_PortType != null)
      ((javax.xml.rpc.Stub)__trackAndTraceService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Every query method follows this pattern: build the stub lazily, then delegate. If both build
   * attempts failed, the field is still null and the call throws NullPointerException rather than
   * a service exception.
   */
  public com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.CorrelatedMdmType[] getProductInfo(java.lang.String[] epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getProductInfo(epc);
  }
  
  public com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.CorrelatedMdmType getLocationInfo(java.lang.String locationCode) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getLocationInfo(locationCode);
  }
  
  public java.lang.String getImmediateParent(java.lang.String epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getImmediateParent(epc);
  }
  
  public java.lang.String[] getImmediateChildren(java.lang.String epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getImmediateChildren(epc);
  }
  
  public java.lang.String getRootParent(java.lang.String epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getRootParent(epc);
  }
  
  public java.lang.String[] getLeafChildren(java.lang.String epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getLeafChildren(epc);
  }
  
  public com.ibm.se.ruc.backend.ws.epcis.ItemInfoType[] getItemInfo(java.lang.String[] epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getItemInfo(epc);
  }
  
  public com.ibm.se.ruc.backend.ws.epcis.TagInfoType[] getTagInfo(java.lang.String[] epc) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getTagInfo(epc);
  }
  
  /**
   * Both time bounds and the type go to the service as given; nothing here checks their order or
   * nullness.
   */
  public java.lang.String[] getByTransactionType(java.net.URI transactionType, java.util.Calendar initialTime, java.util.Calendar finalTime) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getByTransactionType(transactionType, initialTime, finalTime);
  }
  
  public java.lang.String[] getByTransaction(java.net.URI transactionId) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getByTransaction(transactionId);
  }
  
  public java.lang.String[] getTransactionItems(java.net.URI transactionType, java.net.URI transactionId) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.epcis.ServiceException{
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType.getTransactionItems(transactionType, transactionId);
  }
  
  
  /**
   * Builds the stub if needed and returns it, which may be null when neither the lookup nor the
   * locator produced one.
   */
  public TrackAndTraceService_PortType getTrackAndTraceService_PortType() {
    if (__trackAndTraceService_PortType == null)
      _initTrackAndTraceService_PortTypeProxy();
    return __trackAndTraceService_PortType;
  }
  
}
