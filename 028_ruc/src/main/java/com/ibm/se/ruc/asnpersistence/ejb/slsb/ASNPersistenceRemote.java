package com.ibm.se.ruc.asnpersistence.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the ASN persistence component, bound at ejb/ruc/ASNPersistence.
 */
@Remote
public interface ASNPersistenceRemote extends ASNPersistence {

}
