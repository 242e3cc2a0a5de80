package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the database backend: the event store and the asset and asset type backend.
 */
@Remote
public interface DBIntegrationRemote extends DBIntegration {

}
