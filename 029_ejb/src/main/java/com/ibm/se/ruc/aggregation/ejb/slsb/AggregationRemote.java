package com.ibm.se.ruc.aggregation.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Aggregation component, bound at ejb/ruc/Aggregation.
 */
@Remote
public interface AggregationRemote extends Aggregation {

}
