/*
 * Looks up the immediate parent of each given tag. getParent builds an agent named InferenceAgent,
 * takes its target backend as an aggregation tree backend, and then asks that backend about one
 * tag at a time, passing the agent's system and agent properties each time.
 */
package com.ibm.se.ruc.inference.ejb.slsb;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.backend.interfaces.AggregationTreeBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

import javax.ejb.Stateless;
import javax.naming.NamingException;

/**
 * Session bean of the Inference component: the parents of tags from the aggregation tree of the
 * backend of the agent InferenceAgent.
 */
@Stateless
public class InferenceBean implements InferenceRemote, InferenceLocal {

	public Map[] getParent(boolean option1, boolean option2, boolean option3, boolean option4, String[] tags) throws ReusableComponentException {
		final String methodName = "getParent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
		// A new agent is built on every call. The empty braces make an anonymous subclass
		// configured by the name InferenceAgent.
		AbstractRUCAgent agent = new AbstractRUCAgent("InferenceAgent") { //$NON-NLS-1$
		};
		AggregationTreeBackendInterface backend = agent.getTargetBackend(AggregationTreeBackendInterface.class);
		// parents[i] is the answer for tags[i]. An empty tags array returns an empty array after
		// the backend lookup, without any query.
		Map[] parents = new Map[tags.length];
		try {
			for (int i = 0; i < tags.length; i++) {
				parents[i] = backend.getImmediateParent(tags[i], agent.getSystemProperties(), agent.getAllAgentProperties());
			}
		} catch (NamingException e) {
			// A naming failure on any tag discards the answers gathered so far. The finally block
			// still writes the trace exit.
			throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
				RUCLogger.singleton().traceExit(this, methodName);
		}
		return parents;
	}
}
