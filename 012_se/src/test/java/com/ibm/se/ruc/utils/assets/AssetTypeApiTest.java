/*
 * Each test gets a fresh in-memory H2 database built from the schema script on the classpath and
 * dropped afterwards; every API call is handed its own new connection from the same data source.
 */
package com.ibm.se.ruc.utils.assets;

import static org.junit.Assert.*;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Asset types and assets over the shipped SAGE schema on H2 (DB2 mode). */
public class AssetTypeApiTest {

	private JdbcDataSource ds;

	@Before
	public void setUp() throws Exception {
		ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections; without it the
		// schema would vanish when the setup connection closes.
		ds.setURL("jdbc:h2:mem:assettypes;MODE=DB2;DB_CLOSE_DELAY=-1");
		try (Connection c = ds.getConnection()) {
			RunScript.execute(c, new InputStreamReader(getClass().getResourceAsStream("/META-INF/se-schema.sql")));
		}
	}

	@After
	public void tearDown() throws Exception {
		try (Connection c = ds.getConnection()) {
			// SHUTDOWN drops the in-memory database so the next setUp starts empty.
			c.createStatement().execute("SHUTDOWN");
		}
	}

	private AssetTypeApi types() throws Exception {
		return new AssetTypeApi(ds.getConnection());
	}

	/** A subtype stored with its own properties is read, keyed and stored again with its parent's. */
	@Test
	public void subtypeIsReadWithItsParentsProperties() throws Exception {
		List<AssetTypeProperty> key = new ArrayList<AssetTypeProperty>(Arrays.asList(new AssetTypeProperty("SerialNo", "String", null, 0, 255, true, true)));
		int tool = types().addAssetType(new AssetType("Tool", null, "", new ArrayList<AssetTypeProperty>(), key), 1);
		List<AssetTypeProperty> own = new ArrayList<AssetTypeProperty>(Arrays.asList(new AssetTypeProperty("Voltage", "Integer", null, 0, 10, false, false)));
		int powerTool = types().addAssetType(new AssetType("PowerTool", tool, "", new ArrayList<AssetTypeProperty>(), own), 1);

		assertTrue(types().editAssetType(types().getAssetType(powerTool), 1));
		List<AssetTypeProperty> read = types().getAssetType("PowerTool").getAssetTypeProperties();
		// Two properties after the edit: the parent's SerialNo first, then the subtype's own
		// Voltage, so editing the merged form did not store the parent's property twice.
		assertEquals(2, read.size());
		assertEquals(types().getAssetType(tool).getAssetTypeProperties().get(0), read.get(0));
		assertEquals("Voltage", read.get(1).getPropertyName());
		assertEquals(Arrays.asList("SerialNo"), types().getPrimaryKeyName("PowerTool"));
		Asset asset = new Asset();
		asset.setAssetTypeId(powerTool);
		// Only the inherited SerialNo is set, and the asset is expected to be found by that key
		// alone.
		asset.getAssetProperties().put("SerialNo", "S1");
		new AssetApi(ds.getConnection()).addAsset(asset, 1);
		assertTrue(new AssetApi(ds.getConnection()).assetWithPrimaryKeyExists(asset));
	}
}
