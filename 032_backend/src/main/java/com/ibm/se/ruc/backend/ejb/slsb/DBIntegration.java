package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AggregationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AggregationTreeBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.CommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.DecommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.DisaggregationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.LocatingBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ObservationBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ReportingBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ValidationBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Properties;

/**
 * Business methods of the database backend, shared by its remote and local views: the event store
 * (SAGE.OBJECTEVENTS* and SAGE.AGGEVENTS*) and the asset and asset type backend.
 */
public interface DBIntegration extends AssetMgmtBackendInterface, AssetTypeMgmtBackendInterface, ObservationBackendInterface,
		CommissioningBackendInterface, DecommissioningBackendInterface, AggregationBackendInterface, DisaggregationBackendInterface,
		ValidationBackendInterface, ReportingBackendInterface, LocatingBackendInterface, AggregationTreeBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** @return the tag lists of the object events having metadata that matches a key and value pattern */
	public String[] getEPCsBySearchCriteria(Properties properties) throws ReusableComponentException;
}
