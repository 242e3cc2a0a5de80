/*
 * Runs the installer's application-server actions against the sample WAS tree under the fixture's
 * example folder, using a silent InstallerProxy with WAS_HOME pointed there, and checks the
 * installer variables each action sets. Each test builds its own proxy, so variables never carry
 * between tests. The failing cases point WAS_HOME at a missing folder, pick a profile the
 * validation rejects, or use a deployment-manager port that gets no answer.
 */
package com.ibm.se.installer.ia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.se.installer.Fixture;
import com.ibm.se.installer.ia.panel.WasProfilePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

/** The application-server steps over example/was (profiles AppSrv01 and Dmgr01 of cell01). */
public class AppServerTest {

	/**
	 * WAS_HOME is set after the caller's variables, so it overwrites any given there; the
	 * missing-folder test sets it again afterwards.
	 */
	private static InstallerProxy install(String... variables) {
		InstallerProxy ip = Fixture.install(variables);
		ip.setVariable("WAS_HOME", Fixture.path("was"));
		return ip;
	}

	@Test
	public void profileListAndPanel() throws Exception {
		InstallerProxy ip = install();
		new WasProfileListAction().install(ip);
		// The action lists profiles with commas; setting up the panel afterwards rewrites the same
		// variable with semicolons.
		assertEquals("AppSrv01,Dmgr01", ip.getVariable("PROFILE_LIST"));

		new WasProfilePanel().setupUI(new CustomCodePanelProxy(ip));
		assertEquals("AppSrv01;Dmgr01", ip.getVariable("PROFILE_LIST"));
	}

	@Test
	public void validationPassesTheSampleServer() throws Exception {
		InstallerProxy ip = install("PROFILE_NAME", "AppSrv01");
		new ValidationWAS7Action().install(ip);
		// No result text means validation passed; cell, node and profile path are expected read
		// from AppSrv01.
		assertNull(ip.getVariable("WAS_VALIDATION_RESULT"));
		assertNull(ip.getVariable("WAS_VERSION_RESULT"));
		assertEquals("cell01", ip.getVariable("WAS_CELL_NAME"));
		assertEquals("node01", ip.getVariable("WAS_NODE_NAME"));
		assertEquals(Fixture.path("was/profiles/AppSrv01"), ip.getVariable("WAS_PROFILE_PATH"));
		assertNull(ip.getAbortCode());
	}

	@Test
	public void validationOfAMissingFolderAborts() throws Exception {
		InstallerProxy ip = install("PROFILE_NAME", "AppSrv01");
		ip.setVariable("WAS_HOME", Fixture.path("gone"));
		new ValidationWAS7Action().install(ip);
		assertNotNull(ip.getVariable("WAS_VALIDATION_RESULT"));
		// Each failure case is expected with its own abort code.
		assertEquals(Integer.valueOf(-100), ip.getAbortCode());
	}

	@Test
	public void validationOfAProfileWithoutTheAugmentAborts() throws Exception {
		InstallerProxy ip = install("PROFILE_NAME", "Dmgr01");
		new ValidationWAS7Action().install(ip);
		assertEquals(Integer.valueOf(-121), ip.getAbortCode());
	}

	@Test
	public void portsOfTheProfilesNode() throws Exception {
		InstallerProxy ip = install("PROFILE_NAME", "AppSrv01");
		new WasProfilePortAction().install(ip);
		// Ports are expected read from AppSrv01's node.
		assertEquals("9080", ip.getVariable("WAS_HTTP_PORT"));
		assertEquals("9443", ip.getVariable("WAS_HTTPS_PORT"));
		assertEquals("2809", ip.getVariable("WAS_BOOTSTRAP_PORT"));
		assertEquals("7276", ip.getVariable("WAS_SIB_ENDPOINT_PORT"));
		assertEquals("7286", ip.getVariable("WAS_SIB_ENDPOINT_SECURE_PORT"));
	}

	@Test
	public void federatedNodesOfTheDeploymentManager() throws Exception {
		// Expects a deployment manager answering on localhost port 8879 that lists node01 and
		// node02.
		InstallerProxy ip = install("ND_HOST_NAME", "localhost", "ND_PORT_NUMBER", "8879");
		new WasFederatedNodeListAction().install(ip);
		assertEquals("node01,node02", ip.getVariable("FEDERATED_NODE_LIST"));
		assertNull(ip.getVariable("ND_OUT_OF_REACH"));
	}

	@Test
	public void deploymentManagerOutOfReach() throws Exception {
		// Port 1 is expected to get no answer, which sets ND_OUT_OF_REACH and leaves the node list
		// unset.
		InstallerProxy ip = install("ND_HOST_NAME", "localhost", "ND_PORT_NUMBER", "1");
		new WasFederatedNodeListAction().install(ip);
		assertNotNull(ip.getVariable("ND_OUT_OF_REACH"));
		assertNull(ip.getVariable("FEDERATED_NODE_LIST"));
	}
}
