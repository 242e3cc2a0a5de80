package com.ibm.se.ruc.observation.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Observation component.
 */
@Remote
public interface ObservationRemote extends Observation {

}
