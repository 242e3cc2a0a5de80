package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.ruc.utils.backend.interfaces.EPCBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.PrintingBackendInterface;

/**
 * Business methods of the backend on the server's own system access, shared by its remote and
 * local views: EPC generation and decoding, label printing.
 */
public interface WSEIntegration extends EPCBackendInterface, PrintingBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
}
