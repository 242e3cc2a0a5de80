package com.ibm.se.ruc.receiving.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Receiving component.
 */
@Remote
public interface ReceivingRemote extends Receiving {

}
