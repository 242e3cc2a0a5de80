package com.ibm.se.ruc.locating.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Locating component, bound at ejblocal:ejb/ruc/Locating.
 */
@Local
public interface LocatingLocal extends Locating {

}
