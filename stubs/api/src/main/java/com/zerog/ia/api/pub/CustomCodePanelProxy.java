package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's proxy given to a custom panel (the host is not rebuilt): the
 * same variable store as the install's InstallerProxy.
 */
public class CustomCodePanelProxy {

	private final InstallerProxy installer;

	public CustomCodePanelProxy(InstallerProxy installer) {
		this.installer = installer;
	}

	public String substitute(String text) {
		return installer.substitute(text);
	}

	public Object setVariable(String name, Object value) {
		return installer.setVariable(name, value);
	}
}
