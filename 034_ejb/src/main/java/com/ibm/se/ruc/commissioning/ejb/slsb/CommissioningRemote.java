package com.ibm.se.ruc.commissioning.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Commissioning component, bound at ejb/ruc/Commissioning.
 */
@Remote
public interface CommissioningRemote extends Commissioning {

}
