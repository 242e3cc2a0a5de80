package com.ibm.se.ruc.aggregation.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Disaggregation component, bound at ejblocal:ejb/ruc/Disaggregation.
 */
@Local
public interface DisaggregationLocal extends Disaggregation {

}
