package stubs.installer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;

import com.ibm.se.installer.ia.action.CheckVcInstalledAction;
import com.ibm.se.installer.ia.action.CheckWSE7InstalledFeatureAction;
import com.ibm.se.installer.ia.action.CheckWSE7RegistryAction;
import com.ibm.se.installer.ia.action.HostIPAddressAction;
import com.ibm.se.installer.ia.action.ImportMaximoExamplesAction;
import com.ibm.se.installer.ia.action.SQLScriptsExecuteAction;
import com.ibm.se.installer.ia.action.ValidationDBConnectionAction;
import com.ibm.se.installer.ia.action.ValidationIHS7Action;
import com.ibm.se.installer.ia.action.ValidationMaximoAction;
import com.ibm.se.installer.ia.action.ValidationWAS7Action;
import com.ibm.se.installer.ia.action.ValidationWSE7Action;
import com.ibm.se.installer.ia.action.WasFederatedNodeListAction;
import com.ibm.se.installer.ia.action.WasProfileListAction;
import com.ibm.se.installer.ia.action.WasProfilePortAction;
import com.ibm.se.installer.ia.action.WseHAUpdtMembersAction;
import com.ibm.se.installer.ia.panel.AddClusterMember;
import com.ibm.se.installer.ia.panel.WasProfilePanel;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.registry.Feature;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;

import stubs.assetserver.AssetServer;

/**
 * Stand-in for the installer host's part (the host is not rebuilt): runs the suite's custom
 * actions and panels in the order an install runs them, over one variable store seeded from a
 * properties file, then prints the variables and any abort code.
 * <p>
 * Usage: Launcher SEED.properties [--headless] [--asset-server=VERSION]
 * <ul>
 * <li>Seed values may name $PROPERTIES_DIR$, the seed file's folder. REGISTRY_n=name|version|location|feature,...
 * entries fill the product registry instead of the variables.</li>
 * <li>The panels are shown one at a time in a window (Next goes on) unless the JVM is headless
 * (--headless or java.awt.headless=true): then the install is silent (INSTALLER_UI=silent), as
 * with a response file, and the panels are only set up.</li>
 * <li>--asset-server=VERSION starts the asset-server stand-in at MAXIMO_SERVER_HOST:MAXIMO_SERVER_PORT,
 * reporting that version, for the length of the install.</li>
 * </ul>
 */
public class Launcher {

	/** The custom actions and panels, in the order the install runs them. */
	static Object[] sequence() {
		return new Object[] {
				// registry and product checks
				new CheckWSE7RegistryAction(), new CheckWSE7InstalledFeatureAction(), new ValidationWSE7Action(),
				new CheckVcInstalledAction(),
				new HostIPAddressAction(),
				// application server: profiles, validation, ports
				new WasProfileListAction(), new WasProfilePanel(), new ValidationWAS7Action(), new WasProfilePortAction(),
				// database
				new ValidationDBConnectionAction(), new SQLScriptsExecuteAction(),
				// HTTP server
				new ValidationIHS7Action(),
				// asset server
				new ValidationMaximoAction(), new ImportMaximoExamplesAction(),
				// cluster members
				new WasFederatedNodeListAction(), new AddClusterMember(), new WseHAUpdtMembersAction() };
	}

	public static void main(String[] args) throws Exception {
		InstallerProxy ip = run(args);
		System.exit(ip == null ? 2 : ip.getAbortCode() == null ? 0 : 1);
	}

	/** Runs the install as main does; returns its variable store (null: no seed file named). */
	public static InstallerProxy run(String... args) throws Exception {
		String seed = null;
		String assetServerVersion = null;
		for (String arg : args) {
			if (arg.equals("--headless")) {
				System.setProperty("java.awt.headless", "true");
			} else if (arg.startsWith("--asset-server=")) {
				assetServerVersion = arg.substring("--asset-server=".length());
			} else {
				seed = arg;
			}
		}
		if (seed == null) {
			System.err.println("usage: Launcher SEED.properties [--headless] [--asset-server=VERSION]");
			return null;
		}
		InstallerProxy ip = seed(new File(seed));
		AssetServer assetServer = null;
		if (assetServerVersion != null) {
			assetServer = new AssetServer(ip.substitute("$MAXIMO_SERVER_HOST$"),
					Integer.parseInt(ip.substitute("$MAXIMO_SERVER_PORT$")), assetServerVersion).start();
		}
		try {
			install(ip, sequence());
		} finally {
			if (assetServer != null) {
				for (Map.Entry<String, List<String>> e : assetServer.getDocuments().entrySet()) {
					System.out.println("asset server received " + e.getKey() + ": " + e.getValue().size() + " document(s)");
				}
				assetServer.stop();
			}
		}
		System.out.println("=== installer variables");
		for (Enumeration names = ip.getVariables(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			System.out.println(name + "=" + ip.getVariable(name));
		}
		System.out.println(ip.getAbortCode() == null ? "=== install ended" : "=== install aborted, code " + ip.getAbortCode());
		return ip;
	}

	/** The variable store and product registry the seed file gives. */
	static InstallerProxy seed(File file) throws IOException {
		Properties seed = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			seed.load(in);
		} finally {
			in.close();
		}
		String dir = file.getAbsoluteFile().getParent();
		InstallerProxy expand = new InstallerProxy(null);
		expand.setVariable("PROPERTIES_DIR", dir);
		Map<String, String> variables = new TreeMap<String, String>();
		List<Product> products = new ArrayList<Product>();
		for (String key : seed.stringPropertyNames()) {
			String value = expand.substitute(seed.getProperty(key));
			if (key.startsWith("REGISTRY_")) {
				String[] fields = value.split("\\|", -1);
				List<Feature> features = new ArrayList<Feature>();
				for (String feature : fields[3].split(",")) {
					features.add(new Feature(feature, feature));
				}
				products.add(new Product(key, fields[0], fields[1], fields[2], features.toArray(new Feature[features.size()])));
			} else {
				variables.put(key, value);
			}
		}
		InstallerProxy ip = new InstallerProxy(new ProductRegistryService(products.toArray(new Product[products.size()])));
		ip.setVariable("PROPERTIES_DIR", dir);
		ip.setVariable("INSTALLER_UI", GraphicsEnvironment.isHeadless() ? "silent" : "swing");
		for (Map.Entry<String, String> e : variables.entrySet()) {
			ip.setVariable(e.getKey(), e.getValue());
		}
		return ip;
	}

	/** Runs the steps in order; an abort ends the install after the step that asked for it. */
	static void install(InstallerProxy ip, Object[] steps) {
		for (Object step : steps) {
			String name = step.getClass().getSimpleName();
			try {
				if (step instanceof CustomCodeAction) {
					System.out.println("=== " + name + ": " + ((CustomCodeAction) step).getInstallStatusMessage());
					((CustomCodeAction) step).install(ip);
				} else {
					System.out.println("=== " + name + " (panel)");
					CustomCodePanel panel = (CustomCodePanel) step;
					if (panel.setupUI(new CustomCodePanelProxy(ip)) && !GraphicsEnvironment.isHeadless()) {
						show(panel, name);
					}
				}
			} catch (Exception e) {
				System.out.println(name + " failed: " + e);
			}
			if (ip.getAbortCode() != null) {
				System.out.println(name + " aborted the install");
				return;
			}
		}
	}

	/** Shows the panel until the user presses Next or closes the window. */
	static void show(CustomCodePanel panel, String title) {
		final JDialog window = new JDialog((Frame) null, title, true);
		JButton next = new JButton("Next");
		next.addActionListener(e -> window.dispose());
		window.add(panel, BorderLayout.CENTER);
		window.add(next, BorderLayout.SOUTH);
		window.setSize(520, 400);
		window.setLocationRelativeTo(null);
		panel.panelIsDisplayed();
		window.setVisible(true);
	}
}
