package com.ibm.se.ruc.wbe.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the WBE component.
 */
@Remote
public interface WBERemote extends WBE {

}
