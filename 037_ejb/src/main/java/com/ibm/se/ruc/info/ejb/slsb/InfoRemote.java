package com.ibm.se.ruc.info.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Info component, bound at ejb/ruc/Info.
 */
@Remote
public interface InfoRemote extends Info {

}
