package com.ibm.se.installer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import com.ibm.se.installer.ia.action.CheckWSE7RegistryAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;

/** The launcher's sample installs (stubs/installer/example) and a silent install's variable store. */
public final class Fixture {

	public static final File EXAMPLE = new File("../stubs/installer/example").getAbsoluteFile().toPath().normalize().toFile();

	private Fixture() {
	}

	public static String path(String inExample) {
		return new File(EXAMPLE, inExample).getPath();
	}

	/** A silent install over the given registry, with the variables given as name, value pairs. */
	public static InstallerProxy install(Product[] registry, String... variables) {
		InstallerProxy ip = new InstallerProxy(new ProductRegistryService(registry));
		ip.setVariable("INSTALLER_UI", "silent");
		for (int i = 0; i < variables.length; i += 2) {
			ip.setVariable(variables[i], variables[i + 1]);
		}
		return ip;
	}

	public static InstallerProxy install(String... variables) {
		return install(new Product[0], variables);
	}

	/** The product name the registry checks search for, as the code gives it. */
	public static String productName() throws Exception {
		Field name = CheckWSE7RegistryAction.class.getDeclaredField("WSE_PRODUCT_NAME");
		name.setAccessible(true);
		return (String) name.get(null);
	}

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}
}
