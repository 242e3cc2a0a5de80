package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the backend on the server's own system access (EPC generation and decoding, label printing).
 */
@Local
public interface WSEIntegrationLocal extends WSEIntegration {

}
