package com.ibm.se.ruc.assetmgmt.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the asset management component, bound at ejblocal:ejb/ruc/AssetManagement.
 */
@Local
public interface AssetManagementLocal extends AssetManagementInterface {

}
