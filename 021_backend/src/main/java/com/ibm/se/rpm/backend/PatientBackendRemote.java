/*
 * Offers PatientBackendInterface as an EJB remote view, for clients outside the application.
 */
package com.ibm.se.rpm.backend;

import com.ibm.se.rpm.backend.interfaces.PatientBackendInterface;

import javax.ejb.Remote;

@Remote
public interface PatientBackendRemote extends PatientBackendInterface {

}
