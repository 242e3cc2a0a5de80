package com.ibm.se.ruc.aggregation.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Disaggregation component, bound at ejb/ruc/Disaggregation.
 */
@Remote
public interface DisaggregationRemote extends Disaggregation {

}
