package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.AggregationTreeBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.CommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.DecommissioningBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.EPCBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.InfoBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.ValidationBackendInterface;

import java.util.Map;

/**
 * Business methods of the RFID-IC backend that its callers use, shared by its remote and local views.
 */
public interface RFIDICIntegration extends AggregationTreeBackendInterface, CommissioningBackendInterface, DecommissioningBackendInterface, EPCBackendInterface, InfoBackendInterface, ValidationBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** @return the pedigree of each tag as a map, its document parsed under _parsedPedigree */
	public Map<String, Object>[] getPedigree(String[] tags, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public Map<String, Object>[] getPedigreeWithEnvelope(String[] tags, Map<String, String> systemProperties, Map<String, String> agentProperties);

	/** @param isContainer for each tag, whether it is a container of items */
	public Map<String, Object>[] getPedigreeStatus(String[] tags, boolean[] isContainer, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public Map<String, Object>[] getPedigreeStatusDetail(String[] tags, boolean[] isContainer, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
