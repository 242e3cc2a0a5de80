/*
 * Drives the groups portlet through mock requests on one session in portal order: an action, then
 * a render with the render parameters the action set, which renderAfterAction copies over. Before
 * each test, the group, category and current-tag tables are emptied. Two groups, two classes,
 * three items and one current-tag row for tag-b1 are then stored directly through the DB classes.
 * Views are chosen with the render parameters jspName, currentGroupId and reloadFlag. Tests then
 * check the view beans the portlet keeps in the session, or read rows back.
 */
package com.ibm.atlas.portlets.administration.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.constant.RGBConstants;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.dbaccess.DBGroup2Group;
import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.event.base.TItemProperty;
import com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2;
import com.ibm.atlas.portlets.beans.ItemsViewBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The group jobs through the portlet, as the portal calls it: action, then a render with the render
 * parameters the action set. Groups Staff and Visitors; classes Badge (items b1, b2) and Cart (c1).
 */
public class GroupsManagerPortletTest {

	/**
	 * One portlet for all tests; each test gets a new Session, so no view state carries over
	 * between tests.
	 */
	private static GroupsManagerPortlet portlet;

	private Session session;

	/** A session that stays new through its first request, as a container's does. */
	static class Session extends MockPortletSession {
		/**
		 * Cleared after the first render, so only that render sees a new session; every test
		 * renders once with no parameters before anything else.
		 */
		boolean fresh = true;

		public boolean isNew() {
			return fresh;
		}
	}

	/**
	 * Response of the latest action. renderAfterAction reads its render parameters, so it must
	 * follow an action.
	 */
	private MockActionResponse lastAction;

	/**
	 * Stored again in data before each test; their ids are the ones the DB classes gave on save or
	 * create.
	 */
	private Group staff;
	private Group visitors;
	private TItem b1;
	private TItem b2;
	private TItem c1;
	private Category badge;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), "GroupsManagerPortlet");
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle("nls.GroupsManagerPortlet", Locale.ENGLISH));
		portlet = new GroupsManagerPortlet();
		portlet.init(config);
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	/**
	 * Categories must exist before the items that carry their class ids, and items before the
	 * current-tag row that refers to b1's id. Only tag-b1 gets such a row, so only b1's colour can
	 * be checked there.
	 */
	@Before
	public void data() throws Exception {
		sql("DELETE FROM IBMATLAS.GROUPS");
		sql("DELETE FROM IBMATLAS.CATEGORIES");
		sql("DELETE FROM IBMATLAS.CURRENTTAGS");
		staff = group("Staff", RGBConstants.RED);
		visitors = group("Visitors", RGBConstants.INHERIT);
		badge = category("Badge");
		Category cart = category("Cart");
		b1 = item(badge, "tag-b1", "Anna");
		b2 = item(badge, "tag-b2", "Bert");
		c1 = item(cart, "tag-c1", "Cart 7");
		sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, ITEMID) VALUES ('tag-b1', ?)", b1.getItemId());
		// A new Session, so fresh is true again for this test's first render.
		session = new Session();
	}

	/**
	 * Runs one update on its own connection, binding params to the ? marks from 1; the connection
	 * is closed even when the statement fails.
	 */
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

	/**
	 * Stores the group with a null member list, so it holds no groups, and returns it with the id
	 * given on save.
	 */
	private static Group group(String name, RGBConstants rgb) throws Exception {
		Group g = new Group();
		g.setGroupName(name);
		g.setRgb(rgb);
		new DBGroup().save(g, null);
		return g;
	}

	/**
	 * The schema gives the class one key property, name of type text, and no other properties;
	 * create assigns the id.
	 */
	private static Category category(String name) throws Exception {
		Category c = new Category();
		c.setCategoryName(name);
		c.setAttributeSchema("<Category name=\"" + name + "\"><KeyProperties><KeyProperty name=\"name\" type=\"text\" inherited=\"false\" upropid=\"1\"/>"
				+ "</KeyProperties><Properties/></Category>");
		new DBCategory().create(c);
		return c;
	}

	/**
	 * One key property, name, at order 0. Arrays.asList gives a fixed-size list, so it is copied
	 * into an ArrayList that can grow.
	 */
	private static TItem item(Category c, String tag, String name) throws Exception {
		TItem item = new TItem();
		item.setClassId(c.getCategoryId());
		item.setTagId(tag);
		TItemProperty p = new TItemProperty();
		p.setAttribute("name");
		p.setAttOrder(Integer.valueOf(0));
		p.setValue(name);
		p.setKeyProp(true);
		item.setItemProperties(new ArrayList(Arrays.asList(p)));
		new DBTItem().create(item);
		return item;
	}

	/**
	 * Each name is set once, so a repeated name keeps its last value. The response is kept so its
	 * render parameters can be replayed.
	 */
	private void action(String... params) throws Exception {
		MockActionRequest req = new MockActionRequest();
		req.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		lastAction = new MockActionResponse();
		portlet.processAction(req, lastAction);
	}

	/** Renders with the given render parameters; returns the page included. */
	private String render(String... params) throws Exception {
		MockRenderRequest req = new MockRenderRequest();
		req.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		// Set only after the render, so the render itself still sees isNew as true.
		session.fresh = false;
		return resp.getIncludedUrl();
	}

	/** Renders with the render parameters of the last action. */
	private String renderAfterAction() throws Exception {
		// Turns the response's parameter map into name and value pairs; getRenderParameter gives
		// only the first value of each name.
		List<String> params = new ArrayList<String>();
		for (Object name : lastAction.getRenderParameterMap().keySet()) {
			params.add((String) name);
			params.add(lastAction.getRenderParameter((String) name));
		}
		return render(params.toArray(new String[params.size()]));
	}

	private Object error() {
		return session.getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_Exception");
	}

	private GroupsViewBean groupsBean() {
		return (GroupsViewBean) session.getAttribute("groupsBean");
	}

	private ItemsViewBean itemsBean() {
		return (ItemsViewBean) session.getAttribute("itemsBean");
	}

	/**
	 * The per-class bean for classId among those the items view shows, or null when the class is
	 * not shown.
	 */
	private IdentifyItemsViewBean2 classBean(int classId) {
		for (Object o : itemsBean().getIdBeans()) {
			if (((IdentifyItemsViewBean2) o).getClassId() == classId) {
				return (IdentifyItemsViewBean2) o;
			}
		}
		return null;
	}

	/**
	 * Every call passes reloadFlag true and expects the groups page.
	 */
	private void showGroup(Group g) throws Exception {
		assertEquals("/groupsManager/groupsView.jsp", render("jspName", "groupsView", "currentGroupId", "" + g.getGroupId(), "reloadFlag", "true"));
	}

	@Test
	public void theGroupsViewShowsAGroupWithTheGroupsItCanHold() throws Exception {
		// Of the 2 groups, Staff has 1 member candidate, and the overview lists urls for both
		// groups.
		render();
		showGroup(staff);

		assertEquals("Staff", groupsBean().getCurrentGroup().getGroupName());
		assertEquals(1, groupsBean().getGroupMemberCandidates().size());
		assertEquals(2, ((GeneralViewBean) session.getAttribute("overviewBean")).getGroupsUrls().size());
	}

	@Test
	public void aNewGroupIsSavedWithItsColourAndMembers() throws Exception {
		render();
		// currentGroupId -1 opens the form for a new group, as isNewGroup confirms.
		render("jspName", "groupsView", "currentGroupId", "-1", "reloadFlag", "true");
		assertTrue(groupsBean().isNewGroup());

		// The group name is posted as PARENTID. groupMembersString lists member group ids, each
		// followed by a comma, and here holds Visitors only, read back below as a direct child.
		action("command", "saveGroup", "PARENTID", "Guests", "description", "day guests", "Colors", "Blue",
				"groupMembersString", visitors.getGroupId() + ",");
		assertNull(error());
		renderAfterAction();

		Group saved = groupsBean().getCurrentGroup();
		assertEquals("Guests", new DBGroup().findByGrpID(saved.getGroupId()).getGroupName());
		assertEquals(RGBConstants.BLUE, new DBGroup().findByGrpID(saved.getGroupId()).getRgb());
		assertEquals(Arrays.asList(Integer.valueOf(visitors.getGroupId())), new DBGroup2Group().findDirectChildrenByParentID(saved.getGroupId()));
	}

	@Test
	public void aGroupNameIsRefusedWhenTakenOrEmpty() throws Exception {
		render();
		showGroup(visitors);
		// Renaming Visitors to Staff is refused and the stored name stays. A single space is
		// refused as an empty name.
		action("command", "saveGroup", "PARENTID", "Staff", "Colors", "Inherit");
		assertTrue(String.valueOf(error()).startsWith("ATL09011E: A group named Staff exists already"));
		assertEquals("Visitors", new DBGroup().findByGrpID(visitors.getGroupId()).getGroupName());

		showGroup(visitors);
		action("command", "saveGroup", "PARENTID", " ", "Colors", "Inherit");
		assertEquals("INVALIDINPUTEXCEPTION: Invalid input: the group name must not be empty", error());

		// an unchanged name is saved again
		showGroup(visitors);
		action("command", "saveGroup", "PARENTID", "Visitors", "description", "all visitors", "Colors", "Green");
		assertNull(error());
		assertEquals(RGBConstants.GREEN, new DBGroup().findByGrpID(visitors.getGroupId()).getRgb());
	}

	@Test
	public void deleteRemovesTheGroup() throws Exception {
		render();
		showGroup(visitors);
		action("command", "deleteGroup");
		renderAfterAction();

		assertNull(new DBGroup().findByGrpID(visitors.getGroupId()));
		assertNull(groupsBean().getCurrentGroup());
	}

	@Test
	public void itemsAreBoundAndUnboundThenSaved() throws Exception {
		render();
		assertEquals("/groupsManager/itemsView.jsp", render("jspName", "itemsView", "currentGroupId", "" + staff.getGroupId(), "reloadFlag", "true"));
		assertEquals(2, classBean(badge.getCategoryId()).getUncheckedItems().size());

		// The command carries the class id, as bindItem<classId>, and each SelectItem:<itemId> set
		// to on marks one item. Binding first moves items to the checked list of the bean;
		// saveItems then stores the membership and writes Staff's red to tag-b1's current-tag row.
		action("command", "bindItem" + badge.getCategoryId(), "SelectItem:" + b1.getItemId(), "on", "SelectItem:" + b2.getItemId(), "on");
		assertEquals(2, classBean(badge.getCategoryId()).getCheckedItems().size());
		action("command", "saveItems");
		assertNull(error());
		assertTrue(new DBTItem().findByItemIDAll(b1.getItemId()).isMemberOfGroup(staff.getGroupId()));
		assertEquals("color=FF0000", new DBCurrentTag().findByTItemId(b1.getItemId()).getExtendedAttr());

		render("jspName", "itemsView", "currentGroupId", "" + staff.getGroupId(), "reloadFlag", "true");
		// Unbinding b2 and saving removes only b2 from Staff; b1 keeps its membership.
		action("command", "unbindItem" + badge.getCategoryId(), "SelectItem:" + b2.getItemId(), "on");
		action("command", "saveItems");
		assertFalse(new DBTItem().findByItemIDAll(b2.getItemId()).isMemberOfGroup(staff.getGroupId()));
		assertTrue(new DBTItem().findByItemIDAll(b1.getItemId()).isMemberOfGroup(staff.getGroupId()));
	}

	@Test
	public void theItemsAreFilteredByClassAndText() throws Exception {
		render();
		render("jspName", "itemsView", "currentGroupId", "" + staff.getGroupId(), "reloadFlag", "true");
		assertEquals(2, itemsBean().getIdBeans().size());

		// changeSelection limits the view to Badge's bean. The text bert then leaves only b2 among
		// Badge's unchecked items.
		action("command", "changeSelection", "classSelection", "" + badge.getCategoryId());
		renderAfterAction();
		assertEquals(1, itemsBean().getIdBeans().size());

		action("command", "applyFilter", "textFilter", "bert");
		renderAfterAction();
		assertEquals(1, classBean(badge.getCategoryId()).getUncheckedItems().size());
		assertEquals(b2.getItemId(), classBean(badge.getCategoryId()).getUncheckedItems().iterator().next().getItemId());
	}

	@Test
	public void theFilterIsAppliedWhileNoGroupIsSelected() throws Exception {
		render();
		// No currentGroupId is given. The filter is still kept in the items bean, and the items
		// page is shown without an error.
		render("jspName", "itemsView", "reloadFlag", "true");
		action("command", "applyFilter", "textFilter", "bert");
		assertEquals("/groupsManager/itemsView.jsp", renderAfterAction());
		assertNull(error());
		assertEquals("bert", itemsBean().getCurrentFilter());
	}

	@Test
	public void cancelDropsWhatWasNotSaved() throws Exception {
		render();
		render("jspName", "itemsView", "currentGroupId", "" + staff.getGroupId(), "reloadFlag", "true");
		// cancel follows an unsaved bind. The reloaded view has nothing checked, and b1 never
		// joined Staff in the database.
		action("command", "bindItem" + badge.getCategoryId(), "SelectItem:" + b1.getItemId(), "on");
		action("command", "cancel");
		render("jspName", "itemsView", "currentGroupId", "" + staff.getGroupId(), "reloadFlag", "true");

		assertNotNull(itemsBean());
		assertEquals(0, classBean(badge.getCategoryId()).getCheckedItems().size());
		assertFalse(new DBTItem().findByItemIDAll(b1.getItemId()).isMemberOfGroup(staff.getGroupId()));
	}
}
