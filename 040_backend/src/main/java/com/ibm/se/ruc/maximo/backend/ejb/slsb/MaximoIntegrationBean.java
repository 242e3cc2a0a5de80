/*
 * Stateless session bean that answers asset and asset-type queries from a remote asset back end
 * and turns sensor events into attribute updates on the assets they tag. Every call builds a fresh
 * MaximoBackendHttpHandler from a URL read out of the maximoProperties map, which the no-argument
 * constructor loads once, and hands it to MaximoAssetApi or MaximoClassificationApi. Lookups
 * mostly use the asset object-structure URL, and every attribute update goes through the queued
 * enterprise-service URL after a separate lookup of the asset's key fields. Assets returned to
 * callers pass through fillInAssetTypeId, which resolves their classification into a numeric asset
 * type. The observe overloads pull tag IDs out of an event and either set each asset's LOCATION or
 * apply the event-to-attribute mappings held in maximoProperties.
 */
package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import com.ibm.resources.lib.Config;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.maximo.backend.constants.MaximoBackendConstants;
import com.ibm.se.ruc.maximo.backend.core.IMaximoAssetTypeApi;
import com.ibm.se.ruc.maximo.backend.core.MaximoAssetApi;
import com.ibm.se.ruc.maximo.backend.core.MaximoBackendHttpHandler;
import com.ibm.se.ruc.maximo.backend.core.MaximoClassificationApi;
import com.ibm.se.ruc.utils.agent.AssetManagementAgent;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.BackendMethodNotImplementedException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.ejb.Stateless;

/**
 * Session bean acting as the Maximo back-end adapter.
 */
@Stateless
public class MaximoIntegrationBean implements MaximoIntegrationRemote, MaximoIntegrationLocal {
	
	static final String MAXIMO_ASSET_OS_URL = 					"";
	static final String MAXIMO_ASSET_ES_QUEUE_URL = 			"";
	static final String MAXIMO_ASSET_ES_NOQUEUE_URL = 			"";
	static final String MAXIMO_DOMAIN_OS_URL = 					"";
	/**
	 * Error text used when observe(String) is given a string that the SDO helper does not
	 * recognise as a SensorEvents document.
	 */
	private static final String INVALID_EVENT_FORMAT_MESSAGE = "Input event XML was not a valid SensorEvents event string";  //$NON-NLS-1$
	
	/**
	 * Lazily derived from the asset object-structure URL by getMaximoClassificationOSURL and then
	 * reused for the life of this instance; stays null until a derivation succeeds.
	 */
	private String maximo_classification_os_url = null;
	/**
	 * Raw configuration attributes. Reserved keys hold settings such as the service URLs and the
	 * tag attribute name; every other key is an event-to-attribute mapping that
	 * observe(SensorEvents) applies. Null when the bean is built with the String constructor.
	 */
	private Map maximoProperties;
	private static Class[] paramListEmpty = new Class[] {};
	/**
	 * Signature used to look up a public getField(String) method on event objects in
	 * extractCustomSensorEventAttribute.
	 */
	private static Class[] paramListString = new Class[] {String.class};
	/**
	 * Empty argument list shared by every reflective getter call in extractSensorEventAttribute;
	 * it is never written, so sharing it between threads does not change what is passed.
	 */
	private static Object[] invocationParamList = new Object[] {};
	
	/**
	 * Constructor for Maximo Integration Bean
	 */
	public MaximoIntegrationBean(){
    	// Every URL and mapping setting comes from this one configuration resource, looked up
    	// through the WSE resource locator and read once per bean instance; later calls never
    	// reload it.
    	Config config = (Config)WSEResourceLocator.singleton().getObject("eis/ruc/maximo/backend/MaximoBackendResourceReference");
    	// Keeps the whole attribute map, so settings and mappings share one key space and
    	// isMaximoReservedProperty is what tells them apart.
    	this.maximoProperties = config.getAllAttributes();
	}
	
	/**
	 * Constructor that does not load the Maximo resource properties.
	 * @param init
	 */
	public MaximoIntegrationBean(String init){
	}
	
	public int addAsset(Asset asset, Integer userId, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        // Creating, editing and deleting assets or tags is not supported by this back end; each of
        // these interface methods fails at once with BackendMethodNotImplementedException, an
        // unchecked exception, without contacting the back end.
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean assetWithPrimaryKeyExists(Asset asset, Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean assignTag(int itemId, String tagId,  Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean deleteAsset(int assetId, Timestamp updateTime,  Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean editAsset(Asset asset, Integer userId,  Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean editAssets(List<Asset> assets, Integer userId,  Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        throw new BackendMethodNotImplementedException();
    }
    
    /**
     * 
     * @param assetTypeName
     * @param allAssetTypeDescendants
     * @param tagId
     * @param assetProperties
     * @param parentAssetId
     * @param allParentAssetDescendants
     * @param systemProperties
     * @param agentProperties
     * @return
     * @throws AssetRUCException
     * @ejb.interface-method
     * 					view-type="both" 
     */
    public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants,
            List<String> tagId, Map<String, Object> assetProperties,
            Integer parentAssetId, boolean allParentAssetDescendants,  Map<String, String> systemProperties,
        Map<String, String> agentProperties) throws AssetRUCException{
        String methodName = "findAssets";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
    
        try {
        	    // A new HTTP handler is built for every call from the currently configured asset
        	    // object-structure URL; if no URL is configured the handler receives an empty
        	    // string.
        	    MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
        	// All filtering, including the asset-type and parent-descendant flags, is done by
        	// MaximoAssetApi; this bean only forwards the arguments.
        	List<Asset> results = maximoAssetApi.findAssets(assetTypeName, allAssetTypeDescendants,
                tagId, assetProperties, parentAssetId,allParentAssetDescendants);
        	if(this.getLogger().isTraceEnabled()){
        	    this.getLogger().traceExit(this, methodName);
        	}
        	// Each returned asset is enriched in place with its numeric asset type, which costs
        	// one classification lookup per asset that carries a classification ID.
        	for(Asset asset : results){
        	    fillInAssetTypeId(asset);
        	}
            return results;
        } catch (Exception e) {
            // Any exception, checked or unchecked, is wrapped in AssetRUCException, and the
            // original stack trace is copied onto the wrapper so logs point at the failing call
            // inside the API rather than at this catch block.
            StackTraceElement[] stackTraces = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(stackTraces);
        	
        	throw exception;
        }
    }
    
    public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException{
        String methodName = "findAssetsByAssetTypeName";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler( this.getMaximoAssetOSURL()), this.maximoProperties);
            // The name goes to the asset API unchanged, with no null check here; only the name is
            // passed down.
            List<Integer> results = maximoAssetApi.findAssetsByAssetTypeName(assetTypeName);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return results;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }
    
    public List<Integer> findAssetsByParentId(Integer parentAssetId, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        String methodName = "findAssetsByParentId";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        Integer iParentAssetId = parentAssetId;
        // A null parent ID yields an empty list without any request to the back end.
        if(iParentAssetId == null) {
        	return new ArrayList<Integer>();
		}
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            // Only direct or indirect children as the asset API defines them are returned; the
            // result is a list of asset IDs, not Asset objects.
            List<Integer> results = maximoAssetApi.findAssetsByParentId(iParentAssetId);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return results;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }

    public List<Integer> findAssetsByProperties(Map<String, Object> assetProperties,
            Map<String, String> systemProperties, Map<String, String> agentProperties)
            throws AssetRUCException {
        String methodName = "findAssetsByProperties";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        Map<String, Object> iAssetProperties = assetProperties;
        // A null property map yields an empty list rather than matching every asset.
        if(iAssetProperties == null) {
        	return new ArrayList<Integer>();
		}
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            // The map's entries are turned into a query by the asset API; the test helper below
            // shows a single ASSETNUM entry as an example.
            List<Integer> results = maximoAssetApi.findAssetsByProperties(iAssetProperties);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return results;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }

    public List<Asset> getAssetsByProperties(Map<String, Object> assetProperties, 
            Map<String, String> systemProperties, Map<String, String> agentProperties) 
            throws AssetRUCException{
        String methodName = "getAssetsByProperties";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        Map<String, Object> iAssetProperties = assetProperties;
        // Same null rule as findAssetsByProperties, but full Asset objects are returned, and
        // unlike the other list lookups they are not passed through fillInAssetTypeId.
        if(iAssetProperties == null) {
        	return new ArrayList<Asset>();
		}
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            List<Asset> results = maximoAssetApi.getAssetsByProperties(iAssetProperties);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return results;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }
    
    public List<Integer> findAssetsByTagId(List<String> tagId,
            Map<String, String> systemProperties, Map<String, String> agentProperties)
            throws AssetRUCException {
        String methodName = "findAssetsByTagId";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        List<String> iTagId = tagId;
        // A null tag list yields an empty list without contacting the back end.
        if(iTagId == null) {
        	return new ArrayList<Integer>();
		}
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            // Unlike the other lookups, this one passes the system and agent property maps down to
            // the asset API.
            List<Integer> results = maximoAssetApi.findAssetsByTagId(iTagId, systemProperties, agentProperties);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return results;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }

    /**
     * Find an Asset with the given id.
     * 
     * @param systemProperties contains system level parameter key-values that are opaque to the agent invoked
     * @param agentProperties contains the agent level parameter key-values therefore, can be used by the agent to make some business decisions
     * 
     * @return Asset <code>Asset</code> Asset as part of the Asset Service      
     * @throws AssetRUCException, if any
     * @ejb.interface-method 
     * 					view-type="both"
     */
   
    public Asset getAssetById(int assetId, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        String methodName = "getAssetById";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
    
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            // The integer ID is sent as is; a missing asset comes back as null and is returned to
            // the caller unchanged.
            Asset asset = maximoAssetApi.getAssetById(assetId);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, methodName, "Found asset: " + asset);
            }
            if(asset!=null){
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, methodName, 
                            "getAssetById(backend, assetId: " + asset.getAssetId() + ", description: " + asset.getDescription());
                }
                // Asset type enrichment happens only for a found asset, after the lookup has
                // succeeded.
                fillInAssetTypeId(asset);
                this.getLogger().traceExit(this, methodName);
            }
            return asset;
        } catch (Exception e) {
        	StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }
    
    public boolean unassignTag(int itemId, String tagId, Map<String, String> systemProperties,
            Map<String, String> agentProperties){
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean updateAssetProperty(int assetId, String propName, Object propValue,
            Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException{
        
        String methodName = "updateAssetProperty";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        int iAssetId = assetId;
        String iPropName = propName;
        Object iPropValue = propValue;
        // A null property name or value returns false without any request, so callers cannot use
        // this method to clear an attribute.
        if(iPropName == null || iPropValue == null) {
        	return false;
		}
        
        try {
        	// Updates are a two-step exchange: first the asset's identifying key fields are read
        	// through the object-structure URL, then the change is sent through the queued URL.
        	// For example, asset 1555 with LOCATION set to AIR101 first fetches the key map for
        	// 1555, then posts LOCATION=AIR101 against those keys.
        	Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromAssetId(iAssetId);
        
        	// When no key map is found for the ID, the method ends up returning false instead of
        	// throwing.
        	if(keyProperties!=null){
        	    MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                        this.getMaximoAssetESQueueURL()), this.maximoProperties);
        	    if(this.getLogger().isTraceEnabled()){
        	        this.getLogger().traceExit(this, methodName);
        	    }
        		// The boolean result is whatever the asset API reports for the queued update.
        		return maximoAssetApi.updateAssetProperty(keyProperties, iPropName, iPropValue);
        	}else{
        		if(this.getLogger().isTraceEnabled()){
        			this.getLogger().trace(this, methodName, "Fail to process the event, maximo resource properties is null");
        		}
        	}
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
            
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
        return false;
     }
     
    /**
     * Find an Asset with the given tag ID.
     * 
     * @param tagId Tag Id
     * @param systemProperties contains system level parameter key-values that are opaque to the agent invoked
     * @param agentProperties contains the agent level parameter key-values therefore, can be used by the agent to make some business decisions
     * 
     * @return Asset <code>Asset</code> Asset as part of the Asset Service      
     * @throws AssetRUCException, if any
     * @ejb.interface-method 
     * 					view-type="both"
     */
    public Asset getAssetByTagId(String tagId, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        
        String methodName = "getAssetByTagId";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        try {
            MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
            // The tag is matched against the attribute named by getMaximoTagIDAttrName, which
            // falls back to ASSETTAG when no name is configured.
            Asset asset = maximoAssetApi.getAssetByTagId(getMaximoTagIDAttrName(), tagId);
            // fillInAssetTypeId returns at once for a null asset, so an unknown tag simply yields
            // null.
            fillInAssetTypeId(asset);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
            return asset;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
 
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }
    
    public List<Asset> getAssetsByAssetType(String assetTypeName, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        
        String methodName = "getAssetsByAssetType";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        try {
        	// Two back-end services are involved: the classification service turns the type name
        	// into a numeric ID, and the asset service is then queried by that ID.
        	IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
        	// A name the classification service cannot resolve surfaces as an exception from the
        	// API, which the catch below wraps.
        	int assetTypeId = maximoAssetTypeApi.getAssetTypeId(assetTypeName);
    		
        	MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
        	List<Asset> assets = maximoAssetApi.getAssetsByAssetType(assetTypeId);
        	if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
        	for(Asset asset : assets){
        	    fillInAssetTypeId(asset);
        	}
            return assets;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
 
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }

    public List<Asset> getAssetsByGroupName(String groupName, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        
        String methodName = "getAssetsByGroupName";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        
        try {
        	MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties);
        	// The group name is matched by the asset API; the same group attribute is the one
        	// written by updateGroupByTagId.
        	List<Asset> assets = maximoAssetApi.getAssetsByGroupName(groupName);
        	if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, methodName);
            }
        	for(Asset asset : assets){
        	    fillInAssetTypeId(asset);
        	}
            return assets;
        } catch (Exception e) {
            StackTraceElement[] stackTraces = e.getStackTrace();
 
            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);
            
            throw exception;
        }
    }
    
    public boolean updateAssetTypeByTagId(String tagId, String assetTypeName, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
        throw new BackendMethodNotImplementedException();
    }
    
    public boolean updateGroupByTagId(String tagId, String groupName, Map<String, String> systemProperties,
            Map<String, String> agentProperties) throws AssetRUCException{
    	
    	String methodName = "updateGroupByTagId";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, methodName);
        }
        try {
        	// Same two-step exchange as updateAssetProperty, but the asset is located by tag
        	// rather than ID and the attribute written is always WSEGROUP.
        	Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromTagId(getMaximoTagIDAttrName(), tagId);
        
        	if(keyProperties!=null){
        	    MaximoAssetApi maximoAssetApi = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                        this.getMaximoAssetESQueueURL()), this.maximoProperties);
        	    if(this.getLogger().isTraceEnabled()){
        	        this.getLogger().traceExit(this, methodName);
        	    }
        	    // A null group name is forwarded unchanged; no check is made here.
        	    return maximoAssetApi.updateAssetProperty(keyProperties, "WSEGROUP", groupName);
        	}else{
        		if(this.getLogger().isTraceEnabled()){
        			this.getLogger().trace(this, methodName, "Fail to process the event, maximo resource properties is null");
        		}
        	}
        } catch (Exception e) {
            	StackTraceElement[] stackTraces = e.getStackTrace();

            AssetRUCException exception = new AssetRUCException(e);
            exception.setStackTrace(stackTraces);

            throw exception;
        }
        // Only reached when no key map was found for the tag, so the result is false.
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceExit(this, methodName);
        }
        return false;
    }
    
    public Map<String, Object>[] getLocationTagHistory(String location,
            String startTime, String endTime, int eventCountLimit, Map<String, String> systemProperties,
            Map<String, String> agentProperties){
        // Tag and location history and locating a tag are not served by this back end and always
        // throw BackendMethodNotImplementedException.
        throw new BackendMethodNotImplementedException();
    }

    public Map<String, Object>[] getTagLocationHistory(String tag, String startTime,
            String endTime, int eventCountLimit, Map<String, String> systemProperties,
            Map<String, String> agentProperties){
        throw new BackendMethodNotImplementedException();
    }


    public Map<String, Object> locate(String tag,  Map<String, String> systemProperties,
            Map<String, String> agentProperties){
        throw new BackendMethodNotImplementedException();
    }
    
    /**
     * @ejb.interface-method view-type="both"
     */
    public void observe(ISensorEvent ibmse,  Map<String, String> systemProperties,
            Map<String, String> agentProperties){
        
    	// Handles a single sensor event by setting the LOCATION attribute of every tagged asset to
    	// the event's source ID; the method name string is used only in trace output.
    	String methodName = "handleObjectEvent";
 
    	if(this.getLogger().isTraceEnabled()){
    	    this.getLogger().trace(this, "Start Maximo backend observe", methodName);
    	}
    	
    	if(ibmse == null){
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, "ibmse is null, no action to perform", methodName);
            }
            
            return;
        }
    	
    	try{	
    		if(this.getLogger().isTraceEnabled()){
    		    this.getLogger().trace(this, "About to obtain locationId from ibmse ", methodName);
    		}
    		// The source ID from the event header becomes the location value for every tag in the
    		// payload.
    		String locationId = ibmse.getHeader().getSourceId();
    		if(this.getLogger().isTraceEnabled()){
    		    this.getLogger().trace(this, "Location Id: " + locationId, methodName);
    		}
    		    		    		
    		// With a non-null event the helper always returns a list, possibly empty, so the loop
    		// below needs no null check.
    		List<String> tagsInPayload = getAllEPCsFromPayload(ibmse);
    		if(this.getLogger().isTraceEnabled()){
    		    this.getLogger().trace(this, "Tags number: " + tagsInPayload.size(), methodName);
    		}
    		    		
    		ibmse.getHeader().getEventType();
    		    		    		
    		for(String tagId : tagsInPayload) {
    		    if(this.getLogger().isTraceEnabled()){
    		        this.getLogger().trace(this, "TagId: " + tagId, methodName);
    		    }
    		            		
    			// Each tag costs two requests: a key-map lookup by tag through the
    			// object-structure URL and, when found, a queued LOCATION update.
    			Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                        this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromTagId(getMaximoTagIDAttrName(), tagId);
    		
    			if(keyProperties!=null){
    				MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                            this.getMaximoAssetESQueueURL()), this.maximoProperties).updateAssetProperty(keyProperties, "LOCATION", locationId);
    			} else {				
    				// The first tag without a key map ends the loop; tags after it in the payload
    				// are not updated, and the exception is logged by the catch below rather than
    				// reaching the caller.
    				throw new AssetRUCException("Failed to find siteid for asset with tagId " + tagId);
    			}
    		}
    		    		
    	} catch (Exception e) {
    		// Every failure in this overload is logged and swallowed, so callers never learn
    		// whether any update succeeded.
    		this.getLogger().exception(this, methodName, e);
        } 
    }
    /**
     * Observe SensorEvents which may contain multiple sensor event objects.
     * @param ibmse SensorEvents object
     * @return void
     * @ejb.interface-method view-type="both"
     */
    public void observe(SensorEvents ibmse,  
    		Map<String, String> systemProperties,
            Map<String, String> agentProperties){
    	// Applies the configured mappings to every subject of every event in the collection and
    	// sends at most one queued update per subject.
    	String methodName = "observe(SensorEvents)";
    	if(this.getLogger().isTraceEnabled()){
    		this.getLogger().traceEntry(this, methodName);
    		if(ibmse != null){
    			try {
					// The full XML of the incoming events is traced only when tracing is on; a
					// serialisation failure is printed to standard error and does not stop
					// processing.
					this.getLogger().trace(this, methodName, ibmse.toXML());
				} catch (SensorEventException e1) {
					e1.printStackTrace();
				}
    		}
    	}
     
        if(ibmse == null){
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, methodName, "Sensor Events object is null");
            }  
            return;        
        }
        
    	
    	try{	
    		// Events are handled in list order, and each subject within an event is handled
    		// independently.
    		List<SensorEvent> sensorEvents = ibmse.getSensorEventList();
    		if(this.getLogger().isTraceEnabled()){
    			this.getLogger().trace(this, methodName, "Number of events: " + sensorEvents.size());
    		}
    		
    		for(SensorEvent se : sensorEvents){
    			List<Subject> subjectList = se.getSubjectList();
    			if(this.getLogger().isTraceEnabled()){
    				this.getLogger().trace(this, methodName, "Number of subject: " + subjectList.size());
    			}
    			for(Subject subject : subjectList){
    		        // The subject ID is treated as the tag ID; subjects without one are skipped
    		        // before any request is made.
    		        String tagId = subject.getId();
    		        if(tagId == null){
    		            if(this.getLogger().isTraceEnabled()){
    		                this.getLogger().trace(this, "Maximo backend observe", "Sensor Event tagId is null, skipped.");
    		            }  
    		            continue;
    		        }
    			
    				// The key map is fetched before the mappings run; if it is null, the mappings
    				// are still evaluated but nothing is sent for this subject.
    				Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                            this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromTagId(getMaximoTagIDAttrName(), tagId);
    				
    				// Collects attribute name to new value for this subject only; later mappings
    				// that target the same attribute overwrite earlier ones in iteration order of
    				// the configuration map.
    				Map newProperties = new Hashtable();
    				if(this.getLogger().isTraceEnabled()){
    					this.getLogger().trace(this, methodName, "MaximoProperties: " + maximoProperties);
    				}
    				
    				if(this.maximoProperties!=null){					
    					
    					Class[] paramList=new Class[0];
    					Object[] invocationParamList = new Object[0];
    					
    					// Each non-reserved configuration key is an event path split on dots, and
    					// its value is the target attribute, optionally followed by a dot and a
    					// literal or an A|B toggle. For example, a key subject.status.ACTIVE
    					// mapped to STATUS.OPERATING sets STATUS to OPERATING when the subject's
    					// status equals ACTIVE.
    					Iterator propertyKeys = this.maximoProperties.keySet().iterator();
    					while(propertyKeys.hasNext()){						
    						String propertyKey = (String)propertyKeys.next();
    						if(isMaximoReservedProperty(propertyKey)) {
    							continue;
    						}
    						String[] propertyKeyArray = parsePropertyKey(propertyKey);
    						String maximoAttrKey = (String)this.maximoProperties.get(propertyKey);
    						String[] maximoAttrKeyArray = parsePropertyKey(maximoAttrKey);
    							
    						if(this.getLogger().isTraceEnabled()){
     	    					this.getLogger().trace(this, "Maximo backend observe", "Process propertyKey: " + propertyKey);
     	    				}
    						
    						Object value = null;
    						// A first segment of subject selects the current Subject; any other
    						// first segment names a getter on the SensorEvent, read through
    						// reflection.
    						Object categoryObj = (propertyKeyArray[0].equals("subject")) ? 
    								subject : extractSensorEventAttribute(se, propertyKeyArray[0]);
                			
    						if(categoryObj != null){
    							if(this.getLogger().isTraceEnabled()){
     	    						this.getLogger().trace(this, "Maximo backend observe", "Found (compound) element: " + propertyKeyArray[0]);
     	    					}
    							// The last argument to updateNewProperties records how the value
    							// was obtained: 3 when the second segment resolved to a value, 2
    							// when it did not and the first-level object is used instead, 1
    							// when the key has a single segment.
    							if(propertyKeyArray.length >= 2){
    								value = extractSensorEventAttribute(categoryObj, propertyKeyArray[1]);
    								if(value == null){
    									if(this.getLogger().isTraceEnabled()){
    										this.getLogger().trace(this, "Maximo backend observe", 
    												"Look for custom element: " + propertyKeyArray[1]);
    									}
    									try {
    										// A second segment that matches no getter is tried as
    										// a custom field through getField; a missing getField
    										// method just leaves the value null here.
    										value = extractCustomSensorEventAttribute(categoryObj, propertyKeyArray[1]);
    									} catch (NoSuchMethodException e) {
    										if(this.getLogger().isTraceEnabled()){
    											this.getLogger().trace(this, "Maximo backend observe", 
    													"Look for custom element: " + propertyKeyArray[1] + ", no such field.");
    										}
    										value = null;
    									}
    								}
    								
    								if( value != null ){	 
    									if(this.getLogger().isTraceEnabled()){
               	    						this.getLogger().trace(this, "Maximo backend observe", 
               	    								propertyKeyArray[1] + " value: " + value);
               	    					}
    									updateNewProperties(tagId, newProperties, propertyKeyArray, 3, maximoAttrKeyArray, value);
    																	
	    							} else {
    									// Falling back to the first-level object lets a two-part
    									// key act as a match test, for example eventType.ARRIVE
    									// matching when the event type itself equals ARRIVE.
    									value = categoryObj;
    									if(this.getLogger().isTraceEnabled()){
    										this.getLogger().trace(this, "Maximo backend observe", 
    												"Use the value of top-level element: " + propertyKeyArray[0] 
    												                        	+ ", value: " + value + ", matching value: " + propertyKeyArray[1]);
    									}
    									updateNewProperties(tagId, newProperties, propertyKeyArray, 2, maximoAttrKeyArray, value);
    								}					
    								
    							} else {
    								value = categoryObj;
    								if(this.getLogger().isTraceEnabled()){
    									this.getLogger().trace(this, "Maximo backend observe", 
    											"Use the value of top-level element: " + propertyKeyArray[0] + ", value: " + value);
    								}
    								updateNewProperties(tagId, newProperties, propertyKeyArray, 1, maximoAttrKeyArray, value);
    							}
    									                                 		
    						}else{
    							if(this.getLogger().isTraceEnabled()){
    								this.getLogger().trace(this, "Maximo backend observe", 
    										"Look for custom element in sensor event: " + propertyKeyArray[0]);
     	    					}
    							// When the first segment names no getter on the event, it is tried
    							// as a custom field of the event. Exceptions from this lookup are
    							// not caught locally, so they reach the outer handler and stop
    							// processing of the remaining subjects and events.
    							value = extractCustomSensorEventAttribute(se, propertyKeyArray[0]);
    							if(this.getLogger().isTraceEnabled()){
    								this.getLogger().trace(this, "Maximo backend observe", propertyKeyArray[0] + " value: " + value);
    							}
    							
    							if(value != null){
    								// Passed with length 2, so only a two-part target with a
    								// literal can be written from this value; a plain attribute
    								// target is skipped by updateNewProperties.
    								updateNewProperties(tagId, newProperties, propertyKeyArray, 2, maximoAttrKeyArray, value);	 									
    							}
    							
    						}
    										
    					}
    					
    				}else{
    					if(this.getLogger().isTraceEnabled()){
    						this.getLogger().trace(this, methodName, "Fail to process the event, maximo resource properties is null");
    					}
    				}
    				
    				// A queued update is sent only when at least one mapping produced a value and
    				// the asset's key map was found.
    				if( newProperties.size() > 0 && keyProperties!=null){
    					MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
                                this.getMaximoAssetESQueueURL()), this.maximoProperties).updateAssetProperty(keyProperties, newProperties);
    				}else{
    					if(this.getLogger().isTraceEnabled()){
    						this.getLogger().trace(this, methodName, "Fail to process the event, no new or changed attributes in the event.");
    					}
    				}
    					
    				// The tag's entry is cleared from AssetManagementAgent's cache after every
    				// subject, whether or not an update was sent.
    				AssetManagementAgent assetAgent = new AssetManagementAgent();
    				assetAgent.clearAssetFromCache(tagId);			
    			}	
    		}
    		
    	} catch (Exception e) {
    	    // Any exception ends the whole batch; it is recorded only as a trace message, so with
    	    // tracing off nothing is logged and the caller sees a normal return.
    	    if(this.getLogger().isTraceEnabled()){
    	        this.getLogger().trace(this, "Exception in Maximo backend observe", e.toString());
    	    }            
        } 
    	
    	if(this.getLogger().isTraceEnabled()){
    		this.getLogger().traceExit(this, methodName);
    	}
    }
    
	/**
     * Observe a SensorEvents XML string, which may contain multiple sensor event objects.
     * @param sensorEventsXML SensorEvents XML string
     * @return void
     * @throws ReusableComponentException
     * 
     * @ejb.interface-method view-type="both"
     */
    public void observe(String sensorEventsXML, Map<String, String> systemProperties,
    		Map<String, String> agentProperties)
            throws ReusableComponentException{
    	
        final String methodName = "observe"; //$NON-NLS-1$
        if (this.getLogger().isTraceEnabled()) {
            this.getLogger().traceEntry(this, methodName);
        }
        try {
        	// Input is checked as an SDO event document before parsing, so a malformed string
        	// fails with the fixed message rather than a parser error.
        	if(! SDOHelper.singleton().isSDOEvent(sensorEventsXML)){
        		throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
        	}        	 
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);   
            // Processing errors inside the SensorEvents overload are swallowed there, so only
            // validation and parsing failures reach the catch below.
            observe(ibmse, systemProperties, agentProperties);
        }catch(SensorEventException se){
            this.getLogger().exception(this, methodName, se);
            // The logged SensorEventException is rethrown wrapped in ReusableComponentException,
            // the only checked exception this overload declares.
            throw new ReusableComponentException(se);
        }finally{
            if (this.getLogger().isTraceEnabled()) {
                this.getLogger().traceExit(this, methodName);
            }                   
        }                    
    }

	/**
	 * Decides what, if anything, a single mapping writes into newProperties. A plain target
	 * attribute receives the extracted value, except when it came from the length-2 fallback. A
	 * target with a literal is written only when the event path's last segment equals the value.
	 * Targets with more than two dot-separated parts write nothing.
	 */
	private void updateNewProperties(String tagId, Map newProperties, String[] propertyKeyArray, int valueMappingLength, String[] maximoAttrKeyArray, Object value) throws AssetRUCException, MalformedURLException, IOException {
		if(maximoAttrKeyArray.length == 1){
			// Length 2 means the second path segment did not resolve, so the value is the
			// first-level object or a custom field and is not copied into a plain attribute.
			if(valueMappingLength != 2) {	
				newProperties.put(maximoAttrKeyArray[0], value);	
				if(this.getLogger().isTraceEnabled()){
					this.getLogger().trace(this, "Maximo backend observe", 
							"Update Maximo Asset, field: " + maximoAttrKeyArray[0] + ", value: " + value);
				}
			}
		}else if(maximoAttrKeyArray.length == 2){
			// The literal form needs the event path to have exactly as many segments as the way
			// the value was found, so a three-part key only matches a resolved second segment.
			if(propertyKeyArray.length == valueMappingLength){							
				// The comparison uses equals on the path segment, so only values equal to that
				// String, such as String values, can ever match.
				if(propertyKeyArray[valueMappingLength-1].equals(value)) { 
					int index = maximoAttrKeyArray[1].indexOf("|");
					if(index == -1){
						newProperties.put(maximoAttrKeyArray[0], maximoAttrKeyArray[1]);	
						if(this.getLogger().isTraceEnabled()){
							this.getLogger().trace(this, "Maximo backend observe", 
									"Update Maximo Asset, field: " + maximoAttrKeyArray[0] + ", value: " + maximoAttrKeyArray[1]);
						}
								
					} else {
						// A literal of the form A|B is split at its first bar; anything after that
						// bar, including further bars, becomes B.
						String option1 = maximoAttrKeyArray[1].substring(0, index);
						String option2 = maximoAttrKeyArray[1].substring(index + 1); 
						
						// Each toggle reads the asset's current value from Maximo by tag, an extra
						// request per toggle mapping. A missing asset or unset attribute counts as
						// any other current value; a set attribute must hold a String.
						Asset asset = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
	                            this.getMaximoAssetESQueueURL()), this.maximoProperties).getAssetByTagId(getMaximoTagIDAttrName(), tagId);
						String currentValue = (asset == null || asset.getAssetProperties() == null) ? null : (String)asset.getAssetProperties().get(maximoAttrKeyArray[0]);
						String newValue = option1;
						// Toggle rule: if the current value equals A the attribute becomes B,
						// otherwise A. With IN|OUT, a current IN becomes OUT, while a current OUT
						// or an unset value becomes IN.
						if(option1.equals(currentValue)) {
							newValue = option2;
						}	
						newProperties.put(maximoAttrKeyArray[0], newValue);
						if(this.getLogger().isTraceEnabled()){
							this.getLogger().trace(this, "Maximo backend observe", 
									"Update Maximo Asset, field: " + maximoAttrKeyArray[0] + ", value: " + newValue +
									", old value: " + currentValue);
						}
					}
				}
			}
		}
	}
        
    private boolean isMaximoReservedProperty(String propertyKey) {
    	// Exact, case-sensitive comparison against the reserved list, which separates settings
    	// from event mappings in the shared map.
    	for(String reservedKey : MaximoBackendConstants.MAXIMO_BACKEND_RESERVED_PROPERTIES) {
    		if(reservedKey.equals(propertyKey)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    private static String[] parsePropertyKey(String propertyKey) {
    	// StringTokenizer drops empty tokens, so a..b gives two parts, a and b, a leading or
    	// trailing dot is ignored, and an empty string gives a zero-length array.
    	StringTokenizer tokens = new StringTokenizer(propertyKey, ".");
		String [] propertyKeyArray = new String[tokens.countTokens()];
		int i=0;
		while (tokens.hasMoreTokens()){
			propertyKeyArray[i++] = tokens.nextToken();
		}
		return propertyKeyArray;
    }
    
	private Object extractCustomSensorEventAttribute(Object eventObject, String attr) throws Exception {
		
		// Null objects and null or empty names yield null without any reflection.
		if(eventObject==null || attr==null || attr.length()==0){
			return null;
		}		
		String methodName = "getField";
		// getMethod throws NoSuchMethodException when the class has no public getField(String);
		// callers rely on that exception to detect objects without custom fields.
		Method getXSAnyElementMethod = eventObject.getClass().getMethod(methodName, paramListString);	
		if(getXSAnyElementMethod != null){
			Element element = (Element)getXSAnyElementMethod.invoke(eventObject, attr);
			if(element!=null){
				// The custom field's raw value is returned; a missing field, reported as a null
				// Element, yields null.
				return element.value;
			}
		}
		return null;
	}
    
	private Object extractSensorEventAttribute(Object eventObject, String attr) throws Exception {
		
		if(eventObject==null || attr==null || attr.length()==0){
			return null;
		}
		
		// Look up the matching getter method to read the property value
		String normalizedAttr = attr.replaceAll("_", "");
		String targetMethodName = "get" + normalizedAttr;
		Method[] methods = eventObject.getClass().getMethods();
		
		for(Method method : methods) {
			// The first method in getMethods order whose name matches is used, and it is invoked
			// with no arguments.
			if(targetMethodName.equalsIgnoreCase(method.getName())) {
				Object value = method.invoke(eventObject, invocationParamList);
				return value;
			}
		}
			
		// Null here tells the caller to try a custom field or the first-level fallback instead.
		return null;
	}
	
    private String getMaximoDomainOSURL() {
    	final String methodName = "getMaximoDomainOSURL";

    	// Returns the configured domain object-structure URL, or an empty string when the
    	// properties are absent or the key is unset.
    	if(this.maximoProperties!=null){
    	    String osURL = (String)this.maximoProperties.get("com.ibm.sensorevent.maximo.backend.domain.os.url");
    	    if(osURL != null){
    	    	if(this.getLogger().isTraceEnabled()){
    	    		this.getLogger().trace(this, "Maximo backend adapter obtained system property for DOMAIN_OS_URL: " + osURL, methodName);
    	        }
    	    	   
        	    return osURL;
        	}
    	}    
        
        return "";
    }
    
    private String getMaximoAssetOSURL(){
        final String methodName = "getMaximoAssetOSURL";
        
        // Empty string when unconfigured; every handler built from it then receives an empty URL
        // rather than null.
        if(this.maximoProperties!=null){
            String osURL = (String)this.maximoProperties.get("com.ibm.sensorevent.maximo.backend.asset.os.url");
            if(osURL != null){
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, "Maximo backend adapter obtained system property for ASSET_OS_URL: " + osURL, methodName);
                }
                   
                return osURL;
            }
        }    
        
        return "";
    }
    
    private String getMaximoClassificationOSURL(){
        // Derived once per instance by replacing the last path segment of the asset URL with
        // MXCLASSIFICATION, for example base/os/ASSETOS becomes base/os/MXCLASSIFICATION.
        if(this.maximo_classification_os_url == null){
            String maximo_asset_os_url = getMaximoAssetOSURL();
            int lastSlash = maximo_asset_os_url.lastIndexOf("/");
            // A URL with no slash after its first character leaves the cache null, so the
            // derivation is retried on the next call.
            if(lastSlash > 0){
                this.maximo_classification_os_url = maximo_asset_os_url.substring(0, lastSlash+1) + "MXCLASSIFICATION";
            }
        }
        return this.maximo_classification_os_url;
    }

    private String getMaximoAssetESNOQueueURL(){
        final String methodName = "getMaximoAssetESNOQueueURL";
        
        // Same lookup pattern as the other URL getters, returning an empty string when the
        // non-queued URL is not configured.
        if(this.maximoProperties!=null){
            String esNoQueueURL = (String)this.maximoProperties.get("com.ibm.sensorevent.maximo.backend.asset.esnoqueue.url");
            if(esNoQueueURL != null){
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, 
                    		"Maximo backend adapter obtained system property for ASSET_ES_NO_QUEUE_URL: " + esNoQueueURL, methodName);
                }
                   
                return esNoQueueURL;
            }
        }    
        
        return "";
    }

    private String getMaximoAssetESQueueURL(){
        final String methodName = "getMaximoAssetESQueueURL";
        
        // This queued URL receives every attribute update in this class, and the toggle lookup in
        // updateNewProperties also reads through it.
        if(this.maximoProperties!=null){
            String esQueueURL = (String)this.maximoProperties.get("com.ibm.sensorevent.maximo.backend.asset.esqueue.url");
            if(esQueueURL != null){
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, 
                    		"Maximo backend adapter obtained system property for ASSET_ES_QUEUE_URL: " + esQueueURL, methodName);
                }
                   
                return esQueueURL;
            }
        }    
        
        return "";
    }

    private String getMaximoTagIDAttrName(){
        String tagIdAttrName = null;
        if(this.maximoProperties!=null){
            tagIdAttrName = (String)this.maximoProperties.get("maximo.tagid.attribute.name");
        }
        // A missing or empty setting falls back to ASSETTAG, so tag lookups still work when the
        // bean was built without properties.
        if(tagIdAttrName == null || tagIdAttrName.length() == 0){
            tagIdAttrName = "ASSETTAG";
        }
        return tagIdAttrName;
    }

    private WseLogger getLogger() {
        // All trace and exception output in this class goes to the shared RUCLogger singleton.
        return RUCLogger.singleton();
    }
    
	/**
	 * Manual check helper: calls the public method with null system and agent maps and prints
	 * results to standard output, so it needs a reachable back end and configured URLs.
	 */
	public void testGetAllAssetTypeNames() throws Exception {
		List<String> assetTypeNames = getAllAssetTypeNames(null, null);
		for(String name : assetTypeNames){
			System.out.println("Name: " + name);
		}
	}
	
	public void testGetAssetTypeName() throws Exception {
		int assetTypeId = 1003;
		String name = getAssetTypeName(assetTypeId, null, null);
		System.out.println("Name: " + name);
	}
	
	public void testGetAssetTypeId() throws Exception {
		// The doubled backslash in the Java literal is a single backslash in the asset type name
		// sent to the back end.
		String assetTypeName = "SEAL \\ MCHNCL";
		int id = getAssetTypeId(assetTypeName, null, null);
		System.out.println("Id: " + id);
	}
	
	public void testGetAssetTypeByName() throws Exception {
		String assetTypeName = "SEAL \\ MCHNCL";
		AssetType assetType = getAssetType(assetTypeName, null, null);
		printAssetType(assetType);
	}
	
	public void testGetAssetTypeById() throws Exception {
		int typeId = 1003;
		AssetType assetType = getAssetType(typeId, null, null);
		printAssetType(assetType);
	}
	
	public void testGetAllAssetTypes() throws Exception {
		List<AssetType> assetTypes = getAllAssetTypes(null, null);
		for(AssetType assetType : assetTypes){
			printAssetType(assetType);
		}
	}
	
	private void printAssetType(AssetType assetType){
		if(assetType!=null){
			System.out.println("Name: " + assetType.getAssetTypeName());
			System.out.println("Id: " + assetType.getAssetTypeId());
			System.out.println("Description: " + assetType.getAssetTypeDescription());
		}
	}
	
	public List testFindAssetIdsByProperties() throws Exception{
		Map<String, Object> testProperties = new Hashtable<String, Object>();
		testProperties.put("ASSETNUM", "TS-7");
		
		// Results are printed only; the method always returns null.
		List results = findAssetsByProperties(testProperties, null, null);
		displayAssetIds(results);
		return null;
	}
	
	public void testUpdateAssetProperty(){
		int assetId = 1555;
		String propName="LOCATION";
		String propValue="AIR101";
		
		try {
			// Exercises the two-step update for asset 1555; a false result is not reported, and
			// exceptions are printed.
			updateAssetProperty(assetId, propName, propValue, null, null);
		} catch (AssetRUCException e) {
			e.printStackTrace();
		}
	}
	
	public void testUpdateAssetProperty2(){
		int assetId = 1555;
		String propName = "ASSETTYPE";
		String propValue = "STAFF";
		
		try {
			updateAssetProperty(assetId, propName, propValue, null, null);
		} catch (AssetRUCException e) {
			e.printStackTrace();
		}
	}
	
	public void testUpdateAssetPropertyByTagId(){
		String tagId = "00000ED2";
	
		try {
			// Repeats the update-by-tag exchange directly; the key map is not checked, so a tag
			// with no asset passes null keys to the update.
			Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
	                this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromTagId(getMaximoTagIDAttrName(), tagId);
		
			Map newProperties = new Hashtable();
			newProperties.put("STATUS", "OPERATING");
			
			MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
			        this.getMaximoAssetESQueueURL()), this.maximoProperties).updateAssetProperty(keyProperties, newProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void testUpdateAssetPropertyByTagId2(){
		String tagId = "00000007";
	
		try {
			Map keyProperties = MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
	                this.getMaximoAssetOSURL()), this.maximoProperties).getKeyMapfromTagId(getMaximoTagIDAttrName(), tagId);
		
			Map newProperties = new Hashtable();
			newProperties.put("LOCATION", "AIR102");
			
			MaximoAssetApi.getInstance(new MaximoBackendHttpHandler(
			        this.getMaximoAssetESQueueURL()), this.maximoProperties).updateAssetProperty(keyProperties, newProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void testGetAssetByTagId() throws Exception {
		Asset asset = getAssetByTagId("00000007", null, null);
		// Assumes the tag exists: a null asset or a null property map ends in a
		// NullPointerException.
		Map assetProperties = asset.getAssetProperties();
		String assetNum = (String)assetProperties.get("ASSETNUM");
		String siteid = (String)assetProperties.get("SITEID");
        String assetType = (String)assetProperties.get("ASSETTYPE");
        String assetLocation = (String)assetProperties.get("LOCATION");
        String assetId = (String)assetProperties.get("ASSETID");
        System.out.println("assetid: " + assetId);
		System.out.println("assetNum: " + assetNum);
		System.out.println("siteid: " + siteid);
		System.out.println("AssetType: " + assetType + ", asset type id: " + asset.getAssetTypeId());
		System.out.println("Location: " + assetLocation);
	}
	
	public void testGetAssetById() throws Exception {
		// Same assumption as the tag test, for asset ID 1592; property values are cast to String.
		Asset asset = getAssetById(1592, null, null);
		Map assetProperties = asset.getAssetProperties();
		String assetNum = (String)assetProperties.get("ASSETNUM");
		String siteid = (String)assetProperties.get("SITEID");
        String assetType = (String)assetProperties.get("ASSETTYPE");
        String assetTag = (String)assetProperties.get("ASSETTAG");
        String assetStatus = (String)assetProperties.get("STATUS");
		System.out.println("assetNum: " + assetNum);
		System.out.println("siteid: " + siteid);
		System.out.println("AssetType: " + assetType + ", asset type id: " + asset.getAssetTypeId());
		System.out.println("AssetTag: " + assetTag);
		System.out.println("Status: " + assetStatus);
	}
	
	public void testFindAssetByAssetType(){
		String type = "IT";
		
		try {
			List<Integer> results = findAssetsByAssetTypeName(type, false, null, null);
			System.out.println("Asset type: IT");
			displayAssetIds(results);
		} catch (AssetRUCException e) {
			e.printStackTrace();
		}
	}
	
	public void testGetAssetByAssetType() throws Exception{
		String type = "SEAL \\ MCHNCL";
		List<Asset> results = getAssetsByAssetType(type, null, null);
		System.out.println("AssetType: " + type);
		displayAssets(results);
	}
	
	public void testGetAssetByParent() throws Exception{
		int parent = 5000;
		// The int is autoboxed to Integer, so the null guard in findAssetsByParentId never applies
		// here.
		List<Integer> results = findAssetsByParentId(parent, null, null);
		displayAssetIds(results);
    }
    
    public void testFindAssetsByTagIds() throws Exception {
        List tagIds = new ArrayList();
        // A raw List is used, so the tag ID is passed as an unchecked List<String>.
        tagIds.add("a12345678");
        List<Integer> assets = findAssetsByTagId(tagIds, null, null);
        for(Integer assetid : assets){
            System.out.println("AssetId: " + assetid);
        }
    }
    
    public void testGetAssetsByAssetType() throws Exception{
		String type = "IT";
		List<Asset> assets = getAssetsByAssetType(type, null, null);
		if(assets!=null){
			displayAssets(assets);
		}
	}
    
    public void testUpdateGroupByTagId() throws Exception {
    	String tagId = "0005";
		String groupName = "group1";
		updateGroupByTagId(tagId, groupName, null, null);
	}
    
    public void testUpdateAssetTypeByTagId() throws Exception {
		String tagId = "a12345678";
		String assetType = "IT";
		// This call always throws BackendMethodNotImplementedException, since
		// updateAssetTypeByTagId is not implemented.
		updateAssetTypeByTagId(tagId, assetType, null, null);
	}
    
    public void testGetAssetsByProperties() throws Exception{
    	Map<String, Object> testProperties = new Hashtable<String, Object>();		
		testProperties.put("ASSETTYPE", "PERSON");		
		List<Asset> results = getAssetsByProperties(testProperties, null, null);
		displayAssets(results);
    }
    
	private void displayAssetIds(List<Integer> assetIds) {
		for(Integer assetId : assetIds){
			System.out.println("Asset Id: " + assetId);
		}
	}
	
	private void displayAssets(List<Asset> assets) {
		for(Asset asset : assets){
			System.out.println("Asset Id: " + asset.getAssetId());
		}
	}

	public static void main(String[] args) throws Exception {
		// The String constructor skips the configuration lookup, so every URL getter returns an
		// empty string and the tag attribute defaults to ASSETTAG.
		MaximoIntegrationBean bean = new MaximoIntegrationBean("test");
		bean.testGetAssetById();
	}
	
    /**
     * Get all of the EPC for all tags in a Sensor Event's payload.
     * @param event
     * @return
     * @throws SensorEventException 
     */
    public List<String> getAllEPCsFromPayload(ISensorEvent event) throws SensorEventException {
        String methodName = "getAllEPCsFromPayload";
        ArrayList<String> tags = new ArrayList<String>();

        if (event == null) {
            // A null event yields null, not an empty list, unlike every other path through this
            // method.
            return null;
        }
        IPayload payload = event.getPayload();
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().trace(this, "Get payload: " + payload, "getAllEPCsFromPayload");        	
        }
        // Three payload shapes are recognised: aggregated RFID reads, a single RFID read, and a
        // generic group-based payload; each path adds tag strings in the order found.
        if (payload instanceof PassiveRFIDAggregatedTagReadPayload) {
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, "getPayloadTags found PassiveRFIDAggregatedTagReadPayload", "getAllEPCsFromPayload");        	
            }
            try{
                // Each tag read in an aggregated payload contributes its taguri attribute; a
                // SensorEventException stops the loop but keeps the tags already collected.
                Iterator iter = ((PassiveRFIDAggregatedTagReadPayload) payload).getTagReads().iterator();
                while (iter.hasNext()) {
                    PassiveRFIDTagRead tagread = (PassiveRFIDTagRead) iter.next();
                    if(this.getLogger().isTraceEnabled()){
                        this.getLogger().trace(this, "this tag read was discovered on " + new Date(tagread.getDiscovered()), "getAllEPCsFromPayload");
                    }
                    EPCTag tag = (EPCTag) tagread.getTag();
                    String taguri = tag.getStringAttributeValue("taguri");
                    if(this.getLogger().isTraceEnabled()){
                        this.getLogger().trace(this, "Found tag uri: " + taguri, "getAllEPCsFromPayload");
                    }
                    tags.add(taguri);
                }
            }catch(SensorEventException sex){
                this.getLogger().exception(this, methodName, sex);
            }
        } else if (payload instanceof PassiveRFIDTagReadPayload) {
        	if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, "getPayloadTags found PassiveRFIDTagReadPayload", "getAllEPCsFromPayload");        	
            }
            // A single-read payload contributes at most one taguri; the cast happens outside the
            // try, so only the attribute reads are guarded.
            PassiveRFIDTagRead tagread = (PassiveRFIDTagRead) ((PassiveRFIDTagReadPayload) payload).getTagRead();
            try{
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, "this tag read was discovered on " + new Date(tagread.getDiscovered()), "getAllEPCsFromPayload");
                }
                EPCTag tag = (EPCTag) tagread.getTag();
                String taguri = tag.getStringAttributeValue("taguri");
                if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, "Found tag uri: " + taguri, "getAllEPCsFromPayload");
                }
                tags.add(taguri);
            }catch(SensorEventException sex){
                this.getLogger().exception(this, methodName, sex);
            }
        } else {
        	if(this.getLogger().isTraceEnabled()){
                this.getLogger().trace(this, "getPayloadTags found unrecognized payload type - " +
                                              "assuming generic Map-based payload", "getAllEPCsFromPayload");        	
            }
        	// Generic payloads are looked up by a group named after the event type; a missing
        	// group means no tags from this path.
        	String groupname = event.getHeader().getEventType();
        	IGenericGroup group = payload.getGroup(groupname);
        	if(group != null){
            	// A nested location-event group can supply a tagID, which is added before the tag
            	// list is checked, so the same tag may appear twice in the result.
            	IGenericGroup group2 = group.getGroup("LASLocationEvent");
            	if(group2 != null){
            		String tagId = group2.getStringAttributeValue("tagID");
            		if(tagId != null){
            			tags.add(tagId);
            		}           			
            	}
        	}
        	
        	// check whether there are tag values in the list
        	String[] tagArray = (group == null) ? null : group.getStringAttributeArrayValue("com.ibm.premises.reusable.taglist");
        	// A non-empty tag list takes priority; the single-tag attribute is read only when the
        	// list is missing or empty.
        	if(tagArray != null && tagArray.length > 0){
        		if(this.getLogger().isTraceEnabled()){
                    this.getLogger().trace(this, "Got array value for TAGLIST out of generic Map-based payload!", "getAllEPCsFromPayload");        	
                }
        		for(int i=0;i<tagArray.length;i++){
        			tags.add(tagArray[i]);        		
        		}
        	}else{
        	    // just look for single tag
        	    String tag = (group == null) ? null : group.getStringAttributeValue("com.ibm.premises.reusable.tag");
        	    if(this.getLogger().isTraceEnabled()){
        	        this.getLogger().trace(this, "Got value for TAG out of generic Map-based payload: " + tag, "getAllEPCsFromPayload");        	
        	    }
                if(tag != null){
                    tags.add(tag);        		  
                }
        	}
        }
        
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().trace(this, "Finished getting tags from payload: " + tags.size(), "getAllEPCsFromPayload");
        }
        return tags;
    }

    /*
     * dummy implementation for interface compliance
     */
	public int addAssetType(AssetType assetType, Integer userId,
			Map<String, String> systemProperties, Map<String, String> agentProperties)
			throws AssetRUCException {
		throw new BackendMethodNotImplementedException();
	}

	/*
     * dummy implementation for interface compliance
     */
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime,
			Map<String, String> systemProperties, Map<String, String> agentProperties)
			throws AssetRUCException {
		throw new BackendMethodNotImplementedException();
	}

	/*
	 * dummy implementation for interface compliance
	 */
	public boolean editAssetType(AssetType assetType, Integer userId,
			Map<String, String> systemProperties, Map<String, String> agentProperties)
			throws AssetRUCException {
		throw new BackendMethodNotImplementedException();
	}

	/**
	 * get all asset type names
	 * return list of asset type names
	 */
	public List<String> getAllAssetTypeNames(
			Map<String, String> systemProperties, Map<String, String> agentProperties)
			throws AssetRUCException {
		String method = "getAllAssetTypeNames";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
            // Asset-type lookups all go through the classification service and wrap any failure in
            // AssetRUCException with the original stack trace.
            IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // The returned names come straight from the classification API, with no filtering or
            // sorting here.
            List<String> allAssetTypeNames = maximoAssetTypeApi.getAllAssetTypeNames();
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return allAssetTypeNames;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}

	/**
     * 
     * @return collection of AssetType objects.
     */
	public List<AssetType> getAllAssetTypes(
			Map<String, String> systemProperties, Map<String, String> agentProperties)
    		throws AssetRUCException {
		String method = "getAllAssetTypes";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
            IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // The list of AssetType objects is returned as built by the classification API.
            List<AssetType> allAssetTypes = maximoAssetTypeApi.getAllAssetTypes();
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return allAssetTypes;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}

	  
	/*
     * dummy implementation for interface compliance
     */
	public Map<Integer, String> getAllDataTypes(
			Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
		throw new BackendMethodNotImplementedException();
	}

	/**
     * Get the AssetType for a given name
     * 
     * @param assetTypeName
     * @return an AssetType object, if found
     */
	public AssetType getAssetType(String assetTypeName,
			Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
		String method = "getAssetType(assetTypeName)";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
           	IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // Lookup by name; what is returned for an unknown name is decided by the
            // classification API.
            AssetType assetType = maximoAssetTypeApi.getAssetType(assetTypeName);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return assetType;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}

	/**
     * Get the AssetType for a given ID
     * 
     * @param assetTypeId
     * @return an AssetType object, if found
     */
	public AssetType getAssetType(int assetTypeId,
			Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
		String method = "getAssetType(assetTypeId)";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
        	IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // Overload that looks the type up by its numeric ID instead of its name.
            AssetType assetType = maximoAssetTypeApi.getAssetType(assetTypeId);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return assetType;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}
	
	/**
     * Find out the internal ID for a given name.
     * 
     * @param assetTypeName
     *            a string name
     * @return int ID for the given name.
     */	
	public int getAssetTypeId(String assetTypeName,
			Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
		String method = "getAssetTypeId";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
        	IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // The numeric ID returned here is the same kind of value that getAssetsByAssetType
            // uses to query assets.
            int assetTypeId = maximoAssetTypeApi.getAssetTypeId(assetTypeName);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return assetTypeId;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}

	/**
	 * 
	 * @param assetTypeId
	 * @return asset type name associated with given asset type id
	 */
	public String getAssetTypeName(int assetTypeId,
			Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
		String method = "getAssetTypeName";
        if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
    
        try {
        	IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
                    this.getMaximoClassificationOSURL()), this.maximoProperties);
            // Reverse of getAssetTypeId: maps the numeric ID back to its name through the
            // classification service.
            String assetTypeName = maximoAssetTypeApi.getAssetTypeName(assetTypeId);
            if(this.getLogger().isTraceEnabled()){
                this.getLogger().traceExit(this, method);
            }
            return assetTypeName;
        } catch (Exception e) {
            StackTraceElement[] ste = e.getStackTrace();
            
        	AssetRUCException exception = new AssetRUCException(e);
        	exception.setStackTrace(ste);
        	
        	throw exception;
        }
	}
	
	/*
     * dummy implementation for interface compliance
     */
	public List<String> getPrimaryKeyName(String assetTypeName,
			Map<String, String> systemProperties, Map<String, String> agentProperties)
			throws AssetRUCException {
		throw new BackendMethodNotImplementedException();
	}
	
	/**
	 * Get asset type id from the asset
	 * @param asset
	 */
	private void fillInAssetTypeId(Asset asset) throws AssetRUCException {
		String method = "fillInAssetTypeId";
		if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
		if(asset == null){
			if(this.getLogger().isTraceEnabled()){
	            this.getLogger().trace(this, method, "asset is null");
				this.getLogger().traceExit(this, method);
	        }
			return;
		}
		// A null asset, a null property map or a missing CLASSSTRUCTUREID each leave the asset
		// unchanged and return quietly.
		Map<String, Object> assetProperties = asset.getAssetProperties();
		if(assetProperties == null){
			if(this.getLogger().isTraceEnabled()){
	            this.getLogger().trace(this, method, "asset properties map is null");
				this.getLogger().traceExit(this, method);
	        }
			return;
		}
		// The classification ID is read as a String; a value of any other type would fail this
		// cast.
		String classStructureId = (String)assetProperties.get("CLASSSTRUCTUREID");
		if(classStructureId == null){
			if(this.getLogger().isTraceEnabled()){
	            this.getLogger().trace(this, method, "classStructureId is null");
				this.getLogger().traceExit(this, method);
			}
			return;
		}
		
		try {
			MaximoClassificationApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
		                this.getMaximoClassificationOSURL()), this.maximoProperties);
			// The classification's unique ID becomes the asset type ID, so asset type IDs in this
			// bean are classification IDs.
			int assetTypeId = maximoAssetTypeApi.getClassStructureUid(classStructureId);
			asset.setAssetTypeId(assetTypeId);
		} catch (MalformedURLException e) {
			// Only URL and I/O failures are logged and swallowed, leaving the type ID unset; other
			// exceptions propagate to the caller, where they are wrapped in AssetRUCException.
			this.getLogger().exception(this, method, e);
		} catch (IOException e) {
			this.getLogger().exception(this, method, e);
		}
		if(this.getLogger().isTraceEnabled()){
			this.getLogger().traceExit(this, method);
		}
	}

	/**
	 * Get all asset type ids that are decendants of the specified asset type id.
	 * @param assetTypeId An integer asset type id.
	 * @return List of Integer
	 */
	public List<Integer> getAssetTypeDescendants(int assetTypeId, Map<String, String> systemProperties,
			Map<String, String> agentProperties) throws AssetRUCException {
		String method = "getAssetTypeDescendants";
		if(this.getLogger().isTraceEnabled()){
            this.getLogger().traceEntry(this, method);
        }
		
		try {
			IMaximoAssetTypeApi maximoAssetTypeApi = MaximoClassificationApi.getInstance(new MaximoBackendHttpHandler(
		                this.getMaximoClassificationOSURL()), this.maximoProperties);
			// Which types count as descendants is decided by the classification service; this
			// method only forwards the ID.
			List<Integer> result = maximoAssetTypeApi.getAssetTypeDescendants(assetTypeId);
			if(this.getLogger().isTraceEnabled()){
				this.getLogger().traceExit(this, method);
			}
			return result;
		} catch (Exception e) {
			StackTraceElement[] ste = e.getStackTrace();
	        
	    	// Failures are wrapped the same way as every other lookup in this bean, keeping the
	    	// original stack trace.
	    	AssetRUCException exception = new AssetRUCException(e);
	    	exception.setStackTrace(ste);
	    	
	    	throw exception;
		} 
	}
	
}
