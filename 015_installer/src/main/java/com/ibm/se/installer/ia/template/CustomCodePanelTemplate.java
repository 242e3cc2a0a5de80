package com.ibm.se.installer.ia.template;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

/**
 * CustomCodePanel template provides the basic structure of panels plugged into
 * the installer.
 * 
 */
public class CustomCodePanelTemplate extends CustomCodePanel {

    private static final long serialVersionUID = 1114032555449198002L;

    /** Default empty constructor */
    public CustomCodePanelTemplate() {
        super();
    }

    /**
     * This method is called from IAs core when initially displaying the panel.
     */
    public boolean setupUI(CustomCodePanelProxy ccpp) {
    	// No components are added, so the panel is blank; returning true reports that setup
    	// succeeded.
    	return true;
    }

}
