package com.ibm.se.rpm.backend.interfaces;

import com.ibm.se.rpm.patient.ObservationRequest;
import com.ibm.se.rpm.patient.ObservationResult;
import com.ibm.se.rpm.patient.Person;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.List;
import java.util.Map;

/**
 * Shared contract for the local and remote views; a method added here appears on both, so its
 * parameter types must suit by-reference and by-value calls alike.
 */
public interface PatientBackendInterface {

  /**
   * Sends the data of a patient, consisting of a list
   * of <code>ObservationRequest</code> items, their results and a <code>Person</code> record.
   *
   * @param patient          Patient the information will be sent for.
   * @param orders           List of orders that need to be sent.
   * @param orderResults     List of results that need to be sent.
   * @param sensorData       Sensor values that need to be sent.
   * @throws ReusableComponentException	In case of a technical problem.
   */
  public void sendPatientData(final Person patient, final List<ObservationRequest> orders, final List<ObservationResult> orderResults, final Map<String, String> sensorData)
  throws ReusableComponentException;

}
