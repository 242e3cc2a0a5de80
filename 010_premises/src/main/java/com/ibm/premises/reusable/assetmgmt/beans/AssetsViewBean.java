package com.ibm.premises.reusable.assetmgmt.beans;

import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtFilter;
import com.ibm.premises.reusable.assetmgmt.utils.AssetPropertyStyle;
import com.ibm.premises.reusable.assetmgmt.utils.AssetPropertyStyleBuilder;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletSession;

public final class AssetsViewBean extends Constants implements Serializable {
	
	private static final long serialVersionUID = -1225305501831241125L;

	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

	
	private final Map uPropIdToPropStyle = new HashMap();
	private final List shownUPropIds = new ArrayList();
	private AssetMgmtFilter currentFilter = null;
	private AssetMgmtFilter saveCopyOfFilter = null;
	
	private AssetType currentAssetType = null;
	
	private boolean isNewAsset = false;

  private Asset currentlyStoredAsset = null;

	public void setAssetProperties(AssetPropertyStyleBuilder styleBuilder){
		clear();
		if (styleBuilder != null){
			List keyProps = styleBuilder.getKeyPropsStyles(); // returns a List of AssetPropertyStyle
			int n = keyProps.size();
			for (int i = 0; i < n; i++){
				AssetPropertyStyle propStyle = (AssetPropertyStyle) keyProps.get(i);
				addPropertyStyleMapping(propStyle);
				addShownProperty(propStyle);
			}
			List props = styleBuilder.getPropsStyles(); // returns a List of AssetPropertyStyle
			int n1 = props.size();
			for (int i = 0; i < n1; i++){
				AssetPropertyStyle propStyle = (AssetPropertyStyle) props.get(i);
				addPropertyStyleMapping(propStyle);
			}
		}
	}
	
	/**
	 * Gets the title for the given UProperty ID.
	 * @param uPropId   The UProperty ID referencing the title.
	 * @return          The title for the UProperty ID or null,
	 *                  if the ID isn't mapped to a title.
	 */
	public String getTitle(int uPropId){
		AssetPropertyStyle style = (AssetPropertyStyle) uPropIdToPropStyle.get(new Integer(uPropId));
		if (style != null){
			return style.getName();
		}
		return null;
	}
	
	public boolean isShownUPropId(int uPropId){
		return shownUPropIds.contains(new Integer(uPropId));
	}
	
	/**
	 * Gets the number of shown properties.
	 * Doesn't include mandatory attributes.
	 * @return number of shown properties.
	 */
	public int getShownPropColumsCount(){
		return shownUPropIds.size();
	}
	
	/**
	 * Gets the number of all columns to show,
	 * i.e the shown properties inclusive the mandatory attributes
	 * View details and Class.
	 * @return number of columns to display.
	 */
	public int getFullColumnsCount(){
		return getShownPropColumsCount() + 1 /* class */ + 1 /* view details */ + 2 /* mandatory attributes */;
	}
	
	public void setCurrentFilter(AssetMgmtFilter currentFilter){
		this.currentFilter = currentFilter;
	}
	
	public AssetMgmtFilter getCurrentFilter(){
		return currentFilter;
	}
	
	public List getShownUPropIds() {
		return shownUPropIds;
	}
	
	public AssetPropertyStyle getStyle(int uPropId){
		return (AssetPropertyStyle) uPropIdToPropStyle.get(new Integer(uPropId));
	}
	
	private void clear(){
		uPropIdToPropStyle.clear();
		shownUPropIds.clear();
	}
	
	private void addPropertyStyleMapping(AssetPropertyStyle propStyle){
		uPropIdToPropStyle.put(new Integer(propStyle.getUpropid()), propStyle);
	}
	
	private void addShownProperty(AssetPropertyStyle propStyle){
		shownUPropIds.add(new Integer(propStyle.getUpropid()));
	}
	
	public boolean isNewAsset() {
		return isNewAsset;
	}

	public void setNewAsset(boolean isNewAsset) {
		this.isNewAsset = isNewAsset;
	}
	
	

	public AssetType getCurrentAssetType() {
		return currentAssetType;
	}

	public void setCurrentAssetType(AssetType currentAssetType) {
		this.currentAssetType = currentAssetType;
	}

  public Asset getCurrentlyStoredAsset() {
    return currentlyStoredAsset;
  }

  public void setCurrentlyStoredAsset(Asset currentlyStoredAsset) {
    this.currentlyStoredAsset = currentlyStoredAsset;
  }

	public Map getUPropIdToPropStyle() {
		return uPropIdToPropStyle;
	}
  
  /**
 * Loads the Asset list to be shown on the UI.
 * @param session    Portlet session containing the list.
 * @param offset     Offset for list. Values allowed: -2, -1, 0, 1, 2.
 *                   0 = current page,
 *                   1 = next page,
 *                   2 = last page,
 *                   -1 = previous page,
 *                   -2 = first page.
 */
public void loadList(PortletSession session, int offset) {
	List assets = (List) session.getAttribute("assets");
	Integer oldStartIndex = (Integer) session.getAttribute("startIndex");
	Integer startIndex = null;
	if (assets != null){
		if (oldStartIndex == null) {
			startIndex = new Integer(0);
		} else {
			startIndex = new Integer(calcNewStartIndex(assets.size(), oldStartIndex.intValue(), offset));
		}
		session.setAttribute("startIndex", startIndex);
	} else {
		session.setAttribute("startIndex", new Integer(0));
	}
}

/**
 * Calculates new start index for the CEI events list
 * in order to implement paging of CEI events.
 * @param ceiEventsLength   the length of the list of CEI events
 * @param offset   offset for list. Values allowed: -2,-1,0,1,2.
 * @param oldStartIndex   old start index that has to be incremented/decremented by offset multiplied by maximum page size.
 * @return   new start index for fetching CEI events.
 */
private int calcNewStartIndex(int ceiEventsLength, int oldStartIndex, int offset){
	int newStartIndex = oldStartIndex;
	switch (offset) {
		case 1:    // Fetch next page.
			newStartIndex = oldStartIndex + 50;
			break;
		case 2:    // Fetch last page.
			newStartIndex = ceiEventsLength;
			break;
		case -1:   // Fetch previous page.
			newStartIndex = oldStartIndex - 50;
			if (newStartIndex < 0) newStartIndex = 0;
			break;
		case -2:   // Fetch first page.
			newStartIndex = 0;
			break;
		case 0:    // Fetch current page.
		default:   // Fetch current page.
			newStartIndex = oldStartIndex;
	}
	// Check for upper border and set upper border as start index if necessary.
	newStartIndex = checkForUpperBorder(newStartIndex, ceiEventsLength);
	return newStartIndex;
}

private int checkForUpperBorder(int newStartIndex, int ceiEventsLength){
	int checkedIndex = newStartIndex;
	if (newStartIndex >= ceiEventsLength) {
		checkedIndex = ((ceiEventsLength - 1) / 50) * 50;
	}
	return checkedIndex;
}

	public AssetMgmtFilter getSaveCopyOfFilter() {
		return saveCopyOfFilter;
	}

	public void setSaveCopyOfFilter(AssetMgmtFilter saveCopyOfFilter) {
		this.saveCopyOfFilter = saveCopyOfFilter;
	}
	

}
