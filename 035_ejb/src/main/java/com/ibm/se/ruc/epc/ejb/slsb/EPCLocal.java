package com.ibm.se.ruc.epc.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the EPC component (generation and decoding), bound at ejblocal:ejb/ruc/EPC.
 */
@Local
public interface EPCLocal extends EPC {

}
