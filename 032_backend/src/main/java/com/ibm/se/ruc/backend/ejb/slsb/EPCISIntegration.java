/*
 * Gathers eight backend role interfaces and one master data lookup into the EPCIS backend's
 * business interface, which its remote and local views inherit. Unlike DBIntegration, it leaves
 * out asset, asset type and aggregation tree management.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AggregationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.CommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.DecommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.DisaggregationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.LocatingBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ObservationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ReportingBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ValidationBackendInterface;

import java.util.Map;

/**
 * Business methods of the EPCIS backend that its callers use, shared by its remote and local views.
 */
public interface EPCISIntegration extends AggregationBackendInterface, CommissioningBackendInterface, DecommissioningBackendInterface, DisaggregationBackendInterface, LocatingBackendInterface, ObservationBackendInterface, ReportingBackendInterface, ValidationBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Takes a master data field and key together with system and agent settings and returns a map
	 * of values. It declares no checked exception, so a failure can reach callers only as an
	 * unchecked exception.
	 */
	public Map<String, Object> getMasterData(String masterDataField, String masterDataKey, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
