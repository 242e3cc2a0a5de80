/*
 * Exposes RFIDICIntegration's pedigree and backend methods as a local EJB view for in-process
 * callers.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import javax.ejb.Local;

@Local
public interface RFIDICIntegrationLocal extends RFIDICIntegration {

}
