package com.ibm.se.ruc.commissioning.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Commissioning component, bound at ejblocal:ejb/ruc/Commissioning.
 */
@Local
public interface CommissioningLocal extends Commissioning {

}
