package com.ibm.se.ruc.info.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Info component, bound at ejblocal:ejb/ruc/Info.
 */
@Local
public interface InfoLocal extends Info {

}
