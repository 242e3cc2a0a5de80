/*
 * Static helpers that build request trees on three levels. At the top is a root element named from
 * the operation and the structure. Under it is one object-structure element, whose suffix is
 * "Query" for queries and "Set" for anything else. That element holds object elements, which in
 * turn hold field elements. Entries from a properties map become fields with operator "=", while
 * the class-hierarchy query uses "SW". The update builders tag the object with an action attribute
 * that defaults to "AddChange". The trailing no-argument methods build fixed sample requests, and
 * main prints one of them.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLFieldElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectStructureElement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This factory is used to generate Maximo XML request stubs. 
 *
 */
public class MaximoXMLFactory {

	public static IMaximoXMLOSRootElement createMaximoXMLOSRootElement(String objectStructureName, 
			String operationName) {
		IMaximoXMLOSRootElement osRootElement = new MaximoXMLOSRootElement(objectStructureName, operationName);

		return osRootElement;
	}
	
	public static IMaximoXMLObjectStructureElement createMaximoXMLObjectStructureElement(String objectStructureName,
			String suffix) {
		IMaximoXMLObjectStructureElement osElement = new MaximoXMLObjectStructureElement(objectStructureName, suffix);
		
		return osElement;
	}
	
	public static IMaximoXMLObjectElement createMaximoXMLObjectElement(String objectName) {
		return createMaximoXMLObjectElement(objectName, null);
	}
	
	/**
	 * Each map entry becomes one field element, added in the map's iteration order. toString is
	 * called on every key and value, so neither may be null. A null map yields an object element
	 * with no field children.
	 */
	public static IMaximoXMLObjectElement createMaximoXMLObjectElement(String objectName, Map propertiesMap) {
		IMaximoXMLObjectElement objectElement = new MaximoXMLObjectElement(objectName);
		if(propertiesMap!=null){
			Iterator it = propertiesMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry) it.next();
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				IMaximoXMLFieldElement fieldElement = 
					MaximoXMLFactory.createMaximoXMLFieldElement(key, value); 
				// Every field built from a map gets operator "=", including the fields in update
				// requests.
				fieldElement.setAttribute("operator", "=");
				objectElement.addSubElement(fieldElement);
			}
		}
		return objectElement;
	}
	
	public static IMaximoXMLFieldElement createMaximoXMLFieldElement(String fieldName, String fieldValue) {
		IMaximoXMLFieldElement fieldElement =
			new MaximoXMLFieldElement(fieldName, fieldValue);
		return fieldElement;
	}
	
	/**
	 * The match is exact and case-sensitive. "Query" gives "Query", while "Sync", "query" or null
	 * give "Set".
	 */
	public static String getObjectStructureSuffix(String operationName) {
		if ("Query".equals(operationName)) {
			return "Query"; 
		}
		return "Set";
	}
	
	/**
	 * Objects are added in list order, and an empty list leaves the structure element with no
	 * children. The root always receives exactly one child, the structure element, which the
	 * root's getOSElement reads back as its first sub-element.
	 */
	public static IMaximoXMLOSRootElement createMaximoRequestXML(
			String objectStructureName,
			String operationName,
			List<IMaximoXMLObjectElement> objects) {
		IMaximoXMLOSRootElement osRootElement = createMaximoXMLOSRootElement(objectStructureName, operationName);
		
		IMaximoXMLObjectStructureElement osElement = createMaximoXMLObjectStructureElement(objectStructureName,
				MaximoXMLFactory.getObjectStructureSuffix(operationName));
		
		Iterator iter = objects.iterator();
		while (iter.hasNext()) {
			IMaximoXMLObjectElement objectElement = (IMaximoXMLObjectElement) iter.next();
			osElement.addSubElement(objectElement);
		}
		
		osRootElement.addSubElement(osElement);
		return osRootElement;
	}

	/**
	 * The last argument is a map of [element name, element value] representing the elements in the
	 * Maximo business object
	 * 
	 * @param objectStructureName
	 * @param objectName
	 * @param operationName
	 * @param propertiesMap
	 * @return the root element of the update request
	 */
	public static IMaximoXMLOSRootElement createMaximoUpdateXMLfromPropertiesMap(
			String objectStructureName,
			String objectName,
			String operationName,
			Map propertiesMap) {
		// Delegates with action "AddChange".
		return createMaximoUpdateXMLfromPropertiesMap(objectStructureName, objectName, operationName, "AddChange", propertiesMap);
	}

	/**
	 * As above, with the object's action (Add, AddChange ...) given.
	 */
	public static IMaximoXMLOSRootElement createMaximoUpdateXMLfromPropertiesMap(
			String objectStructureName,
			String objectName,
			String operationName,
			String action,
			Map propertiesMap) {
		IMaximoXMLObjectElement obElement = MaximoXMLFactory.createMaximoXMLObjectElement(objectName, propertiesMap);
		// The action goes on the object element, not on the root or structure element.
		obElement.setAttribute("action", action); 
		
		// The root and the structure element get the same operation name, so their names and
		// suffix stay consistent.
		IMaximoXMLOSRootElement osRootElement = createMaximoXMLOSRootElement(objectStructureName, operationName);
								
		IMaximoXMLObjectStructureElement osElement = createMaximoXMLObjectStructureElement(objectStructureName,
				MaximoXMLFactory.getObjectStructureSuffix(operationName));
		osElement.addSubElement(obElement);
							
		osRootElement.addSubElement(osElement);
		return osRootElement;
	}

	public static IMaximoXMLOSRootElement createMaximoQueryXMLfromPropertiesMap(
			String objectStructureName,
			String objectName,
			String operationName,
			Map propertiesMap) {
		IMaximoXMLObjectElement obElement = createMaximoXMLObjectElement(objectName, propertiesMap);
		// Builds the object from the map first, then wraps it with the element-based overload
		// below.
		return createMaximoQueryXMLfromPropertiesMap(objectStructureName, obElement, operationName);
	}
	
	public static IMaximoXMLOSRootElement createMaximoQueryXMLforClassHierarchy(
			String objectStructureName,
			String objectName, 
			String fieldName, 
			String fieldValue) {
		IMaximoXMLObjectElement obElement = createMaximoXMLObjectElement(objectName);
		IMaximoXMLFieldElement fieldElement = createMaximoXMLFieldElement(fieldName, fieldValue);
		// "SW" replaces the "=" used for map-built fields. The operation is fixed to "Query", so
		// the suffix is "Query" and the root name is "Query" followed by the structure name.
		fieldElement.setAttribute("operator", "SW");
		obElement.addSubElement(fieldElement);
		java.util.List obElementList = new java.util.ArrayList();
		obElementList.add(obElement);
		IMaximoXMLOSRootElement osRootElement = MaximoXMLFactory.createMaximoRequestXML(objectStructureName, "Query", obElementList);

		return osRootElement;
	}

	/**
	 * Unlike createMaximoRequestXML, this takes one prebuilt object. The operation name alone
	 * selects the suffix, so any operation other than "Query" gives "Set".
	 */
	public static IMaximoXMLOSRootElement createMaximoQueryXMLfromPropertiesMap(
			String objectStructureName,
			IMaximoXMLObjectElement obElement,
			String operationName) {
		IMaximoXMLOSRootElement osRootElement = createMaximoXMLOSRootElement(objectStructureName, operationName);
								
		IMaximoXMLObjectStructureElement osElement = createMaximoXMLObjectStructureElement(objectStructureName,
				MaximoXMLFactory.getObjectStructureSuffix(operationName));
		osElement.addSubElement(obElement);
							
		osRootElement.addSubElement(osElement);
		return osRootElement;
	}


	/**
	 * Fixed sample sync request for one asset. Its fields carry no operator attribute.
	 */
	public static IMaximoXMLOSRootElement syncTest() {
		IMaximoXMLObjectElement obElement = MaximoXMLFactory.createMaximoXMLObjectElement("ASSET");
		obElement.setAttribute("action", "AddChange"); 

		IMaximoXMLFieldElement fieldElement = MaximoXMLFactory.createMaximoXMLFieldElement(
				"ASSETNUM", "TS-3"); 
		obElement.addSubElement(fieldElement);

		fieldElement = MaximoXMLFactory.createMaximoXMLFieldElement(
				"LOCATION", "AIR 100"); 
		obElement.addSubElement(fieldElement);
		
		java.util.List obElementList = new java.util.ArrayList();
		obElementList.add(obElement);
		IMaximoXMLOSRootElement osRootElement = MaximoXMLFactory.createMaximoRequestXML("MXASSET", "Sync", obElementList);
		return osRootElement;
	}
	
	public static IMaximoXMLOSRootElement queryTest() {
		IMaximoXMLObjectElement obElement = MaximoXMLFactory.createMaximoXMLObjectElement("ASSET");
		IMaximoXMLFieldElement fieldElement = MaximoXMLFactory.createMaximoXMLFieldElement(
				"ASSETNUM", "INFUSPUMP2");
		fieldElement.setAttribute("operator", "="); 
		obElement.addSubElement(fieldElement);
		java.util.List obElementList = new java.util.ArrayList();
		obElementList.add(obElement);
		IMaximoXMLOSRootElement osRootElement = MaximoXMLFactory.createMaximoRequestXML("MXASSET", "Query", obElementList);
		// maxItems is set on the root after assembly, because createMaximoRequestXML takes no root
		// attributes.
		osRootElement.setAttribute("maxItems", "3");
		return osRootElement;
	}
	
	public static IMaximoXMLOSRootElement queryAssetPropsTest() {
		// An object element with no fields, under a root limited to one item.
		IMaximoXMLObjectElement obElement = MaximoXMLFactory.createMaximoXMLObjectElement("ASSET");
		java.util.List obElementList = new java.util.ArrayList();
		obElementList.add(obElement);
		IMaximoXMLOSRootElement osRootElement = MaximoXMLFactory.createMaximoRequestXML("MXASSET", "Query", obElementList);
		osRootElement.setAttribute("maxItems", "1");
		return osRootElement;
	}
	public static IMaximoXMLOSRootElement classTest() {
		IMaximoXMLObjectElement obElement = MaximoXMLFactory.createMaximoXMLObjectElement("CLASSSTRUCTURE");
		IMaximoXMLFieldElement fieldElement = MaximoXMLFactory.createMaximoXMLFieldElement(
				"CLASSIFICATIONID", "VENTILATOR");
		fieldElement.setAttribute("operator", "="); 
		obElement.addSubElement(fieldElement);
		java.util.List obElementList = new java.util.ArrayList();
		obElementList.add(obElement);
		IMaximoXMLOSRootElement osRootElement = MaximoXMLFactory.createMaximoRequestXML("MXCLASSIFICATION", "Query", obElementList);
		return osRootElement;
	}
	
	/**
	 * Prints the XML of the sample classification query to standard output.
	 */
	public static void main(String[] args) {
		IMaximoXMLOSRootElement osRootElement = classTest();
		System.out.println(osRootElement.getXMLPrintout(""));
	}
}
