package com.ibm.se.ruc.shipping.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Shipping component.
 */
@Local
public interface ShippingLocal extends Shipping {

}
