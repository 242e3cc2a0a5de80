/*
 * Drives the tag update servlet through an in-memory Jetty connector, with current tags inserted
 * by SQL through the stub application server and asset management replaced by a proxy bound in
 * JNDI. Each test sends a raw GET, checks for a 200 XML answer and then reads the tags back from
 * the database to see which fields the servlet rewrote. The proxy records every tag id it is asked
 * for, so a test can also check which lookups the servlet made.
 */
package com.ibm.se.rtal.tagupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

public class TagUpdateServletTest {

	private static Server jetty;
	/**
	 * LocalConnector serves requests without a network socket, taking and returning the full HTTP
	 * text.
	 */
	private static LocalConnector http;
	/** The tag ids the asset management component was asked for. */
	private static final List<Object> asked = new ArrayList<Object>();

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		jetty = new Server();
		http = new LocalConnector(jetty);
		jetty.addConnector(http);
		new ServletContextHandler(jetty, "/tagupdate").addServlet(TagUpdateServlet.class, "/TagUpdateServlet");
		jetty.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		AppServer.current().stop();
	}

	/**
	 * Three tags showing stale data; the asset management component knows the assets of T1
	 * (label and icon of its own) and T2 (those of its type), and none on T3.
	 */
	@Before
	public void tags() throws Exception {
		sql("DELETE FROM IBMATLAS.CURRENTTAGS");
		for (String tag : new String[] { "T1", "T2", "T3" }) {
			// All three tags start with the same stale icon, label, item 1 and class 1, so any
			// changed field shows the servlet's work.
			sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, TAGTYPE, ICONLINK, ICONLABEL, ITEMID, CLASSID) VALUES (?, '2', 'old.gif', 'old', 1, 1)", tag);
		}
		// Cleared before each test so the assertions see only that test's lookups.
		asked.clear();
		new InitialContext().rebind("ejblocal:ejb/ruc/AssetManagement", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AssetManagementLocal.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only two methods are answered; any other call throws
						// UnsupportedOperationException, so an unplanned use of the component
						// fails the request.
						if (method.getName().equals("getAssetByTagId")) {
							asked.add(args[0]);
							Asset asset = new Asset();
							if ("TagUpdate:T1".equals(args[0])) {
								asset.setAssetId(11);
								asset.setAssetTypeId(3);
								asset.getAssetProperties().put("IconLabel", "Forklift 7");
								asset.getAssetProperties().put("IconLink", "forklift.gif");
								return asset;
							} else if ("TagUpdate:T2".equals(args[0])) {
								asset.setAssetId(12);
								asset.setAssetTypeId(4);
								return asset;
							}
							return null;
						} else if (method.getName().equals("getAssetType") && Integer.valueOf(4).equals(args[0])) {
							AssetType cart = new AssetType();
							cart.getAssetTypeClassProperties().add(new AssetTypeProperty("IconLabel", "String", "Cart", 0, 255, false, false));
							cart.getAssetTypeClassProperties().add(new AssetTypeProperty("IconLink", "String", "cart.gif", 0, 255, false, false));
							return cart;
						}
						throw new UnsupportedOperationException(method.getName());
					}
				}));
	}

	private static void sql(String statement, Object... params) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(statement);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	private static String get(String query) throws Exception {
		// The request line and a blank line end an HTTP/1.0 request; the body is everything after
		// the first blank line of the response.
		String response = http.getResponse("GET /tagupdate/TagUpdateServlet?" + query + " HTTP/1.0\r\n\r\n");
		// Status and content type are checked before the body is used, with the whole response as
		// the failure message.
		assertTrue(response, response.startsWith("HTTP/1.1 200") && response.contains("Content-Type: text/xml"));
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}

	private static CurrentTag tag(String id) throws Exception {
		// Reads the row straight from the database, so assertions see what the servlet stored.
		return new DBCurrentTag(false).findByTagId(id);
	}

	@Test
	public void aTagShowsItsItemAgain() throws Exception {
		assertTrue(get("tagid=T1").contains("<response>Ok</response>"));
		CurrentTag t1 = tag("T1");
		assertEquals("Forklift 7", t1.getIconLabel());
		assertEquals("forklift.gif", t1.getIconLink());
		assertEquals(Integer.valueOf(11), t1.getTItemID());
		assertEquals(Integer.valueOf(3), t1.getClassId());
		// the prefix makes the asset component read the asset afresh
		assertEquals(Arrays.asList((Object) "TagUpdate:T1"), asked);
		// Only T1 was asked for, so T2 keeps its old icon.
		assertEquals("old.gif", tag("T2").getIconLink());
	}

	@Test
	public void allTagsAreRefreshed() throws Exception {
		// ALL refreshes every row, so the three tags cover the proxy's three cases.
		assertTrue(get("tagid=ALL").contains("Ok"));
		assertEquals("Forklift 7", tag("T1").getIconLabel());
		// an item without label and icon shows those of its class
		assertEquals("Cart", tag("T2").getIconLabel());
		assertEquals("cart.gif", tag("T2").getIconLink());
		// a tag on no item loses the old item's data
		CurrentTag t3 = tag("T3");
		assertNull(t3.getIconLabel());
		assertNull(t3.getTItemID());
		// With no item the class id becomes -1 and the item id null.
		assertEquals(Integer.valueOf(-1), t3.getClassId());
	}

	@Test
	public void errorsGiveTheExceptionDocument() throws Exception {
		// A wrong parameter name gives the error document with its code and a text that mentions
		// tagid.
		String xml = get("tag=T1");
		assertTrue(xml, xml.contains("<code>ATL02008E</code>") && xml.contains("tagid"));
		// an unknown tag is skipped
		assertTrue(get("tagid=T9").contains("Ok"));
		// With the binding gone, the lookup fails, the error code comes back and T1 keeps its old
		// label.
		new InitialContext().unbind("ejblocal:ejb/ruc/AssetManagement");
		assertTrue(get("tagid=T1").contains("<code>ATL08002E</code>"));
		assertEquals("old", tag("T1").getIconLabel());
	}
}
