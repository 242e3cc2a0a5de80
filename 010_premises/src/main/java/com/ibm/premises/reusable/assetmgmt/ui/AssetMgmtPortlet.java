package com.ibm.premises.reusable.assetmgmt.ui;

import com.ibm.portal.help.EclipseHelp;
import com.ibm.premises.reusable.assetmgmt.beans.AssetTypesBean;
import com.ibm.premises.reusable.assetmgmt.beans.AssetsViewBean;
import com.ibm.premises.reusable.assetmgmt.beans.ViewSettingsBean;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.rucwrapper.RUCInterfaceWrapper;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtDate;
import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtFilter;
import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtTreeHelper;
import com.ibm.premises.reusable.assetmgmt.utils.AssetTypeTreeNode;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;
import com.ibm.premises.reusable.assetmgmt.utils.PortletActions;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * 
 * Controller that handles all portlet related interactions with the portlet framework,
 * interacting with the framework between the page view (JSP pages) and the
 * SLSB.
 *
 */
public class AssetMgmtPortlet extends SensorEventServerGenericPortlet {

	static final String cpr = GeneralConstants.cpr;
	
	@Override
	public void doView(javax.portlet.RenderRequest req, javax.portlet.RenderResponse resp)
	throws javax.portlet.PortletException, java.io.IOException
	{
		super.doView(req, resp);

		PortletSession 				session 		= req.getPortletSession();
		AssetManagementRemote 		assetMgmtIF 	= null;
		AssetMgmtTreeHelper 		treeHelper 		= null;	
		
		checkReadOnly(req);
		
		ViewSettingsBean viewBean = (ViewSettingsBean) session.getAttribute("viewSettings");		
		if(viewBean==null)
			session.setAttribute("viewSettings",  new ViewSettingsBean());

		//Initialize session attributes needed for type editing functionality
		String changeFlag = (String) session.getAttribute("typeChangedFlag");
		if(changeFlag == null)
			session.setAttribute("typeChangedFlag",  Constants.FLAG_FALSE);
		
		String 			url 			= "/assetmgmt/AssetMgmtPortletView.jsp";
	
		try 
		{
			assetMgmtIF = (AssetManagementRemote) session.getAttribute("rucInterface");
			if(assetMgmtIF==null)
			{
				RUCInterfaceWrapper rucIF = new RUCInterfaceWrapper();
				assetMgmtIF = rucIF.getInterface();	
				session.setAttribute("rucInterface", assetMgmtIF);
			}

			//Initialize tree model , tree model is stored in session
			treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
			if (treeHelper == null)
				treeHelper = new AssetMgmtTreeHelper(resp.getNamespace(),assetMgmtIF);   					
			session.setAttribute("assetTypesTreeHelper", treeHelper); 

			// Set initial View
			url = (String) session.getAttribute("viewUrl");
			if(url==null){
				url= "/assetmgmt/AssetMgmtPortletView.jsp";
				session.setAttribute("viewUrl", url);
			}			
			// Set bean to be used for retrieving/setting values in types related JSPs 
			AssetTypesBean assetTypesBean = (AssetTypesBean) session.getAttribute("assetTypeBean");
			
			if(assetTypesBean==null)
				assetTypesBean = new AssetTypesBean(assetMgmtIF);
			session.setAttribute("assetTypeBean", assetTypesBean);
						
			//Load default view for the currently open/touched class
			getPortletContext().getRequestDispatcher(url).include(req, resp);
		}
		catch (AssetMgmtException ex) 
		{
			showExceptionOnly(req, ex);
		}
		
		
	} 

	
	/**
	 * processAction: All actions defined in overall Asset Mgmt Portlet are handled here
	 */
	@Override
	public void processAction(ActionRequest req, ActionResponse resp) throws PortletException, IOException 
	{
		
			AssetMgmtTreeHelper 		treeHelper 		= null;	
			String 						cmd 			= null;
			int 						cmdID 			= -1;
			
			//Always reinitialize on each action
			removeException (req);
			super.processAction(req, resp);

			try
			{
			PortletSession session = req.getPortletSession();
			ViewSettingsBean viewBean =(ViewSettingsBean) session.getAttribute("viewSettings");
			if(viewBean==null)
				viewBean = new ViewSettingsBean();
			viewBean.setShowClassDetailsView(true);
			viewBean.setShowClassTree(true);
			session.setAttribute("viewSettings",viewBean);			
			
			AssetTypesBean 	assetTypesBean 	= (AssetTypesBean) session.getAttribute("assetTypeBean");				
			AssetsViewBean	assetsBean 		= (AssetsViewBean) session.getAttribute("assetsViewBean");		     
			
			cmd   = req.getParameter("command");
		    cmdID = PortletActions.actionString2ID(cmd);
			
			switch (cmdID )
			{
				case 1:
					//Return to View asset type definition
					assetTypesBean.saveOrStoreAssetTypeDefinition(req);
					session.setAttribute("portletState", null);
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
					if (treeHelper != null){
						treeHelper.reshapeTree( req.getParameter("typeID"));
						session.setAttribute("assetTypesTreeHelper", treeHelper);
					}
					
					String currentUrl=(String) session.getAttribute("viewUrl");
					if("/assetmgmt/AssetMgmtPortletView.jsp".equals(currentUrl)){
						
						String typeID = req.getParameter("typeID");
						if(typeID!=null && !typeID.equalsIgnoreCase("root")){
							assetTypesBean.intialize (Integer.parseInt(typeID), false);
							
						}else{
							assetTypesBean.intialize (-1, false);//load root asset type
							}
						
					}else{
					
						String typeID = req.getParameter("typeID");
						if(typeID!=null && !typeID.equalsIgnoreCase("root")){
							AssetActionProcessor.reloadAssetsView(session, true, req.getLocale(), this);
							
						}else{
							assetTypesBean.intialize (-1, false);//load root asset type
							session.setAttribute("viewUrl", "/assetmgmt/AssetMgmtPortletView.jsp");
							}
						
					}
					break;
				case 2:
					assetTypesBean.storeAssetTypeDefinition(req);
					int typeID = assetTypesBean.getAssetType().getAssetTypeId();
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
					if (treeHelper != null){
						treeHelper.reshapeTree(typeID > 0 ? String.valueOf(typeID): null );
						session.setAttribute("assetTypesTreeHelper", treeHelper);
					}
					session.setAttribute("portletState", null);
					reloadAssetTypeAndTree(session, treeHelper, assetTypesBean);		
					break;															
				case 3:
					
					//Show the assets list
					AssetActionProcessor.reloadAssetsView(session, true, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
				case 4:
					
					//Return to View asset type definition
					reloadAssetTypeAndTree(session, treeHelper, assetTypesBean);		
					session.setAttribute("viewUrl", "/assetmgmt/AssetMgmtPortletView.jsp");
					break;		
				case 5:
					
					AssetActionProcessor.reloadAssetToEdit(req, this, req.getLocale());
					session.setAttribute("viewUrl", "/assetmgmt/assetProperties.jsp");
					break;		
				case 6:
					
					AssetActionProcessor.saveAssetProps(req, req.getLocale());
					assetsBean.setNewAsset(false);
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;	
				case 7:
				
					//Return to View Asset.
					assetsBean.setNewAsset(false);
					session.setAttribute("assetsViewBean", assetsBean);
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
				case 8:
					
					assetsBean.setNewAsset(true);
					session.setAttribute("assetsViewBean", assetsBean);
					session.setAttribute("assetToEdit", new Asset());//To Edit the asset
					session.setAttribute("viewUrl", "/assetmgmt/assetProperties.jsp");
					
					break;
				case 9:
					
					AssetActionProcessor.deleteAssets(req, this);
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
					
				case 10:
					
					
					session.setAttribute("assetsViewBean", assetsBean);
					session.setAttribute("viewUrl", "/assetmgmt/assetFiltering.jsp");
					break;	
				
				case 11:

					//Return to View Asset Filter props
					AssetActionProcessor.clearFilter(req, this);
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					
					break;
					
				//	Paging through the assets list
				case 12:
					assetsBean.loadList(session, -2);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
					
				case 13:
					assetsBean.loadList(session, -1);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
					
				case 14:
					assetsBean.loadList(session, 1);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
					
				case 15:
					
					assetsBean.loadList(session, 2);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;	
				
				case 16:
					assetTypesBean.saveOrStoreAssetTypeDefinition(req);
					session.setAttribute("portletState", "addChildType");
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
					if (treeHelper != null){
					
						assetTypesBean.intialize (-1, true);
						AssetTypeTreeNode currentNode = treeHelper.getCurrentNode();
						AssetType child = assetTypesBean.getAssetType();
						treeHelper.addChild(currentNode, child);
						treeHelper.reloadTree();
						
					}
					break;
				case 17:
					assetTypesBean.addTypeClassAttribute(req);
					break;
				case 18:
					assetTypesBean.addTypeInstanceKeyAttribute(req);
					break;
				case 19:
					assetTypesBean.addTypeInstanceAttribute(req);
					break;
				case 20:
					int parentTypeID = assetTypesBean.getAssetType().getAssetTypeId();
					assetTypesBean.deleteAssetTypeDefinition(req);
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");					
					if (treeHelper != null){
						treeHelper.reshapeTree(parentTypeID > 0 ? String.valueOf(parentTypeID) : null);
						AssetTypeTreeNode currentNode = treeHelper.getCurrentNode();
						if(currentNode != null){
							AssetType currentAssetType = currentNode.getAssetType();
							if(currentAssetType != null){
								assetTypesBean.intialize(currentAssetType.getAssetTypeId(), false);
								treeHelper.reshapeTree( String.valueOf(currentAssetType.getAssetTypeId()));		
							}else
								assetTypesBean.intialize(-1, false);//Load root asset type	
						}
						session.setAttribute("assetTypesTreeHelper", treeHelper);
					}
					break;
				case 21:
					assetTypesBean.saveOrStoreAssetTypeDefinition(req);
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");					
					if (treeHelper != null){
						AssetTypeTreeNode currentNode = treeHelper.getCurrentNode();
						if(currentNode != null){
							AssetType currentAssetType = currentNode.getAssetType();
							if(currentAssetType != null){
								assetTypesBean.intialize(currentAssetType.getAssetTypeId(), false);
								treeHelper.reshapeTree( String.valueOf(currentAssetType.getAssetTypeId()));		
							}else
								assetTypesBean.intialize(-1, false);//Load root asset type	
						}
						session.setAttribute("assetTypesTreeHelper", treeHelper);
					}
					break;
				case 22:
					
					assetTypesBean.saveAssetTypeDefinition(req);
					break;
									
				case 23:
					
					assetTypesBean.saveOrStoreAssetTypeDefinition(req);
					break;					
				case 24:
					assetTypesBean.deleteTypeClassAttribute(req.getParameter("propName"));
					break;
				case 25:
					assetTypesBean.deleteTypeInstanceKeyAttribute(req.getParameter("propName"));
					break;
				case 26:
					assetTypesBean.deleteTypeInstanceAttribute(req.getParameter("propName"));
					break;		
					
				case 27:
					AssetActionProcessor.applyFilter (req, this, true);
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
				
				case 28:
					
					AssetActionProcessor.cancelFilter(req, this);
					
					//Return to View Filter
					AssetActionProcessor.reloadAssetsView(session, false, req.getLocale(), this);
					session.setAttribute("viewUrl", "/assetmgmt/assetsView.jsp");
					break;
				
				case 29:
					//Update asset type definition
					assetTypesBean.saveAssetTypeDefinition(req);
					break;
				
				//	DateTimePicker validation actions	
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
					
					String callingURL = 
						(String) session.getAttribute("viewUrl");
					
					String targetUrl = this.handleTimePickerActions(req, callingURL);
					session.setAttribute("viewUrl", targetUrl);
				   
					break;
				
				//	Asset Type Main Menu
				case 36:
					
					session.setAttribute("portletState", null);
					treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
					String tempTypeID ="root";
					
					if (treeHelper != null){
						 
						treeHelper.reshapeTree(tempTypeID);
						session.setAttribute("assetTypesTreeHelper", treeHelper);
					}
					
					currentUrl=(String) session.getAttribute("viewUrl");
					
					assetTypesBean.intialize (-1, false);	
					break;

				default:
					break;
			}
		} catch (AssetMgmtException amgmtEx) {
			showExceptionOnly(req, amgmtEx);
		}
			
	}
	
	
	/**Checks security status and sets an attribute in session based on whether the current user is an admin user
	 * @param req Portlet request
	 */
	private final void checkReadOnly(PortletRequest req){
	
	
		final String method = "checkReadOnly";
		if (AdminUILogger.singleton().isTraceEnabled()){
			AdminUILogger.singleton().traceEntry(this, method);
		}
		
		
		PortletSession ses = req.getPortletSession();

		if (req.getRemoteUser()!=null){
			//using was security
		
			if (AdminUILogger.singleton().isTraceEnabled()){
				AdminUILogger.singleton().trace(this,method, "WAS Security ON");
			}
			
			Boolean isAdminUser = (req.isUserInRole("wseadmin")) ? Boolean.TRUE : Boolean.FALSE;
			
			//keep read only true if not admin user
			ses.setAttribute("readOnlyMode", !isAdminUser);
				
		}else{
			if (AdminUILogger.singleton().isTraceEnabled()){
				AdminUILogger.singleton().trace(this,method, "WAS Security OFF");
			}
			//is not using was security .. keep mode read/write
			ses.setAttribute("readOnlyMode", Boolean.FALSE);
		}
	
	}
	
	
	/**Implements hook {@link SensorEventServerGenericPortlet#openingDatePicker(ActionRequest, String)}
	 * to select the date picker view for the Asset Mgmt UI
	 * 
	 * @param req Action request
	 * @param callingUrl View that opened the date picker
	 * @return Date picker view (calendar)
	 */
	@Override
	protected String openingDatePicker(final ActionRequest req, final String callingUrl){
		
		//do common work at base class
		super.openingDatePicker(req, callingUrl);
		
		//display the calendar
		return "/assetmgmt/clickableCalendar.jsp";
		
	}
	
	
	
	/**Implements hook {@link SensorEventServerGenericPortlet#dateSelected(PortletSession, AssetMgmtDate, String, String, Locale)}
	 * to set the selected date against the field of the calling view
	 * (filter, asset properties or asset type defaults)
	 * 
	 * @param session Portlet session
	 * @param date Selected date
	 * @param fieldName Field the date is set against
	 * @param callingUrl View that opened the date picker
	 * @return The calling view
	 */
	@Override
	protected String dateSelected(final PortletSession session,
								  final AssetMgmtDate date,
								  final String fieldName,
								  final String callingUrl,
								  final Locale locale){
		
		//do common work at base class
		super.dateSelected(session, date, fieldName, callingUrl, locale);

		if (callingUrl.equalsIgnoreCase("/assetmgmt/assetFiltering.jsp")){
			//Filtering activity calling
			
			AssetsViewBean assetsBean = (AssetsViewBean) 
				session.getAttribute("assetsViewBean");
		
			//If filter not previously selected, the select now
			AssetMgmtFilter filterObject = assetsBean.getCurrentFilter();
			if (filterObject==null){
				//select filter now
				assetsBean.setCurrentFilter(new AssetMgmtFilter());
				filterObject = assetsBean.getCurrentFilter();
					
				//a filter needs an asset Type
				filterObject.setAssetTypeName(assetsBean.getCurrentAssetType().getAssetTypeName());
			}
			
			
			//Get the hashmap to be manipulated
			HashMap<String, Object> assetProperties = filterObject.getAssetProperties();
			if (assetProperties==null || assetProperties.isEmpty()){
				assetProperties = new HashMap<String, Object>();
			}
			
			//add to the hashmap
			assetProperties.put(fieldName, date.getStringValue());
			
			//update the filter
			filterObject.setAssetProperties(assetProperties);
			
			
			//update filtering session element
			session.setAttribute("assetsViewBean", assetsBean);
			
		}else if (callingUrl.equalsIgnoreCase("/assetmgmt/assetProperties.jsp")){
			//calling for date time property value
			
			Asset updAsset = null;
			
			AssetsViewBean assetsBean = (AssetsViewBean) 
			session.getAttribute("assetsViewBean");	
			
			//Get the hashmap to be manipulated
			if(assetsBean.getCurrentlyStoredAsset() != null)
				updAsset = assetsBean.getCurrentlyStoredAsset();
			else
				updAsset = (Asset) session.getAttribute("assetToEdit");
				
			Map<String,Object> assetProperties =  updAsset.getAssetProperties();
			if (assetProperties==null || assetProperties.isEmpty()){
				assetProperties = new HashMap<String, Object>();
			}
			
			//add date and  value to the hashmap
			assetProperties.put(fieldName, date.getStringValue());
			
			
			//update the currently being edited asset
			updAsset.setAssetProperties(assetProperties);
			
			//update edited asset session element
			session.setAttribute("assetToEdit", updAsset);
			
		}else if (callingUrl.equalsIgnoreCase("/assetmgmt/AssetMgmtPortletView.jsp")){
			//Calling/Setting
			
			AssetTypesBean 	assetTypesBean 	= (AssetTypesBean) session.getAttribute("assetTypeBean");			
			
			AssetTypeProperty property = null;
			AssetType currentAssetType = assetTypesBean.getAssetType();
			List classProps = currentAssetType.getAssetTypeClassProperties();
			List instanceProps = currentAssetType.getAssetTypeProperties();		
			
			//setting default value for class properties
			for(int classPropCount = 0; classPropCount < classProps.size(); classPropCount ++){ 
				property = (AssetTypeProperty) classProps.get(classPropCount);
				if (("CLASS" + classPropCount + "$VALUE").equals(fieldName) ){
					property.setDefaultValue(date.getStringValue());
					currentAssetType.getAssetTypeClassProperties().set(classPropCount, property);
					break;
				}
			}
			
			//setting default value for instance properties
			int index = 0;
			for(int propCount = 0; propCount < instanceProps.size(); propCount ++){
				property = (AssetTypeProperty) instanceProps.get(propCount);
				// numbered as the form numbers them: the group property takes no PROP number
				if ( !property.getPrimaryIdentifier() && !GeneralConstants.ASSET_GROUP_PROPERTY.equals(property.getPropertyName())){
					if (("PROP" + index + "$VALUE").equals(fieldName) ){
						property.setDefaultValue(date.getStringValue());
						currentAssetType.getAssetTypeProperties().set(propCount, property);
						break;
					}
				  index++;
				}
			}
		
			//update asset type definition bean		
			assetTypesBean.setAssetType(currentAssetType);
			
			session.setAttribute("assetTypeBean", assetTypesBean);
			
			
			return callingUrl;
		}
		
		return callingUrl;
	}
	

	protected void reloadAssetTypeAndTree(PortletSession session, AssetMgmtTreeHelper treeHelper, AssetTypesBean assetTypesBean)
		throws AssetMgmtException
	{
		treeHelper = (AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper");
		if (treeHelper != null){
			
			AssetTypeTreeNode currentNode = treeHelper.getCurrentNode();
			if(currentNode != null){
				AssetType currentAssetType = currentNode.getAssetType();
				if(currentAssetType != null){
					assetTypesBean.intialize(currentAssetType.getAssetTypeId(), false);
					treeHelper.reshapeTree(String.valueOf(currentAssetType.getAssetTypeId()));		
				}else
					assetTypesBean.intialize(-1, false);//Load root asset type
			}
			session.setAttribute("assetTypesTreeHelper", treeHelper);
		}
	}
	
	
	public void doHelp(RenderRequest req, RenderResponse resp)
	throws PortletException, IOException
	{
		doHelpForISC(req, resp);
	}
	
	private void doHelpForISC(RenderRequest req, RenderResponse resp)	{
		EclipseHelp.portletHelp(req, resp, "com.ibm.premises.reusable.help.assetmgmt/assetMgmtHelp.html");
	}
	
}
