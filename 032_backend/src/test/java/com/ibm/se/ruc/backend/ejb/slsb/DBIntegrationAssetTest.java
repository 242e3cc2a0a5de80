/*
 * Runs the asset and asset type calls of DBIntegrationBean against a fresh in-memory H2 database
 * in DB2 mode, built from every META-INF/se-schema.sql on the class path and bound as jdbc/ibmse
 * in the JNDI context before each test. The helpers addType and addAsset create a type with
 * instance properties serial and color plus class property icon, and an asset keyed by its serial
 * with an optional parent and tags. Each test builds its own type hierarchy and assets, then
 * checks reads, lookups, and the exceptions or false results that writes give when they break a
 * rule.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import static org.junit.Assert.*;

import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetApi;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.AssetParentCycleException;
import com.ibm.se.ruc.utils.exceptions.ConcurrentException;
import com.ibm.se.ruc.utils.exceptions.DuplicateException;
import com.ibm.se.ruc.utils.exceptions.DuplicateTagAssignmentException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeDeletionException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeParentModification;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.jndi.MemoryContext;

/** The asset SQL of the database backend on H2 (DB2 mode) with the shipped schema. */
public class DBIntegrationAssetTest {

	/**
	 * JUnit creates a new test class instance for each test method, so each test also gets a new
	 * bean.
	 */
	private final DBIntegrationBean db = new DBIntegrationBean();
	/**
	 * Passed as both trailing map arguments of every bean call; emptyMap is immutable, so any
	 * attempt to write into it throws UnsupportedOperationException.
	 */
	private final Map<String, String> none = Collections.emptyMap();
	/**
	 * Kept so that tearDown shuts down the same database that setUp created.
	 */
	private JdbcDataSource ds;

	@Before
	public void setUp() throws Exception {
		MemoryContext.clear();
		ds = new JdbcDataSource();
		// The nanoTime suffix gives each test its own database name, and DB_CLOSE_DELAY=-1 keeps
		// the in-memory database alive after the schema connection closes, until the SHUTDOWN in
		// tearDown.
		ds.setURL("jdbc:h2:mem:assets" + System.nanoTime() + ";MODE=DB2;DB_CLOSE_DELAY=-1");
		try (Connection c = ds.getConnection()) {
			// getResources returns every copy of the script on the class path, and each copy is
			// executed in turn; if none is found, no tables are created.
			for (java.net.URL script : Collections.list(getClass().getClassLoader().getResources("META-INF/se-schema.sql")))
				RunScript.execute(c, new InputStreamReader(script.openStream()));
		}
		// Bound only after the schema is loaded; rebind replaces any binding under the same name,
		// so no earlier data source can stay under jdbc/ibmse.
		new InitialContext().rebind("jdbc/ibmse", ds);
	}

	@After
	public void tearDown() throws Exception {
		try (Connection c = ds.getConnection()) {
			// Without SHUTDOWN, the DB_CLOSE_DELAY setting would keep every test's in-memory
			// database for the life of the JVM.
			c.createStatement().execute("SHUTDOWN");
		}
		MemoryContext.clear();
	}

	/**
	 * serial is the property that getPrimaryKeyName later reports as the key; color defaults to
	 * red, and icon is a class property whose default is the type name plus .png, so Pallet gets
	 * Pallet.png. The name is reused in the description, and the new type's id is returned.
	 */
	private int addType(String name, Integer parent) throws Exception {
		List<AssetTypeProperty> props = new ArrayList<AssetTypeProperty>();
		props.add(new AssetTypeProperty("serial", "String", null, 0, 255, true, true));
		props.add(new AssetTypeProperty("color", "String", "red", 0, 255, false, false));
		List<AssetTypeProperty> classProps = new ArrayList<AssetTypeProperty>();
		classProps.add(new AssetTypeProperty("icon", "String", name + ".png", 0, 255, false, false));
		return db.addAssetType(new AssetType(name, parent, name + " type", classProps, props), 1, none, none);
	}

	/**
	 * With no tags the varargs array is empty and the asset starts with none; parent may be null
	 * for a root asset. Only serial is set, and the new asset id is returned.
	 */
	private int addAsset(int typeId, Integer parent, String serial, String... tags) throws Exception {
		Asset asset = new Asset();
		asset.setAssetTypeId(typeId);
		asset.setParentAssetId(parent);
		asset.getAssetProperties().put("serial", serial);
		asset.getTagIds().addAll(Arrays.asList(tags));
		return db.addAsset(asset, 1, none, none);
	}

	@Test
	public void assetTypesAreStoredWithTheirPropertiesAndHierarchy() throws Exception {
		// Three levels: Crate under Box under Pallet.
		int pallet = addType("Pallet", null);
		int box = addType("Box", pallet);
		int crate = addType("Crate", box);

		AssetType read = db.getAssetType("Pallet", none, none);
		// Looking a type up by name and by id must give equal objects.
		assertEquals(read, db.getAssetType(pallet, none, none));
		assertEquals("serial", read.getAssetTypeProperties().get(0).getPropertyName());
		// The String data type has id 1, the same entry that getAllDataTypes returns at get(1)
		// below.
		assertEquals(1, read.getAssetTypeProperties().get(0).getPropertyDataTypeId());
		assertEquals("Pallet.png", read.getAssetTypeClassProperties().get(0).getDefaultValue());
		assertEquals(Arrays.asList("serial"), db.getPrimaryKeyName("Box", none, none));
		// The descendants include the grandchild Crate, listed after Box.
		assertEquals(Arrays.asList(box, crate), db.getAssetTypeDescendants(pallet, none, none));
		assertEquals(Arrays.asList("Pallet", "Box", "Crate"), db.getAllAssetTypeNames(none, none));
		assertEquals("String", db.getAllDataTypes(none, none).get(1));
		// Unknown names do not throw: the id lookup gives 0 and the type lookup gives null.
		assertEquals(0, db.getAssetTypeId("Unknown", none, none));
		assertNull(db.getAssetType("Unknown", none, none));
	}

	@Test
	public void assetTypeWritesFollowTheRules() throws Exception {
		int pallet = addType("Pallet", null);
		int box = addType("Box", pallet);
		try {
			// A second Box is rejected even with a different parent, so type names are unique
			// across the whole hierarchy.
			addType("Box", null);
			fail();
		} catch (DuplicateException e) {
		}
		try {
			// Pallet still has Box as a subtype, and hasSubtype reports that as the cause.
			db.deleteAssetType("Pallet", null, none, none);
			fail();
		} catch (IllegalAssetTypeDeletionException e) {
			assertTrue(e.hasSubtype());
		}
		AssetType type = db.getAssetType(box, none, none);
		// An epoch timestamp no longer matches the stored one, so the edit is refused as
		// concurrent.
		type.setLastUpdateTime(new Timestamp(0));
		try {
			db.editAssetType(type, 1, none, none);
			fail();
		} catch (ConcurrentException e) {
		}
		// Re-read to get a current timestamp before each further edit, since the stale one would
		// fail again.
		type = db.getAssetType(box, none, none);
		// Moving Box to the root is refused: the parent of an existing type cannot change.
		type.setParentAssetTypeId(null);
		try {
			db.editAssetType(type, 1, none, none);
			fail();
		} catch (IllegalAssetTypeParentModification e) {
		}
		type = db.getAssetType(box, none, none);
		type.setAssetTypeName("Carton");
		// Index 1 is color, the second property that addType added.
		type.getAssetTypeProperties().remove(1);
		assertTrue(db.editAssetType(type, 1, none, none));
		assertEquals(2, db.getAssetType("Carton", none, none).getAssetTypeProperties().size());
		// An asset of the type now blocks deletion, and hasSubtype false tells this cause apart
		// from a subtype.
		addAsset(box, null, "S1");
		try {
			db.deleteAssetType("Carton", null, none, none);
			fail();
		} catch (IllegalAssetTypeDeletionException e) {
			assertFalse(e.hasSubtype());
		}
		// Deleting an unknown type answers false instead of throwing.
		assertFalse(db.deleteAssetType("Unknown", null, none, none));
	}

	@Test
	public void assetsAreFoundByEachCriterion() throws Exception {
		int pallet = addType("Pallet", null);
		int box = addType("Box", pallet);
		// p1 is a Pallet at the root, b1 is a Box under p1, and b2 is a Box under b1.
		int p1 = addAsset(pallet, null, "P1", "urn:p1");
		int b1 = addAsset(box, p1, "B1", "urn:b1", "urn:b2");
		int b2 = addAsset(box, b1, "B2");

		Asset read = db.getAssetById(b1, none, none);
		assertEquals(Integer.valueOf(p1), read.getParentAssetId());
		// The tags come back in the order they were given.
		assertEquals(Arrays.asList("urn:b1", "urn:b2"), read.getTagIds());
		assertEquals("B1", read.getAssetProperties().get("serial"));
		assertEquals(b1, db.getAssetByTagId("urn:b2", none, none).getAssetId());
		// With subtypes included, the Pallet query also returns both Box assets; without them, it
		// returns only p1.
		assertEquals(Arrays.asList(p1, b1, b2), db.findAssetsByAssetTypeName("Pallet", true, none, none));
		assertEquals(Arrays.asList(p1), db.findAssetsByAssetTypeName("Pallet", false, none, none));
		assertEquals(Arrays.asList(p1, b1), db.findAssetsByTagId(Arrays.asList("urn:p1", "urn:b1"), none, none));
		assertEquals(Arrays.asList(b2), db.findAssetsByProperties(Collections.<String, Object> singletonMap("serial", "B2"), none, none));
		// Only direct children are returned: b2 sits under b1, not under p1.
		assertEquals(Arrays.asList(b1), db.findAssetsByParentId(p1, none, none));
		assertEquals(2, db.findAssets("Box", false, null, null, p1, true, none, none).size());
		assertEquals(Arrays.asList(b1, b2), db.findAssetsByAssetTypeName("Box", false, none, none));
		assertEquals(2, db.getAssetsByAssetType("Box", none, none).size());
		// An unknown type name gives an empty result, not an exception.
		assertTrue(db.findAssets("Unknown", true, null, null, null, false, none, none).isEmpty());
		assertNull(db.getAssetById(999, none, none));
	}

	@Test
	public void assetWritesFollowTheRules() throws Exception {
		int box = addType("Box", null);
		int b1 = addAsset(box, null, "B1", "urn:b1");
		int b2 = addAsset(box, b1, "B2");
		Asset same = new Asset();
		same.setAssetTypeId(box);
		same.getAssetProperties().put("serial", "B1");
		// A new asset with B1's type and serial collides with b1's key.
		assertTrue(db.assetWithPrimaryKeyExists(same, none, none));
		// b1 itself is not counted as a clash with its own key.
		assertFalse(db.assetWithPrimaryKeyExists(db.getAssetById(b1, none, none), none, none));
		try {
			// Tag urn:b1 already belongs to b1, and the exception names that tag.
			addAsset(box, null, "B3", "urn:b1");
			fail();
		} catch (DuplicateTagAssignmentException e) {
			assertEquals("urn:b1", e.getTagId());
		}
		try {
			db.assignTag(b2, "urn:b1", none, none);
			fail();
		} catch (DuplicateTagAssignmentException e) {
		}
		Asset first = db.getAssetById(b1, none, none);
		// b2's parent is b1, so making b2 the parent of b1 would close a loop.
		first.setParentAssetId(b2);
		try {
			db.editAsset(first, 1, none, none);
			fail();
		} catch (AssetParentCycleException e) {
		}
		first.setParentAssetId(null);
		first.getAssetProperties().put("color", "blue");
		assertTrue(db.editAsset(first, 1, none, none));
		// The epoch timestamp is stale, so this second edit is refused even though the first one
		// went through.
		first.setLastUpdateTime(new Timestamp(0));
		try {
			db.editAsset(first, 1, none, none);
			fail();
		} catch (ConcurrentException e) {
		}
		assertEquals("blue", db.getAssetById(b1, none, none).getAssetProperties().get("color"));
		// updateAssetProperty takes no timestamp and answers false for an unknown id.
		assertTrue(db.updateAssetProperty(b1, "color", "green", none, none));
		assertFalse(db.updateAssetProperty(999, "color", "green", none, none));
		assertTrue(db.assignTag(b2, "urn:b9", none, none));
		assertTrue(db.unassignTag(b1, "urn:b1", none, none));
		// Unassigning the same tag a second time answers false.
		assertFalse(db.unassignTag(b1, "urn:b1", none, none));
		assertTrue(db.deleteAsset(b1, null, none, none));
		// Deleting b1 leaves its child b2 in place, with the parent cleared.
		assertNull(db.getAssetById(b2, none, none).getParentAssetId());
		assertFalse(db.deleteAsset(b1, null, none, none));
	}

	@Test
	public void assetsMoveTypeAndGroupByTag() throws Exception {
		int box = addType("Box", null);
		int crate = addType("Crate", null);
		int b1 = addAsset(box, null, "B1", "urn:b1");
		// The tag finds b1 and moves it to Crate; an unknown type name or an unknown tag gives
		// false below.
		assertTrue(db.updateAssetTypeByTagId("urn:b1", "Crate", none, none));
		assertEquals(crate, db.getAssetById(b1, none, none).getAssetTypeId());
		assertTrue(db.updateGroupByTagId("urn:b1", "dock", none, none));
		// The group is stored as an ordinary asset property under AssetApi.GROUP_PROPERTY.
		assertEquals("dock", db.getAssetById(b1, none, none).getAssetProperties().get(AssetApi.GROUP_PROPERTY));
		assertFalse(db.updateAssetTypeByTagId("urn:b1", "Unknown", none, none));
		assertFalse(db.updateGroupByTagId("urn:none", "dock", none, none));
	}
}
