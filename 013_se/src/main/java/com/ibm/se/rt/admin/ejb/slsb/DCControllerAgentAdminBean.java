package com.ibm.se.rt.admin.ejb.slsb;

import javax.ejb.Stateless;

/**
 * The agents' instances in the controller configuration groups (SAGE.DCCONTROLLERAGENT).
 */
@Stateless
public class DCControllerAgentAdminBean extends AgentInstanceAdmin implements DCControllerAgentAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public DCControllerAgentAdminBean() {
		super("SAGE.DCCONTROLLERAGENT"); //$NON-NLS-1$
	}
}
