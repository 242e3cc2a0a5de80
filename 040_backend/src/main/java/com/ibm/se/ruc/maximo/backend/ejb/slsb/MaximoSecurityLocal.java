package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the credentials of an authentication data alias: connect(alias), then the
 * user name and password it holds.
 */
@Local
public interface MaximoSecurityLocal {

	public boolean connect(String alias);

	public String getUserName();

	public String getPassword();
}
