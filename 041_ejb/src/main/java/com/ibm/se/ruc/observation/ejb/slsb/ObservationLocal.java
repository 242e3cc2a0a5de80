package com.ibm.se.ruc.observation.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Observation component.
 */
@Local
public interface ObservationLocal extends Observation {

}
