package com.ibm.se.ruc.inference.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Inference component, bound at ejblocal:ejb/ruc/Inference.
 */
@Local
public interface InferenceLocal extends Inference {

}
