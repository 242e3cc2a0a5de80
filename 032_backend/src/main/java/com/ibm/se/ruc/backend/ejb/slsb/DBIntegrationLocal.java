package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the database backend: the event store and the asset and asset type backend.
 */
@Local
public interface DBIntegrationLocal extends DBIntegration {

}
