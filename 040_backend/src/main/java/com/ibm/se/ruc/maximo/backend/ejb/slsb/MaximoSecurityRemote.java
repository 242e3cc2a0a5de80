package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the credentials of an authentication data alias: connect(alias), then the
 * user name and password it holds.
 */
@Remote
public interface MaximoSecurityRemote {

	public boolean connect(String alias);

	public String getUserName();

	public String getPassword();
}
