/*
 * Runs the actions that detect an already installed suite, its features, its settings and the host
 * address. installedSuite() writes a home folder holding a version tag and an environment
 * properties file, and wraps it in a registry Product that Fixture.install places in the proxy.
 * The registry and validation actions then read that entry and those files back into installer
 * variables. The other tests preset the variables an action needs and check the ones it sets.
 */
package com.ibm.se.installer.ia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.se.installer.Fixture;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.registry.Feature;
import com.zerog.ia.api.pub.registry.Product;

public class ProductChecksTest {

	/**
	 * Holds the home folder installedSuite() creates, fresh for each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The suite as an earlier install left it: its version tag and settings (server profile Dmgr01, security on). */
	private Product installedSuite() throws Exception {
		// newFolder fails if the folder already exists, so installedSuite() can be called only
		// once per test.
		File home = tmp.newFolder("suite");
		String name = Fixture.productName();
		// The tag's product name is the registry name without its first word: a name "A B C" gives
		// "B C". With no space, indexOf returns -1 and the whole name is kept.
		Fixture.write(new File(home, "properties/version/suite.swtag"), "<SoftwareTag><ProductName>"
				+ name.substring(name.indexOf(' ') + 1) + "</ProductName><ProductVersion>7.0</ProductVersion></SoftwareTag>");
		Fixture.write(new File(home, "config/properties/wse_env.properties"), "WAS_HOME=" + Fixture.path("was")
				+ "\nWAS_PROFILE_NAME=Dmgr01\nWAS_CELL_NAME=cell01\nWAS_NODE_NAME=dmgrNode01\nDB2_SELECT=1\n"
				+ "WSE_AVC_DEPLOYED=1\nWSE_FEATURE_INSTALLED=Core,RPM\n");
		// The registry lists features Core and CT while the properties file says Core,RPM.
		// registryFindsTheInstalledSuite expects Core,CT, so the registry's features are the ones
		// used.
		return new Product("1", name, "7.0.0.0", home.getPath(), new Feature("Core", "Core"), new Feature("CT", "CT"));
	}

	@Test
	public void registryFindsTheInstalledSuite() throws Exception {
		Product suite = installedSuite();
		InstallerProxy ip = Fixture.install(new Product[] { suite });
		new CheckWSE7RegistryAction().install(ip);
		assertEquals("TRUE", ip.getVariable("WSE_INSTALLED"));
		assertEquals(suite.getLocation(), ip.getVariable("USER_INSTALL_DIR"));
		assertEquals("Core,CT", ip.getVariable("WSE_FEATURE_INSTALLED"));
		// The was fixture path comes from WAS_HOME in the written properties file, showing the
		// action loaded the suite's settings.
		assertEquals(Fixture.path("was"), ip.substitute("$WAS_HOME$"));
		assertEquals("Dmgr01", ip.getVariable("PROFILE_NAME"));
		assertNull(ip.getVariable("WSE_REGISTRY_RESULT"));
	}

	@Test
	public void registryWithoutTheSuite() throws Exception {
		// A registry entry under another name, which the action must not take for the suite.
		InstallerProxy ip = Fixture.install(new Product[] { new Product("1", "Other", "7.0.0.0", tmp.getRoot().getPath()) });
		new CheckWSE7RegistryAction().install(ip);
		assertEquals("FALSE", ip.getVariable("WSE_INSTALLED"));
		assertNotNull(ip.getVariable("WSE_REGISTRY_RESULT"));
	}

	@Test
	public void featureChosenAgainWarns() throws Exception {
		InstallerProxy ip = Fixture.install("WSE_INSTALLED", "TRUE", "WSE_FEATURE_INSTALLED", "Core,CT",
				"CHOSEN_INSTALL_FEATURE_LIST", "RPM,CT");
		new CheckWSE7InstalledFeatureAction().install(ip);
		assertNotNull(ip.getVariable("WSE_FEATURE_SELECT_WARNING"));
	}

	@Test
	public void validationReadsTheSuiteAndFindsServerSecurityOn() throws Exception {
		Product suite = installedSuite();
		InstallerProxy ip = Fixture.install(new Product[] { suite });
		new ValidationWSE7Action().install(ip);
		assertEquals(suite.getLocation(), ip.getVariable("WSE_HOME"));
		assertEquals(Fixture.path("was"), ip.substitute("$WAS_HOME$"));
		assertEquals("1", ip.substitute("$DB2_SELECT$"));
		// Only the number of entries is checked, not their names.
		assertEquals(3, ((String) ip.getVariable("WSE_FEATURE_APPS_LIST")).split(",").length);
		// cell01 of profile Dmgr01 has security on
		assertTrue(((String) ip.getVariable("WSE_VALIDATION_RESULT")).contains("security is enabled"));
		// No version result, so the tag's version 7.0 is accepted.
		assertNull(ip.getVariable("WSE_VERSION_RESULT"));
	}

	@Test
	public void validationOfAMissingFolder() throws Exception {
		// The suite's registry name with a location that does not exist on disk.
		InstallerProxy ip = Fixture.install(new Product[] { new Product("1", Fixture.productName(), "7.0.0.0",
				new File(tmp.getRoot(), "gone").getPath()) });
		new ValidationWSE7Action().install(ip);
		assertTrue(((String) ip.getVariable("WSE_VALIDATION_RESULT")).contains("does not exist"));
	}

	@Test
	public void visibilityClientSettingIsCopied() throws Exception {
		// The same action is run twice on one proxy. Against the suite fixture it copies the
		// setting 1, and against a missing home it overwrites the variable with exception text.
		InstallerProxy ip = Fixture.install("WSE_HOME", Fixture.path("suite"));
		new CheckVcInstalledAction().install(ip);
		assertEquals("1", ip.getVariable("WSE_AVC_DEPLOYED"));

		ip.setVariable("WSE_HOME", new File(tmp.getRoot(), "gone").getPath());
		new CheckVcInstalledAction().install(ip);
		assertTrue(((String) ip.getVariable("WSE_AVC_DEPLOYED")).contains("exception"));
	}

	@Test
	public void hostAddress() throws Exception {
		// No preset variables. Only presence is checked, since address and name depend on the
		// machine.
		InstallerProxy ip = Fixture.install();
		new HostIPAddressAction().install(ip);
		assertNotNull(ip.getVariable("HOST_IPADDRESS"));
		assertNotNull(ip.getVariable("HOST_NAME"));
	}
}
