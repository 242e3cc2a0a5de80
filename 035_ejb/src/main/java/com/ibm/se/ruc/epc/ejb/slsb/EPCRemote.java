package com.ibm.se.ruc.epc.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the EPC component (generation and decoding), bound at ejb/ruc/EPC.
 */
@Remote
public interface EPCRemote extends EPC {

}
