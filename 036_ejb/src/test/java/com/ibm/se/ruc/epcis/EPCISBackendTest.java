/*
 * Drives the EPCIS integration backend through its local interface against an EPCIS server that is
 * started for each test on a free port. It checks that commissioning, aggregation, observation,
 * disaggregation and decommissioning show up in the backend's queries. The port reaches the
 * backend only through the sys map passed with every call, so setUp must start the server before
 * filling that map. Observations show up in queries only after a delay, so the test polls locate
 * until the expected read point appears before it asserts on validity, parent-child links or
 * history.
 */
package com.ibm.se.ruc.epcis;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ejb.slsb.EPCISIntegrationLocal;
import com.ibm.se.ruc.backend.ejb.slsb.RFIDICIntegrationLocal;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;
import stubs.epcis.EpcisServer;

/**
 * The EPCIS backend (032) as the start deploys it with this module: what it observes, commissions,
 * decommissions, aggregates and disaggregates goes through the EPCIS connector to the EPCIS queue,
 * where the EPCIS repository's stand-in keeps it and answers the backends' queries from it.
 */
public class EPCISBackendTest {

	/**
	 * Prefix of the item EPCs. Appending 1, 2 or 3 gives the serial, so TAG + 1 ends in .107346.1.
	 */
	private static final String TAG = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	/**
	 * Parent EPC for aggregation. Its item reference 207346 differs from TAG's, so it never equals
	 * an item EPC.
	 */
	private static final String CASE = "urn:epc:tag:sgtin-96:3.0614141.207346.1";

	private AppServer server;

	private EpcisServer epcisServer;

	private EPCISIntegrationLocal epcis;

	/**
	 * Settings passed on every backend call; setUp puts only the EPCIS port here.
	 */
	private final Map<String, String> sys = new HashMap<String, String>();

	/**
	 * Immutable empty map passed as the last argument of each backend call.
	 */
	private final Map<String, String> none = Collections.emptyMap();

	@Before
	public void setUp() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("se.bind.java:comp/env/service/EPCglobalEPCISService", "com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator");
		settings.setProperty("se.bind.java:comp/env/service/TrackAndTraceService", "com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator");
		server = AppServer.start(settings);
		// Port 0 is passed, so the bound port is read back from getPort after start instead of
		// being fixed.
		epcisServer = new EpcisServer("127.0.0.1", 0).start();
		sys.put("ruc.epcis.endpoint.port", String.valueOf(epcisServer.getPort()));
		epcis = (EPCISIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
	}

	@After
	public void tearDown() {
		// Stops the EPCIS server before the app server, the reverse of the order setUp starts them
		// in.
		epcisServer.stop();
		server.stop();
	}

	/** An event of the tags from the source, a few milliseconds after the one before. */
	private static ISensorEvent event(String source, String parent, String... tags) throws Exception {
		// The 5 ms pause keeps consecutive events apart in time, so a disaggregate follows its
		// aggregate rather than sharing its instant.
		Thread.sleep(5);
		ISensorEvent e = IBMSensorEvent.getInstance("ruc/test", Collections.singletonMap("com.ibm.premises.reusable.taglist", Arrays.asList(tags)));
		e.getHeader().setSourceId(source);
		if (parent != null)
			e.getPayloadMetaData().addStringAttribute("parentId", parent);
		return e;
	}

	/** Waits until the repository has the tag's observation at the read point. */
	private void awaitObservation(String tag, String readPoint) throws Exception {
		// Up to 100 polls at 50 ms each, about 5 seconds in all before failing. Meanwhile locate
		// may return null or an older read point.
		for (int i = 0; i < 100; i++) {
			Map<String, Object> located = epcis.locate(tag, sys, none);
			if (located != null && readPoint.equals(located.get("readPoint")))
				return;
			Thread.sleep(50);
		}
		fail(tag + " not seen at " + readPoint);
	}

	@Test
	public void eventsToTheRepository() throws Exception {
		RFIDICIntegrationLocal ic = (RFIDICIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/RFIDICIntegration");
		// Commissions all three EPCs before aggregating the two items under CASE, then observes
		// all three at dock-door-1.
		epcis.commission(event("line-1", null, TAG + 1, TAG + 2, CASE), sys, none);
		epcis.aggregate(event("line-1", CASE, TAG + 1, TAG + 2), sys, none);
		epcis.observe(event("dock-door-1", null, CASE, TAG + 1, TAG + 2), sys, none);
		awaitObservation(TAG + 1, "dock-door-1");
		// True here because both tags are commissioned. After TAG + 2 is decommissioned below, the
		// same call returns false.
		assertTrue(epcis.validate(event("x", null, TAG + 1, TAG + 2), sys, none));
		assertEquals(2, ic.getImmediateChildren(CASE, sys, none).length);
		assertEquals(CASE, ic.getImmediateParent(TAG + 2, sys, none).get("tag"));

		// Disaggregating TAG + 2 leaves CASE with one child, which the singleton-list assertion
		// below checks.
		epcis.disaggregate(event("line-1", CASE, TAG + 2), sys, none);
		epcis.decommission(event("line-1", null, TAG + 2), sys, none);
		epcis.observe(event("shelf-1", null, TAG + 1), sys, none);
		awaitObservation(TAG + 1, "shelf-1");
		assertFalse(epcis.validate(event("x", null, TAG + 1, TAG + 2), sys, none));
		assertEquals(Arrays.asList(Collections.singletonMap("tag", TAG + 1)), Arrays.asList(ic.getImmediateChildren(CASE, sys, none)));
		// The two observations of TAG + 1, at dock-door-1 and shelf-1, give two history entries;
		// null and 0 are passed for the remaining query arguments.
		assertEquals(2, epcis.getTagLocationHistory(TAG + 1, null, null, 0, sys, none).length);

		// the RFID-IC backend commissions through the EPCIS backend
		ic.commission(event("line-1", null, TAG + 3), sys, none);
		// If this observation is seen and validate returns true, the RFID-IC commission reached
		// the same repository.
		epcis.observe(event("dock-door-2", null, TAG + 3), sys, none);
		awaitObservation(TAG + 3, "dock-door-2");
		assertTrue(epcis.validate(event("x", null, TAG + 3), sys, none));
	}
}
