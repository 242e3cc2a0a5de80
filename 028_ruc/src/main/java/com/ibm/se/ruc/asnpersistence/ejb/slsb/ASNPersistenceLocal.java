package com.ibm.se.ruc.asnpersistence.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the ASN persistence component, bound at ejblocal:ejb/ruc/ASNPersistence.
 */
@Local
public interface ASNPersistenceLocal extends ASNPersistence {

}
