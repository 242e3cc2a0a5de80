package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's base of custom actions (the host is not rebuilt): the host
 * calls install in its place in the install sequence, uninstall when the product is removed.
 */
public abstract class CustomCodeAction {

	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	/** The text the host shows while install runs. */
	public abstract String getInstallStatusMessage();

	/** The text the host shows while uninstall runs. */
	public abstract String getUninstallStatusMessage();
}
