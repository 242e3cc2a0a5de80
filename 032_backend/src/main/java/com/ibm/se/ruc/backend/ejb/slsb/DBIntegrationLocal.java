package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;

import javax.ejb.Local;

/**
 * Local view of the database backend: the asset and asset type backend of the asset management agent.
 */
@Local
public interface DBIntegrationLocal extends AssetMgmtBackendInterface, AssetTypeMgmtBackendInterface {

}
