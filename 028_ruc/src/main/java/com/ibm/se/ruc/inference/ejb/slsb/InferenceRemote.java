package com.ibm.se.ruc.inference.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Inference component, bound at ejb/ruc/Inference.
 */
@Remote
public interface InferenceRemote extends Inference {

}
