package com.ibm.se.ruc.epcis.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the EPCIS connector component, bound at ejblocal:ejb/ruc/EPCIS.
 */
@Local
public interface EPCISLocal extends EPCIS {

}
