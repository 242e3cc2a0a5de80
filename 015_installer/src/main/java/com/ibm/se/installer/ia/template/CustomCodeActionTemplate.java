package com.ibm.se.installer.ia.template;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Template for a custom install/uninstall action.
 */
public class CustomCodeActionTemplate extends CustomCodeAction {

    /**
     * Default constructor for this action.
     */
    public CustomCodeActionTemplate() {
    }

    /**
     * Returns the name of this action.
     */
    public String getInstallStatusMessage() {
        // The install and uninstall status messages use the same text.
        return "My Action";
    }

    /**
     * Returns the name that is presented to the user when this class does
     * actions before the uninstallation process is complete.
     */
    public String getUninstallStatusMessage() {
        return "My Action";
    }

    /**
     * This method is called from IAs core during installation.
     */
    public void install(InstallerProxy ip) throws InstallException {
        
        // No work is done, so install returns at once and never throws InstallException.
        return;
    }

    /**
     * This method is called from IAs core during uninstallation.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {

        // Uninstall does nothing either and returns without throwing.
        return;
    }
}
