package com.ibm.se.ruc.orderprocessing.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the OrderProcessing component.
 */
@Local
public interface OrderProcessingLocal extends OrderProcessing {

}
