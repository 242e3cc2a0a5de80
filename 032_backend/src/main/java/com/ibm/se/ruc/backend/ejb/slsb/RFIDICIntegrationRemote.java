/*
 * Exposes RFIDICIntegration's pedigree and backend methods as a remote EJB view, callable from
 * other JVMs.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Remote;

@Remote
public interface RFIDICIntegrationRemote extends RFIDICIntegration {

}
