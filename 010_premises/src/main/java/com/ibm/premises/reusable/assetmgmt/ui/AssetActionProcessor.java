package com.ibm.premises.reusable.assetmgmt.ui;

import com.ibm.premises.reusable.assetmgmt.beans.AssetsViewBean;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.rucwrapper.AssetManager;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeFactory;
import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtFilter;
import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtTreeHelper;
import com.ibm.premises.reusable.assetmgmt.utils.AssetPropertyStyle;
import com.ibm.premises.reusable.assetmgmt.utils.AssetPropertyStyleBuilder;
import com.ibm.premises.reusable.assetmgmt.utils.AssetTypeTreeNode;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;
import com.ibm.premises.reusable.assetmgmt.utils.TagIdAssignmentProcessor;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.PortletSession;

/**
 * This class is used from the asset management portlet and
 * contains update related actions for assets and asset filters.
 *
 *   @see AssetMgmtPortlet
 */
final class AssetActionProcessor extends Constants {

	static final String cpr = "Licensed Materials - Property of Example Corp. 0000-X00 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Reloads the information for the assets of the currently selected asset type.<br/>
	 * It gets the matching assets from the back end and stores them in the session.<br/>
	 * It also loads the list of assets that is used by the JSP page to display
	 * this information to the user.<br/>
	 * The filter, that is stored in the session bean is used to further filter the
	 * assets that match the currently selected asset type.
	 * @param session The portlet session for the current user
	 * @param clearFilter If set to true, the old filter is deleted
	 * @param locale The client locale
	 * @throws AssetMgmtException
	 */
	static void reloadAssetsView(PortletSession session, 
			boolean clearFilter, Locale locale,AssetMgmtPortlet portlet) throws AssetMgmtException {

		String method = "reloadAssetsView";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}

		// The session must already hold the "rucInterface" back-end interface. The cast assumes it
		// is an AssetManagementRemote.
		AssetManagementRemote assetMgmtIF = (AssetManagementRemote) session.getAttribute("rucInterface");
		List assets = null;

		// The bean is created on first use. It is written back to the session at the end of this
		// method, so later actions find it.
		AssetsViewBean bean = (AssetsViewBean) session.getAttribute("assetsViewBean");
		if (bean == null) {
			bean = new AssetsViewBean();
		}
		
		if (clearFilter) {
			bean.setCurrentFilter(null);
		}
		
		AssetMgmtTreeHelper treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
		// The tree helper must already be in the session. There is no null check here.
		AssetTypeTreeNode selNode = treeHelper.getCurrentNode();
		// The root node carries no asset type. Selecting it empties the "assets" attribute and
		// leaves the bean's type and filter untouched.
		if (!selNode.isRoot()) {
		    AssetType assetType = selNode.getAssetType();
		    
		    // put the selected asset type to the session bean
		    bean.setCurrentAssetType(assetType);
		    bean.setNewAsset(false);
		    bean.setCurrentlyStoredAsset(null);

			// get the current filter
			AssetMgmtFilter filter = bean.getCurrentFilter();
			// A filter created here is used only for this query. The bean's current filter stays
			// null, so it matches every asset of the selected type.
			if (filter == null) {
				// create a new one
				filter = new AssetMgmtFilter();
				filter.setAssetTypeName(assetType.getAssetTypeName());
			}

			// If the lookup fails, the error is only logged. The assets list stays null, and null
			// is stored in the session.
			try {
				try {
					assets = assetMgmtIF.findAssets(
							filter.getAssetTypeName(),
							filter.isAllAssetTypeDescendants(),
							filter.getTagIds(),
							filter.getAssetProperties(),
							filter.getParentAssetId(),
							filter.isAllParentAssetDescendants());
				} catch (AssetRUCException e) {
					RUCLogger.singleton().exception(AssetActionProcessor.class, "reloadAssetsView", e);
				}
			} catch (ReusableComponentException remEx) {
				RUCLogger.singleton().exception(AssetActionProcessor.class, "reloadAssetsView", remEx);
			}
			
			// put them to the session
			session.setAttribute("assets", assets);

			// load the paginated asset list, its pages counted on the new assets
			bean.loadList(session, 0/*Page number to start*/);

		    // put the asset property information 
		    AssetPropertyStyleBuilder propBuilder = new AssetPropertyStyleBuilder(assetType, locale);
		    // Property styles follow the newly selected asset type, built with the client locale.
		    bean.setAssetProperties(propBuilder);
		    
		}
		else {
			session.setAttribute("assets", null);
		}
		
		session.setAttribute("assetsViewBean", bean);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}			
		
	}
	
	static void reloadAssetToEdit(ActionRequest req, AssetMgmtPortlet portlet, Locale clientLocale) throws AssetMgmtException {
		String method = "reloadAssetToEdit";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}

		PortletSession session = req.getPortletSession();
		AssetManagementRemote assetMgmtIF = (AssetManagementRemote) session.getAttribute("rucInterface");
		// A missing or non-numeric "assetId" parameter throws NumberFormatException, which is not
		// caught here.
		int assetId = Integer.valueOf(req.getParameter("assetId")).intValue();
		Asset asset = null;
		try {
			// If the lookup fails, the error is logged and raised, and "assetToEdit" is left as it was.
			asset = assetMgmtIF.getAssetById(assetId); 
		} catch (ReusableComponentException e) {
			RUCLogger.singleton().exception(AssetActionProcessor.class, method, e);
			throw new AssetMgmtException();
		}
		
		session.setAttribute("assetToEdit", asset);
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}	
	}
	
	/**
	 * Deletes the assets whose ids have been submitted in the "asset" request parameter.
	 * @param req The action request
	 * @param portlet The asset management portlet
	 * @throws AssetMgmtException
	 */
	static void deleteAssets(ActionRequest req, AssetMgmtPortlet portlet) throws AssetMgmtException {
		String method = "deleteAssets";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}

		PortletSession session = req.getPortletSession();
		AssetManagementRemote assetMgmtIF = (AssetManagementRemote) session.getAttribute("rucInterface");
		AssetManager manager = new AssetManager(assetMgmtIF);
		String[] allSelectedAssets = req.getParameterValues("asset");
		
		Asset assetToDel = null;
		// With no "asset" parameter, nothing is deleted.
		if (allSelectedAssets != null){			
			for (int loopSelected = 0; loopSelected < allSelectedAssets.length; loopSelected++) {
				assetToDel = null;
				try {
					assetToDel = assetMgmtIF.getAssetById(Integer.parseInt(allSelectedAssets[loopSelected]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// A malformed id aborts the rest of the loop. Assets earlier in the list are
					// already deleted.
					throw new AssetMgmtException();
				} catch (ReusableComponentException e) {
					RUCLogger.singleton().exception(AssetActionProcessor.class, method, e);
				}
				if (assetToDel != null){
					manager.deleteAsset(assetToDel);
				}
			}

		}
		
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}
	}
	
	/**
	 * Saves the asset being edited, either by creating a new asset or by
	 * modifying the existing one.
	 * @param req The action request
	 * @param locale The current locale of the client
	 * @throws AssetMgmtException
	 */
	static void saveAssetProps(ActionRequest req, Locale locale) throws AssetMgmtException {

		String method = "saveAssetProps";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}		
		PortletSession session = req.getPortletSession();		
		AssetsViewBean assetsBean = (AssetsViewBean) session.getAttribute("assetsViewBean");
		
		Asset originalAsset = null;
		// An asset kept in the bean by an earlier updateAssetProperties call, including a failed
		// one, takes precedence over "assetToEdit".
		if (assetsBean.getCurrentlyStoredAsset()!= null){
			originalAsset = assetsBean.getCurrentlyStoredAsset();			
		}else{
			originalAsset = (Asset) session.getAttribute("assetToEdit");
		} 
			
		// Update asset as specified by the user either updating it or creating a new asset
		Asset assetToSave = null;
		
		// obtain ruc interface object
		AssetManagementRemote assetMgmtIF = (AssetManagementRemote) session.getAttribute("rucInterface");
		AssetManager assetManager = new AssetManager(assetMgmtIF);
		
		// Debug code
		System.out.println("AssetActionProcessor.saveAssetProps: isNewAsset = " + assetsBean.isNewAsset());
		// If this throws, nothing is persisted. The bean still holds the edited asset for
		// redisplay.
		assetToSave = updateAssetProperties(req, assetsBean, originalAsset, locale);
		if (assetToSave != null){
			if (assetsBean.isNewAsset()){
				// persist the new Asset in the database
				assetManager.createAsset(assetToSave);
				// Only the creation path writes the bean back to the session.
				session.setAttribute("assetsViewBean", assetsBean);
			}else{
				// update current asset in the database
				assetManager.modifyAsset(assetToSave);
			}
		}		
			
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}				
	}

	/**
	 * updateAssetProperties reads the asset properties from the request parameters 
	 * and builds a new asset from them. The new asset is stored as the currently
	 * stored asset in the bean before an error of the tag id assignment is raised
	 * as an AssetMgmtException, so the JSP which is processed after the exception
	 * has been thrown, can re-display the properties for editing. 
	 * @param req The action request
	 * @param assetsBean The bean object to be used to store the Asset
	 * @param originalAsset The asset being updated, or null
	 * @param locale The current locale of the client
	 * @return The new asset
	 * @throws AssetMgmtException
	 */
	public static Asset updateAssetProperties(ActionRequest req, AssetsViewBean assetsBean, Asset originalAsset, Locale locale) throws AssetMgmtException {
		String method = "updateAssetProperties";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}
		
		// Every property in this map gets an entry in the new asset, so properties left blank are
		// sent as null, not omitted.
		Map propertyStyles = assetsBean.getUPropIdToPropStyle(); 
		Map<String, Object> assetProperties = new HashMap<String, Object>();

		// get property information for the selected propery Id
		Iterator keyIterator = propertyStyles.keySet().iterator();
		Object key = null;
		AssetPropertyStyle style = null;

		String parameterValue = null;		
		
		// Create new asset using the information obtained from the user
		Asset newAsset = new Asset();
		List<String> rfidTagIds = new ArrayList<String>();
		
		// Set new asset's asset type to the current asset type
		newAsset.setAssetTypeId(assetsBean.getCurrentAssetType().getAssetTypeId());		
		// Set new asset's description to the submitted one
		newAsset.setDescription(req.getParameter("description").trim());	
				
		while (keyIterator.hasNext()) {
			// get property style information of this property
			key = keyIterator.next();
			style = (AssetPropertyStyle) propertyStyles.get(key);
			
			// get the submitted value
			parameterValue = req.getParameter(style.getName());
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(AssetActionProcessor.class, 
						method, "updateAssetProperties: Property " + style.getName() + ", has value "+ parameterValue);
			}
			// The check ignores surrounding whitespace, so a value of "  " becomes null like an
			// empty or missing value.
			if (parameterValue != null && !parameterValue.trim().equals("")) {
				parameterValue = parameterValue.trim();
				// store the value without normalizing it
				assetProperties.put(style.getName(), parameterValue);
			} else {
				// empty or missing values are stored as null
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(AssetActionProcessor.class, 
							method, "updateAssetProperties: set Property " + style.getName() + " to null");
				}
				assetProperties.put(style.getName(), null);
			}
						
		}
		// Set new asset's properties to the submitted ones
		newAsset.setAssetProperties(assetProperties);
		
		// Without an original asset, the new asset has no id, no parent, no last update time and
		// starts with an empty tag id list.
		if (originalAsset != null) {
			// set the asset Id of the currently stored asset
			newAsset.setAssetId(originalAsset.getAssetId());
			// put back the parent Asset ID
			newAsset.setParentAssetId(originalAsset.getParentAssetId());
			// keep the last update time of the original asset
			newAsset.setLastUpdateTime(originalAsset.getLastUpdateTime());
			// Set Asset's tagIds from originalAsset
			rfidTagIds = originalAsset.getTagIds(); 
		}
			
		//set new asset as currentlyStoredAsset in the session bean
		assetsBean.setCurrentlyStoredAsset(newAsset);
		
		//Update Tag IDs. First set the Tag IDs from the original asset
		TagIdAssignmentProcessor tagIdAssProc = new TagIdAssignmentProcessor(rfidTagIds);
		//Update them
		String tagIdAssignProto = req.getParameter("tagIdAssignmentProtocol");
		// An empty or missing protocol keeps the tag ids unchanged.
		if (tagIdAssignProto != null && !tagIdAssignProto.equals("")) {			
			rfidTagIds = tagIdAssProc.setTagIdAssignmentProtocol(tagIdAssignProto);
		}
		
		// Set new asset's tagIds
		newAsset.setTagIds(rfidTagIds);
		
		// push up the new settings to the session bean
		assetsBean.setCurrentlyStoredAsset(newAsset);
			
		// The processor's exception must be an AssetMgmtException, or the cast fails. It is
		// rethrown only after the bean holds the new asset.
		if (tagIdAssProc.getException() != null) {
			AssetMgmtException exc = (AssetMgmtException) tagIdAssProc.getException();
			// Recast the exception into an AssetMgmtException
			throw new AssetMgmtException(exc.getMsgCode(), exc.getMsgArgs());
		}			
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}				

		return newAsset;
	}
	
	/**
	 * Builds an asset filter based on the entered properties
	 * @param req The action request
	 * @param portlet The asset management portlet
	 * @param performExactFiltering Not evaluated
	 * @throws AssetMgmtException The first exception raised while normalizing a property value.
	 */
	static void applyFilter(ActionRequest req, AssetMgmtPortlet portlet, boolean performExactFiltering) throws AssetMgmtException {
		
		String method = "applyFilter";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}		

		PortletSession session = req.getPortletSession();
		AssetsViewBean assetsBean = (AssetsViewBean) session.getAttribute("assetsViewBean");
		AssetMgmtFilter filterObject;
		String filterValue;
		Object key;
		Map propertyStyles;
		AssetPropertyStyle style;
		Iterator keyIterator;

		// The filter is created lazily. Its asset type name is reset to the current type on every
		// call.
		if (assetsBean.getCurrentFilter() == null)
			assetsBean.setCurrentFilter(new AssetMgmtFilter());
		
		filterObject = assetsBean.getCurrentFilter();

		// use the name of the current asset type as the filter type name
		filterObject.setAssetTypeName(assetsBean.getCurrentAssetType().getAssetTypeName());

		propertyStyles = assetsBean.getUPropIdToPropStyle();
		HashMap<String, Object> assetProperties = new HashMap<String, Object>();
		
		// process asset properties
		keyIterator = propertyStyles.keySet().iterator();

		// -- for property exception policy --
		AssetMgmtException exceptionSaver = null;
		
		while (keyIterator.hasNext()) {
			// get property style information of this property
			key = keyIterator.next();
			style = (AssetPropertyStyle) propertyStyles.get(key);
			filterValue = req.getParameter(style.getName());
	
			// Values containing only whitespace are skipped. Other values reach the type factory
			// untrimmed.
			if (filterValue != null && !filterValue.trim().equalsIgnoreCase("")) {
	
				try {
					
					AssetMgmtType propType = AssetMgmtTypeFactory.getInstance(
							style.getType(),
							filterValue,
							false, /*Not required*/
							false); /*Filter values need not be unique*/

					// set the normalized value of the property in the filter
					filterValue = propType.getNormalizedValueAsString();
				} catch (AssetMgmtException aExcept) {
					// Only the first normalization error is kept, and the remaining properties are
					// still processed. A value that fails normalization is stored as entered.
					if (exceptionSaver == null) exceptionSaver = aExcept;
				}

				// add the property to the map of properties
				assetProperties.put(style.getName(), filterValue);
			}
			
		}
		
		// keep the entered properties in the filter if there are any
		if (assetProperties.size() > 0)
			filterObject.setAssetProperties(assetProperties);
		
		// The filter already holds the entered values when this is thrown. The saved copy and the
		// "filterSet" flag are left as they were.
		if (exceptionSaver != null) {
			throw exceptionSaver;
		}		
		
		if (assetProperties.size() > 0) {
			// get a cloned copy of the filter for later use if user cancels
			assetsBean.setSaveCopyOfFilter(filterObject.clone());		
			session.setAttribute("filterSet", true);
			
		}else{
			// Submitting an empty filter form behaves like clearing the filter.
			clearFilter(req, portlet);
		}
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}				
	}
	
	/**
	 * Clears the filter.
	 * @param req The action request
	 * @param portlet The asset management portlet
	 */
	static void clearFilter(ActionRequest req, AssetMgmtPortlet portlet) {

		String method = "clearFilter";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}		

		PortletSession session = req.getPortletSession();
		AssetsViewBean assetsBean = (AssetsViewBean) session.getAttribute("assetsViewBean");
		AssetMgmtFilter filterObject;

		// Requires the bean and its current asset type in the session. Only the asset type name
		// survives the reset.
		if (assetsBean.getCurrentFilter() == null)
			assetsBean.setCurrentFilter(new AssetMgmtFilter());
		
		filterObject = assetsBean.getCurrentFilter();
		// set the asset type name from the current asset type
		filterObject.setAssetTypeName(assetsBean.getCurrentAssetType().getAssetTypeName());
		filterObject.setAssetProperties(null);
		filterObject.setAllAssetTypeDescendants(false);
		filterObject.setParentAssetId(null);			
		filterObject.setTagIds(null);
		filterObject.setAllParentAssetDescendants(false);
		
		// With the saved copy removed, a following cancelFilter leaves the cleared filter in
		// place.
		assetsBean.setSaveCopyOfFilter(null);		
		session.setAttribute("filterSet", false);
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}				
		
	}	
	
	/**
	 * Cancel the filter by restoring the previous saved filter.
	 * @param req The action request
	 * @param portlet The asset management portlet
	 */
	public static void cancelFilter(ActionRequest req, AssetMgmtPortlet portlet) {
		
		String method = "cancelFilter";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(AssetActionProcessor.class, method);
		}		

		PortletSession session = req.getPortletSession();
		AssetsViewBean assetsBean = (AssetsViewBean) session.getAttribute("assetsViewBean");
		
		// A clone of the saved copy becomes the current filter, so changes to the current filter
		// leave the saved copy intact.
		if (assetsBean.getSaveCopyOfFilter() != null) {
			assetsBean.setCurrentFilter((AssetMgmtFilter) assetsBean.getSaveCopyOfFilter().clone());
		}
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(AssetActionProcessor.class, method);
		}		
		
	}
	
}
