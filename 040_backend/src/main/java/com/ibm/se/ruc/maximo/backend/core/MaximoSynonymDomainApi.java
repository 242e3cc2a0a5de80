/*
 * Looks up a synonym domain entry by its VALUE field through the Maximo backend. The one method
 * builds a query XML for the MXSYNONYMDOMAIN object structure keyed on VALUE, and sends it with
 * the backend handler held by the base class. It parses the reply into a list of property maps and
 * returns the first map, or null. Input/output and XML parser failures reach the caller wrapped in
 * AssetRUCException.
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

public class MaximoSynonymDomainApi extends MaximoBaseApi {
	private static final String SYNONYMDOMAIN = "SYNONYMDOMAIN";
	private static final String VALUE_FIELD = "VALUE"; 
	
	/**
	 * Both arguments go unchanged to the base class, which supplies getMaximoBackend() used by the
	 * query below.
	 */
	public MaximoSynonymDomainApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties) {
	    super(maximoBackend, maximoWASResourceProperties);
	}

	/**
	 * Retrieve the properties of the first synonym domain entry with the given value.
	 * @param value
	 * @return the synonym domain properties, or null if none was found
	 */
	public Map<String, Object> getSynonymDomain(String value) throws AssetRUCException 
	{
		final String methodName = "getLocation(String)";
		if (RUCLogger.singleton().isTraceEnabled()) {
		    RUCLogger.singleton().traceEntry(this, methodName);
		}
		Map<String, Object> result = null;
		// The query has exactly one criterion, VALUE equal to the argument.
		Map<String,String> properties = new HashMap<String,String>();
		properties.put(VALUE_FIELD, value);

		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.
				createMaximoQueryXMLfromPropertiesMap("MXSYNONYMDOMAIN", 
						SYNONYMDOMAIN, "Query", properties);

		try {
			// The parser is built with the same SYNONYMDOMAIN name that the query XML is built
			// with.
			MaximoXMLObjectParser objectParser  = new MaximoXMLObjectParser(SYNONYMDOMAIN);
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
			    RUCLogger.singleton().trace(this, methodName, "Maximo request xml: "+xmlRequestString);
			}
			// The request is sent and its response parsed in one step, giving a list of property
			// maps.
			List<Map<String, Object>> locations = objectParser.parse(getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
			    RUCLogger.singleton().trace(this, methodName, "Synonym Domains found: "+ locations.size());
			}
			// With several matches only the first in list order is returned; with none, result
			// stays null.
			if (locations.size() > 0) {
				result = locations.get(0);
				if (RUCLogger.singleton().isTraceEnabled()) {
				    RUCLogger.singleton().trace(this, methodName, "Synonym Domain properties: "+result);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Each checked exception is wrapped so callers deal only with AssetRUCException; the
			// exit trace below is skipped on these paths.
			throw new AssetRUCException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		}
		if (RUCLogger.singleton().isTraceEnabled()) {
		    RUCLogger.singleton().traceExit(this, methodName);
		}
		return result;
	}

}
