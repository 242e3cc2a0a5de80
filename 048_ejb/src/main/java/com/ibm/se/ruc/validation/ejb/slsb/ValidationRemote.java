package com.ibm.se.ruc.validation.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Validation component.
 */
@Remote
public interface ValidationRemote extends Validation {

}
