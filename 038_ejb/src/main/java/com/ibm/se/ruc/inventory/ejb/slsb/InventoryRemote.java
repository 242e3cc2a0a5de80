package com.ibm.se.ruc.inventory.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Inventory component, bound at ejb/ruc/Inventory.
 */
@Remote
public interface InventoryRemote extends Inventory {

}
