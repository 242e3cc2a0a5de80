/*
 * Combo box whose two choices, off then on, write a Boolean to the shared system property
 * playSounds.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Turns the alert sound (played when a tag shows a new alert) off or on: the system property
 * playSounds.
 */
public class AlertSoundsCombo extends JComboBox {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	public AlertSoundsCombo() {
		super(new Object[] { Messages.getString("AlertSoundsCombo.off"), Messages.getString("AlertSoundsCombo.on") }); //$NON-NLS-1$ //$NON-NLS-2$
		// Set to false on each construction to match the first item, off, which the combo starts
		// with selected; so a new combo starts with sounds off whatever was stored before.
		SystemProperties.getInstance().addProperty("playSounds", Boolean.FALSE); //$NON-NLS-1$
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so the DESELECTED event fired for the old item writes
				// nothing and each change writes once; index 1 is the on item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					SystemProperties.getInstance().addProperty("playSounds", Boolean.valueOf(getSelectedIndex() == 1)); //$NON-NLS-1$
				}
			}
		});
	}
}
