/*
 * Drives the profile and pack type screens through the Struts runner, reading the profile transfer
 * object and pack type parameters the actions leave as request attributes. The tests cover profile
 * create, update, details and delete; pack type create, details, update and delete; refused input;
 * and which pack types are offered as children. The profile table is emptied before each test
 * because two of them create P1.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.cmn.utils.packtype.config.InitPackTypeConfigTO;
import com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO;

/**
 * The profile and pack type screens through the Struts configuration, EPCProfileConfigAction,
 * PackTypeConfigAction, their forms, the configuration delegate and the profile and EPC beans.
 */
public class EPCProfileConfigActionTest {

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	@Before
	public void clear() throws Exception {
		// Both profilesAndTheirPackTypes and badInputAndDuplicatesAreRefused create P1, so
		// leftover rows would make one of them hit the duplicate check.
		struts.sql("DELETE FROM SAGE.SCPROFILE");
	}

	private static ProfileConfigTO profile() {
		// Reads the profile object of the last post's request.
		return (ProfileConfigTO) struts.attribute("PROFILE_CONFIG");
	}

	/**
	 * Ten fixed pairs for profile P1 with a GTIN input and sgtin-96 encoding, then one
	 * childPackType pair per child; defaultPrintTemplate is set to -1.
	 */
	private static String packType(String action, String name, String... children) throws Exception {
		String[] params = new String[20 + 2 * children.length];
		String[] fixed = { "packTypeAction", action, "profileName", "P1", "packName", name, "description", name + " level", "inputType", "GTIN", "cpLength", "7",
				"encodingType", "sgtin-96", "filterVal", "1", "isMixed", "false", "defaultPrintTemplate", "-1" };
		System.arraycopy(fixed, 0, params, 0, 20);
		for (int i = 0; i < children.length; i++) {
			params[20 + 2 * i] = "childPackType";
			params[21 + 2 * i] = children[i];
		}
		return struts.post("PackTypeConfigAction", params);
	}

	@Test
	public void profilesAndTheirPackTypes() throws Exception {
		assertEquals("/web/profile/profiles-list.jsp", struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", "P1", "profileDesc", "first", "companyPrefix", "0614141"));
		struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", "P2", "profileDesc", "second", "companyPrefix", "0037000");
		assertEquals("[P1, P2]", profile().getProfileNameArrayList().toString());

		assertEquals("/web/profile/profiles-list.jsp", struts.post("EPCProfileConfigAction", "profileAction", "Update", "profileName", "P2", "profileDesc", "changed", "companyPrefix", "0037001"));
		struts.post("EPCProfileConfigAction", "profileAction", "Details", "profileName", "P2");
		assertEquals("changed 0037001", profile().getDescription() + " " + profile().getCompanyPrefix());

		assertEquals("/web/profile/packtype-new.jsp", struts.post("PackTypeConfigAction", "packTypeAction", "New", "profileName", "P1"));
		assertEquals("/web/profile/profile-edit.jsp", packType("Create", "Item"));
		packType("Create", "Case", "Item");
		// Both pack types of P1 are listed, in name order.
		assertEquals("[Case, Item]", profile().getPackagingTypeNamesList().toString());

		assertEquals("/web/profile/packtype-edit.jsp", struts.post("PackTypeConfigAction", "packTypeAction", "Details", "profileName", "P1", "packName", "Case"));
		InitPackTypeConfigTO to = (InitPackTypeConfigTO) struts.attribute("initPackTypeParameters");
		// The child is shown with the profile name prefixed: P1 and Item give "P1Item".
		assertEquals("P1Item sgtin-96", to.getPacktype().getChildPackType() + " " + to.getPacktype().getEncodingType());
		// The update posts no child, so the stored child is cleared to an empty string.
		assertEquals("/web/profile/profile-edit.jsp", packType("Update", "Case"));
		struts.post("PackTypeConfigAction", "packTypeAction", "Details", "profileName", "P1", "packName", "Case");
		assertEquals("", ((InitPackTypeConfigTO) struts.attribute("initPackTypeParameters")).getPacktype().getChildPackType());
		struts.post("PackTypeConfigAction", "packTypeAction", "Delete", "profileName", "P1", "packName", "Item");
		assertEquals("[Case]", profile().getPackagingTypeNamesList().toString());

		assertEquals("/web/profile/profiles-list.jsp", struts.post("EPCProfileConfigAction", "profileAction", "Delete", "profileName", "P2"));
		assertEquals("[P1]", profile().getProfileNameArrayList().toString());
	}

	@Test
	public void badInputAndDuplicatesAreRefused() throws Exception {
		// A name of only a space counts as not provided.
		assertEquals("/web/common/message.jsp", struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", " ", "companyPrefix", ""));
		assertEquals("Profile name not provided.", struts.session.getAttribute("message"));
		struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", "P1", "companyPrefix", "0614141");
		// The second P1 is refused with the duplicate message.
		assertEquals("/web/common/message.jsp", struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", "P1", "companyPrefix", "0614141"));
		assertEquals("A record with this name already exists.\n", struts.session.getAttribute("message"));
	}

	/** A pack type may not get as child itself or a pack type it is already (indirectly) a child of. */
	@Test
	public void childCandidatesLeaveOutAncestors() throws Exception {
		struts.post("EPCProfileConfigAction", "profileAction", "Create", "profileName", "P1", "companyPrefix", "0614141");
		packType("Create", "Item");
		packType("Create", "Inner", "Item");
		packType("Create", "Case", "Inner");
		packType("Create", "Pallet", "Case", "Item");
		packType("Create", "Label");
		// Each pack type is offered every other pack type except itself and those that contain it
		// directly or through another: Item is contained by Inner, Case through Inner, and Pallet
		// directly, so only Label is left. Children already chosen, like Case for Pallet, stay
		// offered; lists are in name order.
		String[][] expected = { { "Item", "[Label]" }, { "Inner", "[Item, Label]" }, { "Case", "[Inner, Item, Label]" }, { "Pallet", "[Case, Inner, Item, Label]" },
				{ "Label", "[Case, Inner, Item, Pallet]" } };
		for (String[] e : expected) {
			struts.post("PackTypeConfigAction", "packTypeAction", "Details", "profileName", "P1", "packName", e[0]);
			// The pack type name is the failure message, so a failing row shows which pack type
			// differed.
			assertEquals(e[0], e[1], ((InitPackTypeConfigTO) struts.attribute("initPackTypeParameters")).getPackTypes().toString());
		}
	}
}
