package com.ibm.se.ruc.shipping.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Shipping component.
 */
@Remote
public interface ShippingRemote extends Shipping {

}
