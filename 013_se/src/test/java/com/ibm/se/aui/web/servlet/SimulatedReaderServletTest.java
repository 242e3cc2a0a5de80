/*
 * Tests SimulatedReaderServlet and RfidStatusServlet against a database seeded with simulated
 * readers and one real reader, at two locations of one controller. A SimulatedReaders stub on the
 * broker answers location commands with tag reads and state changes. Reader commands reuse the
 * session that the Struts page action filled, while each status query uses a fresh session. stop()
 * shuts down the stub before the runner that provides its broker.
 */
package com.ibm.se.aui.web.servlet;

import static com.ibm.se.aui.web.servlet.ServletCalls.await;
import static com.ibm.se.aui.web.servlet.ServletCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ibm.se.aui.web.action.StrutsRunner;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import stubs.devices.SimulatedReaders;

/**
 * The simulated readers of a location started and stopped from the Admin UI (the edge's simulated
 * readers answer the location commands with tag reads and their states), and the status of
 * locations and readers.
 */
public class SimulatedReaderServletTest {

	private static StrutsRunner struts;

	private static SimulatedReaders edge;

	private static SimulatedReaderServlet readers;

	private static RfidStatusServlet status;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// Only the 'Sim' instance has the category 'Simulated Reader', so R9 ('Real') is left out
		// of the reader list.
		struts.sql("INSERT INTO SAGE.ENTITYTYPEINSTANCE (INSTANCE_NAME, ENTITY_TYPE_NAME, ENTITY_CATEGORY) VALUES ('Sim', 'DeviceType', 'Simulated Reader'), "
				+ "('Real', 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME) VALUES ('C1', 'Edge 1')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME, CONTROLLER_CONTROLLER_ID) VALUES ('L1', 'Dock 1', 'C1'), ('L2', 'Dock 2', 'C1')",
				"INSERT INTO SAGE.DEVICE VALUES ('R1', 'Dock 1 A', 'Sim', 'L1'), ('R2', 'Dock 1 B', 'Sim', 'L1'), ('R3', 'Dock 2', 'Sim', 'L2'), ('R9', 'Real one', 'Real', 'L1')");
		// The stub answers with the three tag ids TAG-1, TAG-2 and TAG-3, which the refresh output
		// is checked against.
		edge = new SimulatedReaders(struts.server.getConnectionFactory(), 200, new String[] { "TAG-1", "TAG-2", "TAG-3" });
		readers = ServletCalls.init(new SimulatedReaderServlet());
		status = ServletCalls.init(new RfidStatusServlet());
	}

	@AfterClass
	public static void stop() {
		edge.stop();
		struts.stop();
	}

	/**
	 * Sends a reader action for one reader id in the given session.
	 */
	private static String reader(MockHttpSession session, String action, String readerId) throws Exception {
		return text(readers, session, "Simulated Reader Action", action, "SimulatedReaderReaderId", readerId);
	}

	private static String status(String action, String id) throws Exception {
		return text(status, new MockHttpSession(), "Status Action", action, "StatusId", id);
	}

	/**
	 * Polls the status servlet for up to 5 s until its answer starts with the expected state.
	 */
	private static String awaitStatus(String expected, String action, String id) throws Exception {
		return await(expected, status, new MockHttpSession(), "Status Action", action, "StatusId", id);
	}

	@Test
	public void startRefreshAndStopAReadersLocation() throws Exception {
		assertEquals("/web/simulatedreader/reader.jsp", struts.post("SimulatedReaderAction", "simulatedReaderAction", "Simulated Reader Action"));
		// Only simulated readers are listed, by id and name.
		assertEquals("{R1=Dock 1 A, R2=Dock 1 B, R3=Dock 2}", struts.sessionAttribute("SimulatedReaderReaders").toString());
		MockHttpSession session = struts.session;

		// Starting reader R1 starts its location: L1 becomes STARTED while L2 stays STOPPED.
		reader(session, "SimulatedReaderStartReaderAction", "R1");
		assertEquals("true", session.getAttribute("SimulatedReaderIsRunning"));
		assertEquals("STARTED", await("STARTED", readers, session, "Simulated Reader Action", "SimulatedReaderThreadStatusAction").trim());
		assertEquals("STARTED", awaitStatus("STARTED", "StatusQueryLocationAction", "L1"));
		// Waits for the first tag read. Reads may repeat, so the check is only that every line is
		// one of the stub's tags.
		String reads = await("TAG", readers, session, "Simulated Reader Action", "SimulatedReaderRefreshOutputAction");
		List<String> tags = Arrays.asList(reads.trim().split("\n"));
		assertTrue(reads, new HashSet<String>(Arrays.asList("TAG-1", "TAG-2", "TAG-3")).containsAll(tags));
		assertEquals("STOPPED", status("StatusQueryLocationAction", "L2"));

		// Clears the output before stopping the reader.
		reader(session, "SimulatedReaderClearOutputAction", "R1");
		reader(session, "SimulatedReaderStopReaderAction", "R1");
		assertEquals("STOPPED", await("STOPPED", readers, session, "Simulated Reader Action", "SimulatedReaderThreadStatusAction").trim());
		assertEquals("STOPPED", awaitStatus("STOPPED", "StatusQueryLocationAction", "L1"));
		assertEquals("false", session.getAttribute("SimulatedReaderIsRunning"));
	}

	/** A location's own state, a reader's that of its location; states other than the started ones, unknown ids and actions are STOPPED. */
	@Test
	public void statusOfLocationsAndReaders() throws Exception {
		// Sets location states directly, bypassing the stub.
		StatusAdminRemote admin = (StatusAdminRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class);
		// "started_reading" counts as STARTED, and reader R3 reports the state of its location L2.
		admin.setStatus("L2", "started_reading");
		assertEquals("STARTED", status("StatusQueryLocationAction", "L2"));
		assertEquals("STARTED", status("StatusQueryReaderAction", "R3"));
		// A reader id given to the location query is unknown as a location, so the answer is
		// STOPPED.
		assertEquals("STOPPED", status("StatusQueryLocationAction", "R3"));
		admin.setStatus("L2", "DOWN");
		assertEquals("STOPPED", status("StatusQueryReaderAction", "R3"));
		admin.setStatus("L2", "UP");
		assertEquals("STARTED", status("StatusQueryReaderAction", "R3"));
		assertEquals("STOPPED", status("StatusQueryReaderAction", "R99"));
		// An action the servlet does not know also answers STOPPED.
		assertEquals("STOPPED", status("StatusQueryAction", "L2"));
		// Puts L2 back to DOWN, because the other test expects L2 to be STOPPED and JUnit does not
		// fix the order of tests.
		admin.setStatus("L2", "DOWN");
	}
}
