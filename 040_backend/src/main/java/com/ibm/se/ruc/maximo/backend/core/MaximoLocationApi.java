/*
 * Looks up one Maximo location by name. getLocation puts the name into a one-entry property map,
 * builds a query for the MXLOCATIONS object structure, sends its XML through the backend handler
 * held by MaximoBaseApi, and parses the response stream into a list of property maps, one per
 * location found. Only the first of those maps is returned.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MaximoLocationApi extends MaximoBaseApi {
  private static final String LOCATIONS = "LOCATIONS"; 
  private static final String LOCATION_FIELD = "LOCATION"; 
  
  public MaximoLocationApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties){
    super(maximoBackend, maximoWASResourceProperties);
  }
  
  
  /**
   * This method gets location details given a location name    
   * @param location name
   * @return properties map keyed on the location properties 
   * @throws AssetRUCException
   */
  public Map<String, Object> getLocation(String location) throws AssetRUCException {
    String methodName = "getLocation(String)";
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceEntry(this, methodName);
    Map<String, Object> result = null;
    
    Map<String, String> properties = new HashMap<String, String>();
    // The query filters on the LOCATION field alone, so the name passed in is the only criterion
    // sent.
    properties.put(LOCATION_FIELD, location);
    
    IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory
    .createMaximoQueryXMLfromPropertiesMap("MXLOCATIONS", "LOCATIONS", "Query", properties);

    try {      
      MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser(LOCATIONS);
      
      String xmlRequestString = rootOSElement.getXMLString();
      if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName, "Maximo request xml: " + xmlRequestString);
      List<Map<String, Object>> locations = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
      if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName, "Locations found: " + locations.size());
      // If several locations match, all but the first are dropped; if none match, result stays
      // null and null is returned rather than an exception.
      if (locations.size()> 0) {
        result = locations.get(0);
        if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().trace(this, methodName, "Location properties: " + result);
      }
    } catch (IOException e) {
      // IO, SAX and parser-configuration failures are each printed and rethrown wrapped in
      // AssetRUCException, so callers handle a single exception type.
      e.printStackTrace();
      throw new AssetRUCException(e);
    } catch (SAXException e) {
      e.printStackTrace();
      throw new AssetRUCException(e);
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new AssetRUCException(e);
    }    
    if(RUCLogger.singleton().isTraceEnabled())RUCLogger.singleton().traceExit(this, methodName);
    return result;
  }
  
 

}
