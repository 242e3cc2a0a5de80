package com.ibm.se.ruc.receiving.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Receiving component.
 */
@Local
public interface ReceivingLocal extends Receiving {

}
