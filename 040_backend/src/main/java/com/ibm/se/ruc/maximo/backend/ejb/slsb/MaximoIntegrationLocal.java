package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.LocatingBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ObservationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ReportingBackendInterface;

import javax.ejb.Local;

/**
 * Local view of the asset-server backend: the asset and asset type backend of the agents, and the
 * observation of events (the asset locations and other attributes they tell of). It keeps no event
 * history: the history and locating calls throw BackendMethodNotImplementedException.
 */
@Local
public interface MaximoIntegrationLocal extends AssetMgmtBackendInterface, AssetTypeMgmtBackendInterface, ObservationBackendInterface,
		ReportingBackendInterface, LocatingBackendInterface {

}
