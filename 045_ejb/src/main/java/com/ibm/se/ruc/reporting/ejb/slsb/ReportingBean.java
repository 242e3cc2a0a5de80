package com.ibm.se.ruc.reporting.ejb.slsb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ReportingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Stateless bean that runs the reporting queries directly for local and remote callers. Each call
 * builds its own ReportingAgent.
 */
@Stateless
public class ReportingBean extends AccessorBaseHelper implements ReportingRemote, ReportingLocal {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events" //$NON-NLS-1$
			+ " (c) Copyright IBM Corp. 2009 " //$NON-NLS-1$
			+ " All rights reserved. US Government Users Restricted Rights -" //$NON-NLS-1$
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Default constructor.
	 */
	public ReportingBean() {
	}

	/**
	 * @param tag The full text tag EPC to be looked up.
	 * @return The history of this tag's locations. May have no results.
	 * @throws ReusableComponentException if the lookup failed.
	 */
    public Map[] getTagLocationHistory(String tag) throws ReusableComponentException
    {
        // No time bounds are given; null start and end times go to the agent unchanged.
        return getTagLocationHistory(tag, null, null);
    }

    /**
     * Unlike the message-driven handler, a ReusableComponentException from the agent reaches the
     * caller instead of becoming a failure reply.
     */
    public Map[] getTagLocationHistory(String tag, String startTime, String endTime) throws ReusableComponentException
    {
		final String methodName = "getTagLocationHistory"; //$NON-NLS-1$

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);

		Map[] result = (Map[]) null;

		// Fixed source id for direct API calls, where the handler uses the event's source id
		// instead.
		ReportingAgent ruc = new ReportingAgent("RUCAPICALLER"); //$NON-NLS-1$
		result = ruc.getTagLocationHistory(tag, startTime, endTime);

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);

		return result;
    }

	/**
	 * @param location The full text location EPC to be looked up.
	 * @return The history of this location's tags. May have no results.
	 * @throws ReusableComponentException if the lookup failed.
	 */
    public Map[] getLocationTagHistory(String location) throws ReusableComponentException
    {
        return getLocationTagHistory(location, null, null);
    }

    public Map[] getLocationTagHistory(String location, String startTime, String endTime) throws ReusableComponentException
    {
		final String methodName = "getLocationTagHistory"; //$NON-NLS-1$

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);

		Map[] result = (Map[]) null;

		ReportingAgent ruc = new ReportingAgent("RUCAPICALLER");
		result = ruc.getLocationTagHistory(location, startTime, endTime);

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);

		return result;
    }
}
