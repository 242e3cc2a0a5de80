/*
 * Drives the class-and-item portlet end to end against the database of the app-server stub. Each
 * test posts action requests bound to one mock session, then checks session attributes, the JSP a
 * render includes, or rows read back through the DB access classes. The helpers action,
 * classAction and render build the mock requests, and badgeItem chains itemView, addItem and
 * saveItemProps. Server, connection manager and portlet are set up once for the class. The
 * per-test setup empties tables and stores Badge before any test body runs. Errors are read from
 * the session attribute the portlet stores exceptions under, and the tests take null there as
 * success.
 */
package com.ibm.atlas.portlets.administration.classesitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.DeviceAssignment;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.constant.RGBConstants;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBDeviceAssignment;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.portlets.administration.classesitems.beans.ContainerViewBean;
import com.ibm.atlas.portlets.administration.classesitems.util.ClassesItemsManagerTreeHelper;
import com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2;
import com.ibm.atlas.util.ItemPropertyStyle;
import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import stubs.appserver.AppServer;

/**
 * The class and item jobs through the portlet, as the portal calls it: an action, then a render.
 * Each test starts from an empty class tree and makes the class Badge with the key property
 * "name" (text) and the property "weight" (integer) through the class page.
 */
public class ClassesItemsManagerPortletTest {

	/**
	 * One portlet instance serves every test; tests are kept apart by giving each a new session,
	 * not a new portlet.
	 */
	private static ClassesItemsManagerPortlet portlet;

	/**
	 * Replaced in badgeClass before each test. Every request of a test is bound to it, so the tree
	 * helper, the items list, the view url and the last error carry over from one action to the
	 * next.
	 */
	private MockPortletSession session;

	/**
	 * Badge as the tree helper's current node held it right after saveClassToDb. Its id is used to
	 * read the stored class back and to select the class again.
	 */
	private Category badge;

	/**
	 * The server stub is started before the connection manager is initialised with the data source
	 * name. The English bundle is set on the config so the message texts the tests compare come
	 * from it.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		portlet = new ClassesItemsManagerPortlet();
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), "ClassesItemsManagerPortlet");
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle("nls.ClassesItemsManagerPortlet", Locale.ENGLISH));
		portlet.init(config);
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	/**
	 * Each command works on the session's current state, so the order is needed. The first render
	 * must show the class view. addClassChild makes the node that the later commands fill in. Form
	 * fields are named KEY<n>$ or PROP<n>$ plus the field, and saveClassToDb stores the class.
	 */
	@Before
	public void badgeClass() throws Exception {
		// Emptied so that the name Badge is free and the lists counted in the tests start empty.
		// Areas, zones, hubs and devices are not cleared here, which is why the tests that add
		// them delete or merge those rows themselves.
		sql("DELETE FROM IBMATLAS.CATEGORIES");
		sql("DELETE FROM IBMATLAS.GROUPS");
		sql("DELETE FROM IBMATLAS.CURRENTTAGS");
		session = new MockPortletSession();
		assertEquals("/classesItemsManager/categoryView.jsp", render());
		action("command", "addClassChild");
		action("command", "addClassKeyProp", "name", "Badge", "defaultEdgeLength", "", "updateInterval", "");
		action("command", "addClassProp", "name", "Badge", "KEY0$NAME", "name", "KEY0$TYPE", "text");
		action("command", "saveClassToDb", "name", "Badge", "description", "visitor badges", "iconLink", "badge.png", "KEY0$NAME", "name",
				"KEY0$TYPE", "text", "PROP1$NAME", "weight", "PROP1$TYPE", "integer", "PROP1$MINOCCURS", "0", "PROP1$MAXOCCURS", "1",
				"PROP1$DEFAULTVALUE", "12");
		// A refused save leaves an exception in the session; checking here keeps every test from
		// running without a class.
		assertNull(error());
		// Right after the save the current node is the new class, so its category carries the id
		// that findById uses later.
		badge = tree().getCurrentNode().getCategory();
	}

	/**
	 * Runs one update statement on its own connection from the stub's data source; any
	 * SQLException propagates and fails the test, and the connection is closed in finally either
	 * way.
	 */
	private static void sql(String statement, Object... params) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(statement);
			for (int i = 0; i < params.length; i++) {
				// JDBC numbers parameters from 1, so params[0] binds the first ? mark.
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/** The class page's form for Badge as stored, with the given fields besides or instead. */
	private void classAction(String... params) throws Exception {
		// concat puts the caller's pairs after this stored form, and action lets a later value of
		// a name replace the earlier one. So classAction("command", "saveClassToDb",
		// "PROP1$MINOCCURS", "2") posts the Badge form with min occurs 2 in place of 0.
		action(concat(new String[] { "name", "Badge", "description", "visitor badges", "iconLink", "badge.png", "updateInterval", "",
				"defaultEdgeLength", "", "KEY0$NAME", "name", "KEY0$TYPE", "text", "PROP1$NAME", "weight", "PROP1$TYPE", "integer",
				"PROP1$MINOCCURS", "0", "PROP1$MAXOCCURS", "1", "PROP1$DEFAULTVALUE", "12" }, params));
	}

	/**
	 * Pairs must come as name then value; an odd count makes params[i + 1] throw
	 * ArrayIndexOutOfBoundsException. The action response is dropped, so render parameters an
	 * action sets are not passed to a later render.
	 */
	private void action(String... params) throws Exception {
		MockActionRequest req = new MockActionRequest();
		req.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			// a later value of a name replaces the earlier, except for names sent more than once on purpose
			if ("item".equals(params[i]) || "group".equals(params[i]) || "assignment".equals(params[i]) || params[i].startsWith("ATT$")) {
				// addParameter appends a value to the name, so two ATT$1$notes pairs arrive as the
				// values two and three; setParameter below keeps only the last value of a name.
				req.addParameter(params[i], params[i + 1]);
			} else {
				req.setParameter(params[i], params[i + 1]);
			}
		}
		portlet.processAction(req, new MockActionResponse());
	}

	/**
	 * Renders with no parameters on the shared session and returns the included JSP path, which
	 * shows the page the session's state selects.
	 */
	private String render() throws Exception {
		MockRenderRequest req = new MockRenderRequest();
		req.setSession(session);
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		return resp.getIncludedUrl();
	}

	/**
	 * Tests compare its string form; String.valueOf turns null into the text null, so a startsWith
	 * check on a message fails instead of throwing.
	 */
	private Object error() {
		return session.getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_Exception");
	}

	/**
	 * getCurrentNode on this helper gives the class the last class command worked on.
	 */
	private ClassesItemsManagerTreeHelper tree() {
		return (ClassesItemsManagerTreeHelper) session.getAttribute("categoryTreeHelper");
	}

	/**
	 * Raw list of TItem for the current class, as the casts in badgeItem assume; filter and delete
	 * commands change its contents.
	 */
	private List items() {
		return (List) session.getAttribute("items");
	}

	/** Adds and saves a Badge item through the item page. */
	private TItem badgeItem(String tag, String name, String weight) throws Exception {
		// itemView is sent only when the session is not already on the item page, so repeated
		// calls add to the same list. The first call goes through classAction, so the class form
		// is posted with it.
		if (!"/classesItemsManager/itemView.jsp".equals(session.getAttribute("viewUrl"))) {
			classAction("command", "itemView");
		}
		action("command", "addItem");
		// ATT$<position>$<property> carries each property value: ATT$0$name is the key and
		// ATT$1$weight the weight. The edge length goes as the text 1.5.
		action("command", "saveItemProps", "tagId", tag, "iconLink", "", "iconLabel", "", "edgelength", "1.5", "ATT$0$name", name, "ATT$1$weight", weight);
		// The item is looked up by tag in the session's list, so after a refused save this returns
		// the earlier item with that tag, or null if there is none.
		for (Object o : items()) {
			if (tag.equals(((TItem) o).getTagId())) {
				return (TItem) o;
			}
		}
		return null;
	}

	@Test
	public void classesFormATreeAndSubclassesInheritProperties() throws Exception {
		// Read from the database, not from the session, so this checks what saveClassToDb stored.
		// The builder parses the attribute schema into key and plain property styles.
		Category stored = new DBCategory().findById(badge.getCategoryId());
		assertEquals("visitor badges", stored.getDescription());
		List keys = new ItemPropertyStyleBuilder(stored.getAttributeSchema(), Locale.ENGLISH).getKeyPropsStyles();
		assertEquals("name", ((ItemPropertyStyle) keys.get(0)).getName());
		ItemPropertyStyle weight = (ItemPropertyStyle) new ItemPropertyStyleBuilder(stored.getAttributeSchema(), Locale.ENGLISH).getPropsStyles().get(0);
		assertEquals("integer", weight.getType());
		assertEquals("12", weight.getDefaultValue());

		// With Badge as the current node, addClassChild makes a child whose parent id is Badge's.
		// Its complete styles then count 2, the name and the weight, and the second is marked
		// inherited.
		classAction("command", "addClassChild");
		Category child = tree().getCurrentNode().getCategory();
		assertTrue(child.getCategoryName().startsWith("New Class"));
		assertEquals(Integer.valueOf(badge.getCategoryId()), child.getParentId());
		List inherited = new ItemPropertyStyleBuilder(new DBCategory().findById(child.getCategoryId()).getAttributeSchema(), Locale.ENGLISH)
				.getCompleteStyles();
		assertEquals(2, inherited.size());
		assertTrue(((ItemPropertyStyle) inherited.get(1)).isInherited());
		assertEquals(2, tree().getNodes().size());
	}

	@Test
	public void theClassRulesRefuseBadInput() throws Exception {
		// Each save posts the stored form with one field spoiled: min occurs 2 above max occurs 1,
		// a default of heavy for an integer, an update interval of soon, PROP1 renamed to name,
		// which KEY0 already uses, and an empty class name.
		classAction("command", "saveClassToDb", "PROP1$MINOCCURS", "2", "PROP1$MAXOCCURS", "1");
		assertTrue(String.valueOf(error()).startsWith("ATL09022E"));
		classAction("command", "saveClassToDb", "PROP1$DEFAULTVALUE", "heavy");
		assertTrue(String.valueOf(error()).startsWith("INVALIDINPUTEXCEPTION"));
		classAction("command", "saveClassToDb", "updateInterval", "soon");
		assertTrue(String.valueOf(error()).startsWith("ATL09023E: The value of Update Interval"));
		classAction("command", "saveClassToDb", "PROP1$NAME", "name", "PROP1$TYPE", "text");
		assertTrue(String.valueOf(error()).startsWith("ATL09031E"));
		classAction("command", "saveClassToDb", "name", "");
		assertTrue(String.valueOf(error()).startsWith("INVALIDINPUTEXCEPTION: Invalid input: the class needs a name"));

		// a second class may not take the name
		classAction("command", "selectClass", "classId", "root");
		action("command", "addClassChild");
		action("command", "saveClassToDb", "name", "Badge");
		assertEquals("ATL09032E: A class named Badge exists already.", error());
	}

	@Test
	public void aKeyPropertyIsRefusedOnceTheClassHasItems() throws Exception {
		// One stored item fixes Badge's key set. addClassKeyProp is refused, and the property
		// tracker still holds 1 key property.
		badgeItem("tag-1", "Anna", "");
		// metaView is sent before each class command that follows item work in these tests.
		action("command", "metaView");
		classAction("command", "addClassKeyProp");
		assertTrue(String.valueOf(error()).startsWith("KEYPROPERTYNOTDELETABLE"));
		assertEquals(1, ((com.ibm.atlas.portlets.administration.classesitems.beans.PropertyTracker) session.getAttribute("propertyTracker"))
				.getKeyPropsStyles().size());
	}

	@Test
	public void deleteClassTakesItsSubclassesAndItems() throws Exception {
		// Badge gets an item and a subclass before it is deleted by its own id. An empty findAll
		// shows the subclass went with it, the item is gone as well, and the tree is back at the
		// root.
		TItem item = badgeItem("tag-1", "Anna", "3");
		action("command", "metaView");
		classAction("command", "addClassChild");
		action("command", "selectClass", "classId", "" + badge.getCategoryId(), "name", "New Class");
		action("command", "deleteClass");

		assertTrue(new DBCategory().findAll().isEmpty());
		assertNull(new DBTItem().findByItemIDAll(item.getItemId()));
		assertTrue(tree().getCurrentNode().isRoot());
		assertEquals("/classesItemsManager/categoryView.jsp", render());
	}

	@Test
	public void itemsAreAddedEditedFilteredAndDeleted() throws Exception {
		// Anna is saved with weight 3 and Bert without one. With no icon link given, the item
		// takes the class icon badge.png, and with no icon label it takes the key value Anna.
		TItem anna = badgeItem("tag-1", "Anna", "3");
		badgeItem("tag-2", "Bert", "");
		assertNull(error());
		assertEquals(2, items().size());
		// no icon of its own: the class icon
		assertEquals("badge.png", anna.getIconLink());
		assertEquals("Anna", anna.getIconLabel());
		// Property index 1 holds the weight, after the key name at 0.
		assertEquals("3", ((TItemProperty) anna.getItemProperties().get(1)).getValue());

		action("command", "editItemProps", "itemId", "" + anna.getItemId());
		assertEquals("/classesItemsManager/itemProperties.jsp", render());
		// An empty edge length is stored as 0.0, as the check on the saved item shows.
		action("command", "saveItemProps", "tagId", "tag-1", "iconLink", "anna.png", "iconLabel", "A.", "edgelength", "", "ATT$0$name", "Anna",
				"ATT$1$weight", "4");
		TItem saved = new DBTItem().findByItemIDAll(anna.getItemId());
		assertEquals("anna.png", saved.getIconLink());
		assertEquals("4", ((TItemProperty) saved.getItemProperties().get(1)).getValue());
		assertEquals(0.0, saved.getEdgeLength(), 0);

		// Of the two items, the filter text ber keeps only Bert's; clearFilter brings both back.
		action("command", "applyFilter", "FilterText", "ber");
		assertEquals(1, items().size());
		action("command", "clearFilter");
		assertEquals(2, items().size());

		// The item parameter goes through addParameter in action, so several ids could be deleted
		// in one request.
		action("command", "deleteItems", "item", "" + anna.getItemId());
		assertEquals(1, items().size());
		assertNull(new DBTItem().findByItemIDAll(anna.getItemId()));
	}

	@Test
	public void theItemRulesRefuseBadInput() throws Exception {
		// Three refused saves of a new item: an empty key name, weight heavy for an integer, and
		// an edge length of long. None of them is stored, so the items list stays empty.
		classAction("command", "itemView");
		action("command", "addItem");
		action("command", "saveItemProps", "tagId", "", "edgelength", "1", "ATT$0$name", "", "ATT$1$weight", "");
		assertEquals("INVALIDINPUTEXCEPTION: Invalid input: name needs a value", error());
		action("command", "saveItemProps", "tagId", "", "edgelength", "1", "ATT$0$name", "Carl", "ATT$1$weight", "heavy");
		assertEquals("ATL09023E: The value of weight has the wrong format.", error());
		action("command", "saveItemProps", "tagId", "", "edgelength", "long", "ATT$0$name", "Carl", "ATT$1$weight", "");
		assertTrue(String.valueOf(error()).startsWith("ATL09033E"));
		assertTrue(items().isEmpty());

		// The second item on tag-1 is refused, and the list keeps 1 item.
		badgeItem("tag-1", "Anna", "");
		badgeItem("tag-1", "Bert", "");
		assertTrue(String.valueOf(error()).startsWith("ATL08003E"));
		assertEquals(1, items().size());
	}

	@Test
	public void aNewItemRefusedForATakenTagIsSavedAsNewWithAFreeTag() throws Exception {
		// After the refused save the new item stays open in the session, so saveItemProps alone,
		// with the free tag tag-2, stores it as a second item without another addItem.
		badgeItem("tag-1", "Anna", "");
		badgeItem("tag-1", "Bert", "");
		assertTrue(String.valueOf(error()).startsWith("ATL08003E"));
		action("command", "saveItemProps", "tagId", "tag-2", "edgelength", "1", "ATT$0$name", "Bert", "ATT$1$weight", "");
		assertNull(error());
		assertEquals(2, items().size());
	}

	@Test
	public void aPropertyAllowedMoreThanOnceTakesAndDropsValues() throws Exception {
		// notes replaces weight as PROP1, with 1 to 3 values. It is posted with itemView as well,
		// since classAction would otherwise post the stored weight property.
		String[] notes = { "PROP1$NAME", "notes", "PROP1$TYPE", "text", "PROP1$MINOCCURS", "1", "PROP1$MAXOCCURS", "3", "PROP1$DEFAULTVALUE", "" };
		classAction(concat(notes, "command", "saveClassToDb"));
		classAction(concat(notes, "command", "itemView"));
		action("command", "addItem");
		String[] form = { "tagId", "tag-1", "edgelength", "1", "ATT$0$name", "Eva", "ATT$1$notes", "one" };
		// Each call resends form, and ATT$ values are appended. The second call therefore carries
		// notes one and two, and the third carries one, two and three, so the fields keep what was
		// typed between commands.
		action(concat(form, "command", "addItemPropertyAttribute", "propPos", "1"));
		action(concat(form, "command", "addItemPropertyAttribute", "propPos", "2", "ATT$1$notes", "two"));
		action(concat(form, "command", "deleteItemPropertyAttribute", "propPos", "1", "ATT$1$notes", "two", "ATT$1$notes", "three"));
		action("command", "saveItemProps", "tagId", "tag-1", "edgelength", "1", "ATT$0$name", "Eva", "ATT$1$notes", "two", "ATT$1$notes", "three");

		assertNull(error());
		List props = new DBTItem().findByItemIDAll(((TItem) items().get(0)).getItemId()).getItemProperties();
		// 3 properties: the key, then the two notes values in the order they were sent.
		assertEquals(3, props.size());
		assertEquals("two", ((TItemProperty) props.get(1)).getValue());
		assertEquals("three", ((TItemProperty) props.get(2)).getValue());
	}

	@Test
	public void eachTickOfARepeatedCheckboxStaysWithItsValue() throws Exception {
		// Checkbox values are field positions. ATT$1$locked 0 and 2 tick the first and third of
		// three locked fields, so the stored values at property indexes 1 to 3 are true, false and
		// true.
		String[] locked = { "PROP1$NAME", "locked", "PROP1$TYPE", "checkbox", "PROP1$MINOCCURS", "1", "PROP1$MAXOCCURS", "3", "PROP1$DEFAULTVALUE", "" };
		classAction(concat(locked, "command", "saveClassToDb"));
		classAction(concat(locked, "command", "itemView"));
		action("command", "addItem");
		action("command", "addItemPropertyAttribute", "propPos", "1", "edgelength", "1");
		action("command", "addItemPropertyAttribute", "propPos", "2", "edgelength", "1");
		action("command", "saveItemProps", "tagId", "tag-1", "edgelength", "1", "ATT$0$name", "Eva", "ATT$1$locked", "0", "ATT$1$locked", "2");

		assertNull(error());
		List props = new DBTItem().findByItemIDAll(((TItem) items().get(0)).getItemId()).getItemProperties();
		assertEquals("true", ((TItemProperty) props.get(1)).getValue());
		assertEquals("false", ((TItemProperty) props.get(2)).getValue());
		assertEquals("true", ((TItemProperty) props.get(3)).getValue());
	}

	@Test
	public void anItemsGroupsAreSavedWithTheGroupColour() throws Exception {
		// Staff is stored directly with blue. The colour is written to the item's current-tag row,
		// which is why that row is inserted for tag-1 before the groups are saved.
		Group staff = new Group();
		staff.setGroupName("Staff");
		staff.setRgb(RGBConstants.BLUE);
		new DBGroup().save(staff, null);
		TItem anna = badgeItem("tag-1", "Anna", "");
		sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, ITEMID) VALUES ('tag-1', ?)", anna.getItemId());

		action("command", "editItemGroups", "itemId", "" + anna.getItemId());
		assertEquals("/classesItemsManager/groupsView.jsp", render());
		action("command", "saveItemGroups", "group", "" + staff.getGroupId());

		assertTrue(new DBTItem().findByItemIDAll(anna.getItemId()).isMemberOfGroup(staff.getGroupId()));
		assertEquals("color=0000FF", new DBCurrentTag().findByTItemId(anna.getItemId()).getExtendedAttr());
	}

	@Test
	public void aContainerTakesItsContents() throws Exception {
		// container on marks Badge as a container class. The box item then lists Anna and Bert as
		// its 2 unchecked candidates.
		classAction("command", "saveClassToDb", "container", "on");
		TItem box = badgeItem("box", "Box", "");
		TItem anna = badgeItem("tag-1", "Anna", "");
		TItem bert = badgeItem("tag-2", "Bert", "");

		action("command", "editItemContainer", "itemId", "" + box.getItemId());
		ContainerViewBean view = (ContainerViewBean) session.getAttribute("containerViewBean");
		assertEquals(2, ((IdentifyItemsViewBean2) view.getContainableItems().get(0)).getUncheckedItems().size());
		// Each _itemid:<id> parameter set to on ticks one item to put in the box.
		action("command", "saveItemContainers", "_itemid:" + anna.getItemId(), "on", "_itemid:" + bert.getItemId(), "on");

		assertEquals(2, new DBTItem().findChildrenByParentId(box.getItemId()).size());
		// the box's class can't stop holding items while it holds some
		action("command", "metaView");
		// classAction's form has no container field, so this save tries to turn container off and
		// must be refused.
		classAction("command", "saveClassToDb");
		assertTrue(String.valueOf(error()).startsWith("ATL02044E"));
	}

	@Test
	public void aRegistrationUnitShowsTheTagsReadInItsZone() throws Exception {
		// Area, zone and registration unit are stored by SQL. Tag old was read five minutes ago
		// and fresh was read now, both in zone 901. Only fresh is listed for regUnit 0.
		sql("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ) VALUES (900, 'Lobby', 0, 3)");
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ) VALUES (901, 'Desk', 900, 2, 0, 3)");
		sql("INSERT INTO IBMATLAS.REGISTRATIONUNITS (REGISTRATIONUNITID, NAME, ZONEID) VALUES (1, 'Desk reader', 901)");
		sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, TIME) VALUES ('fresh', CURRENT TIMESTAMP), ('old', DATEADD('MINUTE', -5, CURRENT TIMESTAMP))");
		sql("INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES ('fresh', 901), ('old', 901)");
		classAction("command", "itemView");
		action("command", "addItem");

		action("command", "selectRegUnit", "regUnit", "0", "tagId", "", "edgelength", "1", "ATT$0$name", "Dora", "ATT$1$weight", "");
		assertEquals(java.util.Arrays.asList("fresh"), session.getAttribute("tagIdsFromRegUnit"));
		// badgeClass does not clear these tables, so the rows are removed here in reverse of the
		// order they were added.
		sql("DELETE FROM IBMATLAS.TAG2ZONE");
		sql("DELETE FROM IBMATLAS.REGISTRATIONUNITS");
		sql("DELETE FROM IBMATLAS.ZONES WHERE ZONEID = 901");
		sql("DELETE FROM IBMATLAS.AREAS WHERE AREAID = 900");
	}

	@Test
	public void devicesAreAssignedToAnItem() throws Exception {
		// MERGE keyed on the id does not fail when the hub and device rows are already there,
		// since nothing deletes them between tests.
		sql("MERGE INTO IBMATLAS.HUBS (HUBID, NAME) KEY (HUBID) VALUES (1, 'Hub east')");
		sql("MERGE INTO IBMATLAS.DEVICES (DEVICEID, HUBID, DEVICETYPE) KEY (DEVICEID) VALUES ('rfid-7', 1, 'RFID'), ('temp-2', 1, 'Thermometer')");
		TItem anna = badgeItem("tag-1", "Anna", "");
		action("command", "editDeviceAssignments", "itemId", "" + anna.getItemId());
		assertEquals("/classesItemsManager/devicesView.jsp", render());
		action("command", "addDeviceAssignment");
		// Hub 1 offers 2 device types. Choosing RFID then lists only rfid-7.
		action("command", "selectHub", "deviceAssignmentName", "locator", "hub", "1");
		assertEquals(2, ((List) session.getAttribute("deviceTypes")).size());
		action("command", "selectDeviceType", "deviceAssignmentName", "locator", "hub", "1", "deviceType", "RFID");
		assertEquals(java.util.Arrays.asList("rfid-7"), session.getAttribute("devices"));
		action("command", "saveDeviceAssignment", "deviceAssignmentName", "locator", "hub", "1", "deviceType", "RFID", "device", "rfid-7",
				"role", "Primary");
		assertNull(error());
		List stored = new DBDeviceAssignment().findByItemId(anna.getItemId());
		assertEquals("rfid-7", ((DeviceAssignment) stored.get(0)).getDeviceId());

		action("command", "addDeviceAssignment");
		// A second assignment named locator is refused for the same item, and an empty name is
		// refused too.
		action("command", "saveDeviceAssignment", "deviceAssignmentName", "locator");
		assertEquals("INVALIDINPUTEXCEPTION: Invalid input: the item has a device assignment named locator already", error());
		action("command", "saveDeviceAssignment", "deviceAssignmentName", "");
		assertEquals("INVALIDINPUTEXCEPTION: Invalid input: the device assignment needs a name", error());

		action("command", "backToDeviceAssignmentList");
		// Editing the stored assignment and saving it as tracker renames it in place under the
		// same assignment id.
		action("command", "editDeviceAssignment", "assignmentId", "" + ((DeviceAssignment) stored.get(0)).getAssignmentId());
		action("command", "saveDeviceAssignment", "deviceAssignmentName", "tracker", "hub", "1", "deviceType", "RFID", "device", "rfid-7");
		assertEquals("tracker", new DBDeviceAssignment().findById(((DeviceAssignment) stored.get(0)).getAssignmentId()).getName());
		// assignment is appended with addParameter, so several ids could be deleted in one
		// request.
		action("command", "deleteDeviceAssignments", "assignment", "" + ((DeviceAssignment) stored.get(0)).getAssignmentId());
		assertTrue(new DBDeviceAssignment().findByItemId(anna.getItemId()).isEmpty());
	}

	@Test
	public void aPickedDateFillsTheField() throws Exception {
		// since allows 2 dates, and addItemPropertyAttribute adds the second field. fieldName
		// ATT$1$since$2 names the field the picker fills. The checks below show it is the second
		// value, property index 2, while the first keeps 1/2/2026.
		String[] since = { "PROP1$NAME", "since", "PROP1$TYPE", "date", "PROP1$MINOCCURS", "1", "PROP1$MAXOCCURS", "2", "PROP1$DEFAULTVALUE", "" };
		classAction(concat(since, "command", "saveClassToDb"));
		classAction(concat(since, "command", "itemView"));
		action("command", "addItem");
		action("command", "addItemPropertyAttribute", "propPos", "1", "edgelength", "1");
		action("command", "openDatePicker", "fieldName", "ATT$1$since$2", "tagId", "", "edgelength", "1", "ATT$0$name", "Eva",
				"ATT$1$since", "1/2/2026", "ATT$1$since", "");
		assertEquals("/classesItemsManager/clickableCalendar.jsp", render());
		// Only the day is sent. The filled value starts with the current month, which Calendar
		// counts from 0, hence the + 1, and then /15/.
		action("command", "datePickerSelect", "day", "15");

		assertEquals("/classesItemsManager/itemProperties.jsp", render());
		TItem item = (TItem) session.getAttribute("itemToEdit");
		assertEquals("1/2/2026", ((TItemProperty) item.getItemProperties().get(1)).getValue());
		String picked = ((TItemProperty) item.getItemProperties().get(2)).getValue();
		Calendar now = Calendar.getInstance();
		assertTrue(picked, picked.startsWith((now.get(Calendar.MONTH) + 1) + "/15/"));
	}

	/**
	 * Returns a new array with a's elements followed by b's; callers rely on b coming last so its
	 * values replace earlier ones of the same name in action.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
