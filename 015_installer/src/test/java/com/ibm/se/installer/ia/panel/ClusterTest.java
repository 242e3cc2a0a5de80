/*
 * Tests the AddClusterMember panel, driven through its own Swing components, and the action that
 * writes the chosen members into createCluster.properties. The panel reads the nodes from
 * FEDERATED_NODE_LIST and publishes members as MEMBER_COUNT plus numbered MEMBER_NAME_n and
 * MEMBER_WEIGHT_n variables. WseHAUpdtMembersAction reads those same variables back, so the two
 * tests on each side share one variable layout.
 */
package com.ibm.se.installer.ia.panel;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.se.installer.Fixture;
import com.ibm.se.installer.ia.action.WseHAUpdtMembersAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

/** The cluster member panel and the action writing its members for the cluster set-up. */
public class ClusterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void panelPublishesAnAddedMember() throws Exception {
		InstallerProxy ip = Fixture.install("FEDERATED_NODE_LIST", "node01,node02");
		AddClusterMember panel = new AddClusterMember();
		panel.setupUI(new CustomCodePanelProxy(ip));
		addMember(panel, "member1");
		// With no other choice made, the first member takes the first node of the list and weight
		// 2.
		assertEquals("1", ip.getVariable("MEMBER_COUNT"));
		assertEquals("member1,node01", ip.getVariable("MEMBER_NAME_1"));
		assertEquals("2", ip.getVariable("MEMBER_WEIGHT_1"));
	}

	@Test
	public void panelShownAgainKeepsTheMembersAddedBefore() throws Exception {
		InstallerProxy ip = Fixture.install("FEDERATED_NODE_LIST", "node01,node02");
		AddClusterMember panel = new AddClusterMember();
		panel.setupUI(new CustomCodePanelProxy(ip));
		addMember(panel, "member1");
		// setupUI is called again on the same proxy, as when the panel is shown a second time. A
		// count of 2 shows the first member was kept.
		panel.setupUI(new CustomCodePanelProxy(ip));
		addMember(panel, "member2");
		assertEquals("2", ip.getVariable("MEMBER_COUNT"));
	}

	/** Types the member's name into the panel's field and presses Add. */
	private static void addMember(AddClusterMember panel, String name) {
		// Looks only at the panel's direct children: every text field among them gets the name.
		// Without an Add button, add stays null and doClick throws a NullPointerException.
		JButton add = null;
		for (Component c : panel.getComponents()) {
			if (c instanceof JTextField) {
				((JTextField) c).setText(name);
			} else if (c instanceof JButton && ((JButton) c).getText().equals("Add")) {
				add = (JButton) c;
			}
		}
		add.doClick();
	}

	@Test
	public void membersAreWrittenForTheClusterSetUp() throws Exception {
		File home = tmp.newFolder("suite");
		new File(home, "ha/install").mkdirs();
		// The variables number members from 1, and each name joins member and node with a comma.
		InstallerProxy ip = Fixture.install("WSE_HOME", home.getPath(), "MEMBER_COUNT", "2", "MEMBER_NAME_1", "member1,node01",
				"MEMBER_WEIGHT_1", "2", "MEMBER_NAME_2", "member2,node02", "MEMBER_WEIGHT_2", "3");
		new WseHAUpdtMembersAction().install(ip);
		String written = new String(Files.readAllBytes(new File(home, "ha/install/createCluster.properties").toPath()), "UTF-8");
		// The file numbers members from 0, so MEMBER_NAME_2 "member2,node02" becomes
		// clustermember.1 with node node02 and name member2. Each block starts with \r\n while its
		// lines end in \n alone, and the comparison is exact.
		assertEquals("\r\nclustermember.0.node = node01\nclustermember.0.name = member1\nclustermember.0.weight = 2\n"
				+ "\r\nclustermember.1.node = node02\nclustermember.1.name = member2\nclustermember.1.weight = 3\n", written);
	}
}
