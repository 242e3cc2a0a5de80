package stubs.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zerog.ia.api.pub.InstallerProxy;

public class LauncherTest {

	@Test
	public void silentInstallOfTheExample() throws Exception {
		InstallerProxy ip = Launcher.run("example/install.properties", "--headless", "--asset-server=7.1.1.8");
		assertNull(ip.getAbortCode());
		assertEquals("silent", ip.getVariable("INSTALLER_UI"));
		assertEquals("FALSE", ip.getVariable("WSE_INSTALLED"));
		for (String result : new String[] { "WAS_VALIDATION_RESULT", "WAS_VERSION_RESULT", "DB_VALIDATION_RESULT",
				"DB_SQL_EXECUTE_RESULT", "IHS_VALIDATION_RESULT", "MAXIMO_VALIDATION_RESULT", "MAXIMO_IMPORT_EXAMPLES_RESULT" }) {
			assertNull(result, ip.getVariable(result));
		}
		assertEquals("9080", ip.getVariable("WAS_HTTP_PORT"));
		assertEquals("node01,node02", ip.getVariable("FEDERATED_NODE_LIST"));
		String members = new String(Files.readAllBytes(new File("example/suite/ha/install/createCluster.properties").toPath()), "UTF-8");
		assertTrue(members.contains("clustermember.0.name = member1"));
	}
}
