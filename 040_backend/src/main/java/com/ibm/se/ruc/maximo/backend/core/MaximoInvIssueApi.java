package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Maximo inventory issue backend API. 
 *
 */
public class MaximoInvIssueApi extends MaximoBaseApi {
  
  /**
   * Creates a Maximo inventory issue handler instance
   * @param maximoBackend
   * @param maximoWASResourceProperties
   */
  public MaximoInvIssueApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties){
    super(maximoBackend, maximoWASResourceProperties);
  }
  
  /**
   * This method syncs transactions to Maximo inventory issue transaction
   * @param props properties keyed on the maximo property name
   * @throws IOException 
   */
  public void syncInvIssue(Map<String, Object> props) throws IOException {
    String methodName = "syncInvIssue(Map)";
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceEntry(this, methodName);
    // The request is sent as a Sync with the Add action on MATUSETRANS.
    IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory
        .createMaximoUpdateXMLfromPropertiesMap("MXINVISSUE", "MATUSETRANS", "Sync", "Add", props);

    String xmlRequestString = rootOSElement.getXMLString();
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName,"Maximo request xml: " + xmlRequestString);
    InputStream response = this.getMaximoBackend().sendMaximoRequest(xmlRequestString);
    // The response is read fully but only traced. Its content is not checked here.
    String responseXML = MaximoBackendHttpHandler.getResponseXMLString(response);    
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName,"Maximo response XML: " + responseXML);
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceExit(this, methodName);  
  }

}
