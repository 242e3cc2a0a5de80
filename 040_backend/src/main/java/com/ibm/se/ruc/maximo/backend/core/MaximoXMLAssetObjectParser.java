/*
 * Extends the generic object parser so that an ASSETSPEC field is flattened rather than stored as
 * text. Its child elements are read into a scratch map, and the spec's attribute id becomes a key
 * in the object's map. The value under that key is the first non-empty of the alphanumeric,
 * numeric or table value. Every other field goes through the inherited handling unchanged.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;

import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MaximoXMLAssetObjectParser extends MaximoXMLObjectParser {
	private final static String ASSETSPEC = "ASSETSPEC";
	private final static String ASSETATTRID = "ASSETATTRID";
	private final static String ALNVALUE = "ALNVALUE";
	private final static String TABLEVALUE = "TABLEVALUE";
	private final static String NUMVALUE = "NUMVALUE";

	public MaximoXMLAssetObjectParser(String rootElement)
			throws ParserConfigurationException {
		super(rootElement);
	}
	
	protected void processValueNode(Map<String, Object> valuesMap, String fieldName, NodeList valueNodes) {
		// The match ignores case, so an "assetspec" element is also flattened.
		if (!ASSETSPEC.equalsIgnoreCase(fieldName)) {
			super.processValueNode(valuesMap, fieldName, valueNodes);
		}else{
			processAssetSpec(valuesMap, valueNodes);
		}
	}
	
	private void processAssetSpec(Map<String, Object> valuesMap, NodeList valueNodes) {
		final String methodName="processAssetSpec";
		if(RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// A fresh map for each ASSETSPEC element keeps one spec's values from leaking into the
		// next.
		Map <String, Object> specValuesMap = new Hashtable<String, Object>();
		for (int i=0; i<valueNodes.getLength();i++){
			Node valueNode = valueNodes.item(i);
			String valueFieldName = valueNode.getNodeName();
			NodeList valString = valueNode.getChildNodes();
			// The base method keeps only the first child node's text of each spec child, and it
			// stores nothing for an empty child.
			super.processValueNode(specValuesMap, valueFieldName, valString);
		}
		String attrId=(String) specValuesMap.get(ASSETATTRID);
		// A spec without an ASSETATTRID adds nothing to the object's map.
		if (attrId!= null){
			String alnValue = (String) specValuesMap.get(ALNVALUE);
			String numValue = (String) specValuesMap.get(NUMVALUE);
			String tableValue = (String) specValuesMap.get(TABLEVALUE);
			RUCLogger.singleton().trace(this, methodName, new StringBuilder("AssetSpec" ).
					append(" attrId: ").append(attrId).
					append(", alnValue: ").append(alnValue).
					append(", numValue: ").append(numValue).
					append(", tableValue: ").append(tableValue).toString()
			);
			// Precedence example: with ALNVALUE "RED" and NUMVALUE "5" the result is "RED". If all
			// three are absent or empty, "" is stored, so the attribute key still appears.
			String specValue = "";			
			if (alnValue != null && alnValue.length() > 0) {
				specValue = alnValue;
			}
			else if (numValue != null && numValue.length() > 0) {
				specValue = numValue;
			}
			else if (tableValue != null && tableValue.length() > 0) {
				specValue = tableValue;
			}
			// The attribute id is used directly as the key, so a later spec with the same id
			// replaces this value.
			valuesMap.put(attrId,  specValue);
			
			String classStructureId=(String) specValuesMap.get("CLASSSTRUCTUREID");
			// CLASSSTRUCTUREID is copied only when non-empty, so an empty one never clears a value
			// taken from an earlier spec.
			if (classStructureId != null && classStructureId.length() > 0) {
				valuesMap.put("CLASSSTRUCTUREID", classStructureId);
			}
		}
		if(RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceExit(this, methodName);
		}
	}

}
