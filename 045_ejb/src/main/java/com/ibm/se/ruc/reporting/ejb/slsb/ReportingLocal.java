package com.ibm.se.ruc.reporting.ejb.slsb;

import javax.ejb.Local;

/**
 * Local view of the Reporting component.
 */
@Local
public interface ReportingLocal extends Reporting {

}
