package com.ibm.se.ruc.locating.ejb.slsb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.LocatingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

import javax.ejb.Stateless;

/************************************************************************
 * The Locating reusable component retrieves locating information for the passed EPC.
 * The component publishes results of this query in a sensor event package.
 *
 * This class is called SLSB class 
 *  
 ***********************************************************************/
@Stateless
public class LocatingBean extends AccessorBaseHelper implements LocatingRemote, LocatingLocal{
	
	
	/*
	 * Copyright Defintion
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright IBM Corp. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted"
			+ " by GSA ADP Schedule Contract with IBM Corp.";


	/************************************************************************
     *
	 * locate() asks the agent to locate the given EPC.
	 * 
     *  				
     ************************************************************************/
	
    public Map locate(String EPC) throws ReusableComponentException {
        
    	final String methodName = "locate";
    	if ( RUCLogger.singleton().isTraceEnabled() ) {
    		RUCLogger.singleton().traceEntry(this, methodName);
    	}
        
        
        Map result = null;
		
		// A direct API call has no incoming event, so the agent gets a fixed source id instead of
		// one read from a header.
		LocatingAgent ruc = new LocatingAgent("RUCAPICALLER");
		
		// The EPC is passed as given, including null, with no empty-string substitution. A
		// ReusableComponentException propagates to the caller and skips the exit trace.
		result = ruc.locate(EPC);

		if ( RUCLogger.singleton().isTraceEnabled() ) {
    		RUCLogger.singleton().traceExit(this, methodName);
    	}
        
		return result;
    }

}
