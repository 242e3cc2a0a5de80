package com.ibm.se.ruc.bae.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the BAE component (business event documents), bound at ejb/ruc/BAE.
 */
@Remote
public interface BAERemote extends BAE {

}
