/*
 * Builds a clinical document in CDA R2 form from a patient's properties and a list of observation
 * results, then submits it to a document repository endpoint. sendPatientData loads a fresh copy
 * of a classpath template and stamps it with a new id and the current time. addPatientInfo and
 * buildName then fill the record target, and each result becomes an observation (buildObservation)
 * that addObservationInfo adds as a table row and an entry in the vital signs section, while
 * expandRange widens the document's service-event time range. sendData serializes the document,
 * attaches metadata through addSubmissionMetadata, registers SSL settings for https endpoints and
 * submits. The three lookup maps are filled once in the constructor and only read afterwards.
 */
package com.ibm.se.rpm.backend;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.patient.ObservationRequest;
import com.ibm.se.rpm.patient.ObservationResult;
import com.ibm.se.rpm.patient.Person;
import com.ibm.se.rpm.utils.logger.RPMLogger;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.websphere.ssl.JSSEHelper;
import com.ibm.websphere.ssl.SSLException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.ejb.Stateless;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.openhealthtools.ihe.atna.auditor.XDSSourceAuditor;
import org.openhealthtools.ihe.atna.nodeauth.SecurityDomain;
import org.openhealthtools.ihe.atna.nodeauth.SecurityDomainException;
import org.openhealthtools.ihe.atna.nodeauth.context.NodeAuthModuleContext;
import org.openhealthtools.ihe.common.cdar2.ANY;
import org.openhealthtools.ihe.common.cdar2.ActClassObservationMember3;
import org.openhealthtools.ihe.common.cdar2.CD;
import org.openhealthtools.ihe.common.cdar2.CDAR2Factory;
import org.openhealthtools.ihe.common.cdar2.CDAR2Package;
import org.openhealthtools.ihe.common.cdar2.CE;
import org.openhealthtools.ihe.common.cdar2.DocumentRoot;
import org.openhealthtools.ihe.common.cdar2.EnFamily;
import org.openhealthtools.ihe.common.cdar2.EnGiven;
import org.openhealthtools.ihe.common.cdar2.EnSuffix;
import org.openhealthtools.ihe.common.cdar2.II;
import org.openhealthtools.ihe.common.cdar2.IVLTS;
import org.openhealthtools.ihe.common.cdar2.IVXBTS;
import org.openhealthtools.ihe.common.cdar2.PN;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Author;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040ClinicalDocument;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Component3;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040DocumentationOf;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Entry;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Observation;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Organizer;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Participant2;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040ParticipantRole;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Patient;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040PatientRole;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040RecordTarget;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040Section;
import org.openhealthtools.ihe.common.cdar2.POCDMT000040ServiceEvent;
import org.openhealthtools.ihe.common.cdar2.PQ;
import org.openhealthtools.ihe.common.cdar2.ParticipationTargetDevice;
import org.openhealthtools.ihe.common.cdar2.StrucDocTable;
import org.openhealthtools.ihe.common.cdar2.StrucDocTbody;
import org.openhealthtools.ihe.common.cdar2.StrucDocTd;
import org.openhealthtools.ihe.common.cdar2.StrucDocText;
import org.openhealthtools.ihe.common.cdar2.StrucDocTr;
import org.openhealthtools.ihe.common.cdar2.TS1;
import org.openhealthtools.ihe.common.cdar2.XActMoodDocumentObservation;
import org.openhealthtools.ihe.common.cdar2.XActRelationshipEntry;
import org.openhealthtools.ihe.common.cdar2.util.CDAR2ResourceFactoryImpl;
import org.openhealthtools.ihe.common.hl7v2.CX;
import org.openhealthtools.ihe.common.hl7v2.Hl7v2Factory;
import org.openhealthtools.ihe.utils.OID;
import org.openhealthtools.ihe.xds.document.Document;
import org.openhealthtools.ihe.xds.document.DocumentDescriptor;
import org.openhealthtools.ihe.xds.metadata.CodedMetadataType;
import org.openhealthtools.ihe.xds.metadata.InternationalStringType;
import org.openhealthtools.ihe.xds.metadata.LocalizedStringType;
import org.openhealthtools.ihe.xds.metadata.impl.MetadataFactoryImpl;
import org.openhealthtools.ihe.xds.response.XDSResponseType;
import org.openhealthtools.ihe.xds.source.B_Source;
import org.openhealthtools.ihe.xds.source.SubmitTransactionData;

/**
 * EJB Session Bean: PatientBackend
 */
@Stateless
public class PatientBackend implements PatientBackendRemote, PatientBackendLocal {

	/**
	 * Maps an MDC observation type to its SNOMED code. buildObservation reads it, and a type that
	 * is not a key here falls back to being coded as MDC.
	 */
	private Map<String, String> snomedCodes = new HashMap<String, String>();
	/**
	 * Keyed by the same MDC codes as snomedCodes and filled in the same loop, so both maps have
	 * the same key set.
	 */
	private Map<String, String> snomedDisplayNames = new HashMap<String, String>();
	/**
	 * Maps an MDC unit to its UCUM unit. buildObservation falls back to the raw MDC unit when a
	 * unit is not a key here.
	 */
	private Map<String, String> ucumUnits = new HashMap<String, String>();

	/**
	 * Pairs the constant arrays by index. The first loop runs over MDC_CODES, so both SNOMED
	 * arrays must be at least that long. The second loop runs over UCUM_UNITS, so MDC_UNITS must
	 * be at least that long, or an ArrayIndexOutOfBoundsException ends construction. A repeated
	 * key keeps the value from its last index, because HashMap.put overwrites.
	 */
	public PatientBackend(){
		//Build SNOMED code mapping
		for (int i=0; i<Constants.MDC_CODES.length; i++) {
			snomedCodes.put(Constants.MDC_CODES[i], Constants.SNOMED_CODES[i]);
			snomedDisplayNames.put(Constants.MDC_CODES[i], Constants.SNOMED_DISPLAY_NAMES[i]);
		}
		//Build UCUM units mapping
		for (int i=0; i<Constants.UCUM_UNITS.length; i++) {
			ucumUnits.put(Constants.MDC_UNITS[i], Constants.UCUM_UNITS[i]);
		}
	}
	
	/**
	 * Steps run in a fixed order: template load, document id and times, patient, one observation
	 * per result, then submission. observationRequests is not read here.
	 * ReusableComponentException comes only from sendData.
	 */
	public void sendPatientData(Person person,
			List<ObservationRequest> observationRequests,
			List<ObservationResult> observationResults,
			Map<String, String> properties) throws ReusableComponentException {
		final String methodName = "sendPatientData";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		//Get the service endpoint
		String serviceEndpoint = properties.get("serviceEndpoint.uri");
		// With no endpoint nothing is built or sent, and the return is silent apart from trace
		// output.
		if ( serviceEndpoint == null ) {
			if (RPMLogger.singleton().isTraceEnabled()) {
				RPMLogger.singleton().trace(this, methodName, "no service endpoint specified");
				RPMLogger.singleton().traceExit(this, methodName);
			}
			return;
		}
		// get the name of the WAS SSL certification to use
		String wasSSLCertification = properties.get("was.ssl.certification.name");
		
		// A null or empty result list is logged as an error and the method returns before the
		// template is loaded.
		if ( observationResults == null || 
				observationResults.size() == 0 ) {
			//Nothing to do
			RPMLogger.singleton().
				error(this, "sendPatientData", 
						"No observation results received");
			return;
		}
		
		// Each call loads its own copy of the template, so documents from separate calls share no
		// EMF objects.
		DocumentRoot root = getDocumentRoot();
				
		//Document ID
		II documentId = root.getClinicalDocument().getId();
		// Every document gets a newly generated OID as its id root, with null passed as the root
		// argument to OID.createOIDGivenRoot.
		documentId.setRoot(OID.createOIDGivenRoot(null));
		
		//Document effective time
        DateFormat dateTimeFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The pattern gives 14 digits in the JVM's default time zone with no zone marker. The same
        // string is used for the document effective time and the author time.
        String timestamp = dateTimeFormatter.format(Calendar.getInstance().getTime());
        //ClinicalDocument/effectiveTime/@value
        TS1 effectiveTime = CDAR2Factory.eINSTANCE.createTS1();
        effectiveTime.setValue(timestamp);
        root.getClinicalDocument().setEffectiveTime(effectiveTime);
		   		
        //ClinicalDocument/author/time/@value
   		TS1 time = CDAR2Factory.eINSTANCE.createTS1();
   		// The template must hold at least one author, because get(0) throws
   		// IndexOutOfBoundsException on an empty list.
   		time.setValue(timestamp);
   		((POCDMT000040Author)root.getClinicalDocument().getAuthor().get(0)).
   			setTime(time);
        // When the property is missing, a built-in default is used. The authority root and name
        // are passed to addPatientInfo for the patient id.
        String assigningAuthority = properties.get("assigningAuthority") != null ? properties.get("assigningAuthority") : "1.3.6.1.4.1.21367.2010.1.2.300";
        String assigningAuthorityName = properties.get("assigningAuthorityName")  != null ? properties.get("assigningAuthorityName") : "IBM";
   		//Patient info
   		addPatientInfo(root, person, assigningAuthority, assigningAuthorityName);
   		
   		//Add observation results
   		for ( ObservationResult observationResult : observationResults ) {
   			
   			//Access the attributes of interest
   			String observationType = 
   				observationResult.
   					getPropValue("PROP_OBSERVATION_TYPE");
	   		//Observation definition information
   			POCDMT000040Observation observation =
   				buildObservation(null, observationResult);
   			// Observations are added in the order of the result list. Each one also passes through
   			// expandRange inside addObservationInfo.
   			addObservationInfo(root, observation);
   		}
   		
   		// Only reached when at least one result was processed. This call also moves root into a
   		// new resource.
   		sendData(root, serviceEndpoint, wasSSLCertification, properties);
		
   		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}


	/**
	 * Loads the template into a new resource and returns its first content object. Referencing
	 * CDAR2Package.eINSTANCE registers the generated model before loading. On IOException the
	 * stack trace is printed and null is returned.
	 */
	private DocumentRoot getDocumentRoot() {
		final String methodName = "getDocumentRoot";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		DocumentRoot root = null;
		
		//Create Document
		try {
			//Referencing the generated package class will ensure the generated 
			//element, datatype, and feature ids are registered with the registries.
			CDAR2Package packageInstance = CDAR2Package.eINSTANCE;
			//Create a resource.
			CDAR2ResourceFactoryImpl resFactory = new CDAR2ResourceFactoryImpl();
			// The URI only names the resource, and the content comes from the stream loaded below.
			Resource resources = resFactory.createResource(URI.createURI("urn:hl7-org:v3"));

			//Access a stream on the classpath resource '/phmrTemplate.xml'
			InputStream template = getClass().getResourceAsStream("/phmrTemplate.xml");
			//Load the template into the resource.
			try {
				// The finally block closes the template stream whether load succeeds or throws.
				resources.load(template, null);
			} finally {
				if (template != null) {
					template.close();
				}
			}

			EList list = resources.getContents();
			// Assumes the template's first top-level object is a DocumentRoot; any other type
			// throws ClassCastException.
			root = (DocumentRoot) list.get(0);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
		
		// Null here means loading failed with an IOException.
		return root;	
	}
	
	/**
	 * Returns early, leaving the template's record target untouched, when root, person or its
	 * property map is null. Otherwise it builds a new patient from the property map and installs
	 * it as the patient role of the first record target. addSubmissionMetadata later reads the id
	 * set here back out of the document.
	 */
	private void addPatientInfo(DocumentRoot root, 
			Person person,
			String assigningAuthority, 
			String assigningAuthorityName) {
		final String methodName = "addPatientInfo";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		if ( root == null || 
				person == null ) 
			return;
		
		//Obtain the patient props
        Map<String,Object> personProps = person.getAssetProperties();
        
        if (personProps == null) {
        	return;
        }
        
        //Patient definition information
	    CDAR2Factory cdarFactory = CDAR2Factory.eINSTANCE;
	    // Every field below comes from the untyped property map, and each value is turned into
	    // text with toString.
	    POCDMT000040Patient patient = 
	    	cdarFactory.createPOCDMT000040Patient();
	    
	    //Patient ID
	    if (personProps != null) {
	    	// The patient_id value becomes the id extension. Root and authority name come from the
	    	// arguments, for example root "2.1" with extension "42".
	    	Object pid = personProps.get("patient_id");
			if (pid != null) {
				II patientId = cdarFactory.createII();
				patientId.setAssigningAuthorityName(assigningAuthorityName);
				patientId.setRoot(assigningAuthority);
				patientId.setExtension(pid.toString());
				patient.setId(patientId);
			}
	    }
   
        //Patient name
        PN name = buildName(personProps);
        // A name is always added, even when no name part is present; in that case the PN is empty.
        patient.getName().add(name);
           
        //Patient gender
        if ( personProps != null ) {
        	// The gender value is used as the code unchanged, with a fixed code system OID and no
        	// mapping.
        	Object gender = personProps.get("gender");
	        if ( gender != null ) {
	        	CE genderCode = cdarFactory.createCE();
	        	genderCode.setCode(gender.toString());
	        	genderCode.setCodeSystem("2.16.840.1.113883.5.1");
	        	patient.setAdministrativeGenderCode(genderCode);
	        }
        }
                
        //Patient birth date
        if ( personProps != null ) {
        	Object birthTime = personProps.get(" birth_time");
	        // A TS1 is always created and set, so the patient gets a birth time element with no
	        // value when the property is absent.
	        TS1 birthTS = cdarFactory.createTS1();
	        if ( birthTime != null ) {
	        	birthTS.setValue(birthTime.toString());
	        }
	        patient.setBirthTime(birthTS);
        }
       
        POCDMT000040PatientRole patientRole =
        	cdarFactory.createPOCDMT000040PatientRole();
        // A new patient role replaces the template's, so any other data the template had under the
        // patient role is dropped.
        patientRole.setPatient(patient);
        POCDMT000040ClinicalDocument clinicalDoc =
        	root.getClinicalDocument();
        // The template must contain at least one record target; only the first one is filled.
        POCDMT000040RecordTarget recordTarget = 
        	(POCDMT000040RecordTarget)clinicalDoc.
        		getRecordTarget().get(0);
        recordTarget.setPatientRole(patientRole);
        
        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}

	/**
	 * Walks every component of the structured body. For each section with LOINC code 8716-3 it
	 * appends a row to each text table and a new entry holding the observation. expandRange is
	 * called once per component visited, whatever its section code, and repeat calls with the same
	 * time leave the range unchanged because its comparisons are strict.
	 */
	private void addObservationInfo(DocumentRoot root,
			POCDMT000040Observation observation) {
		final String methodName = "addObservationInfo";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		//Add the observation to the document
		// Components -> Section ->Observation
		POCDMT000040ClinicalDocument clinicalDocument =
    		root.getClinicalDocument();
		// A component whose section or section code is null would throw in the code check below,
		// so the template must code every section.
		EList components3 =
			clinicalDocument.getComponent().
				getStructuredBody().getComponent();
		
		for (Iterator i = components3.iterator();i.hasNext();) {
			POCDMT000040Component3 component3 =
				(POCDMT000040Component3)i.next();
			
			//Access the section
			POCDMT000040Section section =
				component3.getSection();
			//Locate the "Vital Signs Section" - LOINC code 8716-3
			if ( section.getCode().getCode().equals("8716-3") ) {
				
				//1. add info to the text section 
				StrucDocText textText = section.getText();
				//Search for tables
				EList textTables = textText.getTable();
				// createTr is called once per table rather than once overall, because an EMF
				// object in a containment list can have only one container. Adding the same row to
				// a second table would move it out of the first.
				for (Iterator j=textTables.iterator(); j.hasNext();) {
					StrucDocTable textTable = (StrucDocTable)j.next();
					//Within the table, access tbody
					StrucDocTbody textTBody =
						(StrucDocTbody)textTable.getTbody().get(0);
					//Obtain all row entries in the table
					EList textTRs = textTBody.getTr();
					//Create a row entry for the observation
					StrucDocTr tr = createTr(observation);
					//Add the row entry to the list
					textTRs.add(tr);
				}
								
				//2. Add info to the entries section
				EList entries = 
					section.getEntry();
				//Search for organizers that contain observation info
				for (Iterator j=entries.iterator(); j.hasNext();) {
					POCDMT000040Entry entry = 
						(POCDMT000040Entry)j.next();
					//Search for the organizer
					POCDMT000040Organizer organizer =
						entry.getOrganizer();
					if ( organizer != null ) {
						EList organizerObservations = 
							organizer.getComponent();
					}
				}
				//Add the observation in the section entries
				POCDMT000040Entry entry = 
					createObservationEntry(observation);
				// The entry is appended after any entries already in the section, including those
				// from the template.
				entries.add(entry);
			}
			
			//Expand the effectiveTime range for this document, to include
			//the effective time of the newly added observation
			IVLTS observationEffectiveTime = 
				observation.getEffectiveTime();
			// Each call widens the document's service-event range to include this observation's
			// time.
			expandRange(observationEffectiveTime, root);
		}
	
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}


	/**
	 * Builds one observation event from a result's properties. The code is SNOMED when the MDC
	 * type is mapped and MDC otherwise. The effective time and value come straight from the
	 * properties, and a fixed device participant is added. The observationRequest argument is not
	 * read.
	 */
	private POCDMT000040Observation buildObservation(
			ObservationRequest observationRequest,
			ObservationResult observationResult) {
		final String methodName = "POCDMT000040Observation";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		String observationType = 
			observationResult.
				getPropValue("PROP_OBSERVATION_TYPE");

		CDAR2Factory phmFactory = CDAR2Factory.eINSTANCE;
		//Create a new observation entry
		POCDMT000040Observation observation =
    		phmFactory.
    			createPOCDMT000040Observation();
		//classCode is mandatory
		observation.setClassCode(ActClassObservationMember3.OBS_LITERAL);
		//moodCode is mandatory
		observation.setMoodCode(XActMoodDocumentObservation.EVN_LITERAL);
		//Set observation type
		CD code = phmFactory.createCD();
		//Check if this is one of the accepted SNOMED mappings
		if (snomedCodes.get(observationType) != null) {
			// For a mapped type, the code, code system and display name all come from the SNOMED
			// tables built in the constructor.
			code.setCode(snomedCodes.get(observationType));
			code.setCodeSystem("2.16.840.1.113883.6.96");
			code.setCodeSystemName("SNOMED CT");
			code.setDisplayName(snomedDisplayNames.get(observationType));
		//If not, we just use the MDC code directly
		} else {
			// For an unmapped type, the MDC text serves as both code and display name; for example
			// type "T" gives code "T" and display name "T" under MDC.
			code.setCode(observationType);
			code.setCodeSystem("2.16.840.1.113883.6.24");
			code.setCodeSystemName("MDC");
			code.setDisplayName(observationType);
		}
		observation.setCode(code);

		//Set time of the event
		IVLTS timestamp = phmFactory.createIVLTS();
		// The timestamp is copied as text. createTr and expandRange later parse it with
		// yyyyMMddHHmmss, so it must be in that 14-digit form.
		timestamp.setValue(observationResult.getPropValue("PROP_TIMESTAMP"));
		observation.setEffectiveTime(timestamp);
		
		//Set value
		PQ value = phmFactory.createPQ();
		//check if returned value is in UCUM or MDC
		String mdcUnit = observationResult.getPropValue("PROP_UNITS");
		// A null or unknown MDC unit returns null from the map, so the raw unit, which may itself
		// be null, is stored.
		String ucumUnit = ucumUnits.get(mdcUnit);
		if (ucumUnit != null) {
			value.setUnit(ucumUnit);
		}  else {
			value.setUnit(mdcUnit);
		}
		String observationValue = observationResult.getPropValue("PROP_VALUE");
		// The value is added only when present. Text that is not a number makes Double.parseDouble
		// throw NumberFormatException, which nothing here catches.
		if (observationValue != null) {
			value.setValue(Double.parseDouble(observationValue));
			observation.getValue().add(value);
		}

		//Set the participant's role - the medical device
		POCDMT000040Participant2 deviceRef =
			phmFactory.createPOCDMT000040Participant2();
		deviceRef.setTypeCode(ParticipationTargetDevice.DEV_LITERAL);
		POCDMT000040ParticipantRole deviceRefRole =
			phmFactory.createPOCDMT000040ParticipantRole();
		II deviceRefId = phmFactory.createII();
		// The same device id is attached to every observation, whatever device produced the
		// result.
		deviceRefId.setRoot("1.2.840.10004.1.1.1.0.0.1.0.0.1.2680");
		deviceRefId.setAssigningAuthorityName("EUI-64");
		deviceRefId.setExtension("12-32-56-78-9A-AC-DE-F3");
		deviceRefRole.getId().add(deviceRefId);
		deviceRef.setParticipantRole(deviceRefRole);
		observation.getParticipant().add(deviceRef);

		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
		
		return observation;
	}

	/**
	 * Wraps an observation in a section entry with DRIV as its type code; the observation becomes
	 * contained by the entry.
	 */
	private POCDMT000040Entry createObservationEntry(
			POCDMT000040Observation observation) {
		final String methodName = "POCDMT000040Entry";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		CDAR2Factory phmFactory = CDAR2Factory.eINSTANCE;
		//Create entry
		POCDMT000040Entry entry =
    		phmFactory.createPOCDMT000040Entry();
    	entry.setTypeCode(XActRelationshipEntry.DRIV_LITERAL);
    	//Add the observation to the entry
    	entry.setObservation(observation);
    	
    	if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
    	return entry;
	}

	/**
	 * Builds a two-cell table row: the observation time in readable form, then the value followed
	 * by its unit. A time that cannot be parsed leaves the first cell empty and prints a message
	 * to stderr, and the row is still returned.
	 */
	private StrucDocTr createTr(POCDMT000040Observation observation) {
		final String methodName = "createTr";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		CDAR2Factory phmFactory = CDAR2Factory.eINSTANCE;
		//Create new row
		StrucDocTr tr = phmFactory.createStrucDocTr();
		EList td = tr.getTd();
		//Set date time
		//Convert the effective time to display time
		StrucDocTd dateTime = phmFactory.createStrucDocTd();
		try {
			// Parsing with the compact pattern and formatting with the second pattern adds
			// separators: the 14 digits become yyyy-MM-dd HH:mm:ss.
			DateFormat dateTimeFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
			DateFormat humanReadableFormatter =
				new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
			Date effectiveDate = 
				dateTimeFormatter.parse(
						observation.
							getEffectiveTime().
								getValue());
			FeatureMapUtil.addText(
				dateTime.getMixed(), 
				humanReadableFormatter.
					format(effectiveDate));
		} catch (ParseException e) {
			//Ignore
			System.err.println("ignoring invalid date: "+observation.
					getEffectiveTime().
						getValue());
		}
		//Set observation data		
		StrucDocTd value = phmFactory.createStrucDocTd();
		//We need to extract the content of the valued attribute
		ANY anyValue = (ANY)observation.getValue().get(0);
		String valueString = "";
		String unitString = "";
		EClass anyClass = anyValue.eClass();
		EList attributes = anyClass.getEAllAttributes();
		for (Iterator i=attributes.iterator();i.hasNext();) {
			EAttribute attr = (EAttribute)i.next();
			// When both attributes match, the last match of each name wins. For a PQ with value 72
			// and unit "/min" the cell reads "72.0 /min", because a Double prints with a decimal.
			if (attr.getName().equals("value"))
				valueString = anyValue.eGet(attr).toString();
			if (attr.getName().equals("unit"))
				unitString = anyValue.eGet(attr).toString();
		}
		FeatureMapUtil.addText(
			value.getMixed(), valueString + " " + unitString);
		//Put data in proper place
		td.add(dateTime);
		td.add(value);
		
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
		
		return tr;
	}

	/**
	 * Keeps the first documentationOf service event's effective time range wide enough to include
	 * the new time. A missing low or high is created with the new value. An existing bound is
	 * replaced only when the new time is strictly earlier for low or strictly later for high. For
	 * example, with low L and high H, a time between them changes neither.
	 */
	private void expandRange(IVLTS newEffectiveTime, DocumentRoot root) {
		final String methodName = "expandRange";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}

		CDAR2Factory phmFactory = CDAR2Factory.eINSTANCE;
		//ClinicalDocument/documentationOf/serviceEvent/effectiveTime/low
		EList documentationOf = 
			root.getClinicalDocument().getDocumentationOf();
		//Use the first documentationOf entry
		POCDMT000040ServiceEvent serviceEvent = 
			((POCDMT000040DocumentationOf)documentationOf.get(0)).
				getServiceEvent();
		// The template must provide a documentationOf with a service event and an effective time
		// range.
		IVLTS effectiveTimeRange = serviceEvent.getEffectiveTime();
		try {
			//Update Low value
			IVXBTS low = effectiveTimeRange.getLow();
			//Determine date-time format
			DateFormat dateTimeFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// Bounds are compared as parsed Dates rather than as strings. Parsing uses the JVM's
			// default time zone on both sides, so the comparison is consistent.
			if (low == null) {
				low = phmFactory.createIVXBTS();
				low.setValue(newEffectiveTime.getValue());
				effectiveTimeRange.setLow(low);
			} else {
				Date lowTime = dateTimeFormatter.parse(low.getValue());
				Date newTime = dateTimeFormatter.parse(newEffectiveTime.getValue());
				// Equal times leave low unchanged because the comparison is strict.
				if (newTime.compareTo(lowTime) < 0) {
					low.setValue(newEffectiveTime.getValue());
				}
			}
			//Update High value
			IVXBTS high = effectiveTimeRange.getHigh();
			if (high == null) {
				high = phmFactory.createIVXBTS();
				high.setValue(newEffectiveTime.getValue());
				effectiveTimeRange.setHigh(high);
			} else {
				Date highTime = dateTimeFormatter.parse(high.getValue());
				Date newTime = dateTimeFormatter.parse(newEffectiveTime.getValue());
				if (newTime.compareTo(highTime) > 0) {
					high.setValue(newEffectiveTime.getValue());
				}
			}
		} catch (ParseException e) {
			// A ParseException from the low step skips the high step too, since both bounds share
			// this single try.
			e.printStackTrace();
		}
		
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}

	/**
	 * Builds a person name from the family_name, given_name and suffix_name properties. Each part
	 * is added only when its key has a non-null value, so the result can be an empty name but
	 * never null.
	 */
	private PN buildName(Map<String, Object> personProps) {
		final String methodName = "buildName";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		CDAR2Factory cdarFactory = CDAR2Factory.eINSTANCE;
		PN name = cdarFactory.createPN();
		
		//Family
		if (personProps != null) {
			Object familyName = 
				personProps.
					get("family_name");
			if ( familyName != null ) {
				EnFamily family = cdarFactory.createEnFamily();
				// The text is added as mixed content of the name part, using the value's toString.
				FeatureMapUtil.addText(family.getMixed(), 
						familyName.toString());
				name.getFamily().add(family);
			}
		}

		//Given
		if (personProps != null) {
			Object givenName = 
				personProps.
					get("given_name");
			if ( givenName != null ) {
				EnGiven given = cdarFactory.createEnGiven();
				FeatureMapUtil.addText(given.getMixed(), 
						givenName.toString());
				name.getGiven().add(given);
			}
		}
		
		//Suffix
		if (personProps != null) {
			Object suffixName = 
				personProps.
					get("suffix_name");
			if ( suffixName != null ) {
				EnSuffix suffix = cdarFactory.createEnSuffix();
				FeatureMapUtil.addText(suffix.getMixed(), 
						suffixName.toString());
				name.getSuffix().add(suffix);
			}
		}
		
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
		
		return name;
	}


	//Send data
	private void sendData(DocumentRoot root, String serviceEndpoint, String wasSSLCertification, Map<String, String> properties) throws ReusableComponentException {
		// Disables auditing, serializes root into a new resource, wraps the bytes as a CDA R2
		// document and adds it to a submission transaction. It then attaches metadata, registers
		// SSL settings for https endpoints and submits. Every exception, checked or runtime, is
		// printed and rethrown wrapped in ReusableComponentException.
		final String methodName = "sendData";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		try {

			// Disable auditing of the submission to the repository
			XDSSourceAuditor auditor = XDSSourceAuditor.getAuditor();
			// Auditing is switched off on the auditor's configuration before each submission made
			// through this method.
			auditor.getConfig().setAuditorEnabled(false);
			
			//Create a transaction for the submission
			SubmitTransactionData stData = new SubmitTransactionData();

			//create a resource
			CDAR2ResourceFactoryImpl resFactory = new CDAR2ResourceFactoryImpl();
			Resource resource = resFactory.createResource(URI.createURI("urn:hl7-org:v3"));
			XMLResource xmlResource = (XMLResource) resource;
			// The saved XML starts with an XML declaration.
			xmlResource.getDefaultSaveOptions().put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);

			//Add the document root built before
			xmlResource.getContents().add(root);

			//Dump the resource to an XML String for debugging or printing out
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// The document is serialized once into memory. The same bytes feed both the trace
			// output and the document stream below.
			xmlResource.save(outStream, xmlResource.getDefaultSaveOptions());
			// The bytes are decoded with the platform default charset, which affects only the
			// trace text.
			if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().trace(this, methodName, "Sending XML: "+new String(outStream.toByteArray()));
			}

			//Create an input stream to the XML resource saved above
			ByteArrayInputStream inputStream = 
				new ByteArrayInputStream(outStream.toByteArray());

			// Create a Document
			Document document = new Document(inputStream, DocumentDescriptor.CDA_R2);
			// Associate the Document with the SubmitTransactionData
			String docEntryUUID = stData.addDocument(document);
			
			//Build the metadata required for a successful submission
			//Patient ID (found in the Record Target)
			POCDMT000040PatientRole patientRole =
				((POCDMT000040RecordTarget)root.
						getClinicalDocument().getRecordTarget().get(0)).
					getPatientRole();
			//Required metadata elements
			addSubmissionMetadata(patientRole, stData, docEntryUUID, properties);
			
			// Create XDS Source
			java.net.URI destination =
				new java.net.URI(serviceEndpoint); 
			// An endpoint string that is not a valid URI throws URISyntaxException, which the
			// general catch wraps.
			B_Source source = new B_Source(destination);

			// Set up the security domain for SSL
			if (serviceEndpoint.startsWith("https://")) {
		        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().trace(this, methodName, "using WAS SSL certification alias: "+wasSSLCertification);}
	        	setSecurityParams(wasSSLCertification);
	        }

			//Submit Transaction
			XDSResponseType response = source.submit(stData);

			if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().trace(this, methodName, "Response status: "+response.getStatus().getName());}
			// Errors returned by the repository are only counted in trace output. They do not
			// raise an exception, so the caller gets a normal return.
			if (response.getErrorList() != null && response.getErrorList().getError() != null) {
				if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().trace(this, methodName, "Returned "+response.getErrorList().getError().size()+" errors.");}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			// The original exception is kept as the cause of the wrapper.
			throw new ReusableComponentException(e);
		}
			
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}
	
	
    /**
     * Reads the application server's SSL configuration named by wasSSLCertification through
     * JSSEHelper and applies it to the current thread. It copies the keystore and truststore paths
     * and passwords into standard javax.net.ssl keys and registers them as the default security
     * domain. A missing configuration is logged as an error and no domain is registered, while
     * submission still goes ahead.
     */
    private  void setSecurityParams(String wasSSLCertification) {
        final String methodName = "setSecurityParams";
        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
        
        try {
        	Properties wasSSLprops = JSSEHelper.getInstance().getProperties(wasSSLCertification);
        	if (wasSSLprops == null) {
        		RPMLogger.singleton().error(this, methodName, "WAS security props was null for SSL config name: "+wasSSLCertification);
        		return;
        	}
        	// The configuration is set on the current thread, so it applies only to connections
        	// made by this thread.
        	JSSEHelper.getInstance().setSSLPropertiesOnThread(wasSSLprops);
            Properties props = new Properties();
            // Each of the four copied entries must be present in the configuration, because
            // Properties rejects null values with NullPointerException, and that exception is not
            // caught in this method.
            props.setProperty("javax.net.ssl.keyStore", wasSSLprops.getProperty("com.ibm.ssl.keyStore"));
            props.setProperty("javax.net.ssl.keyStorePassword", wasSSLprops.getProperty("com.ibm.ssl.keyStorePassword"));
            props.setProperty("javax.net.ssl.trustStore", wasSSLprops.getProperty("com.ibm.ssl.trustStore"));
            props.setProperty("javax.net.ssl.trustStorePassword", wasSSLprops.getProperty("com.ibm.ssl.trustStorePassword"));            
            SecurityDomain domain = new SecurityDomain("DefaultSecurityDomain", props);
            // Registration replaces the default security domain used by the node authentication
            // context, not a domain scoped to this request.
            NodeAuthModuleContext.getContext().getSecurityDomainManager().registerDefaultSecurityDomain(domain);
        } catch (SecurityDomainException sde) {
            // Security domain and SSL exceptions are printed and not rethrown, so sendData goes on
            // to submit.
            sde.printStackTrace();
        } catch (SSLException e) {
        	e.printStackTrace();
		}

        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
    }
	
	//Add the metadata elements required for the submission
	private void addSubmissionMetadata(POCDMT000040PatientRole patientRole, 
			SubmitTransactionData stData, String docEntryUUID, Map<String, String> properties) {
		// Fills the submission metadata. It sets the source id, the patient ids derived from the
		// document's patient id, the document entry's coded fields and the submission set's
		// content type, unique id, patient id and time. Each coded field has three properties
		// (code, display name, scheme), and each falls back to its own default independently. For
		// example, setting only classCode keeps the default display name and scheme.
		final String methodName = "addSubmissionMetadata";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
		
		//Application OID
		String applicationOID = properties.get("applicationOID") != null ? properties.get("applicationOID") : "2.16.840.1.113883.3.18.2010.06.16";
		// The source id comes from applicationOID or the built-in default OID.
		stData.getSubmissionSet().setSourceId(applicationOID);
		
		//Determine patient ID to be submitted
		II id = 
			patientRole.
				getPatient().
					getId();

		CX patientId =
			Hl7v2Factory.eINSTANCE.createCX();
		// Maps the CDA id to an HL7 v2 CX: the extension becomes the id number and the root
		// becomes the universal id, typed as ISO. The patient must have an id for this lookup to
		// succeed.
		patientId.setIdNumber(id.getExtension());
		patientId.setAssigningAuthorityUniversalIdType("ISO");
		patientId.setAssigningAuthorityUniversalId(id.getRoot());
		patientId.setAssigningAuthorityName(id.getAssigningAuthorityName());
		stData.
			getDocumentEntry(docEntryUUID).
				setPatientId(patientId);

		// A separate CX with the same field values is built, so the document entry's patient id
		// and source patient id are distinct objects.
		CX sourcePatientId = Hl7v2Factory.eINSTANCE.createCX();
		sourcePatientId.setIdNumber(patientId.getIdNumber());
		sourcePatientId.setAssigningAuthorityUniversalIdType(patientId.getAssigningAuthorityUniversalIdType());
		sourcePatientId.setAssigningAuthorityUniversalId(patientId.getAssigningAuthorityUniversalId());
		sourcePatientId.setAssigningAuthorityName(patientId.getAssigningAuthorityName());
		stData.
			getDocumentEntry(docEntryUUID).
				setSourcePatientId(sourcePatientId);
		
		//ClassCode
	{
		// Each block sets one coded field of the document entry through buildCodedMetadataType.
		String classCode = properties.get("classCode") != null ? properties.get("classCode") : "Subsequent evaluation";
		String classCodeDisplayName = properties.get("classCodeDisplayName") != null ? properties.get("classCodeDisplayName") : "Subsequent evaluation";
		String classCodeCodingScheme = properties.get("classCodeCodingScheme") != null ? properties.get("classCodeCodingScheme") : "Connect-a-thon classCodes";
		CodedMetadataType classCodeMetadata = buildCodedMetadataType(classCode, classCodeDisplayName, classCodeCodingScheme);				
		stData.
			getDocumentEntry(docEntryUUID).
				setClassCode(classCodeMetadata);
	}
		
		//FormatCode
	{
		// The format code and its scheme come from properties or from the fixed defaults here.
		String formatCode = properties.get("formatCode") != null ? properties.get("formatCode") : "urn:continua:phm:2008";
		String formatCodeDisplayName = properties.get("formatCodeDisplayName") != null ? properties.get("formatCodeDisplayName") : "Continua Personal Health Monitoring Report";
		String formatCodeCodingScheme = properties.get("formatCodeCodingScheme") != null ? properties.get("formatCodeCodingScheme") : "Connect-a-thon formatCodes";
		CodedMetadataType formatCodeMetadata = buildCodedMetadataType(formatCode, formatCodeDisplayName, formatCodeCodingScheme);				
		stData.
			getDocumentEntry(docEntryUUID).
				setFormatCode(formatCodeMetadata);
	}
		
		//HealthcareFacilityTypeCode
	{
		// The facility type defaults to "Home" for both code and display name.
		String healthcareFacilityTypeCode = properties.get("healthcareFacilityTypeCode") != null ? properties.get("healthcareFacilityTypeCode") : "Home";
		String healthcareFacilityTypeCodeDisplayName = properties.get("healthcareFacilityTypeCodeDisplayName") != null ? properties.get("healthcareFacilityTypeCodeDisplayName") : "Home";
		String healthcareFacilityTypeCodeCodingScheme = properties.get("healthcareFacilityTypeCodeCodingScheme") != null ? properties.get("healthcareFacilityTypeCodeCodingScheme") : "Connect-a-thon healthcareFacilityTypeCodes";
		CodedMetadataType healthcareFacilityTypeCodeMetadata = buildCodedMetadataType(healthcareFacilityTypeCode, healthcareFacilityTypeCodeDisplayName, healthcareFacilityTypeCodeCodingScheme);				
		stData.
			getDocumentEntry(docEntryUUID).
				setHealthCareFacilityTypeCode(healthcareFacilityTypeCodeMetadata);
	}
		
		//PracticeSettingCode
	{
		// The practice setting also defaults to "Home" for both code and display name.
		String practiceSettingCode = properties.get("practiceSettingCode") != null ? properties.get("practiceSettingCode") : "Home";
		String practiceSettingCodeDisplayName = properties.get("practiceSettingCodeDisplayName") != null ? properties.get("practiceSettingCodeDisplayName") : "Home";
		String practiceSettingCodeCodingScheme = properties.get("practiceSettingCodeCodingScheme") != null ? properties.get("practiceSettingCodeCodingScheme") : "Connect-a-thon practiceSettingCodes";
		CodedMetadataType practiceSettingCodeMetadata = buildCodedMetadataType(practiceSettingCode, practiceSettingCodeDisplayName, practiceSettingCodeCodingScheme);				
		stData.
			getDocumentEntry(docEntryUUID).
				setPracticeSettingCode(practiceSettingCodeMetadata);
	}

	{
		//SubmissionSet/ContentTypeCode
		String contentTypeCode = properties.get("contentTypeCode") != null ? properties.get("contentTypeCode") : "Subsequent evaluation";
		// The content type is set on the submission set, not on the document entry.
		String contentTypeCodeDisplayName = properties.get("contentTypeCodeDisplayName") != null ? properties.get("contentTypeCodeDisplayName") : "Subsequent evaluation";
		String contentTypeCodeCodingScheme = properties.get("contentTypeCodeCodingScheme") != null ? properties.get("contentTypeCodeCodingScheme") : "Connect-a-thon contentTypeCodes";
		CodedMetadataType contentTypeCodeMetadata = buildCodedMetadataType(contentTypeCode, contentTypeCodeDisplayName, contentTypeCodeCodingScheme);				
		stData.
			getSubmissionSet().setContentTypeCode(contentTypeCodeMetadata);
	}

	{
		//SubmissionSet/uniqueId
		String uniqueId = OID.createOIDGivenRoot(null);
		// The submission set gets its own uniqueId, distinct from that of its document entry.
		stData.getSubmissionSet().setUniqueId(uniqueId);
	}

		//SubmissionSet/PatientId
		patientId =
			(CX)EcoreUtil.copy(patientId);
		// patientId now refers to a deep copy made by EcoreUtil.copy, so the document entry and
		// the submission set each hold their own CX object.
		stData.getSubmissionSet().setPatientId(patientId);
		
		//SubmissionSet/time
        stData.getSubmissionSet().setSubmissionTime(formGMT_DTM());

		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
	}



	/**
	 * Wraps a code, scheme and display name as XDS coded metadata. The display name becomes the
	 * only localized string of an international string, with no language set.
	 */
	private CodedMetadataType buildCodedMetadataType(String code,   String name, String scheme) {
		final String methodName = "buildCodedMetadataType";
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}

		CodedMetadataType codedMetadataType = MetadataFactoryImpl.eINSTANCE.createCodedMetadataType();
		InternationalStringType intStringType = MetadataFactoryImpl.eINSTANCE.createInternationalStringType();
		LocalizedStringType locStringType = MetadataFactoryImpl.eINSTANCE.createLocalizedStringType();
		locStringType.setValue(name);
		intStringType.getLocalizedString().add(locStringType);
		codedMetadataType.setDisplayName(intStringType);
        codedMetadataType.setSchemeName(scheme);
        codedMetadataType.setCode(code);
		
		if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}
		
		return codedMetadataType;
	}
	
    /**
     * Returns the current time as 14 yyyyMMddHHmmss digits in GMT. It formats the current time in
     * the default zone, parses that text back to a Date, which drops the milliseconds, then
     * formats it again in GMT. For example, local 14:05:09 in a zone two hours ahead of GMT gives
     * 12:05:09, which can also change the date digits. On ParseException it returns null.
     */
    private String formGMT_DTM() {
        final String methodName = "formGMT";
        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceEntry(this, methodName);}
        
        String timeInGMT = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        String tm = sdf.format(new Date());
        try {
            Date specifiedTime = sdf.parse(tm);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            timeInGMT = sdf.format(specifiedTime);
        }
        catch (ParseException e) { e.printStackTrace(); }

        if (RPMLogger.singleton().isTraceEnabled()) {RPMLogger.singleton().traceExit(this, methodName);}

        return timeInGMT;
    }

}
