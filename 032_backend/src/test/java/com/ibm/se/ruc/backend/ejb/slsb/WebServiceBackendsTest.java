/*
 * Checks the EPCIS and RFID-IC backend beans through their web-service clients against an EPCIS
 * server started on 127.0.0.1. setUp binds each locator class from SERVICES at its service
 * reference, starts the server on a free port, posts the sample master data and events to it, and
 * then looks up both beans. Every call passes sys, which carries the server's port, so the clients
 * reach the running server. The tests read validity, location histories, containment, pedigrees
 * and master data from the samples, and generate serial ids. tearDown stops the EPCIS server
 * before the application server.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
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
 * The EPCIS and RFID-IC backends as the start deploys 032, their web-service clients bound at the
 * service references, calling the EPCIS repository and RFID-IC servers' stand-in on 127.0.0.1 that
 * holds the sample events and master data.
 */
public class WebServiceBackendsTest {

	/** The service references and the client of each. */
	static final String[][] SERVICES = {
			{ "EPCglobalEPCISService", "com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator" },
			{ "TrackAndTraceService", "com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator" },
			{ "PedigreeService", "com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeService_ServiceLocator" },
			{ "SGTINResourceManagerService", "com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.SGTINResourceManagerServiceLocator" },
			{ "SGTINTagManagerService", "com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.SGTINTagManagerServiceLocator" },
			{ "SSCCResourceManagerService", "com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager.SSCCResourceManagerServiceLocator" },
			{ "SSCCTagManagerService", "com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager.SSCCTagManagerServiceLocator" } };

	/**
	 * SGTIN id prefix of the items; tests append a serial, so ITEM + 1 reads ...107346.1.
	 */
	private static final String ITEM = "urn:epc:id:sgtin:0614141.107346.";

	/**
	 * SGTIN id prefix of the cases, which the samples place between the pallet and the items.
	 */
	private static final String CASE = "urn:epc:id:sgtin:0614141.207346.";

	private static final String PALLET = "urn:epc:id:sscc:0614141.1000000001";

	/**
	 * Vocabulary type of the location master data queried by both backends.
	 */
	private static final String LOCATIONS = "urn:epcglobal:epcis:vtype:BusinessLocation";

	private AppServer server;

	private EpcisServer epcisServer;

	private EPCISIntegrationLocal epcis;

	private RFIDICIntegrationLocal ic;

	/**
	 * Settings map passed to every backend call; setUp puts the EPCIS port here because the
	 * server's port is only known once it runs.
	 */
	private final Map<String, String> sys = new HashMap<String, String>();

	private final Map<String, String> none = Collections.emptyMap();

	@Before
	public void setUp() throws Exception {
		Properties settings = new Properties();
		for (String[] s : SERVICES)
			settings.setProperty("se.bind.java:comp/env/service/" + s[0], s[1]);
		server = AppServer.start(settings);
		// Port 0 lets the operating system choose a free port; getPort reads back the one chosen.
		epcisServer = new EpcisServer("127.0.0.1", 0).start();
		sys.put("ruc.epcis.endpoint.port", String.valueOf(epcisServer.getPort()));
		// Posts each sample to /capture and requires HTTP 200, so no test runs against a
		// repository that lacks the samples.
		for (String sample : new String[] { "epcis-masterdata.xml", "epcis-events.xml" }) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + epcisServer.getPort() + "/capture").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(getClass().getResourceAsStream("/samples/" + sample).readAllBytes());
			}
			assertEquals(200, c.getResponseCode());
		}
		// Both beans are looked up only after the server has started, since the locator resolves
		// them through it.
		epcis = (EPCISIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
		ic = (RFIDICIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/RFIDICIntegration");
	}

	@After
	public void tearDown() {
		epcisServer.stop();
		server.stop();
	}

	/**
	 * Builds a ruc/validate event whose payload holds the tags as a list under the taglist key the
	 * backends read.
	 */
	private static ISensorEvent tags(String... tags) throws Exception {
		return IBMSensorEvent.getInstance("ruc/validate", Collections.singletonMap("com.ibm.premises.reusable.taglist", Arrays.asList(tags)));
	}

	@Test
	public void epcisQueries() throws Exception {
		// a tag is valid while its last ADD or DELETE is an ADD
		assertTrue(epcis.validate(tags(ITEM + 1, ITEM + 2), sys, none));
		// One invalid tag, ITEM + 4, makes the whole list invalid even though ITEM + 1 is valid.
		assertFalse(epcis.validate(tags(ITEM + 1, ITEM + 4), sys, none));
		// A tag with no ADD event in the samples is invalid.
		assertFalse(epcis.validate(tags(ITEM + 9), sys, none));

		// observations of a tag, newest first, within [start, end) and up to a count
		Map<String, Object>[] history = epcis.getTagLocationHistory(ITEM + 1, null, null, 0, sys, none);
		assertEquals(2, history.length);
		assertEquals("shelf-3", history[0].get("readPoint"));
		assertEquals("dock-door-1", history[1].get("readPoint"));
		// The window from 10:00 to 10:20 keeps only the dock-door-1 reading; shelf-3, listed first
		// when unbounded, falls outside it.
		history = epcis.getTagLocationHistory(ITEM + 1, "2010-01-01T10:00:00Z", "2010-01-01T10:20:00Z", 0, sys, none);
		assertEquals(1, history.length);
		assertEquals("dock-door-1", history[0].get("readPoint"));
		// A count of 1 keeps one observation, while the count 0 used above returned both.
		assertEquals(1, epcis.getTagLocationHistory(ITEM + 1, null, null, 1, sys, none).length);

		// observations at a read point or one below it in the master data
		assertEquals(2, epcis.getLocationTagHistory("warehouse-1-reader-points", null, null, 0, sys, none).length);
		history = epcis.getLocationTagHistory("dock-door-1", null, null, 0, sys, none);
		// Each history entry keeps the event's tags under the taglist key, in the order the
		// assertion gives.
		assertEquals(Arrays.asList(PALLET, ITEM + 1), history[0].get("com.ibm.premises.reusable.taglist"));

		Map<String, Object> located = epcis.locate(ITEM + 1, sys, none);
		assertEquals("shelf-3", located.get("readPoint"));
		assertEquals("warehouse-1", located.get("bizLocation"));
		// An EPC with no observations gives null instead of an empty map.
		assertNull(epcis.locate(ITEM + 9, sys, none));

		Map<String, Object> plant = epcis.getMasterData(LOCATIONS, "plant-1", sys, none);
		assertEquals("Plant 1", plant.get("name"));
		assertEquals("Springfield", plant.get("city"));
		// The keys are sorted through a TreeSet so the check does not depend on map order; a null
		// id returns every instance keyed by its id.
		assertEquals(Arrays.asList("plant-1", "warehouse-1"), new java.util.ArrayList<String>(new java.util.TreeSet<String>(epcis.getMasterData(LOCATIONS, null, sys, none).keySet())));
	}

	@Test
	public void trackAndTraceAndPedigree() throws Exception {
		// Results line up with the input array, with null for an EPC the server does not know.
		Map<String, Object>[] items = ic.getItemInfo(new String[] { ITEM + 1, ITEM + 9 }, sys, none);
		assertEquals("L-100", items[0].get("lot"));
		assertEquals("0614141-107346", items[0].get("ndc"));
		assertEquals(Integer.valueOf(24), items[0].get("quantity"));
		// The expiration date comes back as a Calendar, checked by year only.
		assertEquals(2011, ((Calendar) items[0].get("expiration_date")).get(Calendar.YEAR));
		assertNull(items[1]);
		assertTrue(ic.validate(tags(ITEM + 1, ITEM + 3), sys, none));
		assertFalse(ic.validate(tags(ITEM + 1, ITEM + 4), sys, none));

		assertEquals(2, ic.getImmediateChildren(PALLET, sys, none).length);
		// The pallet has two direct children but four leaves, since containment is followed down
		// to the items.
		assertEquals(4, ic.getLeafChildren(PALLET, sys, none).length);
		assertEquals(CASE + 1, ic.getImmediateParent(ITEM + 1, sys, none).get("tag"));
		assertEquals(PALLET, ic.getRootParent(ITEM + 1, sys, none).get("tag"));
		// The pallet is the top of its containment tree, so it has no parent and gives null.
		assertNull(ic.getImmediateParent(PALLET, sys, none));

		assertEquals("0614141-107346", ic.getMasterData("productByEPC", ITEM + 2, sys, none).get("ndc"));
		assertEquals("Warehouse 1", ic.getMasterData(LOCATIONS, "warehouse-1", sys, none).get("name"));

		// One input EPC can yield several pedigrees; this case gives two.
		Map<String, Object>[] pedigrees = ic.getPedigree(new String[] { CASE + 1 }, sys, none);
		assertEquals(2, pedigrees.length);
		Map<?, ?> pedigree = (Map<?, ?>) pedigrees[0].get("_parsedPedigree");
		assertEquals(ITEM + 1, pedigree.get("epc"));
		assertEquals("L-100", ((Map<?, ?>) pedigree.get("product")).get("lot"));
		assertEquals("shelf-3", ((Map<?, ?>) pedigree.get("transaction")).get("readPoint"));
		assertNotNull(ic.getPedigreeWithEnvelope(new String[] { CASE + 1 }, sys, none)[0].get("_parsedPedigree"));
		// The boolean array pairs one flag with each EPC, index for index; status code "0" and "1"
		// are compared as strings.
		Map<String, Object>[] status = ic.getPedigreeStatus(new String[] { CASE + 1, CASE + 2, ITEM + 9 }, new boolean[] { true, true, false }, sys, none);
		assertEquals("0", status[0].get("pedigree.status.code"));
		assertEquals("0614141-107346", status[0].get("ndc"));
		assertEquals("1", status[1].get("pedigree.status.code"));
		assertEquals("1", status[2].get("pedigree.status.code"));
		Map<String, Object>[] detail = ic.getPedigreeStatusDetail(new String[] { ITEM + 1 }, new boolean[] { false }, sys, none);
		assertEquals("pharma-1", ((Map<?, ?>) detail[0].get("contact")).get("id"));

		// with the server gone there is no item information: no tag is valid
		epcisServer.stop();
		assertFalse(ic.validate(tags(ITEM + 1), sys, none));
	}

	/**
	 * Turns alternating key and value arguments into the payload of a rucaction/epc/gen event; an
	 * odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static ISensorEvent request(String... pairs) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		return IBMSensorEvent.getInstance("rucaction/epc/gen", values);
	}

	@Test
	public void serialIds() throws Exception {
		// the resource is missing at first: it is created, enabled and the request sent again
		ISensorEvent sgtin = request("epcEncodingFormat", "SGTIN-96", "epcCompanyPrefix", "0614141", "epcGTIN14", "10614141073467",
				"epcFilterValue", "3", "epcTagQuantity", "2");
		assertArrayEquals(new String[] { "urn:epc:tag:sgtin-96:3.0614141.107346.1", "urn:epc:tag:sgtin-96:3.0614141.107346.2" }, ic.epcgen(sgtin, sys, none));
		// The second call continues at serials 3 and 4, so the serial counter persists between
		// calls.
		assertArrayEquals(new String[] { "urn:epc:tag:sgtin-96:3.0614141.107346.3", "urn:epc:tag:sgtin-96:3.0614141.107346.4" }, ic.epcgen(sgtin, sys, none));
		assertArrayEquals(new String[] { "(00)306141410000000013" }, ic.epcgen(request("epcEncodingFormat", "SSCC-18", "epcCompanyPrefix", "0614141",
				"epcExtensionDigit", "3", "epcFilterValue", "1"), sys, none));
		// The assertions expect serial 1 for the SSCC-18 request and serial 2 here, after
		// extension digit 3.
		assertArrayEquals(new String[] { "urn:epc:tag:sscc-96:1.0614141.3000000002" }, ic.epcgen(request("epcEncodingFormat", "SSCC-96",
				"epcCompanyPrefix", "0614141", "epcExtensionDigit", "3", "epcFilterValue", "1"), sys, none));
		// An encoding format the backend does not generate gives null.
		assertNull(ic.epcgen(request("epcEncodingFormat", "GRAI-96", "epcCompanyPrefix", "0614141"), sys, none));
		// from the pack type of a supply chain profile the Admin UI keeps
		WSEIntegrationTest.addProfile(server);
		// The expected item reference here is 007346, taken from the asset type 07346 with a
		// leading 0.
		assertArrayEquals(new String[] { "urn:epc:tag:sgtin-96:3.0614141.007346.1" }, ic.epcgen(request("epcProfileName", "TEST", "epcPackType", "case", "epcAssetType", "07346"), sys, none));
	}
}
