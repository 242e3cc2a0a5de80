package com.ibm.se.ruc.wbe.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the WBE component.
 */
@Local
public interface WBELocal extends WBE {

}
