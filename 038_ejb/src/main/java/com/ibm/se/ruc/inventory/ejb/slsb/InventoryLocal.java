package com.ibm.se.ruc.inventory.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Inventory component, bound at ejblocal:ejb/ruc/Inventory.
 */
@Local
public interface InventoryLocal extends Inventory {

}
