/*
 * Runs the event store of DBIntegrationBean on a fresh in-memory H2 database in DB2 mode, with
 * locations dock1 and dock2 and three metadata attributes for dock1 inserted before the data
 * source is bound. The event helper stamps each event one second after the one before, so rows can
 * be ordered by EVENTTIME. The tests write commission, observe, decommission, aggregate and
 * disaggregate events, then read them back through locate, both history queries, validate, the
 * search by criteria, and the parent and child queries.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import static org.junit.Assert.*;

import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.jndi.MemoryContext;

/**
 * The event store of the database backend on H2 (DB2 mode) with the shipped schemas: events are
 * written with the metadata of their source's location, then read back by replaying the rows.
 */
public class DBIntegrationEventStoreTest {

	/**
	 * Typed as the DBIntegration interface, so only its methods are used here.
	 */
	private final DBIntegration db = new DBIntegrationBean();
	private final Map<String, String> none = Collections.emptyMap();
	private JdbcDataSource ds;
	/**
	 * Start time in epoch milliseconds; event adds 1000 before each use, so the first event is
	 * stamped one second past it.
	 */
	private long clock = 1262304000000L;

	@Before
	public void setUp() throws Exception {
		MemoryContext.clear();
		ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:events" + System.nanoTime() + ";MODE=DB2;DB_CLOSE_DELAY=-1");
		try (Connection c = ds.getConnection()) {
			for (URL script : Collections.list(getClass().getClassLoader().getResources("META-INF/se-schema.sql")))
				RunScript.execute(c, new InputStreamReader(script.openStream()));
			// Only these two source ids are locations; the last test shows that an event from any
			// other source is not stored.
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock1'), ('dock2')");
			// Only dock1 has metadata, so events from dock2 get none from their location.
			c.createStatement().execute("INSERT INTO SAGE.OBJECTINSTANCEMETADATA (OBJECT_INSTANCE_NAME, ATTRNAME, ATTRVALUE) VALUES"
					+ " ('dock1', 'EPCIS.bizStep', 'receiving'), ('dock1', 'bizLocation', 'plant-1'), ('dock1', 'zone', 'A')");
		}
		new InitialContext().rebind("jdbc/ibmse", ds);
	}

	@After
	public void tearDown() throws Exception {
		try (Connection c = ds.getConnection()) {
			c.createStatement().execute("SHUTDOWN");
		}
		MemoryContext.clear();
	}

	/** An event from the source with the tags, a later time than the one before, and metadata pairs. */
	private ISensorEvent event(String source, List<String> tags, String... metadata) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		// The tag list travels in the event's values under this key.
		values.put("com.ibm.premises.reusable.taglist", tags);
		ISensorEvent e = IBMSensorEvent.getInstance("ruc/test", values);
		e.getHeader().setSourceId(source);
		// The shared clock is advanced first, so consecutive events differ by exactly 1000 ms.
		e.getHeader().setDateTime(clock += 1000);
		// Metadata come as name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < metadata.length; i += 2)
			e.getPayloadMetaData().addStringAttribute(metadata[i], metadata[i + 1]);
		return e;
	}

	/**
	 * Collects the tag of each row into a set, so order and duplicates do not matter in the
	 * asserts.
	 */
	private static Set<Object> tags(Map<String, Object>[] maps) {
		Set<Object> tags = new HashSet<Object>();
		for (Map<String, Object> m : maps)
			tags.add(m.get("tag"));
		return tags;
	}

	@Test
	public void objectEventsReplay() throws Exception {
		// Four events one second apart: t1 to t3 are commissioned at dock1, t1 and t2 are observed
		// at dock1, t1 is observed at dock2 with its own readPoint, and t3 is decommissioned at
		// dock2.
		db.commission(event("dock1", Arrays.asList("t1", "t2", "t3"), "disposition", "active", "lot", "L7"), none, none);
		db.observe(event("dock1", Arrays.asList("t1", "t2")), none, none);
		db.observe(event("dock2", Arrays.asList("t1"), "readPoint", "door-9"), none, none);
		db.decommission(event("dock2", Arrays.asList("t3")), none, none);

		try (Connection c = ds.getConnection()) {
			// The commission row comes first; its READPOINT is the source id dock1, since that
			// event gave no readPoint.
			ResultSet rs = c.createStatement().executeQuery("SELECT ACTION, BIZSTEP, DISPOSITION, READPOINT, BIZLOCATION FROM SAGE.OBJECTEVENTS ORDER BY EVENTTIME");
			assertTrue(rs.next());
			// location metadata first, then the event's own
			assertEquals(Arrays.asList("ADD", "receiving", "active", "dock1", "plant-1"),
					Arrays.asList(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
		}
		Map<String, Object> t1 = db.locate("t1", none, none);
		// t1's latest event is the dock2 observation, whose own readPoint door-9 replaces the
		// source id.
		assertEquals("door-9", t1.get("readPoint"));
		assertEquals("OBSERVE", t1.get("action"));
		// A decommissioned tag has no location.
		assertNull(db.locate("t3", none, none));
		Map<String, Object>[] history = db.getTagLocationHistory("t1", null, null, 0, none, none);
		assertEquals(2, history.length);
		assertEquals("dock1", history[1].get("readPoint"));
		// dock1's zone metadata also comes back in the history rows, not only bizStep and
		// bizLocation.
		assertEquals("A", history[1].get("zone"));
		assertEquals(1, db.getLocationTagHistory("dock1", null, null, 0, none, none).length);
		assertEquals(1, db.getTagLocationHistory("t1", "2010-01-01T00:00:02", "2010-01-01T00:00:03", 0, none, none).length);

		// t1 and t2 are commissioned and still active, while t3 is decommissioned and t9 was never
		// seen, so either one makes the whole event invalid. The source x is not a location, yet
		// validation still answers true.
		assertTrue(db.validate(event("x", Arrays.asList("t1", "t2")), none, none));
		assertFalse(db.validate(event("x", Arrays.asList("t1", "t3")), none, none));
		assertFalse(db.validate(event("x", Arrays.asList("t9")), none, none));

		Properties criteria = new Properties();
		// The pattern L% is expected to match the lot L7 stored with the commission.
		criteria.setProperty("lot", "L%");
		assertEquals(1, db.getEPCsBySearchCriteria(criteria).length);
	}

	@Test
	public void aTimeWithAShortFractionBoundsTheHistory() throws Exception {
		// Shifts all later events by 200 ms so that both observations land on a .200 fraction. The
		// bound 01.5 must be read as 500 ms: then 01.200 falls before it and only 02.200 counts,
		// giving 1, while reading it as 5 ms would count both.
		clock += 200;
		db.observe(event("dock1", Arrays.asList("t1")), none, none);
		db.observe(event("dock1", Arrays.asList("t1")), none, none);
		// the observations at 00:00:01.200 and 00:00:02.200; half a second past one is after the first
		assertEquals(1, db.getTagLocationHistory("t1", "2010-01-01T00:00:01.5", null, 0, none, none).length);
	}

	@Test
	public void validationSeesEveryTagOfALongEvent() throws Exception {
		List<String> tags = new ArrayList<String>();
		// Twelve tags with serials 1000 to 1011; the last two, at indexes 10 and 11, are the ones
		// validated below.
		for (int i = 0; i < 12; i++)
			tags.add("urn:epc:tag:sgtin-96:3.0614141.107346." + (1000 + i));
		db.commission(event("dock1", tags), none, none);
		// the EPCLIST preview holds fewer than 12 of these tags; the tags table holds all
		assertTrue(db.validate(event("x", tags.subList(10, 12)), none, none));
	}

	@Test
	public void aggregationTreeReplay() throws Exception {
		// The parent is named by parentId in one event and by parentTag in the other: case1 and
		// case2 go under pallet, then item1 and item2 go under case1.
		db.aggregate(event("dock1", Arrays.asList("case1", "case2"), "parentId", "pallet"), none, none);
		db.aggregate(event("dock1", Arrays.asList("case1", "item1", "item2"), "parentTag", "case1"), none, none);
		// Removing case2 leaves pallet with case1 as its only child and leaves case2 with no
		// parent.
		db.disaggregate(event("dock1", Arrays.asList("case2"), "parentId", "pallet"), none, none);

		assertEquals(Collections.singleton("case1"), tags(db.getImmediateChildren("pallet", none, none)));
		// The leaf children skip case1, which has children of its own.
		assertEquals(new HashSet<Object>(Arrays.asList("item1", "item2")), tags(db.getLeafChildren("pallet", none, none)));
		assertEquals("case1", db.getImmediateParent("item1", none, none).get("tag"));
		// item1's root is pallet, two levels up through case1.
		assertEquals("pallet", db.getRootParent("item1", none, none).get("tag"));
		assertNull(db.getImmediateParent("case2", none, none));
	}

	@Test
	public void eventOfAnUnknownSourceIsNotStored() throws Exception {
		// nowhere is not a location, so the commission stores nothing and t1 stays unknown to
		// validate.
		db.commission(event("nowhere", Arrays.asList("t1")), none, none);
		assertFalse(db.validate(event("x", Arrays.asList("t1")), none, none));
	}
}
