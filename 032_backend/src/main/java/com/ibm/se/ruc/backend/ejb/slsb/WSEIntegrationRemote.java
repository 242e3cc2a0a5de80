package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the backend on the server's own system access (EPC generation and decoding, label printing).
 */
@Remote
public interface WSEIntegrationRemote extends WSEIntegration {

}
