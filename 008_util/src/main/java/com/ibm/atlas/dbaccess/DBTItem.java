package com.ibm.atlas.dbaccess;

import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.assets.Asset;

/**
 * Reads items through the asset management component (see AssetManagementRUCUtils).
 */
public class DBTItem {

	private static final WseLogger logger = RuntimeLogger.singleton();

	public DBTItem() {
	}

	/**
	 * The flag is taken for the callers' sake: items are always read from the asset management
	 * component.
	 */
	public DBTItem(boolean useCache) {
	}

	/**
	 * The item the tag is on, or null. A tag id of the form "TagUpdate:&lt;id&gt;" makes the asset
	 * management component drop its cached answer for the tag first, so the item is read fresh;
	 * the item then carries the bare tag id.
	 */
	public TItem findByTagId(String tagId) throws AtlasDBException {
		final String methodName = "findByTagId";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
			logger.trace(this, methodName, "tagId :" + tagId);
		}
		TItem item = null;
		try {
			AssetManagementLocal assetManagement = AssetManagementRUCUtils.getAssetManagement();
			Asset asset = assetManagement.getAssetByTagId(tagId);
			if (asset != null) {
				String bareId = tagId.startsWith("TagUpdate:") ? tagId.substring("TagUpdate:".length()) : tagId;
				item = AssetManagementRUCUtils.toTItem(asset, bareId, assetManagement);
			}
		} catch (Exception e) {
			throw new AtlasDBGeneralException(MessageCode.ATL08002E, e, "Item of tag " + tagId + ": " + e);
		}
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return item;
	}
}
