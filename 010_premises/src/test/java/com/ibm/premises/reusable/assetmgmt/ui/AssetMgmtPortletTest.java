/*
 * Drives the asset management portlet with mock portlet requests that share one session, the way a
 * portal would, and checks results in session attributes and in the asset management bean looked
 * up in JNDI. Each action helper runs processAction and then a render, and returns the page that
 * the render included. setUp starts a fresh application server and initialises the portlet before
 * any request, and tearDown stops the server, so each test begins with an empty store. Helpers
 * seed types and assets straight through the bean. The tests then cover type editing, error
 * messages, the asset list, paging, filtering, date picking and help mode.
 */
package com.ibm.premises.reusable.assetmgmt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.reusable.assetmgmt.beans.AssetTypesBean;
import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionViewBean;
import com.ibm.premises.reusable.assetmgmt.utils.AssetMgmtTreeHelper;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.portlet.PortletMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import stubs.appserver.AppServer;

/**
 * The asset management jobs through the portlet, as the portal calls it (a render, then actions,
 * each followed by a render), against the asset management bean at ejb/ruc/AssetManagement as the
 * server start deploys it (031 on 032's database backend, on H2 with the shipped schema).
 */
public class AssetMgmtPortletTest {

	private AppServer server;
	private AssetManagementRemote assets;
	private MockPortletContext context;
	private AssetMgmtPortlet portlet;
	/**
	 * One session serves every render and action in a test, so whatever one request leaves there,
	 * such as the selected type, the working copy or the filter, is what the next request sees.
	 */
	private MockPortletSession session;

	/**
	 * Runs before each test, so no test sees the types, assets or session of another.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		// The lookup uses the naming context of the server started on the line above.
		assets = (AssetManagementRemote) new InitialContext().lookup("ejb/ruc/AssetManagement");
		// Portlet paths such as the JSPs are resolved against src/main/webapp on the file system.
		context = new MockPortletContext("src/main/webapp", new FileSystemResourceLoader());
		MockPortletConfig config = new MockPortletConfig(context, "AssetMgmtPortlet");
		// The portlet gets the English bundle, which is why the error texts asserted below are
		// English sentences.
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle(GeneralConstants.RESOURCE_FILENAME_PREFIX, Locale.ENGLISH));
		portlet = new AssetMgmtPortlet();
		portlet.init(config);
		session = new MockPortletSession(context);
	}

	@After
	public void tearDown() {
		// Stopping the server after each test lets the next setUp start it afresh.
		server.stop();
	}

	/** Renders the view; returns the page included. */
	private String render() throws Exception {
		MockRenderRequest req = new MockRenderRequest(context);
		req.setSession(session);
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		// The included URL is the JSP or help page the portlet dispatched to, which is what the
		// tests compare against.
		return resp.getIncludedUrl();
	}

	/** Runs the action with the parameters given as name, value ...; returns the page rendered then. */
	private String action(String... params) throws Exception {
		MockActionRequest req = new MockActionRequest(context);
		req.setSession(session);
		// Parameters come in name, value pairs, so an odd count makes params[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			req.addParameter(params[i], params[i + 1]);
		}
		// The action response is not kept because the tests judge the action by the render that
		// follows it and by the session.
		portlet.processAction(req, new MockActionResponse());
		return render();
	}

	private String error() {
		ExceptionViewBean bean = (ExceptionViewBean) session.getAttribute(GeneralConstants.ATLAS_EXCEPTION_BEAN_ATTRIB);
		// A null result means no exception bean is in the session, which the tests read as "no
		// error". Only the message is returned, and the details stay in the bean (see
		// shown.getMsgDetails below).
		return bean != null ? bean.getMsg() : null;
	}

	private AssetType workingCopy() {
		// Throws NullPointerException if no type bean is in the session yet, so call it only after
		// a request that selects, adds or saves a type.
		return ((AssetTypesBean) session.getAttribute("assetTypeBean")).getAssetType();
	}

	private List<?> assetList() {
		return (List<?>) session.getAttribute("assets");
	}

	/** A stored type with the key Code and the given String or Date instance attributes. */
	private int type(String name, Integer parent, String... attributes) throws Exception {
		// Every seeded type gets the group attribute, the key attribute Code and the Integer
		// EdgeLength. For example, type("Vehicle", null) stores three instance attributes, and
		// type("Vehicle", null, "Colour") stores four.
		List<AssetTypeProperty> props = new ArrayList<AssetTypeProperty>();
		props.add(new AssetTypeProperty(GeneralConstants.ASSET_GROUP_PROPERTY, "String", "", 0, 255, false, false));
		props.add(new AssetTypeProperty("Code", "String", null, 0, 255, true, true));
		props.add(new AssetTypeProperty("EdgeLength", "Integer", "", 0, 10, false, true));
		for (String a : attributes) {
			// A name starting with "Date" gets the Date data type and any other name gets String.
			// For example, "DateInService" is a Date and "Colour" is a String.
			props.add(new AssetTypeProperty(a, a.startsWith("Date") ? "Date" : "String", "", 0, 255, false, false));
		}
		// The type is stored with no class attributes, and the id returned by the bean is what the
		// tests pass as typeID.
		return assets.addAssetType(new AssetType(name, parent, name, new ArrayList<AssetTypeProperty>(), props), -1);
	}

	private int asset(int typeId, String code, String edgeLength) throws Exception {
		Asset a = new Asset();
		a.setAssetTypeId(typeId);
		a.getAssetProperties().put("Code", code);
		a.getAssetProperties().put("EdgeLength", edgeLength);
		// Returns the new asset's id. The bean checks the values, so a non-integer edgeLength or a
		// duplicate code would fail here as it does through the portlet.
		return assets.addAsset(a, -1);
	}

	private static AssetTypeProperty property(List<AssetTypeProperty> props, String name) {
		// A linear search that returns the first property with that name, or null. Callers
		// dereference the result at once, so a missing attribute shows up as a
		// NullPointerException in the test.
		for (AssetTypeProperty p : props) {
			if (name.equals(p.getPropertyName())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * A new type goes through the portlet's checks before it reaches the store. The working copy
	 * keeps the values of earlier submits, which is why the last saveType, passing only the name
	 * and PROP3$VALUE, still stores the class attribute Maker, the key VIN and the Float type of
	 * Weight.
	 */
	@Test
	public void aTypeIsDefinedChecked_savedAndSelectedInTheTree() throws Exception {
		assertEquals("/assetmgmt/AssetMgmtPortletView.jsp", render());
		action("command", "addChildType");
		// After addChildType the portlet records that state in the session attribute portletState.
		assertEquals("addChildType", session.getAttribute("portletState"));
		action("command", "addTypeClassAttribute", "name", "Vehicle");
		action("command", "addTypeInstanceAttribute", "name", "Vehicle");

		// no key attribute yet, then a default that is no Float
		action("command", "saveType", "saveToDB", "true", "name", "Vehicle", "description", "Road vehicles",
				"CLASS0$NAME", "Maker", "CLASS0$TYPE", "String", "CLASS0$VALUE", "ACME",
				"PROP3$NAME", "Weight", "PROP3$TYPE", "Float", "PROP3$VALUE", "1250.5");
		assertEquals("The asset type has no key attribute.<br>", error());
		action("command", "addTypeInstanceKeyAttribute", "name", "Vehicle");
		action("command", "saveType", "saveToDB", "true", "name", "Vehicle", "KEY0$NAME", "VIN", "KEY0$TYPE", "String", "PROP3$VALUE", "heavy");
		assertEquals("The default value of attribute Weight does not match its data type.<br>", error());
		// Neither failed save stored anything under the name Vehicle.
		assertNull(assets.getAssetType("Vehicle"));

		action("command", "saveType", "saveToDB", "true", "name", "Vehicle", "PROP3$VALUE", "1250.5");
		assertNull(error());
		AssetType stored = assets.getAssetType("Vehicle");
		assertEquals("ACME", property(stored.getAssetTypeClassProperties(), "Maker").getDefaultValue());
		assertTrue(property(stored.getAssetTypeProperties(), "VIN").getPrimaryIdentifier());
		assertEquals("Float", property(stored.getAssetTypeProperties(), "Weight").getPropertyDataTypeName());
		// Once saved, the working copy carries the id that the store gave the type.
		assertEquals(stored.getAssetTypeId(), workingCopy().getAssetTypeId());
		// The tree helper is rebuilt after the save, and its HTML lists the new type.
		assertTrue(((AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper")).getHtmlTreeView().contains("-Vehicle"));
	}

	@Test
	public void aFailedLoadOfTheTypesIsShownAsTheError() throws Exception {
		// The portlet is expected to use the bean in the rucInterface session attribute when one
		// is set. Every method of this proxy throws ReusableComponentException, so the first
		// render's load of the types fails.
		session.setAttribute("rucInterface", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AssetManagementRemote.class },
				(proxy, method, args) -> { throw new ReusableComponentException("the backend is down"); }));
		render();
		// The exception's own text ("the backend is down") is not what the user sees. The portlet
		// shows its generic message.
		assertEquals("The asset management component could not complete the request.<br>", error());
	}

	/**
	 * Adding and deleting attributes only changes the working copy in the session. A deleted class
	 * attribute is named by its property id in propName, and reloadType drops the unsaved changes.
	 */
	@Test
	public void attributesChangeTheWorkingCopyUntilSaved() throws Exception {
		int vehicle = type("Vehicle", null);
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		action("command", "addTypeClassAttribute", "name", "Vehicle");
		AssetTypeProperty added = workingCopy().getAssetTypeClassProperties().get(0);
		action("command", "deleteTypeClassAttribute", "name", "Vehicle", "propName", "" + added.getPropertyId());
		assertTrue(workingCopy().getAssetTypeClassProperties().isEmpty());

		action("command", "addTypeInstanceAttribute", "name", "Lorry");
		// The seeded type has three instance attributes, so one added attribute makes four.
		assertEquals(4, workingCopy().getAssetTypeProperties().size());
		action("command", "reloadType");
		assertEquals("Vehicle", workingCopy().getAssetTypeName());
		assertEquals(3, workingCopy().getAssetTypeProperties().size());
		// The stored type still has its three attributes, because no save was made.
		assertEquals(3, assets.getAssetType(vehicle).getAssetTypeProperties().size());
	}

	/**
	 * A type that has assets is refused with an error and kept in the store. Deleting a child type
	 * leaves its parent selected, both as the working copy and as the tree's current node.
	 */
	@Test
	public void aTypeWithAssetsIsNotDeleted_aDeletedChildGivesWayToItsParent() throws Exception {
		int vehicle = type("Vehicle", null);
		int truck = type("Truck", vehicle);
		asset(vehicle, "V1", "2");
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		action("command", "deleteType", "name", "Vehicle");
		assertEquals("Asset type Vehicle has assets, so it cannot be deleted.<br>", error());
		assertNotNull(assets.getAssetType(vehicle));

		action("command", "selectType", "typeID", "" + truck);
		action("command", "deleteType", "name", "Truck");
		assertNull(error());
		assertNull(assets.getAssetType(truck));
		assertEquals("Vehicle", workingCopy().getAssetTypeName());
		assertEquals(vehicle, ((AssetMgmtTreeHelper) session.getAttribute("assetTypesTreeHelper")).getCurrentNode().getAssetType().getAssetTypeId());
	}

	/**
	 * Walks one asset through add, edit and delete. An invalid EdgeLength or a duplicate key value
	 * leaves the store unchanged and shows an error.
	 */
	@Test
	public void anAssetIsAdded_edited_andDeleted() throws Exception {
		int vehicle = type("Vehicle", null, "Colour");
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		assertEquals("/assetmgmt/assetsView.jsp", action("command", "assetsView"));
		assertEquals("/assetmgmt/assetProperties.jsp", action("command", "addAsset"));

		action("command", "saveAssetProps", "description", "Blue van", "Code", "V1", "EdgeLength", "abc", "Colour", "blue");
		assertEquals("The value abc is not a valid integer value.<br>", error());
		assertTrue(assets.findAssetsByAssetTypeName("Vehicle", false).isEmpty());
		assertEquals("/assetmgmt/assetsView.jsp", action("command", "saveAssetProps", "description", "Blue van", "Code", "V1",
				"EdgeLength", "3", "Colour", "blue", "tagIdAssignmentProtocol", "+T1+T2"));
		assertNull(error());
		Asset saved = (Asset) assetList().get(0);
		assertEquals("blue", assets.getAssetById(saved.getAssetId()).getAssetProperties().get("Colour"));
		assertEquals(Arrays.asList("T1", "T2"), assets.getAssetById(saved.getAssetId()).getTagIds());

		action("command", "addAsset");
		action("command", "saveAssetProps", "description", "Second van", "Code", "V1", "EdgeLength", "3");
		assertEquals("An asset or asset type with these key values exists already.<br>", error());
		ExceptionViewBean shown = (ExceptionViewBean) session.getAttribute(GeneralConstants.ATLAS_EXCEPTION_BEAN_ATTRIB);
		// The user sees the generic key message, and the bean's details end with the store's own
		// reason.
		assertTrue(shown.getMsgDetails().endsWith("<br>An asset with this data already exists.<br>"));
		action("command", "backToAssetList");

		action("command", "editAssetProps", "assetId", "" + saved.getAssetId());
		// The asset already holds T1, so "~T2+T1" is refused because T1 is assigned already.
		action("command", "saveAssetProps", "description", "Blue van", "Code", "V1", "EdgeLength", "3", "tagIdAssignmentProtocol", "~T2+T1");
		assertEquals("Tag ID T1 is assigned already.<br>", error());
		// "~T2" removes T2 and leaves T1. Colour is left out of this submit, and the stored asset
		// no longer has a value for it.
		action("command", "saveAssetProps", "description", "Blue van", "Code", "V1", "EdgeLength", "4", "tagIdAssignmentProtocol", "~T2");
		assertNull(error());
		Asset edited = assets.getAssetById(saved.getAssetId());
		assertEquals("4", edited.getAssetProperties().get("EdgeLength"));
		assertNull(edited.getAssetProperties().get("Colour"));
		assertEquals(Arrays.asList("T1"), edited.getTagIds());

		// Deleting by the asset parameter removes the asset from the store and from the list in
		// the session.
		action("command", "deleteAssets", "asset", "" + saved.getAssetId());
		assertNull(assets.getAssetById(saved.getAssetId()));
		assertTrue(assetList().isEmpty());
	}

	/**
	 * With 55 assets the pages hold 50 each. nextPage moves startIndex from 0 to 50, and lastPage
	 * from the first page also gives 50, the start of the second and last page. Selecting another
	 * type resets the list and startIndex to 0.
	 */
	@Test
	public void theListIsPaged_anotherTypeStartsOnItsOwnPages() throws Exception {
		int pallet = type("Pallet", null);
		int box = type("Box", null);
		for (int i = 0; i < 55; i++) {
			asset(pallet, "P" + i, "1");
		}
		asset(box, "B1", "1");
		render();
		action("command", "selectType", "typeID", "" + pallet);
		action("command", "assetsView");
		assertEquals(55, assetList().size());
		assertEquals(0, session.getAttribute("startIndex"));
		action("command", "nextPage");
		assertEquals(50, session.getAttribute("startIndex"));
		action("command", "firstPage");
		action("command", "lastPage");
		assertEquals(50, session.getAttribute("startIndex"));

		action("command", "selectType", "typeID", "" + box);
		assertEquals(1, assetList().size());
		assertEquals(0, session.getAttribute("startIndex"));
	}

	/**
	 * Filters the three assets by EdgeLength. "2" keeps V1 and V2. A filter of "two" is refused
	 * with an error, cancelling keeps the filter saved before, and clearing shows all three and
	 * sets filterSet to false.
	 */
	@Test
	public void theFilterIsSet_saved_cancelledAndCleared() throws Exception {
		int vehicle = type("Vehicle", null);
		asset(vehicle, "V1", "2");
		asset(vehicle, "V2", "2");
		asset(vehicle, "V3", "3");
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		action("command", "assetsView");
		assertEquals("/assetmgmt/assetFiltering.jsp", action("command", "setFilter"));
		assertEquals("/assetmgmt/assetsView.jsp", action("command", "saveFilter", "EdgeLength", "2"));
		assertEquals(2, assetList().size());
		assertEquals(Boolean.TRUE, session.getAttribute("filterSet"));

		action("command", "setFilter");
		action("command", "saveFilter", "EdgeLength", "two");
		assertEquals("The value two is not a valid integer value.<br>", error());
		action("command", "cancelFilter");
		assertEquals(2, assetList().size());

		action("command", "clearFilter");
		assertEquals(3, assetList().size());
		assertEquals(Boolean.FALSE, session.getAttribute("filterSet"));
	}

	/**
	 * Cancelling after a refused filter keeps restoring the last saved filter. After two rounds,
	 * EdgeLength 2 still leaves only V1.
	 */
	@Test
	public void eachCancelAfterABadFilterRestoresTheSavedOne() throws Exception {
		int vehicle = type("Vehicle", null);
		asset(vehicle, "V1", "2");
		asset(vehicle, "V2", "3");
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		action("command", "assetsView");
		action("command", "setFilter");
		action("command", "saveFilter", "EdgeLength", "2");
		for (int i = 0; i < 2; i++) {
			action("command", "setFilter");
			action("command", "saveFilter", "EdgeLength", "two");
			action("command", "cancelFilter");
			assertEquals(1, assetList().size());
		}
	}

	@Test
	public void aPickedDateGoesIntoTheAssetOrTheTypeDefault() throws Exception {
		int vehicle = type("Vehicle", null, "DateInService");
		// The expected date is the 15th of the month after the current one, formatted MM/dd/yyyy.
		// For example, if the current month is March, the expected text is the 15th of April in
		// the current year.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 15);
		String fifteenth = new SimpleDateFormat("MM/dd/yyyy").format(next.getTime());
		render();
		action("command", "selectType", "typeID", "" + vehicle);
		action("command", "assetsView");
		action("command", "addAsset");
		assertEquals("/assetmgmt/clickableCalendar.jsp", action("command", "openDatePicker", "datePickerFieldName", "DateInService"));
		action("command", "nextMonth");
		// After nextMonth, day 14 is expected to pick the 15th, the value asserted on the next
		// line. Picking for an asset goes back to the asset's properties page.
		assertEquals("/assetmgmt/assetProperties.jsp", action("command", "pickDate", "day", "14"));
		assertEquals(fifteenth, ((Asset) session.getAttribute("assetToEdit")).getAssetProperties().get("DateInService"));

		// a type default: the instance attributes after the group one are numbered from PROP0
		action("command", "assetMgmtPortletView");
		// The field PROP1$VALUE is expected to set the default of DateInService, and the next
		// assertions check that EdgeLength's default stays empty.
		action("command", "openDatePicker", "datePickerFieldName", "PROP1$VALUE");
		action("command", "nextMonth");
		assertEquals("/assetmgmt/AssetMgmtPortletView.jsp", action("command", "pickDate", "day", "14"));
		assertEquals(fifteenth, property(workingCopy().getAssetTypeProperties(), "DateInService").getDefaultValue());
		assertEquals("", property(workingCopy().getAssetTypeProperties(), "EdgeLength").getDefaultValue());
		action("command", "openDatePicker", "datePickerFieldName", "PROP1$VALUE");
		// Cancelling the picker goes back to the page it was opened from, which here is the type
		// view.
		assertEquals("/assetmgmt/AssetMgmtPortletView.jsp", action("command", "cancelDate"));
	}

	/**
	 * In HELP mode the render includes the help page of the asset management topic. The response
	 * body must not contain the text "Help topic".
	 */
	@Test
	public void helpShowsTheHelpPageOfTheTopic() throws Exception {
		MockRenderRequest req = new MockRenderRequest(context);
		req.setPortletMode(PortletMode.HELP);
		req.setSession(session);
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		assertEquals("/help/com.ibm.premises.reusable.help.assetmgmt/assetMgmtHelp.html", resp.getIncludedUrl());
		assertFalse(resp.getContentAsString().contains("Help topic"));
	}
}
