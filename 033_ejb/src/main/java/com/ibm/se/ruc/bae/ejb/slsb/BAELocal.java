package com.ibm.se.ruc.bae.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the BAE component (business event documents), bound at ejblocal:ejb/ruc/BAE.
 */
@Local
public interface BAELocal extends BAE {

}
