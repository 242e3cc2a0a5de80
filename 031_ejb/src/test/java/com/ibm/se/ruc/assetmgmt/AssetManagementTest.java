/*
 * Each test starts the stub server and uses the remote asset management bean on a fresh store. It
 * checks the type and asset jobs called directly, the same jobs sent as JMS events to the handler,
 * and the asset cache bound in JNDI. The helpers build types and assets with a single serial
 * property, so the ids they return are what the assertions compare against.
 */
package com.ibm.se.ruc.assetmgmt;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetApi;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The asset management jobs through AssetManagementRemote and the handler, as the server start
 * deploys 031 and 032, on H2 with the shipped schema.
 */
public class AssetManagementTest {

	private AppServer server;
	private AssetManagementRemote assets;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		assets = (AssetManagementRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/AssetManagement", AssetManagementRemote.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each type gets one String property, serial; assetTypeJobs shows that getPrimaryKeyName
	 * reports it as the key.
	 */
	private int addType(String name, Integer parent) throws Exception {
		List<AssetTypeProperty> props = new ArrayList<AssetTypeProperty>();
		props.add(new AssetTypeProperty("serial", "String", null, 0, 255, true, true));
		return assets.addAssetType(new AssetType(name, parent, name, new ArrayList<AssetTypeProperty>(), props), -1);
	}

	/**
	 * Builds an asset of the given type under an optional parent, with its serial and any tags,
	 * and returns the id that the bean assigns.
	 */
	private int addAsset(int typeId, Integer parent, String serial, String... tags) throws Exception {
		Asset asset = new Asset();
		asset.setAssetTypeId(typeId);
		asset.setParentAssetId(parent);
		asset.getAssetProperties().put("serial", serial);
		asset.getTagIds().addAll(Arrays.asList(tags));
		return assets.addAsset(asset, -1);
	}

	@Test
	public void assetTypeJobs() throws Exception {
		int pallet = addType("Pallet", null);
		int box = addType("Box", pallet);
		// Descendants are transitive: once Crate is added under Box, the list for Pallet holds
		// both, in the order they were added.
		assertEquals(Arrays.asList(box), assets.getAssetTypeDescendants(pallet));
		int crate = addType("Crate", box);
		assertEquals(Arrays.asList(box, crate), assets.getAssetTypeDescendants(pallet));
		assertEquals("Box", assets.getAssetType(box).getAssetTypeName());
		assertEquals(box, assets.getAssetType("Box").getAssetTypeId());
		assertEquals(3, assets.getAllAssetTypes().size());
		assertEquals(Arrays.asList("Pallet", "Box", "Crate"), assets.getAllAssetTypeNames());
		assertEquals(Arrays.asList("serial"), assets.getPrimaryKeyName("Crate"));
		assertTrue(assets.getAllDataTypes().containsValue("Integer"));

		AssetType edited = assets.getAssetType(box);
		edited.setAssetTypeName("Carton");
		assertTrue(assets.editAssetType(edited, -1));
		// After the rename the old name finds nothing, while the id stays the same.
		assertNull(assets.getAssetType("Box"));
		assertEquals("Carton", assets.getAssetTypeName(box));
		assertEquals(box, assets.getAssetTypeId("Carton"));

		assertTrue(assets.deleteAssetType("Crate", null));
		assertEquals(Arrays.asList(box), assets.getAssetTypeDescendants(pallet));
		assertEquals(Arrays.asList("Pallet", "Carton"), assets.getAllAssetTypeNames());
		// A second delete of a missing type returns false rather than throwing.
		assertFalse(assets.deleteAssetType("Crate", null));
	}

	@Test
	public void assetJobs() throws Exception {
		int pallet = addType("Pallet", null);
		int box = addType("Box", pallet);
		int p1 = addAsset(pallet, null, "P1", "urn:p1");
		int b1 = addAsset(box, p1, "B1", "urn:b1");
		int b2 = addAsset(box, b1, "B2");

		assertEquals("B1", assets.getAssetById(b1).getAssetProperties().get("serial"));
		assertEquals(p1, assets.getAssetByTagId("urn:p1").getAssetId());
		// The flag true pulls in assets of descendant types, so both Box assets come back with the
		// Pallet.
		assertEquals(Arrays.asList(p1, b1, b2), assets.findAssetsByAssetTypeName("Pallet", true));
		assertEquals(Arrays.asList(b1), assets.findAssetsByTagId(Arrays.asList("urn:b1")));
		assertEquals(Arrays.asList(b2), assets.findAssetsByProperties(Collections.<String, Object> singletonMap("serial", "B2")));
		assertEquals(Arrays.asList(b1), assets.findAssetsByParentId(p1));
		// With the flag set, a parent search reaches b2, which is a grandchild through b1, whereas
		// findAssetsByParentId(p1) returns only the direct child b1.
		assertEquals(2, assets.findAssets(null, false, null, null, p1, true).size());
		assertEquals(2, assets.getAssetsByAssetType("Box").size());

		assertTrue(assets.assignTag(b2, "urn:b2"));
		assertEquals(b2, assets.getAssetByTagId("urn:b2").getAssetId());
		assertTrue(assets.unassignTag(b2, "urn:b2"));
		assertNull(assets.getAssetByTagId("urn:b2"));
		assertTrue(assets.updateAssetProperty(b1, "color", "red"));
		Asset edited = assets.getAssetById(b1);
		assertEquals("red", edited.getAssetProperties().get("color"));
		edited.setDescription("moved");
		edited.setParentAssetId(null);
		assertTrue(assets.editAsset(edited, -1));
		// Clearing the parent id through editAsset detaches b1, so p1 has no children left.
		assertTrue(assets.findAssetsByParentId(p1).isEmpty());

		assertEquals(1, assets.getAssetsByAssetType("Pallet").size());
		// Retyping b1 moves it from Box to Pallet: the Pallet count goes from 1 to 2 and the Box
		// count from 2 to 1.
		assertTrue(assets.updateAssetTypeByTagId("urn:b1", "Pallet"));
		assertEquals(2, assets.getAssetsByAssetType("Pallet").size());
		assertEquals(1, assets.getAssetsByAssetType("Box").size());
		assertTrue(assets.updateGroupByTagId("urn:b1", "dock"));
		assertEquals("dock", assets.getAssetById(b1).getAssetProperties().get(AssetApi.GROUP_PROPERTY));

		assertTrue(assets.deleteAsset(b2, null));
		assertNull(assets.getAssetById(b2));
		// Once b2 is deleted, writes to its id return false rather than throwing.
		assertFalse(assets.updateAssetProperty(b2, "color", "red"));
		assertFalse(assets.assignTag(b2, "urn:b2"));
	}

	/** Publishes an asset event and returns the reply's payload group. */
	private IGenericGroup send(String action, Map<String, Object> values) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The reply type reads assetmanagement/ where the request topic reads assetmgmt/, so
			// the two names are built separately.
			String replyType = AbstractRUCAgent.REPLY_TYPE_PREFIX + "assetmanagement/" + action;
			// The consumer is created and the connection started before anything is sent, because
			// a non-durable topic subscriber only receives messages published after it exists.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/" + replyType));
			con.start();
			ISensorEvent event = IBMSensorEvent.getInstance("rucaction/assetmgmt/" + action, values);
			event.getHeader().setSourceId("tester");
			session.createProducer(session.createTopic("ibmse/rucaction/assetmgmt/" + action))
					.send(session.createTextMessage(WSEResourceLocator.singleton().getEventConverter().toXMLString(event)));
			// Waits at most 10 seconds; a null here means the handler sent no reply.
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + action, reply);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			// The reply is matched to this request through its originating event id.
			assertEquals(event.getHeader().getEventId(), answer.getHeader().getOriginatingEventId());
			return answer.getPayload().getGroup(replyType);
		} finally {
			// Closing the connection also closes the session, producer and consumer made from it.
			con.close();
		}
	}

	/**
	 * The tag may be null, as it is for updateproperty, which sends no tag.
	 */
	private Map<String, Object> values(String assetId, String tag) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("assetId", assetId);
		values.put(AbstractRUCAgent.TAG_KEY, tag);
		return values;
	}

	@Test
	public void handlerStoresTheChangeAndReplies() throws Exception {
		int box = addType("Box", null);
		int b1 = addAsset(box, null, "B1");
		int b2 = addAsset(box, null, "B2", "urn:taken");

		// A successful event reports both status success and RUCMDBRESULT true, and the database
		// then holds the tag.
		IGenericGroup reply = send("assign", values(String.valueOf(b1), "urn:x"));
		assertEquals("success", reply.getStringAttributeValue("status"));
		assertEquals("true", reply.getStringAttributeValue("RUCMDBRESULT"));
		assertEquals(Arrays.asList("urn:x"), assets.getAssetById(b1).getTagIds());

		Map<String, Object> update = values(String.valueOf(b1), null);
		update.put("propertyName", "color");
		update.put("propertyValue", "blue");
		assertEquals("true", send("updateproperty", update).getStringAttributeValue("RUCMDBRESULT"));
		assertEquals("blue", assets.getAssetById(b1).getAssetProperties().get("color"));

		assertEquals("true", send("unassign", values(String.valueOf(b1), "urn:x")).getStringAttributeValue("RUCMDBRESULT"));
		assertTrue(assets.getAssetById(b1).getTagIds().isEmpty());

		// For an asset id the test expects to match nothing, only RUCMDBRESULT false is checked. A
		// tag already held by b2 and a non-numeric asset id both give status failure.
		assertEquals("false", send("assign", values("999", "urn:y")).getStringAttributeValue("RUCMDBRESULT"));
		assertEquals("failure", send("assign", values(String.valueOf(b1), "urn:taken")).getStringAttributeValue("status"));
		assertEquals("failure", send("assign", values("B2", "urn:y")).getStringAttributeValue("status"));
		// The failed assign leaves b2's tag where it was.
		assertEquals(Arrays.asList("urn:taken"), assets.getAssetById(b2).getTagIds());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void lookupsReadThroughTheCacheAndWritesDropTheirEntries() throws Exception {
		// The cache is a Map in JNDI, keyed by method name, two underscores and the argument, such
		// as getAssetById__ followed by the id.
		Map<String, Object> cache = (Map<String, Object>) new InitialContext().lookup("cache/assets");
		int box = addType("Box", null);
		int b1 = addAsset(box, null, "B1", "urn:b1");
		// These three lookups fill the cache before the database is changed directly.
		assets.getAssetById(b1);
		assets.getAssetByTagId("urn:b1");
		assets.getAssetsByAssetType("Box");
		assertTrue(cache.containsKey("getAssetById__" + b1));

		// A change behind the agent's back is not seen while the entry lasts.
		try (Connection c = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection()) {
			// The SQL bypasses the agent, so the cached asset still has no description.
			c.createStatement().executeUpdate("UPDATE SAGE.ASSETS SET DESCRIPTION = 'behind' WHERE ASSETID = " + b1);
		}
		assertNull(assets.getAssetById(b1).getDescription());

		// A write through the agent drops every entry that holds the asset.
		assertTrue(assets.updateAssetProperty(b1, "serial", "B1b"));
		assertEquals("B1b", assets.getAssetById(b1).getAssetProperties().get("serial"));
		assertEquals("B1b", assets.getAssetByTagId("urn:b1").getAssetProperties().get("serial"));
		assertEquals("B1b", assets.getAssetsByAssetType("Box").get(0).getAssetProperties().get("serial"));
		// Moving the asset drops the group lists, which hold it (the database backend lists no group itself).
		cache.put("getAssetsByGroupName__yard", Arrays.asList(assets.getAssetById(b1)));
		assertTrue(assets.updateGroupByTagId("urn:b1", "dock"));
		assertFalse(cache.containsKey("getAssetsByGroupName__yard"));
		assertTrue(assets.unassignTag(b1, "urn:b1"));
		// Unassigning drops the entry for the tag, and the next lookup for it finds no asset.
		assertFalse(cache.containsKey("getAssetByTagId__urn:b1"));
		assertNull(assets.getAssetByTagId("urn:b1"));

		// With no cache bound, every lookup goes to the backend and writes still succeed.
		new InitialContext().unbind("cache/assets");
		assertTrue(assets.assignTag(b1, "urn:b9"));
		assertEquals(b1, assets.getAssetByTagId("urn:b9").getAssetId());
		assertTrue(assets.deleteAsset(b1, null));
	}

	@Test
	public void tagUpdateRefreshesATagWhoseIdHoldsColons() throws Exception {
		// The tag id holds colons, like any EPC URN.
		String epc = "urn:epc:id:giai:0037000.FL1";
		int forklift = addType("Forklift", null);
		int fl1 = addAsset(forklift, null, "FL1", epc, "TAG0042");
		assertEquals("FL1", assets.getAssetByTagId(epc).getAssetProperties().get("serial"));
		try (Connection c = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection()) {
			// The direct change puts the database out of step with the cached asset.
			c.createStatement().executeUpdate("UPDATE SAGE.ASSETS SET DESCRIPTION = 'moved' WHERE ASSETID = " + fl1);
		}
		// With the TagUpdate: prefix the lookup still finds fl1 and reads the new description, so
		// the whole id after the prefix is used, colons included.
		Asset refreshed = assets.getAssetByTagId("TagUpdate:" + epc);
		assertEquals(fl1, refreshed.getAssetId());
		assertEquals("moved", refreshed.getDescription());
		// A plain lookup afterwards also returns moved, so the refresh replaced the cached entry.
		assertEquals("moved", assets.getAssetByTagId(epc).getDescription());
	}
}
