package com.ibm.se.ruc.commissioning.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Decommissioning component, bound at ejb/ruc/Decommissioning.
 */
@Remote
public interface DecommissioningRemote extends Decommissioning {

}
