package com.ibm.se.ruc.locating.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Locating component, bound at ejb/ruc/Locating.
 */
@Remote
public interface LocatingRemote extends Locating {

}
