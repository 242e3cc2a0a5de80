package com.ibm.atlas.dbaccess;

import com.ibm.atlas.event.base.TItem;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The items of the location-awareness layer are the assets of the asset management component, and
 * their classes its asset types. These are the names of the asset properties (and asset type class
 * properties, the defaults for all assets of the type) that hold what the layer shows.
 */
public final class AssetManagementRUCUtils {

	/** Asset property: the group of the item. */
	public static final String LAS_GROUP_NAME = "Group";
	/** Asset property: the label shown with the item's tag. */
	public static final String ITEM_ICONLABEL = "IconLabel";
	/** Asset property: the icon shown for the item's tag. */
	public static final String ITEM_ICONLINK = "IconLink";
	/** Asset property: the item's edge length. */
	public static final String ITEM_EDGELENGTH = "EdgeLength";
	/** Asset type class property: the label of items that have none. */
	public static final String CATEGORY_ICONLABEL = "IconLabel";
	/** Asset type class property: the icon of items that have none. */
	public static final String CATEGORY_ICONLINK = "IconLink";
	/** Asset type class property: the edge length of items that have none. */
	public static final String CATEGORY_EDGELENGTH = "EdgeLength";

	/** Where the asset management component's local interface is bound. */
	private static final String ASSET_MANAGEMENT = "ejblocal:ejb/ruc/AssetManagement";

	private AssetManagementRUCUtils() {
	}

	static AssetManagementLocal getAssetManagement() throws NamingException {
		return (AssetManagementLocal) new InitialContext().lookup(ASSET_MANAGEMENT);
	}

	/**
	 * The item of an asset: its id and type, the tag it was found by, and label and icon from the
	 * asset's properties or else from its type's class properties.
	 */
	static TItem toTItem(Asset asset, String tagId, AssetManagementLocal assetManagement) throws ReusableComponentException {
		TItem item = new TItem();
		item.setItemId(asset.getAssetId());
		item.setClassId(asset.getAssetTypeId());
		item.setTagId(tagId);
		Map<String, Object> props = asset.getAssetProperties();
		Object label = props != null ? props.get(ITEM_ICONLABEL) : null;
		Object link = props != null ? props.get(ITEM_ICONLINK) : null;
		if (label == null || link == null) {
			AssetType type = assetManagement.getAssetType(asset.getAssetTypeId());
			List<AssetTypeProperty> classProps = type != null ? type.getAssetTypeClassProperties() : null;
			for (int i = 0; classProps != null && i < classProps.size(); i++) {
				AssetTypeProperty p = classProps.get(i);
				if (label == null && CATEGORY_ICONLABEL.equals(p.getPropertyName())) {
					label = p.getDefaultValue();
				} else if (link == null && CATEGORY_ICONLINK.equals(p.getPropertyName())) {
					link = p.getDefaultValue();
				}
			}
		}
		item.setIconLabel(label != null ? label.toString() : null);
		item.setIconLink(link != null ? link.toString() : null);
		return item;
	}
}
