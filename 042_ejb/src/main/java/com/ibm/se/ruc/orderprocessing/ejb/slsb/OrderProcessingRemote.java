package com.ibm.se.ruc.orderprocessing.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the OrderProcessing component.
 */
@Remote
public interface OrderProcessingRemote extends OrderProcessing {

}
