/*
 * Page-code class adding nothing to PageCodeBase except a copy of the shared cpr constant.
 */
package com.ibm.premises.reusable.assetmgmt.ui;

import pagecode.PageCodeBase;

public class AssetMgmtPortletView extends PageCodeBase {
	static final String cpr = GeneralConstants.cpr;
}
