package com.ibm.se.ruc.commissioning.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Decommissioning component, bound at ejblocal:ejb/ruc/Decommissioning.
 */
@Local
public interface DecommissioningLocal extends Decommissioning {

}
