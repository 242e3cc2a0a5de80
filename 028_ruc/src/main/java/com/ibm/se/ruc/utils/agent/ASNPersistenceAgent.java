package com.ibm.se.ruc.utils.agent;

import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.aggregation.ejb.slsb.AggregationRemote;
import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserBackendInterface;
import com.ibm.se.ruc.asnpersistence.exceptions.DuplicateTagInASNException;
import com.ibm.se.ruc.asnpersistence.exceptions.MultipleAggregationParentException;
import com.ibm.se.ruc.commissioning.ejb.slsb.CommissioningRemote;
import com.ibm.se.ruc.inference.ejb.slsb.InferenceRemote;
import com.ibm.se.ruc.info.ejb.slsb.InfoRemote;
import com.ibm.se.ruc.locating.ejb.slsb.LocatingRemote;
import com.ibm.se.ruc.observation.ejb.slsb.ObservationRemote;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.se.ruc.wbe.ejb.slsb.WBERemote;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import commonj.timers.Timer;
import commonj.timers.TimerListener;
import commonj.timers.TimerManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * RUC Agent that implements ASN Persistence use case.
* <p>
 * Public methods make up the API of the use case.  Use case parses ASN and sends events to the backbone for other reusable components to consume.
 * Provides WBE validation status of ASN as events.
 */
public class ASNPersistenceAgent extends AbstractRUCAgent {

	//Suffixes to hold the keys for properties in the Agent Store:
	private static final String URL_KEY_SUFFIX = "_ASNURL";
	/**
	 * Agent store keys are asnId plus one of these suffixes; the bare asnId holds the parsed
	 * PackageLevel.
	 */
	private static final String VALIDLIST_KEY_SUFFIX = "_VALIDLIST";
	private static final String TOTAL_KEY_SUFFIX = "_TOTAL";
	private static final String COUNT_KEY_SUFFIX = "_COUNT";
	private static final String STATUS_KEY_SUFFIX = "_STATUS";

	private boolean doLocate = true;
	private boolean doInfo = true;
	private boolean doMasterData = true;
	private boolean doInference = true;
	private boolean doWBE = true;
	private boolean doCommission = true;
	private boolean doObserve = true;
	private boolean doAggregate = true;
	private String commSrcId = "ASNPERSISTENCE";
	private String obsSrcId = "ASNPERSISTENCE";
	private String aggSrcId = "ASNPERSISTENCE";
	private boolean isTesting = false;
	private long responseTime = 0;
	private String statusTopic;
	private String masterDataCategory;
	private String masterDataKeyProp;
    private Map<String, String> commissionMDMap;
    private Map<String, String> observeMDMap;
    private Map<String, String> aggregateMDMap;
    
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	@SuppressWarnings("unchecked")
	public ASNPersistenceAgent() {
		super("ASNPersistenceAgent");

		final String methodName = "*ASNPersistenceAgent";
        this.trace(methodName, "Initializing from Agent properties...");

		Map<String, String> agentProps;
        try {
        	//look up all agent properties
        	agentProps = this.getAllAgentProperties();
        	
            //look up agent properties to see if we're testing
            String tmpProp = agentProps.get("testing");
            if (tmpProp != null) {
            	// parseBoolean gives true only for "true" in any case; any other value turns the
            	// feature off.
            	isTesting = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing Locating
            tmpProp = agentProps.get("doLocate");
            if (tmpProp != null) {
            	doLocate = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing Info
            tmpProp = agentProps.get("doInfo");
            if (tmpProp != null) {
            	doInfo = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing MasterData (info)
            tmpProp = agentProps.get("doMasterData");
            if (tmpProp != null) {
            	doMasterData = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing inference
            tmpProp = agentProps.get("doInference");
            if (tmpProp != null) {
            	doInference = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing WBE validation and publishing of ASN events
            tmpProp = agentProps.get("doWBE");
            if (tmpProp != null) {
            	doWBE = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing Commissioning
            tmpProp = agentProps.get("doCommission");
            if (tmpProp != null) {
            	doCommission = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing Observation
            tmpProp = agentProps.get("doObserve");
            if (tmpProp != null) {
            	doObserve = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to see if we're doing Aggregation
            tmpProp = agentProps.get("doAggregate");
            if (tmpProp != null) {
            	doAggregate = Boolean.parseBoolean(tmpProp);
            }

            //look up agent properties to get Commissioning Source ID
            tmpProp = agentProps.get("COMM_SOURCE_ID");
            if (tmpProp != null) {
            	commSrcId = tmpProp;
            }

            //look up agent properties to get Observe Source ID
            tmpProp = agentProps.get("OBS_SOURCE_ID");
            if (tmpProp != null) {
            	obsSrcId = tmpProp;
            }

            //look up agent properties to get Aggregate Source ID
            tmpProp = agentProps.get("AGG_SOURCE_ID");
            if (tmpProp != null) {
            	aggSrcId = tmpProp;
            }

            //look up agent properties to get the response time for the tag status sensor event to come in
            tmpProp = agentProps.get("responseTime");
            if (tmpProp != null) {
            	// A value that is not a number throws NumberFormatException. This is not caught
            	// here, so the agent cannot be constructed.
            	responseTime = Long.parseLong(tmpProp);
            }

            //look up agent properties to get the ASN status topic to publish new WBE status to
            statusTopic = agentProps.get("statusTopic");

            //look up agent properties to get the master data category for the Info RUC lookup
            masterDataCategory = agentProps.get("masterdata.category.value");

            //look up agent properties to get the ASN pack property used as the master data key
            masterDataKeyProp = agentProps.get("masterdata.key.property");

            //Build the EPCIS event master data maps for each EPCIS event type
            this.trace(methodName, "Checking for EPCIS metadata to add to generated events");
            this.commissionMDMap = new HashMap<String, String>();
            this.observeMDMap = new HashMap<String, String>();
            this.aggregateMDMap = new HashMap<String, String>();

            String propKey;
            // "commission.readPoint" = "locProp" maps metadata key readPoint to the pack property
            // locProp. A key equal to the bare prefix gives an empty metadata key.
            for (Iterator it = agentProps.keySet().iterator(); it.hasNext();) {
                propKey = (String) it.next();

                //allow for properties of the form: commission.mdkey
                // where mdkey is the metadata key and the value is ASN property key
                if (propKey.startsWith("commission.")) {
                    String mdKey = propKey.substring("commission.".length());
                    String mdValProp = agentProps.get(propKey);
                    this.trace(methodName, "Discovered Commission event MD for EPCIS: key is '" + mdKey + "', valProp is '" + mdValProp + "'");
                    this.commissionMDMap.put(mdKey, mdValProp);
                }
                //allow for properties of the form: observe.mdkey
                // where mdkey is the metadata key and the value is ASN property key
                else if (propKey.startsWith("observe.")) {
                    String mdKey = propKey.substring("observe.".length());
                    String mdValProp = agentProps.get(propKey);
                    this.trace(methodName, "Discovered Observe event MD for EPCIS: key is '" + mdKey + "', valProp is '" + mdValProp + "'");
                    this.observeMDMap.put(mdKey, mdValProp);
                }
                //allow for properties of the form: aggregate.mdkey
                // where mdkey is the metadata key and the value is ASN property key
                else if (propKey.startsWith("aggregate.")) {
                    String mdKey = propKey.substring("aggregate.".length());
                    String mdValProp = agentProps.get(propKey);
                    this.trace(methodName, "Discovered Aggregate event MD for EPCIS: key is '" + mdKey + "', valProp is '" + mdValProp + "'");
                    this.aggregateMDMap.put(mdKey, mdValProp);
                }
            }
		} catch (NamingException e) {
			this.trace(methodName, "Caught exception looking up Agent properties. Using all default values");
            if (this.logger.isTraceEnabled()) {
            	this.logger.exception(this, methodName, e);
            }
		}

        this.trace(methodName, "Displaying settings from Agent properties:");
        StringBuilder str = new StringBuilder();
        str.append("doLocate = ");
        str.append(this.doLocate);
        str.append(", doInfo = ");
        str.append(this.doInfo);
        str.append(", doMasterData = ");
        str.append(this.doMasterData);
        str.append(", doInference = ");
        str.append(this.doInference);
        str.append(", doWBE = ");
        str.append(this.doWBE);
        str.append(", doCommission = ");
        str.append(this.doCommission);
        str.append(", doObserve = ");
        str.append(this.doObserve);
        str.append(", doAggregate = ");
        str.append(this.doAggregate);
        str.append(", COMM_SOURCE_ID = ");
        str.append(this.commSrcId);
        str.append(", OBS_SOURCE_ID = ");
        str.append(this.obsSrcId);
        str.append(", AGG_SOURCE_ID = ");
        str.append(this.aggSrcId);
        str.append(", testing = ");
        str.append(this.isTesting);
        str.append(", responseTime = ");
        str.append(this.responseTime);
        str.append(", statusTopic = ");
        str.append(this.statusTopic);
        str.append(", masterDataCategory = ");
        str.append(this.masterDataCategory);
        str.append(", masterDataKeyProp = ");
        str.append(this.masterDataKeyProp);
        this.trace(methodName, str.toString());
	}

    /**
     * Receives URL of ASN document. Based on RUC deployment variables, parses PackageLevel data out of ASN and throws into the backbone for other reusable components to consume.
     * This method is the API to the overall use case.
     * @param asnURL - string holding location of ASN document
     * @return asnId - ID of the ASN being processed, used for tracking
     * @throws NamingException - problem during lookup of agent properties or agent store
     * @throws RemoteException - problem during use of RUC beans
     * @throws SensorEventException - problem during creation of sensor event
     * @throws ReusableComponentException - problem during ASN parsing, RUC bean lookup and RUC bean usage, see enclosed exception for details
     */
	public String persistASN(String asnURL) throws SensorEventException, ReusableComponentException, NamingException, RemoteException {
		final String methodName = "persistASN";
        this.trace(methodName, "entry: ASN is located at " + asnURL);

        Map<String, String> agentProps = this.getAllAgentProperties();

        PackageLevel pl = null;
        try {
            ASNParserBackendInterface backendParser = (ASNParserBackendInterface)this.getTargetBackendBean();
            this.trace(methodName, "Calling parser Backend to parseASN");
            pl = backendParser.parseASN(asnURL, agentProps);
            this.trace(methodName, "Successfully parsed ASN from:  " + asnURL);
        }
        catch (IOException e) {
        	this.traceFailedASN(methodName, asnURL, "IOException caught during call to ASN Parser");
            this.logger.exception(this, methodName, e);
            // Outside testing the IOException is wrapped and thrown. In testing, a dummy tree is
            // used with the URL as its id.
            if (this.isTesting == false) {
                ReusableComponentException dbe = new ReusableComponentException(e);
                throw dbe;
            }
            //When testing, use a dummy PackageLevel
            pl = this.createDummyOrderPackageLevel(asnURL);
        }

        String asnId = pl.getId();
        String asnParentId;

        if (this.doWBE) {
            this.trace(methodName, "doWBE is true, preparing to validate ASN against business rules!");
            //Prepare to handle this tag status asynchronously
            this.startHandlingTagStatus(asnURL, asnId, pl);

            try {
            PropertiesStack packProps = new PropertiesStack();

            LocatingRemote locRUC;
            try {
                locRUC = (LocatingRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
                        "ejb/ruc/Locating", LocatingRemote.class);
            } catch(Exception e) {
                // The wrapper takes the cause's stack trace, so the trace points at the failed
                // lookup, not at this line.
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            InfoRemote infoRUC;
            try {
                infoRUC = (InfoRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
                        "ejb/ruc/Info", InfoRemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            InferenceRemote inferRUC;
            try {
                inferRUC = (InferenceRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
                        "ejb/ruc/Inference", InferenceRemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            WBERemote wbeRUC;
            try {
                wbeRUC = (WBERemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
                        "ejb/ruc/WBE", WBERemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            asnParentId = null;
            
            //start recursion
            recursivePersistASN(pl, asnId, packProps, 0, asnParentId, locRUC, infoRUC, inferRUC, wbeRUC);

            } finally {
                //Start timer to handle this tag status in case it expires
                this.startTagStatusTimer(asnId);
            }
            }
        else {
            this.trace(methodName, "doWBE is false, not validating ASN against business rules. Going to persist ASN without validation!");
            // Without WBE nothing is put in the agent store, so finalizeHandlingTagStatus takes
            // its else branch. It stores just the status and publishes no status event.
            this.persistProcessedASN(asnId, pl);
        }

        //Return the ASN ID back to the client
    	return asnId;
    }
    
    /**
     * Recursive method to iterate over PackageLevel structures. Calls other JEM RUCs to get more info and ultimately sends the event to WBE.
     * @param pl - PackageLevel being iterated over
     * @param packProps - accumulated ASN property values
     * @param level - current depth
     * @throws SensorEventException
     * @throws RemoteException
     * @throws ReusableComponentException
     */
	private void recursivePersistASN(PackageLevel pl, String asnId, PropertiesStack packProps, int level, String asnParentId, LocatingRemote locRUC, 
    		InfoRemote infoRUC, InferenceRemote inferRUC, WBERemote wbeRUC)
    throws SensorEventException, RemoteException, ReusableComponentException {
		final String methodName = "recursivePersistASN";
        this.trace(methodName, "iterating over all tags at level: " + level + " of PackageLevel: " + pl.getId());
    	
        String epc;
        String firstEPC = null;

        // This level's properties are added here and removed by id at the end of the call. While
        // its tags and children are handled, the stack holds this level and its ancestors, but not
        // its siblings.
        extractPackageLevelProperties(pl, packProps);
        this.trace(methodName, "packProps = " + packProps);

        if (pl.getTags() != null && pl.getTags().length > 0) {
            this.trace(methodName, "This level includes tags, will query and validate tags for PackageLevel: " + pl.getId());

            for (String tag : pl.getTags()) {
            	epc = tag;
	            if (epc != null) {
	            	//the first tag of this level becomes the ASN parent of the child levels
	            	if (firstEPC == null) {
	            		firstEPC = epc;
	            	}
	
	            	Map<String, Object> eventProps = new HashMap<String, Object>();
	            	// Pack properties go in first, then the fixed keys, then the Locating, Info
	            	// and master data maps. On equal keys the later source wins, so those maps can
	            	// overwrite TAG or ASN_ID.
	            	eventProps.putAll(packProps.getAll());
	                eventProps.put("TAG", epc);
	            	eventProps.put("ASN_ID", asnId);
	            	eventProps.put("ASN_PARENTID", asnParentId);
	            	eventProps.put("PACK_TYPE", pl.getType());
	
	            	if (this.doLocate) {
	            		this.trace(methodName, "calling Locating RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            		Map locatedProps = locRUC.locate(epc);
	            		if (locatedProps == null) {
	            			this.trace(methodName, "EPC was not located, not adding EPCIS event history to eventProps");
	            		}
	            		else {
	                		this.trace(methodName, "EPC was located, adding EPCIS event history to eventProps");
	            			eventProps.putAll(locatedProps);
	            		}
	            	}
	            	else {
	            		this.trace(methodName, "NOT calling Locating RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            	}

	            	if (this.doInfo) {
	            		this.trace(methodName, "calling Info RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            		Map<String,String> infoPayloadMap = new HashMap<String,String>(1);
	            		String KEYIN = "com.ibm.premises.reusable.tag";
        				infoPayloadMap.put(KEYIN,epc);
        				Map[] infoProps = infoRUC.getInfoMap(infoPayloadMap, "ruc/info", "ASNPERSISTENCE_RUC_INFO_SOURCE_ID");
	            		// Only the first map of the Info result is used.
	            		if (infoProps == null || infoProps.length == 0 || infoProps[0] == null) {
	            			this.trace(methodName, "Info for EPC was not found, not adding EPCIS event history details to eventProps");
	            		}
	            		else {
	                		this.trace(methodName, "Info for EPC was found, adding EPCIS event history details to eventProps");
	                		eventProps.putAll(infoProps[0]);
	            		}
	            	}
	            	else {
	            		this.trace(methodName, "NOT calling Info RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            	}

	            	if (this.doMasterData) {
	            		this.trace(methodName, "calling Info RUC getMasterData for category: " + this.masterDataCategory);
	            		String keyVal = packProps.get(this.masterDataKeyProp);
	            		if (keyVal == null) {
	            			keyVal = "default";
	            			this.trace(methodName, "The key '" + this.masterDataKeyProp + "' does not map to a value in the ASN pack properties");
	            		}
	            		// The master data of the category for the key, one map of its values.
	            		Map<String,Object> mdProps = infoRUC.getMasterData(this.masterDataCategory, keyVal);
	            		if (mdProps == null || mdProps.size() == 0) {
	            			this.trace(methodName, "MasterData for provided category and key was not found, not adding EPCIS master data to eventProps");
	            		}
	            		else {
	                		this.trace(methodName, "MasterData for provided category and key was found, adding EPCIS master data to eventProps");
	                		eventProps.putAll(mdProps);
	            		}
	            	}
	
	            	if (this.doInference) {
	            		this.trace(methodName, "calling Inference RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            		// Only the first inferred parent is used; its id is read from the "tag"
	            		// key.
	            		Map[] inferredParents = inferRUC.getParent(false,false,false,false,new String[] {epc});
	            		if (inferredParents == null || inferredParents.length == 0 || inferredParents[0] == null) {
	            			this.trace(methodName, "Parent for EPC was not inferred, not adding EPCIS aggregation parent to eventProps");
	            		}
	            		else {
	            			String INFER_PARENT_KEYOUT = "tag";
	            			String parentId = (String)inferredParents[0].get(INFER_PARENT_KEYOUT);
	                		this.trace(methodName, "Parent for EPC was inferred, adding EPCIS aggregation parent to eventProps: " + parentId);
	                		this.trace(methodName, "Inference RUC query returned this parent map: " + inferredParents[0]);
	                		eventProps.put("INFERRED_PARENTID", parentId);
	            		}
	            	}
	            	else {
	            		this.trace(methodName, "NOT calling Inference RUC for EPC '" + epc + "' from PackageLevel: " + pl.getId());
	            	}
	
	            	if (this.doWBE) {
	            		this.trace(methodName, "sending event to WBE rules engine with ASN ID = " + asnId);
		            	ISensorEvent ise;
	                    ise = IBMSensorEvent.getInstance("ruc/wbe", eventProps);
		            	ise.getHeader().setSourceId("ASNPERSISTENCE_RUC_WBE_SOURCE_ID");
	
	                    this.trace(methodName, "Generated XML for WBE: " + wbeRUC.generateWBEXMLEvent(ise));
	                    wbeRUC.publishToWBEEvent(ise);
	            	}
	            }
            }
        }
  		for (PackageLevel childPL : pl.getPackageLevels()) {
  			if (childPL != null) {
  		    	this.trace(methodName, "RECURSING down from PackageLevel: " + pl.getId() + " to PackageLevel: " + childPL.getId());
        		this.recursivePersistASN(childPL, asnId, packProps, level+1, firstEPC, locRUC, infoRUC, inferRUC, wbeRUC);
        	}
        }

    	this.trace(methodName, "finished handling PackageLevel: " + pl.getId());
        
        packProps.remove(pl.getId());       
    }

    /**
     * Sets up status for the ASN so that tag status events can be received and parsed in turn
     * @param asnURL - string holding location of xml ASN document
     * @param asnId - ID of the ASN being processed
     * @param pl - PackageLevel that was parsed from the xml ASN document
     * @throws NamingException - problem looking up the agent store
     * @throws DuplicateTagInASNException - duplicate tag found in the ASN
     */
    private void startHandlingTagStatus(String asnURL, String asnId, PackageLevel pl) throws NamingException, DuplicateTagInASNException {
    	final String methodName = "startHandlingTagStatus";
        this.trace(methodName, "Start handling tag status for ASN: '" + asnId + "', PackageLevel: " + pl.getId());

        Map agentStore = this.getAgentStore();
        // The PackageLevel under the bare asnId marks the ASN as open. finalizeHandlingTagStatus
        // checks this key, and persistProcessedASN(String) reads the tree from it.
        agentStore.put(asnId, pl);
        this.trace(methodName, "Successfully stuffed PackageLevel into AgentStore");
        agentStore.put(asnId + URL_KEY_SUFFIX, asnURL);
        this.trace(methodName, "Successfully stuffed ASN URL into AgentStore");
        // handleTimer expires the ASN only while this value is still PENDING.
        agentStore.put(asnId + STATUS_KEY_SUFFIX, "PENDING");

        //A boolean value will hold the tag's validity status
        Map<String, Boolean> validList = new HashMap<String, Boolean>();
        this.createTagValidList(pl, validList);

        agentStore.put(asnId + VALIDLIST_KEY_SUFFIX, validList);
        this.trace(methodName, "Successfully stuffed tag validList into AgentStore");
        // This is the count of distinct non-empty tags in the tree, the target addTagStatus
        // compares against.
        agentStore.put(asnId + TOTAL_KEY_SUFFIX, validList.size());
        this.trace(methodName, "Successfully stuffed tag total into AgentStore: " + validList.size());
        agentStore.put(asnId + COUNT_KEY_SUFFIX, new Integer(0));
    }
    
    /**
     * Sets up timer so that tag status events can be received and parsed within a window
     * @param asnId - ID of the ASN being processed
     * @throws NamingException - problem with JNDI lookup of Timer
     */
    private void startTagStatusTimer(String asnId) throws NamingException {
        final String methodName = "startTagStatusTimer";
        this.trace(methodName, "Start timer for tag status for ASN: '" + asnId + "', waiting for (millis): " + this.responseTime);

        // A responseTime of zero or less schedules no timer. The ASN then stays PENDING until
        // every status arrives or stopTagStatus is called.
        if (this.responseTime > 0) {
        	InitialContext ic = new InitialContext();
        	TimerManager tm;
        	try {
        		tm = (TimerManager)ic.lookup("java:comp/env/tm/TimerManager");
        	} finally {
        		ic.close();
        	}
        	this.trace(methodName, "Got TimerManager from initial context");

        	ASNValidationTimerListener timerListener = new ASNValidationTimerListener(asnId, this.isTesting);
        	this.trace(methodName, "Created ASNValidationTimerListener");
        	tm.schedule(timerListener, this.responseTime);
        	this.trace(methodName, "Scheduled ASNValidationTimerListener");
        }
        else {
        	this.trace(methodName, "Not scheduling ASNValidationTimerListener because the responseTime was not set to a positive number");
        }
    }
    
    /**
     * Traces the deactivation of the tag status timer; the timer itself is left untouched
     * @param asnId - ID of the ASN being processed
     */
    private void deactivateTagStatusTimer(String asnId) {
        final String methodName = "deactivateTagStatusTimer";
        this.trace(methodName, "Deactivating timer for tag status for ASN: '" + asnId + "'");
    }
    
    /**
     * Inserts tag status for this tag and for this ASN
     * @param asnId - ID of the ASN being processed
     * @param tag - string of an EPC tag
     * @param isValidToPersist - boolean depicting whether this tag should be persisted
     * @throws NamingException - problem looking up the agent store
     * @throws RemoteException - problem with RUC beans
     * @throws SensorEventException - problem with event
     * @throws ReusableComponentException - unexpected tag or ASN ID, or problem with RUC beans, see enclosed exception for details
     */
    public void addTagStatus(String asnId, String tag, boolean isValidToPersist) throws NamingException, RemoteException, SensorEventException, ReusableComponentException {
    	final String methodName = "addTagStatus";
        this.trace(methodName, "Handling tag status for ASN: '" + asnId + "', tag: '" + tag + "', isValidToPersist: " + isValidToPersist);
        Map agentStore = this.getAgentStore();

        @SuppressWarnings("unchecked")
		Map<String,Boolean> validList = (Map<String,Boolean>)agentStore.get(asnId + VALIDLIST_KEY_SUFFIX);
        if (validList != null) {
           	// An unknown tag throws before the count is touched, so it never counts toward
           	// completion.
           	if (validList.containsKey(tag)) {
           		validList.put(tag, isValidToPersist);
                this.trace(methodName, "Successfully stuffed tag status into validList in AgentStore");
           	}
           	else {
                this.trace(methodName, "Unexpected tag: Failed to locate tag in validList from AgentStore");
           		throw new ReusableComponentException("Unexpected tag: Failed to locate tag in validList from AgentStore");
           	}

           	//Increment count of statuses and test if we've received the last one
            Integer count = (Integer)agentStore.get(asnId + COUNT_KEY_SUFFIX);
            Integer total = (Integer)agentStore.get(asnId + TOTAL_KEY_SUFFIX);
            // Stored count is the number of statuses received before this one, and total is the
            // number of distinct non-empty tags. With total 3, the calls at count 0 and 1 raise
            // the count to 1 and 2, and the call at count 2 gives 3 >= 3 and finishes. When total
            // is 0 this path never finishes, so a tagless ASN ends only through stopTagStatus or
            // the timer. A repeated status for the same tag overwrites its value but still
            // advances the count, so the count tracks calls, not distinct tags.
            if (count + 1 >= total && total > 0) {
                this.trace(methodName, "Every tag status has been received: " + (count + 1));
           		if (isTagValidListValid(validList)) {
                   	this.persistProcessedASN(asnId);
           		}
           		else {
           			//We have received every tag status and at least one is invalid
           			//So we don't persist, but we do publish the status back out
                	this.finalizeHandlingTagStatus(agentStore, asnId, "REJECTED"); 
           		}
           	}
           	else {
                agentStore.put(asnId + COUNT_KEY_SUFFIX, new Integer(count + 1));
                this.trace(methodName, "Incremented count in AgentStore up to: " + (count + 1));
            }
        }
        else {
        	//check to see if this asnId has already completed processing
        	if (agentStore.containsKey(asnId + STATUS_KEY_SUFFIX)) {
        		String status = (String)agentStore.get(asnId + STATUS_KEY_SUFFIX);
                this.trace(methodName, "Expired ASN ID: ASN has already completed processing with status: " + status);
                throw new ReusableComponentException("Expired ASN ID: ASN has already completed processing with status: " + status);
        	}

            this.trace(methodName, "Unexpected ASN ID: Failed to locate validList in AgentStore");
        	throw new ReusableComponentException("Unexpected ASN ID: Failed to locate validList in AgentStore");
        }
    }

    /**
     * Stops the collection of tag status events for this ASN
     * @param asnId - ID of the ASN being processed
     * @param isValidToPersist - boolean depicting whether this ASN should be persisted
     * @throws RemoteException - problem with RUC beans
     * @throws SensorEventException - problem with event
     * @throws ReusableComponentException - problem with RUC beans, see enclosed exception for details
     * @throws NamingException - problem looking up the agent store
     */
    public void stopTagStatus(String asnId, boolean isValidToPersist) throws RemoteException, SensorEventException, ReusableComponentException, NamingException {
    	final String methodName = "stopTagStatus";
        this.trace(methodName, "Stopping ASN: " + asnId + ", isValidToPersist: " + isValidToPersist);

        // Passing true persists the ASN whatever tag statuses have arrived so far. Passing false
        // publishes REJECTED.
        if (isValidToPersist) {
            this.persistProcessedASN(asnId);
        }
        else {
            this.finalizeHandlingTagStatus(asnId, "REJECTED");
        }
    }

    /**
     * Finds and persists validated tags from this ASN
     * @param asnId - ID of the ASN being processed
     * @throws RemoteException - problem with RUC beans
     * @throws SensorEventException - problem with event
     * @throws ReusableComponentException - problem with RUC beans, see enclosed exception for details
     * @throws NamingException - problem looking up the agent store
     */
    public void persistProcessedASN(String asnId) throws RemoteException, SensorEventException, ReusableComponentException, NamingException {
    	final String methodName = "persistProcessedASN";
        this.trace(methodName, "entry: ASN ID is " + asnId);

        PackageLevel pl = null;
        Map agentStore = this.getAgentStore();
        // The PackageLevel exists only between startHandlingTagStatus and finalization. Otherwise
        // the STATUS key tells an expired ASN from an unknown one.
        if (agentStore.containsKey(asnId)) {
            this.trace(methodName, "AgentStore has key matching asnId!");
        	pl = (PackageLevel)agentStore.get(asnId);
        	this.persistProcessedASN(asnId, pl);
        }   
        else {
        	//check to see if this asnId has already completed processing
        	if (agentStore.containsKey(asnId + STATUS_KEY_SUFFIX)) {
        		String status = (String)agentStore.get(asnId + STATUS_KEY_SUFFIX);
                this.trace(methodName, "Expired ASN ID: ASN has already completed processing with status: " + status);
                throw new ReusableComponentException("Expired ASN ID: ASN has already completed processing with status: " + status);
        	}

            this.trace(methodName, "No matching asnId found in AgentStore! Could not find parsed PackageLevel!");
            throw new ReusableComponentException("No matching asnId found in AgentStore! Could not find parsed PackageLevel!");
        }
    }
    
    /**
     * Persists the tags of the given PackageLevel tree and publishes the resulting ASN status
     * @param asnId - ID of the ASN being processed
     * @param pl - PackageLevel parsed from the ASN
     * @throws RemoteException - problem with RUC beans
     * @throws SensorEventException - problem with event
     * @throws ReusableComponentException - problem with RUC beans, see enclosed exception for details
     * @throws NamingException - problem looking up the agent store
     */
    private void persistProcessedASN(String asnId, PackageLevel pl) throws RemoteException, SensorEventException, ReusableComponentException, NamingException {
    	final String methodName = "persistProcessedASN";
            PropertiesStack packProps = new PropertiesStack();

            CommissioningRemote commRUC;
            try {
            	commRUC = (CommissioningRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
            			"ejb/ruc/Commissioning", CommissioningRemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            ObservationRemote obsRUC;
            try {
            	obsRUC = (ObservationRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
	                    "ejb/ruc/Observation", ObservationRemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            AggregationRemote aggRUC;
            try {
            	aggRUC = (AggregationRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(
	                    "ejb/ruc/Aggregation", AggregationRemote.class);
            } catch(Exception e) {
                StackTraceElement[] ste = e.getStackTrace();
                ReusableComponentException dbe = new ReusableComponentException(e);
                dbe.setStackTrace(ste);
                throw dbe;
            }

            // The valid list is still in the store at this point; finalization removes it
            // afterwards.
            this.printTagValidList(asnId);

            try {
                // Any exception from persisting, including MultipleAggregationParentException,
                // becomes a SYSTEMFAILURE status instead of being thrown. Events already sent for
                // earlier levels stay sent.
                this.recursivePersistProcessedASN(pl, packProps, 0, commRUC, obsRUC, aggRUC);
                this.finalizeHandlingTagStatus(asnId, "PERSISTED"); 
            } catch (Exception e) {
                this.finalizeHandlingTagStatus(asnId, "SYSTEMFAILURE"); 
            }
    }

	private void recursivePersistProcessedASN(PackageLevel pl, PropertiesStack packProps, int level, CommissioningRemote commRUC, ObservationRemote obsRUC, AggregationRemote aggRUC)
	    throws SensorEventException, RemoteException, ReusableComponentException {
		final String methodName = "recursivePersistProcessedASN";
	    this.trace(methodName, "iterating over all tags at level: " + level + " of PackageLevel: " + pl.getId());

        List<String> myEPCs = null;
        ArrayList<String> myChildrenEPCs = null;

	    extractPackageLevelProperties(pl, packProps);
        this.trace(methodName, "packProps = " + packProps);
	
	    if (pl.getTags() != null && pl.getTags().length > 0) {
	        this.trace(methodName, "This level includes tags, will generate events for PackageLevel: " + pl.getId());

        	Map<String, Object> payloadMap = new HashMap<String, Object>(1);

	        myEPCs = Arrays.asList(pl.getTags());
	        String KEYIN = "com.ibm.premises.reusable.taglist";
			payloadMap.put(KEYIN,myEPCs);

	        
            // The event and its metadata are built even when doCommission is false; only sending
            // is gated. Each metadata value is the pack property named by the mapping, taken from
            // this level or an ancestor, and is null when no level defines it.
            ISensorEvent ise_comm = IBMSensorEvent.getInstance("ruc/commissioning", payloadMap);
            ise_comm.getHeader().setSourceId(commSrcId);
            for (String commMDKey : this.commissionMDMap.keySet()) {
            	String commMDValue = packProps.get(this.commissionMDMap.get(commMDKey));
                this.trace(methodName, "Adding Commissioning MD for event: key is '" + commMDKey +
                		"', value is '" + commMDValue + "'");
                ise_comm.getPayloadMetaData().addStringAttribute(commMDKey, commMDValue);
            }
        	if (this.doCommission) {
	            commRUC.commissionEvent(ise_comm);
		        this.trace(methodName, "Sent Commissioning event for PackageLevel: " + pl.getId());
        	}

        	
            ISensorEvent ise_obs = IBMSensorEvent.getInstance("ruc/observation", payloadMap);
            ise_obs.getHeader().setSourceId(obsSrcId);
            for (String obsMDKey : this.observeMDMap.keySet()) {
            	String obsMDValue = packProps.get(this.observeMDMap.get(obsMDKey));
                this.trace(methodName, "Adding Observation MD for event: key is '" + obsMDKey +
                		"', value is '" + obsMDValue + "'");
                ise_obs.getPayloadMetaData().addStringAttribute(obsMDKey, obsMDValue);
            }
        	if (this.doObserve) {
	            obsRUC.observeEvent(ise_obs);
		        this.trace(methodName, "Sent Observe event for PackageLevel: " + pl.getId());
        	}
	
	        myChildrenEPCs = this.getAllChildEPCs(pl);
	        if (myChildrenEPCs != null && myChildrenEPCs.size() > 0) {
	            this.trace(methodName, "getAllChildEPCs found that PackageLevel: " + pl.getId() + " has child EPCs");

	            String mySingleParentEPC;

	            //A level with child EPCs must have exactly one parent EPC
	            mySingleParentEPC = myEPCs.get(0);
	            if (myEPCs.size() > 1) {
	                this.trace(methodName, "PackageLevel: " + pl.getId() + " has MULTIPLE parents! Throwing exception");
					throw new MultipleAggregationParentException();
	            }
	            this.trace(methodName, "PackageLevel: " + pl.getId() + " has single parent: " + mySingleParentEPC);

	            //The parent is included in the tag list and is also set as the event's profileId
	            myChildrenEPCs.add(mySingleParentEPC);

	            payloadMap.clear();
	            payloadMap.put(KEYIN,myChildrenEPCs);

                ISensorEvent ise_agg = IBMSensorEvent.getInstance("ruc/aggregation", payloadMap);
                ise_agg.getHeader().setSourceId(aggSrcId);
                ise_agg.getPayloadMetaData().addStringAttribute("profileId", mySingleParentEPC);
                for (String aggMDKey : this.aggregateMDMap.keySet()) {
                	String aggMDValue = packProps.get(this.aggregateMDMap.get(aggMDKey));
                    this.trace(methodName, "Adding Aggregation MD for event: key is '" + aggMDKey +
                    		"', value is '" + aggMDValue + "'");
                    ise_agg.getPayloadMetaData().addStringAttribute(aggMDKey, aggMDValue);
                }
	        	if (this.doAggregate) {
	                aggRUC.aggregateEvent(ise_agg);
			        this.trace(methodName, "Sent Aggregation event for parent PackageLevel: " + pl.getId());
		        }
 	        }
        }

	    for (PackageLevel childPL : pl.getPackageLevels()) {
	       if (childPL != null) {
	           this.trace(methodName, "RECURSING down from PackageLevel: " + pl.getId() + " to PackageLevel: " + childPL.getId());
	           this.recursivePersistProcessedASN(childPL, packProps, level+1, commRUC, obsRUC, aggRUC);
	        }
	    }

	    this.trace(methodName, "Finished handling PackageLevel: " + pl.getId());
	    packProps.remove(pl.getId());   
	}

	/**
	 * Looks up the agent store and finalizes the status of the ASN
	 * @param asnId
	 */
	private void finalizeHandlingTagStatus(String asnId, String validStatus) throws SensorEventException, ReusableComponentException, NamingException {
        Map agentStore = this.getAgentStore();
		this.finalizeHandlingTagStatus(agentStore, asnId, validStatus);
	}

	private void finalizeHandlingTagStatus(Map agentStore, String asnId, String validStatus) throws SensorEventException, ReusableComponentException {
		final String methodName = "finalizeHandlingTagStatus";
        this.trace(methodName, "Finalizing handling tag status for asnId '" +  asnId + "' to: " + validStatus);

        //Remove the entry from the AgentStore
        if (agentStore.containsKey(asnId)) {
            //Publish status event
        	String asnUrl = "Unknown ASN URL";
        	if (agentStore.containsKey(asnId + URL_KEY_SUFFIX)) {
        		asnUrl = (String)agentStore.get(asnId + URL_KEY_SUFFIX);
        	}
            this.trace(methodName, "Finalized asnId '" +  asnId + "' has asnUrl '" + asnUrl + "'");
        	//put in the validStatus into AgentStore before clearing
            agentStore.put(asnId + STATUS_KEY_SUFFIX, validStatus);

            // This removes the PackageLevel, URL, valid list, count and total. Only the STATUS key
            // is left, so any later finalize for this asnId takes the "expired" branch.
            this.clearAgentStore(agentStore, asnId);

            ISensorEvent ise = null;

            Map<String,String> payloadMap = new HashMap<String,String>();
        	payloadMap.put("VALID_STATUS", validStatus);
        	payloadMap.put("ASN_ID", asnId);
        	payloadMap.put("ASN_URL", asnUrl);

            ise = IBMSensorEvent.getInstance(this.statusTopic, payloadMap);

            this.publishEvent(this.statusTopic, this.statusTopic, ise);
        }
        else {
        	//check to see if this asnId has already completed processing
        	if (this.doWBE) {
	        	if (agentStore.containsKey(asnId + STATUS_KEY_SUFFIX)) {
	        		String status = (String)agentStore.get(asnId + STATUS_KEY_SUFFIX);
	                this.trace(methodName, "Expired ASN ID: ASN has already completed processing with status: " + status);
	                throw new ReusableComponentException("Expired ASN ID: ASN has already completed processing with status: " + status);
	        	}
	
	            this.trace(methodName, "Unexpected ASN ID: Failed to locate ASN ID in AgentStore");
	        	throw new ReusableComponentException("Unexpected ASN ID: Failed to locate ASN ID in AgentStore");
        	}
        	else {
        		//Without WBE validation nothing was put into the agent store for this ASN,
        		//so just save the status directly
        		this.trace(methodName, "WBE validation is disabled. Storing ASN status without validation");
        		agentStore.put(asnId + STATUS_KEY_SUFFIX, validStatus);
        	}
        }
	}

	/**
	 * asnId timeout that the WBE validation has expired
	 * @param asnId
	 * @throws NamingException
	 * @throws SensorEventException
	 * @throws ReusableComponentException
	 */
	public void handleTimer(String asnId) throws SensorEventException, NamingException, ReusableComponentException {
        final String methodName = "handleTimer";
        this.trace(methodName, "Timer has expired for asnId '" +  asnId + "'!");

        Map agentStore = this.getAgentStore();
        // No STATUS key means the ASN was never registered here. Any status other than PENDING
        // means it finished before the timer fired.
        if (agentStore.containsKey(asnId + STATUS_KEY_SUFFIX)) {
    		String status = (String)agentStore.get(asnId + STATUS_KEY_SUFFIX);
    		if (status != null && status.equals("PENDING")) {
    			this.trace(methodName, "Status was Pending, now updating to Expired and publishing for asnId '" +  asnId + "'");
    			this.finalizeHandlingTagStatus(agentStore, asnId, "EXPIRED");
    		}
    		else {
    			this.trace(methodName, "This ASN with asnId '" +  asnId + "' has already completed processing before the timer expired!  Its status was unexpected: '" + status + "'");
    		}
        }
        else {
            this.trace(methodName, "Unexpected ASN ID: Failed to locate ASN status in AgentStore");
        	throw new ReusableComponentException("Unexpected ASN ID: Failed to locate ASN status in AgentStore");
        }
	}

	/**
	 * Collects the tags of direct child levels only; grandchildren are not included. The returned
	 * list is new on every call.
	 */
	private ArrayList<String> getAllChildEPCs(PackageLevel pl) {
		ArrayList<String> epcs = new ArrayList<String>();
		
		for (PackageLevel childPL : pl.getPackageLevels()) {
			if (childPL != null) {
	        	Collections.addAll(epcs, childPL.getTags());
			}
		}
		return epcs;
	}
	
    /**
     * Walks all PackageLevels in the ASN, adding valid tags to a Map and noting that all are initially false
     * @param pl - PackageLevel being walked
     * @param validList - map of tags to their valid status
     * @throws DuplicateTagInASNException - Duplicate tag found in the ASN
     */
	private void createTagValidList(PackageLevel pl, Map<String,Boolean> validList)
		throws DuplicateTagInASNException {
		final String methodName = "createTagValidList";
 
    	this.trace(methodName, "Adding tags to validList from PackageLevel: " + pl.getId());
        // Null and empty tags are skipped, so total counts only non-empty tags. A tag repeated
        // anywhere in the tree aborts the whole ASN. recursivePersistASN skips only null tags, so
        // an empty-string tag still reaches WBE, but a status for it is rejected as unexpected.
        for (String tag : pl.getTags()) {
           	if (tag != null && tag.length() > 0) {
           		if (validList.containsKey(tag)) {
           	    	this.trace(methodName, "Tag already exists in validList: " + tag);
           			throw new DuplicateTagInASNException();
           		}
           		else {
           	    	this.trace(methodName, "Adding tag to validList: " + tag);
           			validList.put(tag, false);
           		}
           	}
        }
        
		for (PackageLevel childPL : pl.getPackageLevels()) {
			if (childPL != null) {
				createTagValidList(childPL, validList);
			}
		}
	}
	
	/**
	 * Checks the map of tags and their valid statuses to determine if any are false
	 * @param validList
	 * @return false if any tags are false, otherwise true
	 */
	private boolean isTagValidListValid(Map<String,Boolean> validList) {
		final String methodName = "isTagValidListValid";
		for (Map.Entry<String, Boolean> me : validList.entrySet()) {
			// Values are never null here, since each entry starts as false and is set only from a
			// primitive boolean. An empty map returns true.
			if (!me.getValue()) {
				this.trace(methodName, "validList includes tag: '" + me.getKey() + "' is invalid. Returning false.");
				return false;
			}
		}
		this.trace(methodName, "validList includes no invalid tags. Returning true.");
		return true;
	}

	/**
	 * Traces the tag and its valid status for every tag in the map
	 * @param asnId
	 * @throws NamingException
	 */
	private void printTagValidList(String asnId) throws NamingException {
		final String methodName = "printTagValidList";
        Map agentStore = this.getAgentStore();
        if (agentStore.containsKey(asnId + VALIDLIST_KEY_SUFFIX)) {
        	@SuppressWarnings("unchecked")
			Map<String,Boolean> validList = (Map<String,Boolean>)agentStore.get(asnId + VALIDLIST_KEY_SUFFIX);
			for (Map.Entry<String, Boolean> me : validList.entrySet()) {
		        this.trace(methodName, "validList includes tag: '" + me.getKey() + "' with isValid value: " + me.getValue());
			}
        }
	}
	
	/**
	 * Serves to clear out everything related to this asnId to free up memory
	 * @param agentStore
	 * @param asnId
	 */
	private void clearAgentStore(Map agentStore, String asnId) {
		final String methodName = "clearAgentStore";
        this.trace(methodName, "Removing PackageLevel and other settings from AgentStore matching asnId: " + asnId);
        agentStore.remove(asnId);
        agentStore.remove(asnId + URL_KEY_SUFFIX);
        agentStore.remove(asnId + VALIDLIST_KEY_SUFFIX);
        agentStore.remove(asnId + COUNT_KEY_SUFFIX);
        agentStore.remove(asnId + TOTAL_KEY_SUFFIX);
	}

	/**
	 * Is invoked on every PackageLevel to add its name-value properties to the stack.
	 *                                     
	 * @param pl
	 * @param packProps
	 */
    private void extractPackageLevelProperties(PackageLevel pl, PropertiesStack packProps) {
    	final String methodName = "extractPackageLevelProperties";

    	//For now, log info about whether this is an order, pallet, case, or item
    	if ("shipment".equalsIgnoreCase(pl.getType())) {
    		this.trace(methodName, "shipment");
    	}
    	else if ("order".equalsIgnoreCase(pl.getType())) {
    		this.trace(methodName, "order");
    	}
    	else if ("pallet".equalsIgnoreCase(pl.getType())) {
    		this.trace(methodName, "pallet");
    	}
    	else if ("case".equalsIgnoreCase(pl.getType())) {
    		this.trace(methodName, "case");
    	}
    	else if ("item".equalsIgnoreCase(pl.getType())) {
    		this.trace(methodName, "item");
    	}
    	else {
    		this.trace(methodName, "Unrecognized PackageLevel type");
    	}
        packProps.add( pl.getId(), pl.getProperties() );
    }

    /**
     * Prints to the console when testing and traces to the RUC logger when tracing is enabled
     */
    private void trace(String methodName, String msg) {
        // In testing, messages also go to standard output, whether or not tracing is enabled.
        if ((this.isTesting == true)) {
        	System.out.println(methodName + ": " + msg);
        }
        if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().trace(this, methodName, msg);
    }

    /**
     * Performs the typical standard agent tracing of a failed ASN parse
     */
    private void traceFailedASN(String methodName, String asnURL, String reason) {
        if ((this.isTesting == true)) {
        	System.out.println(methodName + ": FAILED ASN: " + asnURL + ". Reason: " + reason);
        }
        if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().trace(this, methodName, "FAILED ASN: '" + asnURL + "' REASON: " + reason);
    }

    /**
     * The caller passes the ASN URL, so the dummy order's id is that URL.
     */
    private PackageLevel createDummyOrderPackageLevel(String asnId) {
		final String methodName = "createDummyOrderPackageLevel";

		this.trace(methodName, "Creating a PackageLevel with ASN ID: " + asnId);
        //Create basic order level package
        String[] epcs = new String[0];

        PackageLevel[] packageLevels = { this.createDummyPalletPackageLevel() };

        String type = "order";

        Properties properties = new Properties();
        properties.put("orderId", "Order001");
        properties.put("bizLocation", "hls:testEnvLocN121");

        return new PackageLevel(asnId, epcs, packageLevels, type, properties);
    }

    private PackageLevel createDummyPalletPackageLevel() {
        String id = "p1";

        String[] epcs = {
                "urn:epc:tag:sgtin-96:3.012345.6043815.55101"};

        PackageLevel[] packageLevels = {
                this.createDummyCasePackageLevel(),
                this.createDummyCase2PackageLevel()};

        String type = "pallet";
        Properties properties = new Properties();
        properties.put("pallet1Color", "red");

        return new PackageLevel(id, epcs, packageLevels, type, properties);
    }

    private PackageLevel createDummyCasePackageLevel() {
        String id = "c1";

        String[] epcs = {
                "urn:epc:tag:sgtin-96:2.012345.6043815.55102"};

        PackageLevel[] packageLevels = {
                this.createDummyItemPackageLevel()};

        String type = "case";
        Properties properties = new Properties();
        properties.put("case1Color", "orange");

        return new PackageLevel(id, epcs, packageLevels, type, properties);
    }

    private PackageLevel createDummyCase2PackageLevel() {
        String id = "c2";

        String[] epcs = {
                "urn:epc:tag:sgtin-96:2.012345.6043815.55202"};

        PackageLevel[] packageLevels = {
                this.createDummyItem2PackageLevel()};

        String type = "case";
        Properties properties = new Properties();
        properties.put("case2Color", "yellow");

        return new PackageLevel(id, epcs, packageLevels, type, properties);
    }

    @SuppressWarnings("all")
	private PackageLevel createDummyItemPackageLevel() {
        String id = "i1";

        String[] epcs = {
                "urn:epc:tag:sgtin-96:1.012345.6043815.55103",
                "urn:epc:tag:sgtin-96:1.012345.6043815.55104",
                "urn:epc:tag:sgtin-96:1.012345.6043815.55105"};

        PackageLevel[] packageLevels = null;

        String type = "item";
        Properties properties = new Properties();
        properties.put("item1Color", "blue");

        return new PackageLevel(id, epcs, packageLevels, type, properties);
    }

    @SuppressWarnings("all")
	private PackageLevel createDummyItem2PackageLevel() {
        String id = "i2";

        String[] epcs = {
                "urn:epc:tag:sgtin-96:1.012345.6043815.55203",
                "urn:epc:tag:sgtin-96:1.012345.6043815.55204",
                "urn:epc:tag:sgtin-96:1.012345.6043815.55205"};

        PackageLevel[] packageLevels = null;

        String type = "item";
        Properties properties = new Properties();
        properties.put("item2Color", "green");

        return new PackageLevel(id, epcs, packageLevels, type, properties);
    }
    
    /**
     * Creates an ASNValidationTimer object to handle timer expiration
     */
    private class ASNValidationTimerListener implements TimerListener {
    	private String asnId;
    	private boolean isTesting;

    	public ASNValidationTimerListener(String asnId, boolean isTesting) {
    		final String methodName = "*ASNValidationTimerListener";
    		this.asnId = asnId;
    		this.isTesting = isTesting;

            // The fields are assigned first because trace reads isTesting.
            this.trace(methodName, "Constructing timer listener for asnId: '" +  this.asnId + "' with testing=" + this.isTesting);
    	}

    	public void timerExpired(Timer timer) {
    		final String methodName = "timerExpired";
            this.trace(methodName, "TIMER EXPIRED!");
            this.trace(methodName, "Creating RUC Agent to call");
    		// The listener runs outside the original request, so it builds a fresh agent. That
    		// agent reads its settings from the agent properties again.
    		ASNPersistenceAgent agent = new ASNPersistenceAgent();
    		try {
                this.trace(methodName, "Calling RUC Agent handleTimer method");
    			agent.handleTimer(asnId);
                this.trace(methodName, "Successfully called RUC Agent handleTimer method");
    		} catch (SensorEventException e) {
                if (logger.isTraceEnabled()) {
                	logger.exception(this, methodName, e);
                }
    		} catch (NamingException e) {
                if (logger.isTraceEnabled()) {
                	logger.exception(this, methodName, e);
                }
    		} catch (ReusableComponentException e) {
                if (logger.isTraceEnabled()) {
                	logger.exception(this, methodName, e);
                }
    		}
    	}

        private void trace(String methodName, String msg) {
            if ((this.isTesting == true)) {
            	System.out.println(methodName + ": " + msg);
            }
            RUCLogger.singleton().trace(this, methodName, msg);
        }
    }
}
