package com.ibm.se.installer.ia.template;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * CustomCodeConsoleAction can prompt the user for more information
 * while in console mode.
 */
public class CustomCodeConsoleTemplate extends CustomCodeConsoleAction {

    /**
     * Default constructor for this class.
     */
    public CustomCodeConsoleTemplate() {
    }

    /**
     * Do any initializations here concerning console user input.
     */
    public boolean setup() {
        // Returning true reports that setup succeeded; no input state is prepared.
        return true;
    }

    /**
     * Title
     */
    public String getTitle() {
        // The title is empty.
        return "";
    }

    /**
     * Executes the action
     */
    public void executeConsoleAction() throws PreviousRequestException {
   
        // Nothing is prompted, so PreviousRequestException is never thrown.
        return;
    }

}
