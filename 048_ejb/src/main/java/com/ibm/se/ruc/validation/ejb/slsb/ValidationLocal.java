package com.ibm.se.ruc.validation.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Validation component.
 */
@Local
public interface ValidationLocal extends Validation {

}
