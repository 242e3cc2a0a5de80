package com.ibm.se.rt.epc;

import com.ibm.se.api.client.system.access.WSEEPCManagerAccess;
import com.ibm.se.api.client.system.access.WSESystemAccessException;
import com.ibm.se.cmn.utils.exception.EPCException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's EPC manager (bound at se/epcmanager, see WSESystemAccess): decodes a 96-bit EPC
 * of the schemes EPC knows, given as hexadecimal value or as tag URI.
 */
public class EPCManager implements WSEEPCManagerAccess {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * @return epcEncoding, filterValue, companyPrefix, reference, serialNumber (not for SSCC and
	 *         GIAI), tagURI and hexValue of the EPC
	 * @throws WSESystemAccessException (its cause the EPCException) when it is no such EPC
	 */
	public Map<String, String> decodeEPCValue(String hexEPC) throws WSESystemAccessException {
		try {
			EPC epc = new EPC(hexEPC.trim());
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("epcEncoding", epc.getEncoding()); //$NON-NLS-1$
			fields.put("filterValue", String.valueOf(epc.getFilter())); //$NON-NLS-1$
			fields.put("companyPrefix", epc.getCompanyPrefix()); //$NON-NLS-1$
			fields.put("reference", epc.getReference()); //$NON-NLS-1$
			if (epc.getSerial() != null) {
				fields.put("serialNumber", epc.getSerial()); //$NON-NLS-1$
			}
			fields.put("tagURI", epc.toStringTagURI()); //$NON-NLS-1$
			fields.put("hexValue", epc.toString()); //$NON-NLS-1$
			return fields;
		} catch (EPCException e) {
			throw (WSESystemAccessException) new WSESystemAccessException().initCause(e);
		}
	}
}
