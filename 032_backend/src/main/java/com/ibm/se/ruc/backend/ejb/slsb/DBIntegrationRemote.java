package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;

import javax.ejb.Remote;

/**
 * Remote view of the database backend: the asset and asset type backend of the asset management agent.
 */
@Remote
public interface DBIntegrationRemote extends AssetMgmtBackendInterface, AssetTypeMgmtBackendInterface {

}
