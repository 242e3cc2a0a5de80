package com.ibm.se.ruc.aggregation.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Aggregation component, bound at ejblocal:ejb/ruc/Aggregation.
 */
@Local
public interface AggregationLocal extends Aggregation {

}
