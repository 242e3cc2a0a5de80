/*
 * Offers PatientBackendInterface as an EJB local view for callers in the same application.
 */
package com.ibm.se.rpm.backend;

import com.ibm.se.rpm.backend.interfaces.PatientBackendInterface;

import javax.ejb.Local;

@Local
public interface PatientBackendLocal extends PatientBackendInterface {

}
