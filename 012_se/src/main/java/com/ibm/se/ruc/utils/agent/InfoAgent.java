package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.InfoBackendInterface;
import com.ibm.se.ruc.utils.exceptions.InfoRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Agent of the Info component: the item information of the tags of an event (one map per tag) and
 * master data of a field for a key, from the backend bean of the agent property backend.jndi.name.
 */
public class InfoAgent extends AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public InfoAgent() {
		super("InfoAgent"); //$NON-NLS-1$
	}

	public InfoAgent(String sourceId) {
		this();
		setSourceid(sourceId);
	}

	/**
	 * @return one map per tag of the event, in the order of the tags (null where the backend has
	 *         none for the tag), or null when the backend answered nothing
	 */
	public Map[] getInfo(SensorEvents event) throws ReusableComponentException {
		try {
			return getInfo(getAllEPCsFromPayload(event));
		} catch (SensorEventException e) {
			throw new InfoRUCException(e);
		}
	}

	public Map[] getInfo(ISensorEvent event) throws ReusableComponentException {
		try {
			return getInfo(getAllEPCsFromPayload(event));
		} catch (SensorEventException e) {
			throw new InfoRUCException(e);
		}
	}

	private Map[] getInfo(List<String> tags) throws ReusableComponentException {
		final String methodName = "getInfo"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
			RUCLogger.singleton().trace(this, methodName, "tags=" + tags); //$NON-NLS-1$
		}
		try {
			return getTargetBackend(InfoBackendInterface.class).getItemInfo(tags.toArray(new String[tags.size()]),
					getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new InfoRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}

	/**
	 * @return the master data of the field for the key, or null when the backend has none
	 */
	public Map<String, Object> getMasterData(String masterDataField, String masterDataKey) throws ReusableComponentException {
		final String methodName = "getMasterData"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		try {
			return getTargetBackend(InfoBackendInterface.class).getMasterData(masterDataField, masterDataKey,
					getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new InfoRUCException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
	}
}
