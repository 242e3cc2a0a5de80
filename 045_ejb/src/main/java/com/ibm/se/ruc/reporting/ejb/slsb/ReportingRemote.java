package com.ibm.se.ruc.reporting.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the Reporting component.
 */
@Remote
public interface ReportingRemote extends Reporting {

}
