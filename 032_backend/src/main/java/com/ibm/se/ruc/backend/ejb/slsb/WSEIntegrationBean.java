/*
 * Generates EPC tag values, decodes hex EPCs and submits RFID label print jobs, all driven by
 * attributes carried in sensor events. Each public operation accepts a SensorEvents object, an XML
 * string or an ISensorEvent. The XML form checks and parses the string, then delegates to the
 * SensorEvents form, and the object forms funnel into shared private helpers. Both EPC generation
 * and printing look up a supply chain profile, and the pack type within it, through
 * WSESystemAccess. Generation builds one EPC per requested tag, while printing turns EPCs into
 * Label objects and hands them to a printer as one or more jobs. The bean keeps no per-call state,
 * and most failures are logged and surface to the caller as a null result.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.api.client.print.EpcData;
import com.ibm.se.api.client.print.Label;
import com.ibm.se.api.client.print.LabelList;
import com.ibm.se.api.client.print.LabelPrint;
import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.api.client.print.sc.PackType;
import com.ibm.se.api.client.print.sc.SupplyChainProfile;
import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemAccessException;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.api.util.exception.DeviceException;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.cmn.utils.exception.EPCException;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.epc.EPC;
import com.ibm.se.rt.epc.utils.EPCUtil;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.Payload;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The bean has no instance fields besides static constants, so the container can give any pooled
 * instance to any caller without state leaking between calls.
 */
@Stateless
public class WSEIntegrationBean implements WSEIntegrationRemote, WSEIntegrationLocal {

	public static final String COPYRIGHT = "Licensed Materials - "
			+ "Property of Examplesoft 5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright Examplesoft Ltd. 2009  "
			+ "All rights reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Examplesoft Ltd.";
	/**
	 * Names the bundle that supplies localized labels for trace text. It is looked up again on
	 * each trace call, and only when tracing is enabled.
	 */
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";	

	/** Exception text for input that is not a SensorEvents event string */
	private static final String INVALID_EVENT_FORMAT_MESSAGE = "Input event XML was not a valid SensorEvents event string";
	


	/**
	 * Returns null for a null event. Otherwise it wraps the event in a UserDataFacade and
	 * delegates, so the payload is read exactly as in the ISensorEvent overload. The two property
	 * maps are not read on this path.
	 */
	public String[] epcgen(SensorEvents event, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		final String methodName = "epcgen";
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		if (event == null){
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().trace(this, methodName, "SensorEvents is null, no action to perform");
				RUCLogger.singleton().traceExit(this, methodName);				
			}			
			// silently return
			return null;
		}		
		
		String[] epcs = null;

		epcs = epcgen(new UserDataFacade(event));
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceExit(this, methodName);
		}		
		
		return epcs;
	}

	
	/**
	 * Any SensorEventException, whether from the format check or from parsing, is logged and
	 * rethrown wrapped in ReusableComponentException. The finally block writes the trace exit on
	 * both the success path and the failure path.
	 */
	public String[] epcgen(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {

		final String methodName = "epcgen(XML)";

		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// convert the XML string to a SensorEvents object
		try {
			// Checking the format first means a non-SensorEvents string fails with
			// INVALID_EVENT_FORMAT_MESSAGE rather than with whatever create would report.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
				throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
			}
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);		
			return epcgen(ibmse, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}
	
	
	/**
	 * Mirrors the SensorEvents overload: a null event gives null, and otherwise the same
	 * UserDataFacade path produces the array.
	 */
	public String[] epcgen(ISensorEvent event, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		final String methodName = "epcgen";
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		if (event == null){
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().trace(this, methodName, "ibmse is null, no action to perform");
				RUCLogger.singleton().traceExit(this, methodName);				
			}			
			// silently return
			return null;
		}		
		
		String[] epcs = null;

		epcs = epcgen(new UserDataFacade(event));
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceExit(this, methodName);
		}		

		return epcs;
	}
	
	
	/**
	 * Reads the profile name, pack type, asset type, tag quantity and discriminator from the
	 * payload, then calls generateEPC once per tag. Examples: "3" gives three entries, " 2 " is
	 * trimmed to 2, "abc" and "-4" both fall back to 1, and "0" yields an empty array.
	 */
	private String[] epcgen(UserDataFacade ud) {
		final String methodName = "epcgen";		
		String[] epcs = null;
		
		int iQuantity = 0;
		String profilename = ud.getPayloadStringAttributeValue("epcProfileName");
		String packname = ud.getPayloadStringAttributeValue("epcPackType");
		String assettype = ud.getPayloadStringAttributeValue("epcAssetType");
		String quantity = ud.getPayloadStringAttributeValue("epcTagQuantity");
		String discriminator = ud
				.getPayloadStringAttributeValue("discriminator");

		// if no quantity comes in, assume the default 1
		if (quantity == null) {
			quantity = "1";
		}

		// attempt to parse the quantity
		try {
			// The trim lets values padded with whitespace parse instead of falling back to the
			// default.
			iQuantity = Integer.parseInt(quantity.trim());
		} catch (NumberFormatException nfe) {
			RUCLogger
					.singleton()
					.trace(
							this,
							methodName,
							"NumberFormatException applying default quantity ");
			iQuantity = 1;
		}

		// a negative quantity is not a valid tag count, apply the default
		if (iQuantity < 0) {
			RUCLogger
					.singleton()
					.trace(
							this,
							methodName,
							"Negative quantity, applying default quantity ");
			iQuantity = 1;
		}

		// The array length equals the parsed quantity, so the caller controls how many lookups and
		// EPC constructions run.
		epcs = new String[iQuantity];
		for (int i = 0; i < iQuantity; i++) {
			// generateEPC returns null on failure, so the array can hold null entries and the loop
			// does not stop at the first failure.
			epcs[i] = generateEPC(profilename, packname, assettype, discriminator);
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

		return epcs;
	}
	
	/**
	 * Resolves the profile and its pack type, pads the company prefix and asset type, and builds
	 * the EPC input according to the pack's first input type. It then constructs an EPC and
	 * returns its string form. It returns null when the profile or pack type is missing, or when
	 * any exception is caught.
	 */
	private  String generateEPC( String epcProfileName,
			String epcPackName, String assetType, String discriminator){
		final String methodName = "generateEPC";
		
		// The message is built only under the trace guard because it makes three resource bundle
		// lookups.
		if(RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, 
					WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
					getString("com.ibm.se.ruc.EPCProfileName")+" :"+epcProfileName
					+WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
					getString("com.ibm.se.ruc.AssetType")+" :"+ assetType+
					WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
					getString("com.ibm.se.ruc.EPCPackType")+" :"+ epcPackName);										
		}
		
		
		 String epc = null;
		 try{
		 // System access is fetched on each call, once per tag when epcgen asks for several.
		 WSESystemAccess pa = WSESystemContext.getWSESystemAccess();
		 SupplyChainProfile scprofile = pa.getSupplyChainProfile(epcProfileName);
		
		 if(scprofile == null)
		 {
			RUCLogger.singleton().message(RUCLogger.MESSAGE_TYPE_ERROR, this,methodName,
							"com.ibm.se.ruc.EPC.INVALID.PROFILENAME");
			// Returning here skips the trace exit at the end of the method.
			return null;
		 }
		 
		 
		 HashMap packtypeMap = scprofile.getPackTypes();
		 // Pack types are keyed by profile name followed directly by pack name; for example,
		 // profile "P1" with pack "CASE" is looked up as "P1CASE".
		 PackType packtype = (PackType)packtypeMap.get(epcProfileName+epcPackName);
		 if(packtype == null)
		 {
			 RUCLogger.singleton().message(RUCLogger.MESSAGE_TYPE_ERROR, this,methodName,
				"com.ibm.se.ruc.EPC.INVALID.PACKTYPE");
			 return null;
		 }
		 
		 
		 // Only element 0 is used further on. An empty array throws inside the try and is caught
		 // by the generic handler, leaving the result null.
		 String [] inputtype = packtype.getInputTypes();
		
		 String input =null;		
		
		 String companyPrefix = scprofile.getCompanyPrefix();
			int assetlength = assetType == null ? 0 : assetType.length();
			int companyPrefixLength = companyPrefix.length();

			// The padding helper is asked for a length of 6, so a prefix of fewer than 6
			// characters is lengthened and its new length is used below.
			if (companyPrefixLength < 6) {
				companyPrefix = EPCUtil.padWithZero(companyPrefix, 6);
				companyPrefixLength = companyPrefix.length();
			}
			
			int maxLength = 12;
			// The prefix and the padded asset type together target 12 characters. With a
			// 7-character prefix, maxAssetLength is 5, so an asset type "12" is padded to a
			// requested length of 2+3=5. An asset type that is already 5 or more characters, or
			// null, is left as it is.
			int maxAssetLength = maxLength - companyPrefixLength;
			if (assetType != null && assetlength < maxAssetLength) {
				int requiredLengthValue = maxAssetLength - assetlength;
				assetType = EPCUtil.padWithZero(assetType, assetlength
						+ requiredLengthValue);
			}
			
		 // The comparison ignores case. GRAI uses the fixed indicator "0", GIAI uses only the
		 // company prefix and ignores the asset type, and every other input type takes its
		 // indicator digit from the pack type.
		 if(inputtype[0].equalsIgnoreCase("GRAI")){
			 
			 if(RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, methodName, 
							WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
							getString("com.ibm.se.ruc.EPC.INPUT.TYPE")+" :"+"GRAI");										
			 }
			 
			 /* If input type is GRAI the indicator digit is always 0 and Asset serial number should be preceded by 
				 Asset type (zero padded so as to form a total 12 digit number)
			  */					
			 input= EPCUtil.generateInput("0", companyPrefix, assetType); 			 			 			 
			
		 }
		
		 else if(inputtype[0].equalsIgnoreCase("GIAI"))
				 input  = companyPrefix;
		 
			else
			{
				 // Non-GRAI, non-GIAI input types combine the pack's indicator digit with the
				 // padded prefix and asset type.
				 input =EPCUtil.generateInput(packtype.getIndicatorDigit(), companyPrefix, assetType); 
			}
		 
		
		 if(RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.EPC.INPUT.VALUE")+" :"+input);										
		 }
		
		if(RUCLogger.singleton().isTraceEnabled())
		{
			// The logged prefix length comes from the profile before padding, so it can differ
			// from the padded length passed to the EPC constructor.
			RUCLogger.singleton().trace(this, methodName, 
					 "Inputtype :"+inputtype[0]+"PackType EpcEncoding :"+packtype.getEpcEncoding()
					+"CompanyPrefix length  :"+scprofile.getCompanyPrefix().length()+
							"FilterValue  :"+packtype.getFilterValue()+"PackType Name  :"+packtype.getName()
					+"EPC Input   :"+ input
					);
		}				
		 
		 // The EPC receives the padded prefix length, the pack's encoding, its filter value and
		 // its name, along with the built input and the caller's discriminator. Its toString value
		 // is the result.
		 EPC myepc = new EPC(inputtype[0],packtype.getEpcEncoding(),companyPrefix.length(),packtype.getFilterValue(),packtype.getName(),input,discriminator );
		 epc = myepc.toString();	
		
		 
		 if(RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.EPC")+" :"+epc);										
		 }
		 
		 
		 }
		 catch (WSESystemAccessException e) 
		 {
			// Access and EPC failures are traced with a localized prefix and then logged as
			// exceptions. In every catch, epc stays null.
			RUCLogger.singleton().trace(this, methodName, 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.EPCERROR")+" :"+e.getMessage());
			RUCLogger.singleton().exception(this, methodName, e);
		 }	
		catch (EPCException e) 
		{
			RUCLogger.singleton().trace(this, methodName, 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.EPCERROR")+" :"+e.getMessage());
			RUCLogger.singleton().exception(this, methodName, e);
		}
		catch (Exception e) 
		{
			// Any other exception, including indexing an empty input-type array, is only logged,
			// and the method still returns null.
			RUCLogger.singleton().exception(this, methodName, e);
		}				
		 if (RUCLogger.singleton().isTraceEnabled()) {
		 
			RUCLogger.singleton().traceExit(this, methodName);
		 }
		
		 return epc;
	}
	
	
	/**
	 * A null or empty hexEPC returns null without contacting the system. Otherwise decoding is
	 * delegated to the EPC manager and its map is returned. An exception is logged and leaves the
	 * result null.
	 */
	public Map<String, String> epcdecode(String hexEPC, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		final String methodName = "epcdecode";		

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, "EPC To Decode: " + hexEPC);
		}

		Map<String, String> epcMap = null;

		try {
			if (hexEPC != null && hexEPC.length() > 0) {
				WSESystemAccess pa = WSESystemContext.getWSESystemAccess();
				epcMap = pa.getWSEEPCManagerAccess().decodeEPCValue(hexEPC);
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, methodName, 
							"EPC Map result after decoding is done: " + epcMap);
				}
			// if string is empty don't decode
			}else {
				if (RUCLogger.singleton().isTraceEnabled()) {								
					RUCLogger.singleton().trace(this, methodName, 
							"EPC passed for decoding is null. Returning null map result");
				}
			}
		} catch (WSESystemAccessException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		} catch (Exception e) {			
			RUCLogger.singleton().exception(this, methodName, e);			
		}
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

		return epcMap;
	}
	
	
	/**
	 * Print settings are read from event metadata, whereas epcgen reads payload attributes.
	 * labelData and assetEPCAndID arrive as strings and are converted to maps, and every EPC in
	 * the payload is collected. submitPrintJob then builds and sends the jobs, and the method
	 * returns the job ID or null.
	 */
	public String print(SensorEvents event, Map<String, String> systemProperties, Map<String, String> agentProperties){
		final String methodName = "print";
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		if (event == null){
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().trace(this, methodName, "SensorEvents is null, no action to perform");
				RUCLogger.singleton().traceExit(this, methodName);				
			}			
			// silently return
			return null;
		}		
		
		String jobId = null;

		
		try {
			Map<String, Object> printDataMap = new HashMap();

			UserDataFacade ud = new UserDataFacade(event);
			printDataMap.put("printerId",ud.getMetadataStringAttributeValue("printerId"));
			printDataMap.put("epcProfileName",ud.getMetadataStringAttributeValue("epcProfileName"));
			printDataMap.put("epcPackType",ud.getMetadataStringAttributeValue("epcPackType"));
			printDataMap.put("mode",ud.getMetadataStringAttributeValue("mode"));
			printDataMap.put("printTemplateName",ud.getMetadataStringAttributeValue("printTemplateName"));
			printDataMap.put("epcValue",ud.getMetadataStringAttributeValue("epcValue"));
			
		
			String mapName = "";
			Map<String, Object> labelData = null;
			String labelDataStr = ud.getMetadataStringAttributeValue("labelData");
			// labelData stays null when the attribute is absent or empty, and buildPrintLabel then
			// adds no form data.
			if(labelDataStr != null && labelDataStr.length() > 0){
				 labelData = SDOHelper.singleton().toMap(mapName, labelDataStr);
			}
			
			Map<String, Object> assetData = null;
			String assetDataStr = ud.getMetadataStringAttributeValue("assetEPCAndID");
			if(assetDataStr != null && assetDataStr.length() > 0){
				 assetData = SDOHelper.singleton().toMap(mapName, assetDataStr);
			}		
			
			// If the payload carries no EPCs and there is no asset data, submitPrintJob takes its
			// single-tag path and prints the epcValue metadata instead.
			List<String> allEPCs = AbstractRUCAgent.getAllEPCsFromPayload(event);

			String[] epcs = allEPCs.toArray(new String[0]);
			

			jobId = submitPrintJob(printDataMap, epcs, labelData, assetData);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}

		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceExit(this, methodName);
		}		
		
		return jobId;	
	}
	
	
	/**
	 * Same validate-parse-delegate pattern as the XML overload of epcgen: a bad string or a parse
	 * failure becomes a ReusableComponentException, and the trace exit is always written.
	 */
	public String print(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
		final String methodName = "print(XML)";
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// convert the XML string to a SensorEvents object
		try {
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
				throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
			}
					
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);		
			return print(ibmse, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().traceExit(this, methodName);
			}
		}
	}
	
	
	/**
	 * Reads attributes from the payload group whose name equals the event header's event type. It
	 * places them, with optional labelData and assetEPCAndID subgroups converted to maps, into one
	 * map. assemblePrintJob then separates those parts back out.
	 */
	public String print(ISensorEvent event,
			Map<String, String> systemProperties,
			Map<String, String> agentProperties) {
		
		final String methodName = "print";
		
		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// silently return
		if (event == null){
			if (RUCLogger.singleton().isTraceEnabled()){
				RUCLogger.singleton().trace(this, methodName, "ISensorEvent is null, no print action to perform");
				RUCLogger.singleton().traceExit(this, methodName);				
			}			
			return null;
		}		
		
		String jobId = null;
		

		
		try {
			String groupname = event.getHeader().getEventType();
			Payload isepayload = (Payload)event.getPayload();
		
			IGenericGroup group = isepayload.getGroup(groupname);
			
			Map<String, Object> printDataMap = new HashMap();
		
						
			printDataMap.put("printerId",group.getStringAttributeValue("printerId"));
			printDataMap.put("epcProfileName",group.getStringAttributeValue("epcProfileName"));
			printDataMap.put("epcPackType",group.getStringAttributeValue("epcPackType"));
			printDataMap.put("mode",group.getStringAttributeValue("mode"));
			printDataMap.put("printTemplateName",group.getStringAttributeValue("printTemplateName"));	
			printDataMap.put("epcValue",group.getStringAttributeValue("epcValue"));										
			// epcValues is always put, even when it is null, so assemblePrintJob always finds the
			// key and removes it.
			printDataMap.put("epcValues",group.getStringAttributeArrayValue("epcValues"));
		
			try {
				// A missing subgroup makes the getAttributes call below throw
				// NullPointerException. The catch traces this, and printing continues without
				// label data.
				IGenericGroup genericlabeldata = isepayload.getGroup(groupname).getGroup("labelData");
				if(genericlabeldata.getAttributes()!= null){
					// buildMapFromISEPayload fetches the same subgroup again and returns null if
					// reading it fails, in which case the key maps to null.
					printDataMap.put("labelData",buildMapFromISEPayload("labelData", isepayload, groupname));
				}				
		    }         
			catch (NullPointerException e){
				if(RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "labelData"+"is NULL");			
	        }
			
			try {
				// Same handling as labelData: a missing assetEPCAndID subgroup is traced and
				// skipped, which sends submitPrintJob down a non-asset path.
				IGenericGroup genericasstEPCAndData = isepayload.getGroup(groupname).getGroup("assetEPCAndID");
				if(genericasstEPCAndData.getAttributes()!= null){
				  printDataMap.put("assetEPCAndID",buildMapFromISEPayload("assetEPCAndID", isepayload, groupname));
				}							  
		    }
			
			catch (NullPointerException e){
				if(RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "assetEPCAndID"+"is NULL");			
				
	        }
			
			jobId = assemblePrintJob(printDataMap);

		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			// The failure is both logged and printed to standard error, and jobId stays null.
			e.printStackTrace();
		}

		if (RUCLogger.singleton().isTraceEnabled()){
			RUCLogger.singleton().traceExit(this, methodName);
		}		
	
		return jobId;
		
	}
	
	
	/**
	 * Removes epcValues, labelData and assetEPCAndID from the caller's map and passes them as
	 * separate arguments. Only the plain string print settings remain in the map. The casts rely
	 * on the map values being a String[] and maps built by buildMapFromISEPayload.
	 */
	private String assemblePrintJob(Map printDetailsMap) {
		final String methodName = "assemblePrintJob";
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);

				
		String[] epcs = null;
		if(printDetailsMap.containsKey("epcValues")){
			epcs = (String[]) printDetailsMap.get("epcValues");			
			printDetailsMap.remove("epcValues");
		}
		
		Map<String, Object> labelData = null;		
		if(printDetailsMap.containsKey("labelData")){
			labelData = (HashMap<String, Object>) printDetailsMap.get("labelData");			
			printDetailsMap.remove("labelData");
		}
		
		Map<String, Object> assetData = null;
		if(printDetailsMap.containsKey("assetEPCAndID")){
			assetData = (HashMap<String, Object>) printDetailsMap.get("assetEPCAndID");			
			printDetailsMap.remove("assetEPCAndID");
		}
	
		
		String jobId = submitPrintJob(printDetailsMap, epcs, labelData, assetData);
		
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);

		return jobId;
	}
	
	
	/**
	 * Resolves the profile and pack type, then chooses a path. With no asset data and no EPCs, it
	 * prints one label from epcValue. With no asset data but some EPCs, it prints one label per
	 * EPC in a single job. Otherwise it submits one job per asset ID. It returns the last job ID
	 * it obtained, or null.
	 */
	private String submitPrintJob(Map<String, Object> printProperties, String [] epcs, Map<String, Object> labelData, Map<String, Object> assetData) {
		
		final String methodName = "submitPrintJob";
	    if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		
		String jobId = null;
	
		String printerId = (String) printProperties.get("printerId");
		String epcProfileName = (String) printProperties.get("epcProfileName");
		String epcValue = (String) printProperties.get("epcValue");
		String packType = (String) printProperties.get("epcPackType");
		String printMode = (String) printProperties.get("mode");	
		String printTemplateName = (String) printProperties.get("printTemplateName");
					
		LabelList labelList = null;
	    Label l = null;	
	    
	    
		try {
			if(RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(this, methodName, 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.PRINT.PRINTER.ID")+":" + printerId + 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.PRINT.PROFILE.NAME")+" :"+epcProfileName+
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.PRINT.PACK.TYPE")+" :"+packType+
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.PRINT.EPC.VALUE")+" :"+epcValue + 
						WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.PRINT.TEMPLATE.NAME")+" :"+printTemplateName);
				
			
			WSESystemAccess pa = WSESystemContext.getWSESystemAccess();
            SupplyChainProfile scprofile = pa.getSupplyChainProfile(epcProfileName);
            if(scprofile == null)
            {
            	RUCLogger.singleton().message(RUCLogger.MESSAGE_TYPE_ERROR, this,methodName,
            			"com.ibm.se.ruc.EPC.INVALID.PROFILENAME");
            	// A missing profile or pack type ends the method with null before any label is
            	// built.
            	return null;
            }
                        
            HashMap packtypeMap = scprofile.getPackTypes();
            PackType packtype = (PackType) packtypeMap.get(epcProfileName
                            + packType);            
            if(packtype == null)
            {
            	RUCLogger.singleton().message(RUCLogger.MESSAGE_TYPE_ERROR, this,methodName,
            			"com.ibm.se.ruc.EPC.INVALID.PACKTYPE");
            	return null;
            }
            String [] inputtype = packtype.getInputTypes();
			
			String companyPrefix = scprofile.getCompanyPrefix();
			String epcInputType = inputtype[0];
			String epcEncoding = packtype.getEpcEncoding();
			String defaultPrintTemplate = packtype.getDefaultPrintTemplate();
			String epcFilterValue  =  packtype.getFilterValue();
			
			
					
			// These first two branches are the only ones taken when assetData is null. The third
			// branch is reached only when assetData is non-null.
			if(assetData == null && (epcs==null||epcs.length==0))
			{
				if(RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, 
							"Print RUC asked to print single tag: "+epcValue );								
				// A null template name falls back to the pack type's default print template. The
				// same rule is applied in each branch.
				if(printTemplateName == null)
				{
					printTemplateName = defaultPrintTemplate;
				}
				
				labelList = new LabelList();		
    		    
				l = buildPrintLabel(companyPrefix,epcInputType,epcValue,printMode,epcEncoding,labelData,
    		    		epcFilterValue,printTemplateName);   
				// A label that failed to build is dropped, and the job is still sent even if the
				// list is empty.
				if(l != null)
					labelList.addLabel(l);
    		    
    		    jobId = sendPrintToPremisesAPI(pa, printerId, epcProfileName,
    		    		printMode, labelList);   	
			}
			else if(assetData==null && epcs !=null)
			{
				if(RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, 
							"Print RUC asked to print array of this number of tags: "+epcs.length );
				
				labelList = new LabelList();
				
				if(printTemplateName == null){
					printTemplateName = defaultPrintTemplate;
				}

    		    //Use default print template name for serial epcs
    		    for (int i = 0; i < epcs.length; i++) {
    		    	
    		    	l = buildPrintLabel(companyPrefix,epcInputType,epcs[i],printMode,epcEncoding,labelData,
    		    		epcFilterValue,printTemplateName);
    		    	
    		    	if(l != null)
    		    		labelList.addLabel(l);
    		    }
    		    
    		    jobId = sendPrintToPremisesAPI(pa, printerId, epcProfileName,
    		    		printMode, labelList);
			}
				
			
			else {
				if(RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, 
							"Print RUC asked to print array of tags and get Label data from AssetRUC" +(epcs == null ? 0 : epcs.length) );
				
				// An empty asset map sends nothing and leaves jobId null.
				if(assetData != null && assetData.size() > 0)
				{
					Set assetDataKeys = assetData.keySet();
					Iterator assetDataKeysIter = assetDataKeys.iterator();
					while(assetDataKeysIter.hasNext())
					{
						// A fresh list for each asset means each asset gets its own print job.
						// jobId is overwritten each time, so the value returned belongs to
						// whichever asset the map iterates last.
						labelList = new LabelList();
						String assetID  = (String) assetDataKeysIter.next();
						// Each value must be a String[]. With buildMapFromISEPayload, that means
						// the attribute was stored as a string array.
						String [] assetEPCs = (String[])assetData.get(assetID);
						// A key that is not an integer raises NumberFormatException, which this
						// method does not catch.
						Map printlabelData = getLabelDataFromAssetRUC(Integer.parseInt(assetID));	
						if(printlabelData == null)
						{
							// An asset whose properties cannot be fetched is skipped, so no job is
							// sent for it.
							continue;
						}
						 //Use default print template
						if(printTemplateName == null)
		       		 	{
							printTemplateName = defaultPrintTemplate;
		       		 	} 
						     
						for(int k= 0;k<assetEPCs.length;k++)
						{
							// Asset labels use the asset's properties as form data in place of any
							// labelData passed in.
							l = buildPrintLabel(companyPrefix,epcInputType,assetEPCs[k],
									printMode,epcEncoding,printlabelData,epcFilterValue,printTemplateName);
							if(l != null)
								labelList.addLabel(l);	
						}
						
						jobId = sendPrintToPremisesAPI(pa, printerId, epcProfileName,
								printMode, labelList);
 						
					}
				}
			}		
		
		
			
			
			if(RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().trace(
								this,
								methodName,
								WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
								getString("com.ibm.se.ruc.PRINT.JOB.ID") + ": " + jobId);			
		} catch (WSESystemAccessException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
		
		return jobId;
	}
	
	
	/**
	 * Looks up the local asset management bean by its JNDI name and copies the properties of the
	 * given asset into a new map. It replaces null or empty values with a single space; for
	 * example, {"name":"", "loc":"A1"} becomes {"name":" ", "loc":"A1"}. Any exception yields
	 * null, which the caller treats as skip this asset.
	 */
	private Map getLabelDataFromAssetRUC(int assetID){
		final String methodName = "getLableDataFromAssetRUC";
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
		Map assetLabelPropBefore ,assetLabelProp = null;
		
		assetLabelProp = new HashMap();
		
		try
		{
			AssetManagementLocal assetRUC = (AssetManagementLocal) WSEResourceLocator.singleton()
							.getEJBLocalInterface("ejblocal:ejb/ruc/AssetManagement");
	 		assetLabelPropBefore  = assetRUC.getAssetById(assetID).getAssetProperties();		
	 				
			Iterator iter = assetLabelPropBefore.entrySet().iterator();
			String key = null;
			String val = null;
			while(iter.hasNext()){
				Map.Entry mapentry = (Map.Entry)iter.next();
				key = (String)mapentry.getKey();	
				// Values are cast to String, so a property value of another type raises an
				// exception that the catch below turns into null.
				val = (String)assetLabelPropBefore.get(key);
				if(val == null || val.toString().length() == 0)
					val =" "; 
				assetLabelProp.put(key,val);
			}
		}
		catch(Exception e)
		{
			RUCLogger.singleton().exception(this, methodName, e);
			return null;
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);

		return assetLabelProp;
	
	}
	
	
	/**
	 * Builds one label holding a single EPC. The EPC data carries the company prefix, input type
	 * and encoding. The EPC value is parsed, and in REPRINT mode (case-insensitive) the GID is the
	 * tag URI without its "urn:epc:tag:" prefix; otherwise it is the EPC's string form. Every
	 * labelData entry becomes form data. An EPCException returns null.
	 */
	private Label buildPrintLabel(String companyPrefix,String inputType,String epcValue,
			String printMode,String epcEncoding,Map labelData,String filterValue,String printTemplateName){
		final String methodName = "buildPrintLabel";
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
		
		 Iterator labelDataIter = null;
		 Label printLabel = new Label();
		 EpcData ed = new EpcData();
		 ed.setCompanyPrefix(companyPrefix);
		 ed.setInputType(inputType);
		 ed.setEpcEncoding(epcEncoding);
		 try{
		 EPC epcnew = new EPC(epcValue);
		 
		 if("REPRINT".equalsIgnoreCase(printMode)){
			 epcValue = epcnew.toStringTagURI();
			 epcValue = epcValue.replaceAll("urn:epc:tag:", ""); 
			 ed.setGID(epcValue);
		 }else{
			 ed.setGID(epcnew.toString());
		 }
			
		 if(labelData != null)
		 {
		 labelDataIter = labelData.entrySet().iterator();
		 while(labelDataIter.hasNext())
		{
			 Map.Entry labelDataMapEntry = (Map.Entry)labelDataIter.next();
		     String keyname = (String)labelDataMapEntry.getKey();
		     // Each value is cast to String, so labelData entries that hold string arrays would
		     // fail this cast.
		     String value = (String)labelData.get(keyname);
		     printLabel.addFormData(keyname, value);
		}
		 }
		
		printLabel.setEpcData(ed);
		// Each label prints once, and the template keys and unit type are fixed or taken from the
		// pack's filter value.
		printLabel.setQuantity(1);
		printLabel.setTemplateEpcKey("epcdata");
	    printLabel.setTemplateName(printTemplateName);
	    printLabel.setUnitType(filterValue);
	    printLabel.setTemplateBarcodeKey("barcodedata"); 
		 }
		 catch (EPCException e) {
				e.printStackTrace();
				return null;
			}
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);	
		return printLabel;
	}
		
		
    /**
     * Converts the attributes of one named subgroup into a map. Single-string attributes map to a
     * String, and string-array attributes map to a String[]; attributes of any other type are left
     * out. A SensorEventException prints its stack trace and returns null.
     */
    private Map buildMapFromISEPayload(String isePayloadKey,Payload isepayload,String groupname)
    {
    	final String methodName = "buildMapFromISEPayload";
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
		String key,value= null;
		HashMap mapFromISEPayload = new HashMap();
		Collection labeldata =null;
    	try {
    				labeldata = isepayload.getGroup(groupname).getGroup(isePayloadKey).getAttributes();
    				Iterator iter = labeldata.iterator();
    				int i = 0;
    				while(iter.hasNext()){
    					GenericAttribute genericattributes = (GenericAttribute)iter.next();
    					key =  genericattributes.getName();
    					
    					// type 18 holds a single string, type 19 a string array
    					if(genericattributes.getType()==18)
    					{
	    					 value = genericattributes.getStringValue();
	    				 	 mapFromISEPayload.put(key,value);
    					}
    					else if(genericattributes.getType()==19)
    					{
    						String [] values = genericattributes.getStringArrayValue();
    						mapFromISEPayload.put(key,values);
    					}
    					
    					++i;
    					
    				}
    			} catch (SensorEventException e) {
    				e.printStackTrace();
    				return null;
    			}	
	
    	if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);	
    	
    	return mapFromISEPayload;
    }

    

	/**
	 * Wraps the labels in a LabelPrint inside PrintDetails and prints to the logical printer with
	 * the given ID if one exists. Otherwise it uses the printer found by the same ID. Access or
	 * device failures are logged and return null.
	 */
	private String sendPrintToPremisesAPI(WSESystemAccess pa, String printerId,
			String epcProfileName, String printMode, LabelList labelList) {
		
		final String methodName = "sendPrintToPremisesAPI";
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);

		String jobid = null;		
		LabelPrint labelPrint = new LabelPrint();
	    labelPrint.setPrinterName(printerId);
	    labelPrint.setProfileName(epcProfileName);
	    labelPrint.setPrintMode(printMode);
	    labelPrint.setLabelList(labelList);
	    PrintDetails sp = new PrintDetails();
	    sp.setLabelPrint(labelPrint);	    			    
		    
		try {
			// Logical printers are tried first, so a logical printer and a plain printer sharing
			// an ID resolve to the logical one.
			LogicalPrinter logicalPrinter = pa.getLogicalPrinter(printerId);
			if(logicalPrinter != null){
			    if (RUCLogger.singleton().isTraceEnabled()){
					RUCLogger.singleton().trace(this, methodName, "sending print to logical printer");
				}
				jobid = logicalPrinter.printJob(sp);
			}else{
				if (RUCLogger.singleton().isTraceEnabled()){
					RUCLogger.singleton().trace(this, methodName, "sending print to print profile printer");
				}
			    jobid = pa.getPrinter(printerId).printJob(sp);			   
           }   

		} catch (WSESystemAccessException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			return null;
		} catch (DeviceException e) {
			RUCLogger.singleton().exception(this, methodName, e);
			return null;
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
		
		return jobid;		
	}
}
