package com.ibm.se.ruc.assetmgmt.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the asset management component, bound at ejb/ruc/AssetManagement.
 */
@Remote
public interface AssetManagementRemote extends AssetManagementInterface {

}
