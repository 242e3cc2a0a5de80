package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Maximo material receipt transaction backend API. 
 *
 */
public class MaximoMatRecTransApi extends MaximoBaseApi {
  
  /**
   * Creates a Maximo material receipt transaction handler instance
   * @param maximoBackend
   * @param maximoWASResourceProperties
   */
  public MaximoMatRecTransApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties){
    super(maximoBackend, maximoWASResourceProperties);
  }
  
  /**
   * This method creates a Maximo material receipt transaction
   * @param props properties keyed on the maximo property name
   * @throws IOException 
   */
  public void createMatRecTrans(Map<String, Object> props) throws IOException {
    String methodName = "createMatRecTrans(Map)";
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceEntry(this, methodName);
    IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory
        .createMaximoUpdateXMLfromPropertiesMap("MXMATRECTRANS", "MATRECTRANS", "Create", "Add", props);

    String xmlRequestString = rootOSElement.getXMLString();
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName,"Maximo request xml: " + xmlRequestString);
    InputStream response = this.getMaximoBackend().sendMaximoRequest(xmlRequestString);
    // The response is read fully but only traced. Its content is not checked here.
    String responseXML = MaximoBackendHttpHandler.getResponseXMLString(response);    
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName,"Maximo response XML: " + responseXML);
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceExit(this, methodName);  
  }

}
