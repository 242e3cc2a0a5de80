package com.ibm.se.rtls.pref.utils;

import java.util.HashMap;
import java.util.Map;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;

/**
 * Performance data of the location-awareness agents. When the system property
 * com.ibm.se.rtls.pref.update (totals) or com.ibm.se.rtls.pref.update.detail (every event) is true,
 * the agents hand in how long they took over an event; the count and the total time are kept per
 * agent step and logged as they grow.
 */
public class PrefDataUpdate {

	/** System property: true logs the running count and average time of each agent step. */
	public static final String PREF_UPDATE = "com.ibm.se.rtls.pref.update"; //$NON-NLS-1$

	/** System property: true logs every event's time with its tag and event id. */
	public static final String PREF_UPDATE_DETAIL = "com.ibm.se.rtls.pref.update.detail"; //$NON-NLS-1$

	private static final PrefDataUpdate INSTANCE = new PrefDataUpdate();

	/** Per agent step: number of events, total milliseconds. */
	private final Map<String, long[]> totals = new HashMap<String, long[]>();

	protected PrefDataUpdate() {
	}

	public static PrefDataUpdate singleton() {
		return INSTANCE;
	}

	public boolean getPrefUpdateValue() {
		return Boolean.parseBoolean(PropertiesUtility.singleton().getSystemPropertyValue(PREF_UPDATE, "false")); //$NON-NLS-1$
	}

	public boolean getPrefUpdateDetailValue() {
		return Boolean.parseBoolean(PropertiesUtility.singleton().getSystemPropertyValue(PREF_UPDATE_DETAIL, "false")); //$NON-NLS-1$
	}

	/**
	 * Adds one event's time to the agent step's totals and logs it.
	 * 
	 * @param agent the agent's number in the chain (as the callers pass it)
	 * @param step the step of the agent's work
	 * @param tagId the event's tag
	 * @param eventId the event's originating event id
	 * @param millis the time taken
	 * @param where the agent and method
	 */
	public void updateData(int agent, int step, String tagId, String eventId, long millis, String where) {
		String methodName = "updateData"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		long count;
		long total;
		synchronized (totals) {
			String key = agent + "." + step; //$NON-NLS-1$
			long[] t = totals.get(key);
			if (t == null) {
				t = new long[2];
				totals.put(key, t);
			}
			count = ++t[0];
			total = t[1] += millis;
		}
		if (getPrefUpdateDetailValue()) {
			logger.info(this, methodName, where + " [" + agent + "." + step + "] tag " + tagId + " event " + eventId + ": " + millis + " ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		} else {
			logger.info(this, methodName, where + " [" + agent + "." + step + "] " + count + " events, " + (total / count) + " ms each on average"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
	}
}
