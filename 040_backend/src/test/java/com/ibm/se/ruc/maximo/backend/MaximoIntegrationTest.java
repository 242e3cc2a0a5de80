/*
 * Starts an HTTP asset server on a free local port and loads the sample classifications and assets
 * into it. It then points the backend at that server through system properties and starts the
 * application server, so the bean looked up by name works against those samples. Each test drives
 * the remote interface through reads, queued writes, observations, asset types and the security
 * bean. tearDown stops both servers and clears the properties, so each setUp starts from the same
 * data.
 */
package com.ibm.se.ruc.maximo.backend;

import static org.junit.Assert.*;

import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.maximo.backend.core.MaximoBackendHttpHandler;
import com.ibm.se.ruc.maximo.backend.ejb.slsb.MaximoIntegrationRemote;
import com.ibm.se.ruc.maximo.backend.ejb.slsb.MaximoSecurityRemote;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;
import stubs.assetserver.AssetServer;

/**
 * The asset backend's jobs through its remote interface as the start deploys 040, against the
 * asset-server stand-in holding the sample assets and asset types.
 */
public class MaximoIntegrationTest {

	/**
	 * TAG1, TAG2 and TAG3 belong to assets 1, 2 and 3, as the observation and tag lookups below
	 * assert.
	 */
	static final String TAG1 = "urn:epc:id:sgtin:0614141.107346.1001";
	static final String TAG2 = "urn:epc:id:sgtin:0614141.107346.2001";
	static final String TAG3 = "urn:epc:id:sgtin:0614141.107346.2002";

	private AssetServer assetServer;
	private AppServer server;
	private MaximoIntegrationRemote maximo;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, so the base URL can only be built from
		// getPort after start.
		assetServer = new AssetServer("127.0.0.1", 0, "7.1.1.8").start();
		String base = "http://127.0.0.1:" + assetServer.getPort() + "/meaweb/";
		// The object structure URL and the queue URL differ, which lets syncsOnTheQueryEndpoint
		// tell queued writes from direct ones.
		System.setProperty("com.ibm.sensorevent.maximo.backend.asset.os.url", base + "os/MXASSET");
		System.setProperty("com.ibm.sensorevent.maximo.backend.asset.esqueue.url", base + "esqueue/EXTSYS1/MXASSETInterface");
		System.setProperty("AssetManagementAgent.backend.jndi.name", "ejblocal:ejb/ruc/MaximoIntegration");
		// The samples go straight to the asset server before the application server starts, so
		// every test begins from the same assets.
		post(base + "os/MXCLASSIFICATION", "classifications.xml");
		post(base + "os/MXASSET", "assets.xml");
		Properties settings = new Properties();
		settings.setProperty("se.bind.eis/ruc/maximo/backend/MaximoBackendResourceReference", "com.ibm.resources.lib.Config");
		server = AppServer.start(settings);
		maximo = (MaximoIntegrationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/MaximoIntegration", MaximoIntegrationRemote.class);
	}

	@After
	public void tearDown() {
		// The three properties are cleared so they do not carry over into other tests run in the
		// same JVM.
		server.stop();
		assetServer.stop();
		for (String key : new String[] { "com.ibm.sensorevent.maximo.backend.asset.os.url", "com.ibm.sensorevent.maximo.backend.asset.esqueue.url",
				"AssetManagementAgent.backend.jndi.name" }) {
			System.clearProperty(key);
		}
	}

	/**
	 * Reads the sample relative to the working directory and posts it. The reply is read and
	 * discarded, so only an exception fails setUp.
	 */
	private static void post(String url, String sample) throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/test/resources/samples", sample)), StandardCharsets.UTF_8);
		MaximoBackendHttpHandler.getResponseXMLString(new MaximoBackendHttpHandler(url).sendMaximoRequest(xml));
	}

	/** @return how many write documents (the sample's one) the asset query endpoint received */
	private int syncsOnTheQueryEndpoint() {
		// Counts documents with a Sync root. The setUp load is one, so a count of 1 after updates
		// means none of them arrived here.
		int n = 0;
		for (String document : assetServer.getDocuments().get("MXASSET")) {
			n += document.contains("<SyncMXASSET") ? 1 : 0;
		}
		return n;
	}

	private static List<Integer> ids(List<Asset> assets) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Asset a : assets) {
			ids.add(a.getAssetId());
		}
		return ids;
	}

	@Test
	public void findAndGetAssets() throws Exception {
		// The type id is compared with getAssetTypeId of the hierarchy name, so no fixed
		// classification id is assumed. Unknown ids and tags give null.
		Asset pallet = maximo.getAssetById(2, null, null);
		assertEquals("Pallet one", pallet.getDescription());
		assertEquals(Arrays.asList(TAG2), pallet.getTagIds());
		assertEquals("BLUE", pallet.getAssetProperties().get("COLOR"));
		assertEquals(maximo.getAssetTypeId("CONTAINER \\ PALLET", null, null), pallet.getAssetTypeId());
		assertEquals(3, maximo.getAssetByTagId(TAG3, null, null).getAssetId());
		assertNull(maximo.getAssetById(99, null, null));
		assertNull(maximo.getAssetByTagId("urn:epc:id:sgtin:0.0.0", null, null));

		assertEquals(Arrays.asList(2, 3), maximo.findAssetsByTagId(Arrays.asList(TAG2, TAG3), null, null));
		assertEquals(Arrays.asList(2, 3), maximo.findAssetsByParentId(1, null, null));
		assertEquals(Arrays.asList(2, 3), maximo.findAssetsByAssetTypeName("CONTAINER \\ PALLET", false, null, null));
		Map<String, Object> dock1 = new HashMap<String, Object>();
		dock1.put("LOCATION", "DOCK1");
		// The filters intersect: pallets {2, 3} at DOCK1 {1, 2} leave asset 2 alone. An unknown
		// tag gives an empty list, not null.
		assertEquals(Arrays.asList(1, 2), maximo.findAssetsByProperties(dock1, null, null));
		assertEquals(Arrays.asList(2), ids(maximo.findAssets("CONTAINER \\ PALLET", false, null, dock1, 1, false, null, null)));
		assertEquals(Collections.emptyList(), maximo.findAssets(null, false, Arrays.asList("urn:epc:id:sgtin:0.0.0"), null, null, false, null, null));
	}

	@Test
	public void updatesGoToTheQueueAndShow() throws Exception {
		assertTrue(maximo.updateAssetProperty(3, "LOCATION", "DOCK3", null, null));
		assertTrue(maximo.updateGroupByTagId(TAG1, "OUTBOUND", null, null));
		assertEquals("DOCK3", maximo.getAssetById(3, null, null).getAssetProperties().get("LOCATION"));
		// Asset 3 is already in OUTBOUND in the sample, and the update by TAG1 adds asset 1,
		// giving [1, 3].
		assertEquals(Arrays.asList(1, 3), ids(maximo.getAssetsByGroupName("OUTBOUND", null, null)));
		assertEquals("the writes went to the queue", 1, syncsOnTheQueryEndpoint());
		// Updating an unknown asset throws, and the message names the id 99.
		try {
			maximo.updateAssetProperty(99, "LOCATION", "DOCK3", null, null);
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("99"));
		}
	}

	@Test
	public void observeBothEventForms() throws Exception {
		// One reading at zone GATE7 with three subjects, the middle one unknown to the asset
		// server.
		SensorEvents events = SensorEvents.create();
		events.setEventType("rucaction/observation/observe");
		events.setSourceId("reader1");
		SensorEvent read = SensorEvent.create();
		read.setLocation(Location.create());
		read.getLocation().setZone("GATE7");
		for (String tag : new String[] { TAG1, "urn:epc:id:sgtin:0.0.0", TAG2 }) {
			Subject s = Subject.create();
			s.setId(tag);
			read.add(s);
		}
		events.add(read);
		maximo.observe(events.toXML(), null, null);
		// Processing stops at the unknown tag: asset 1 moves to GATE7, while asset 2, listed after
		// it, keeps DOCK1.
		assertEquals("GATE7", maximo.getAssetById(1, null, null).getAssetProperties().get("LOCATION"));
		assertEquals("after an unknown tag the rest stay as they were", "DOCK1", maximo.getAssetById(2, null, null).getAssetProperties().get("LOCATION"));

		Map<String, Object> values = new HashMap<String, Object>();
		// The second form carries a tag list, and its source id DOOR4 becomes the location of
		// assets 2 and 3.
		values.put(AbstractRUCAgent.TAGLIST_KEY, new String[] { TAG2, TAG3 });
		ISensorEvent event = IBMSensorEvent.getInstance("rucaction/observation/observe", values);
		event.getHeader().setSourceId("DOOR4");
		maximo.observe(event, null, null);
		assertEquals("the writes went to the queue", 1, syncsOnTheQueryEndpoint());
		assertEquals(Arrays.asList(2, 3), maximo.findAssetsByProperties(Collections.<String, Object> singletonMap("LOCATION", "DOOR4"), null, null));
	}

	@Test
	public void assetTypes() throws Exception {
		// The test assumes getAllAssetTypes keeps the order of the names: index 0 is CONTAINER,
		// the parent of PALLET, and index 2 is CART. An unknown name gives id 0.
		List<AssetType> types = maximo.getAllAssetTypes(null, null);
		assertEquals(Arrays.asList("CONTAINER", "CONTAINER \\ PALLET", "CONTAINER \\ CART"), maximo.getAllAssetTypeNames(null, null));
		AssetType pallet = maximo.getAssetType("CONTAINER \\ PALLET", null, null);
		assertEquals(types.get(0).getAssetTypeId(), pallet.getParentAssetTypeId().intValue());
		assertEquals("Pallets", maximo.getAssetType(pallet.getAssetTypeId(), null, null).getAssetTypeDescription());
		assertEquals("CONTAINER \\ CART", maximo.getAssetTypeName(types.get(2).getAssetTypeId(), null, null));
		assertEquals(0, maximo.getAssetTypeId("BIN", null, null));
		assertEquals(Arrays.asList(types.get(2).getAssetTypeId(), pallet.getAssetTypeId()),
				maximo.getAssetTypeDescendants(types.get(0).getAssetTypeId(), null, null));
		assertEquals(Arrays.asList(2, 3), ids(maximo.getAssetsByAssetType("CONTAINER \\ PALLET", null, null)));
	}

	@Test
	public void securityConnectsAnAliasWithAuthenticationData() throws Exception {
		// Credentials for an alias come from the properties se.authdata.<alias>.user and
		// .password. An alias without them does not connect, and finally clears them.
		MaximoSecurityRemote security = (MaximoSecurityRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/MaximoSecurity", MaximoSecurityRemote.class);
		System.setProperty("se.authdata.maximoAlias.user", "maxadmin");
		System.setProperty("se.authdata.maximoAlias.password", "secret");
		try {
			assertTrue(security.connect("maximoAlias"));
			assertEquals("maxadmin", security.getUserName());
			assertEquals("secret", security.getPassword());
			assertFalse(security.connect("otherAlias"));
		} finally {
			System.clearProperty("se.authdata.maximoAlias.user");
			System.clearProperty("se.authdata.maximoAlias.password");
		}
	}
}
