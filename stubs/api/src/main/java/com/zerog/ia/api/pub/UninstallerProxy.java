package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's proxy given to uninstall (the host is not rebuilt); the
 * custom code calls none of its members.
 */
public class UninstallerProxy {
}
