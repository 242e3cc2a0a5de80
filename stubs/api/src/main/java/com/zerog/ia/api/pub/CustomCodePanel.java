package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * Stand-in for the installer host's base of custom panels (the host is not rebuilt): a Swing
 * panel that the host sets up with setupUI and tells when it is on screen.
 */
public abstract class CustomCodePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Builds the panel's content; false: the host skips the panel. */
	public abstract boolean setupUI(CustomCodePanelProxy ccpp);

	/** Called by the host as the panel is shown. */
	public void panelIsDisplayed() {
	}
}
