/*
 * Bridges the web tier and the remote EJB layer for profile and pack type administration by
 * translating between the web transfer objects (InitPackTypeConfigTO, InitPackTypeTO,
 * ProfileConfigTO) and the DTOs the profile/pack type manager accepts. Read methods collect
 * reference data from three remote interfaces (EPC configuration manager, printer admin,
 * profile/pack type manager) into one transfer object for a form. Write methods copy form fields
 * into a PackTypeDTO or ProfileDTO, normalising a few values, and pass it to the profile/pack type
 * manager. No state is kept between calls, since each remote interface is fetched through the
 * resource locator when needed. Failures are handled two ways: create, update and retrieve methods
 * log and rethrow, while the delete methods and updateProfileInfo log and return false.
 */
package com.ibm.se.aui.utils;

import com.ibm.se.cmn.utils.dto.PackTypeDTO;
import com.ibm.se.cmn.utils.dto.ProfileDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeConfigTO;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeTO;
import com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO;
import com.ibm.se.rt.admin.ejb.slsb.PrinterAdminRemote;
import com.ibm.se.rt.epc.commissioning.EPCConfigurationManagerRemote;
import com.ibm.se.rt.profile.packtype.slsb.ProfilePackTypeManagerRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * The EPCConfigurationDelegate is a holder class for some of the common methods
 * used across many Web Application classes. This is a intermediate class which
 * eases the interactions between the web application and the backend
 * EJB layer.
 */
public class EPCConfigurationDelegate {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Gathers what a blank pack type form for one profile needs: the input-to-encoding map and
	 * encoding-to-filter-values map, the input type names, every print template, and the pack type
	 * names already in that profile. Nothing is caught here, so any lookup or remote failure
	 * reaches the caller, and traceExit is then skipped.
	 */
	public InitPackTypeConfigTO initializeNewPackType(String profilename) throws Exception{
		String methodName = "initializeNewPackType";
		traceEntry(methodName);
		trace(methodName,"initnewpacktype: " + profilename);
		InitPackTypeConfigTO initTO = new InitPackTypeConfigTO();
		EPCConfigurationManagerRemote epcConfig = getEPCConfigMgr();
		// The remote call's result is cast to HashMap, so a remote returning any other Map type
		// would fail here with a ClassCastException.
		initTO.setInputEncodingMap((HashMap)epcConfig.getInputEncodingMap());
		initTO.setEncodingfiltervaluesMap((HashMap)epcConfig.getEncodingFilterValueMap());
		String[] inputtypes = epcConfig.getInputTypeNames();
		ArrayList inputs = new ArrayList();
		// Copies the array into an ArrayList because the transfer object takes a list; an empty
		// array gives an empty list.
		for (int i = 0; i < inputtypes.length; i++) {
			inputs.add(inputtypes[i]);
		}
		initTO.setInputTypeInfo(inputs);
		initTO.setProfileName(profilename);
		PrinterAdminRemote prtConfig = getPrinterAdmin();
		initTO.setAlDefaultPrintTemplates(prtConfig.getAllPrintTemplates());
		ProfilePackTypeManagerRemote packmgr = getProfilePacktypeMgr();
		initTO.setPackTypes(packmgr.getAllPackTypeNames(profilename));
		traceExit(methodName);
		return initTO;
	}
	
	/**
	 * Maps the submitted InitPackTypeTO onto a new PackTypeDTO keyed by profile name and pack
	 * name, then asks the profile/pack type manager to create it. updatePacktype applies exactly
	 * the same field mapping, so created and updated records carry the same normalised values.
	 */
	public void createNewPacktype(InitPackTypeConfigTO packtypeConfig) throws Exception{
		String methodName = "createNewPacktype";
		traceEntry(methodName);
		InitPackTypeTO packtype = packtypeConfig.getPacktype();
		PackTypeDTO scpacktypedto = new PackTypeDTO(packtypeConfig.getProfileName(),packtype.getPackName());
        scpacktypedto.setCplen(packtype.getStrCPLen());
        scpacktypedto.setDescription(packtype.getDescription());
        scpacktypedto.setDefault_template(packtype.getDefaultPrintTemplate());
        // Only the encoding type "gid-96", compared ignoring case, forces an empty filter value;
        // any other encoding, including null, keeps whatever filter value the form held.
        if ("gid-96".equalsIgnoreCase(packtype.getEncodingType()))
        	scpacktypedto.setFiltervalue(""); 
        else
        	scpacktypedto.setFiltervalue(packtype.getFilterValue());	
        scpacktypedto.setEncodingtype(packtype.getEncodingType());
        String indicatorVal = packtype.getIndicatorVal();
        // The indicator must be exactly one character: null, "" or "12" are all stored as "0",
        // while "5" is stored unchanged.
        if ((indicatorVal==null)||(indicatorVal.length()!=1))
        	indicatorVal = "0";
        scpacktypedto.setIndicator_ext(indicatorVal);
        scpacktypedto.setHeterogeneous(packtype.getMixed());
        scpacktypedto.setInputtype(packtype.getStrInputType());
        scpacktypedto.setHierarchyString(packtype.getChildPackType());
        scpacktypedto.setProfilename(packtypeConfig.getProfileName());

        try{
        	ProfilePackTypeManagerRemote profilemgr = 
        		(ProfilePackTypeManagerRemote)getProfilePacktypeMgr();
        	profilemgr.createSCPackType(scpacktypedto);
        } catch (Exception ex){
        	AdminUILogger.singleton().exception(this, "createNewPacktype", ex);
        	throw ex;
        }
        traceExit(methodName);
        
	}
	
	
	/**
	 * Same mapping and normalisation as createNewPacktype, but sent to updateSCPacktype, so the
	 * profile name and pack name in the form select the record to change.
	 */
	public void updatePacktype(InitPackTypeConfigTO packtypeConfig) throws Exception{
		String methodName = "updatePacktype";
		traceEntry(methodName);
		InitPackTypeTO packtype = packtypeConfig.getPacktype();
		PackTypeDTO scpacktypedto = new PackTypeDTO(packtypeConfig.getProfileName(),packtype.getPackName());
        scpacktypedto.setCplen(packtype.getStrCPLen());
        scpacktypedto.setDescription(packtype.getDescription());
        scpacktypedto.setDefault_template(packtype.getDefaultPrintTemplate());
        // As on create, "gid-96" in any case clears the filter value.
        if ("gid-96".equalsIgnoreCase(packtype.getEncodingType()))
        	scpacktypedto.setFiltervalue(""); 
        else
        	scpacktypedto.setFiltervalue(packtype.getFilterValue());	
        scpacktypedto.setEncodingtype(packtype.getEncodingType());
        String indicatorVal = packtype.getIndicatorVal();
        // As on create, an indicator that is null or not exactly one character becomes "0".
        if ((indicatorVal==null)||(indicatorVal.length()!=1))
        	indicatorVal = "0";
        scpacktypedto.setIndicator_ext(indicatorVal);
        scpacktypedto.setHeterogeneous(packtype.getMixed());
        scpacktypedto.setInputtype(packtype.getStrInputType());
        scpacktypedto.setHierarchyString(packtype.getChildPackType());
        scpacktypedto.setProfilename(packtypeConfig.getProfileName());

        try{
        	ProfilePackTypeManagerRemote profilemgr = (ProfilePackTypeManagerRemote)getProfilePacktypeMgr();
        			
        	profilemgr.updateSCPacktype(scpacktypedto);
        } catch (Exception ex){
        	AdminUILogger.singleton().exception(this, "updatePacktype", ex);
        	throw ex;
        }
        traceExit(methodName);
        
	}
	/**
	 * Builds a ProfileDTO from the form and asks the profile/pack type manager to create it;
	 * failures are logged and rethrown.
	 */
	public void createNewProfile(ProfileConfigTO profile)throws Exception {
		String methodName = "createNewProfile";
		traceEntry(methodName);
		ProfileDTO profiledto = new ProfileDTO(profile.getName());
		// A missing description is written as a single space, not an empty string;
		// retrieveProfileConfigDetails turns a null back into "".
		profiledto.setDescription(profile.getDescription()== null ? " " : profile.getDescription());
		HashMap profile_props = new HashMap();
		// The company prefix goes into the properties map under "companyprefix", the key
		// retrieveProfileConfigDetails reads it back from; a null prefix is stored as a null
		// value, which HashMap allows.
		profile_props.put("companyprefix", profile.getCompanyPrefix());
		profiledto.setProperties(profile_props);
    	try{
    		ProfilePackTypeManagerRemote profilemgr = 
    			(ProfilePackTypeManagerRemote)getProfilePacktypeMgr();
    		profilemgr.createSCProfile(profiledto);
    	} catch (Exception ex){
    		AdminUILogger.singleton().exception(this, "createNewProfile", ex);
    		throw ex;
    	}
    	traceExit(methodName);
	}
	
	/**
	 * Collects the same reference data as initializeNewPackType, adds a map of pack types with
	 * their children, then loads the stored pack type and copies its fields into an
	 * InitPackTypeTO, the reverse of the mapping in createNewPacktype.
	 */
	public InitPackTypeConfigTO retrievePackType(String profilename, String packtypename) throws Exception{
		String methodName = "retrievePackType";
		traceEntry(methodName);
    	InitPackTypeConfigTO initTO = new InitPackTypeConfigTO();
    	InitPackTypeTO packtype = new InitPackTypeTO();
    	PackTypeDTO packtypedto= null;
    	EPCConfigurationManagerRemote epcConfig = getEPCConfigMgr();
    	initTO.setInputEncodingMap((HashMap)epcConfig.getInputEncodingMap());
		initTO.setEncodingfiltervaluesMap((HashMap)epcConfig.getEncodingFilterValueMap());
		PrinterAdminRemote prtConfig = getPrinterAdmin();
		initTO.setAlDefaultPrintTemplates(prtConfig.getAllPrintTemplates());
		ProfilePackTypeManagerRemote packmgr = getProfilePacktypeMgr();
		// The map is fetched and stored separately from the plain name list in the next step, so
		// the form gets both the names and the map.
		HashMap packtypenamesHash = packmgr.getAllPackTypeNamesMap(profilename);
    	initTO.setPacktypeandchildrenbyID(packtypenamesHash);
    	ArrayList packtypenames = packmgr.getAllPackTypeNames(profilename);
    	initTO.setPackTypes(packtypenames);    	
		packtypedto = packmgr.getSCPackType(profilename,
                packtypename);
		initTO.setProfileName(profilename);
    	String[] inputtypes = epcConfig.getInputTypeNames();
    	ArrayList inputs = new ArrayList();
    	for (int i = 0; i < inputtypes.length; i++) {
    		inputs.add(inputtypes[i]);
		}
    	initTO.setInputTypeInfo(inputs);
    	packtype.setPackName(packtypedto.getName());
    	packtype.setIndicatorVal(packtypedto.getIndicator_ext());
    	packtype.setDefaultPrintTemplate(packtypedto.getDefault_template());
    	// A stored null description comes back as "", so the form never shows null.
    	packtype.setDescription(packtypedto.getDescription()==null ? "" : packtypedto.getDescription());
    	packtype.setEncodingType(packtypedto.getEncodingtype());
        packtype.setFilterValue(packtypedto.getFiltervalue()); 
    	packtype.setStrCPLen(packtypedto.getCplen());
    	packtype.setMixed(packtypedto.getHeterogeneous());
    	packtype.setStrInputType(packtypedto.getInputtype());
    	// The pack ID is the plain concatenation of profile and pack type names with no separator,
    	// e.g. profile "P1" and pack type "Case" give "P1Case".
    	packtype.setPackID(profilename + packtypename);
    	packtype.setChildPackType(packtypedto.getHierarchyString());

    	initTO.setPacktype(packtype);

    	traceExit(methodName);
       return initTO;
	}
	
	/**
	 * Any failure in the lookup or the delete is logged and reported as false instead of being
	 * thrown; true means deleteSCPacktype returned normally.
	 */
	public boolean deletePackType(String profilename, String packtypename)throws Exception {
		
		String methodName = "deletePackType";
		traceEntry(methodName);
		boolean packtypeInfoDeleted = true;	
		// Dispatch to business logic
        try {
            ProfilePackTypeManagerRemote config = (ProfilePackTypeManagerRemote)
            	getProfilePacktypeMgr();
           
            config.deleteSCPacktype(profilename,packtypename);
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "deletePacktype", ex);
            packtypeInfoDeleted = false;
        }	        
        traceExit(methodName);
		return packtypeInfoDeleted;
	}
	
	/**
	 * Returns a ProfileConfigTO holding only the list of all profile names; if the manager returns
	 * null the list is left unset rather than set to null.
	 */
	public ProfileConfigTO retrieveProfileNameList() throws Exception{
		
		String methodName = "retreiveProfileNameList";
		traceEntry(methodName);
		ProfileConfigTO profileConfigTO = new ProfileConfigTO();
		// Dispatch to business logic
        try {
        	trace(methodName, "I am in retrieveProfileNameList");
        	 ProfilePackTypeManagerRemote config = (ProfilePackTypeManagerRemote)
             getProfilePacktypeMgr();
        	 ArrayList allprofileNames = config.getAllProfileNames(); 
        	if (allprofileNames!= null)
        		profileConfigTO.setProfileNameArrayList(allprofileNames);
        } catch (Exception ex) { 
            AdminUILogger.singleton().exception(this, "retrieveProfileNameList", ex);
            throw ex;
        }	  
        traceExit(methodName);
    	return profileConfigTO;
	}
	
	/**
	 * Loads one profile by name and fills the transfer object with its name, description, company
	 * prefix and pack type names, plus every profile name for the page's selection list. Failures
	 * are logged and rethrown.
	 */
	public ProfileConfigTO retrieveProfileConfigDetails(String name) throws Exception{
		
		String methodName = "retrieveProfileConfigDetails";
		traceEntry(methodName);
		ProfileConfigTO profileConfigTO = new ProfileConfigTO();
		// Dispatch to business logic
		try{
            ProfilePackTypeManagerRemote config = (ProfilePackTypeManagerRemote)
            	getProfilePacktypeMgr();            
            ProfileDTO profiledto = config.getSCProfile(name);
            profileConfigTO.setName(profiledto.getName());
            profileConfigTO.setDescription(profiledto.getDescription() == null ? "" : profiledto.getDescription());
            HashMap profile_props = profiledto.getProperties();
            // When the profile has no properties map, the company prefix is simply left unset.
            if (profile_props != null)
            	profileConfigTO.setCompanyPrefix(
            		(String)profile_props.get("companyprefix"));
            profileConfigTO.setPackagingTypeNamesList(profiledto.getPacktypes());
            
            ArrayList allprofileNames = config.getAllProfileNames(); 
        	if (allprofileNames!= null)
        		profileConfigTO.setProfileNameArrayList(allprofileNames);
            
			
		} catch (Exception ex ) {
			AdminUILogger.singleton().exception(this, "retrieveProfileConfigDetails", ex);			
			throw ex;
		}		
		traceExit(methodName);
        return profileConfigTO;
	}

	/**
	 * Rebuilds a ProfileDTO from the form, with the same description and company prefix rules as
	 * createNewProfile, and sends it to updateSCProfile. The DTO's properties map holds only the
	 * company prefix. Any failure is logged and reported as false.
	 */
	public boolean updateProfileInfo(ProfileConfigTO profileTO) throws Exception{
		
		String methodName = "updateProfileInfo";
		traceEntry(methodName);
		boolean profileInfoUpdated = true;
				
		//parse data from profileTO objects
		try {
			
			ProfilePackTypeManagerRemote config = (ProfilePackTypeManagerRemote)
         	   getProfilePacktypeMgr();
			ProfileDTO profiledto = new ProfileDTO(profileTO.getName());
            profiledto.setDescription(profileTO.getDescription()== null ? " " : profileTO.getDescription());
            HashMap profile_props = new HashMap();
            profile_props.put("companyprefix", profileTO.getCompanyPrefix());
            profiledto.setProperties(profile_props);
            config.updateSCProfile(profiledto);
    	} catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "updateProfileInfo", ex);
            profileInfoUpdated = false;
        }
		traceExit(methodName);
		return profileInfoUpdated;
	}

	public void savePackTypes(InitPackTypeTO packTO)
	throws Exception{
		String methodName = "savePackTypes";
		traceEntry(methodName);

		//Dispatch to business logic
		getProfilePacktypeMgr();

		traceExit(methodName);
	}
	
	/**
	 * Deletes the profile identified only by the transfer object's name; every other field is
	 * ignored. Any failure is logged and reported as false.
	 */
	public boolean deleteProfile(ProfileConfigTO profileTO)
	throws Exception {
		
		String methodName = "deleteProfile";
		traceEntry(methodName);
		boolean profileInfoDeleted = true;
		
		// Dispatch to business logic
        try {
            ProfilePackTypeManagerRemote configSession = (ProfilePackTypeManagerRemote)
            	getProfilePacktypeMgr();
           
            configSession.deleteSCProfile(profileTO.getName());
        } catch (Exception ex) {
            AdminUILogger.singleton().exception(this, "deleteProfile", ex);
            profileInfoDeleted = false;
        }
        
        traceExit(methodName);
		return profileInfoDeleted;
	}
	
	//*************************** PRIVATE METHODS *******************************

	private ProfilePackTypeManagerRemote getProfilePacktypeMgr() throws Exception{		
        // Asks the resource locator for the remote interface bound to "ejb/ProfilePackTypeManager"
        // on every call; a failed lookup surfaces as the declared Exception.
        ProfilePackTypeManagerRemote profilePacktypeMgr = (ProfilePackTypeManagerRemote)
        WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ProfilePackTypeManager",
        					 ProfilePackTypeManagerRemote.class);
        return profilePacktypeMgr;
	}
	
	private EPCConfigurationManagerRemote getEPCConfigMgr()
	throws Exception{
        // Same lookup pattern, bound to "ejb/EPCConfigurationManager".
        EPCConfigurationManagerRemote epcConfigMgr = (EPCConfigurationManagerRemote)
        WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/EPCConfigurationManager",
        		 EPCConfigurationManagerRemote.class);
        return epcConfigMgr;
	}
	
	private PrinterAdminRemote getPrinterAdmin()
	throws Exception{
        // Same lookup pattern, bound to "ejb/PrinterAdmin".
        PrinterAdminRemote printerAdmin = (PrinterAdminRemote)
        WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/PrinterAdmin",
        		 PrinterAdminRemote.class);
        return printerAdmin;
	}
	
	private ArrayList filterAncestry(ArrayList allPacktypeNames, String packtypename, String ancestry) {
		ArrayList alAncestry = new ArrayList();
		StringBuffer sbAncestry = new StringBuffer(ancestry);
		sbAncestry.append(";" + packtypename);
		StringTokenizer stAncestry = new StringTokenizer(sbAncestry.toString(), ";");
		while(stAncestry.hasMoreTokens()) {
			alAncestry.add(stAncestry.nextToken());
		}
		allPacktypeNames.removeAll(alAncestry);
		ArrayList validNamesList = allPacktypeNames;
		return validNamesList;

	}
	
	private HashSet getChildren(String children) {
		HashSet hsChildren = new HashSet();
		StringTokenizer stChildren = new StringTokenizer(children, ";");
		while(stChildren.hasMoreTokens()) {
			hsChildren.add(stChildren.nextToken());
		}
		return hsChildren;

	}
	//****************************TRACE UTILITY*********************************
	private void trace(String methodname, String output){
        // Passing this lets the logger attribute each trace line to this class alongside the
        // method name.
        AdminUILogger.singleton().trace(this, methodname, output);        
    }
    private void traceEntry(String methodname){
        AdminUILogger.singleton().traceEntry(this, methodname);        
    }
    private void traceExit(String methodname){
        AdminUILogger.singleton().traceExit(this, methodname);        
    }
	

}
