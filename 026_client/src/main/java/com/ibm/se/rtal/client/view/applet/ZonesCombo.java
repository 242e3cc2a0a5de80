/*
 * A combo box that starts with only the All entry and rebuilds its list each time its popup is
 * about to open. It gathers the distinct non-null functions of the zones in the current
 * diagrammer's model and lists them after All. Choosing an entry hands its string to the
 * application's zone filter.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Zone;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Chooses the function of the zones shown (All shows every zone). Its choices are the functions
 * of the active area's zones when it opens.
 */
public class ZonesCombo extends JComboBox {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	public ZonesCombo(final SMCApp app) {
		super(new Object[] { Constants.ALL });
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The choice is saved before the list is cleared and set again afterwards, so
				// opening the popup keeps the user's filter as long as its function is still among
				// the zones.
				Object selected = getSelectedItem();
				// A TreeSet drops duplicate functions and keeps the rest in string order, so the
				// entries after All are sorted.
				Set<String> functions = new TreeSet<String>();
				for (Zone z : ((Model) app.getCurrentDiagrammer().getEngine().getModel()).getZones()) {
					if (z.getFunction() != null) {
						functions.add(z.getFunction());
					}
				}
				removeAllItems();
				addItem(Constants.ALL);
				for (String f : functions) {
					addItem(f);
				}
				setSelectedItem(selected);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Each change of choice fires a DESELECTED event for the old entry and a SELECTED
				// event for the new one; only the SELECTED event reaches the filter.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					logger.fine(this, "Showing zones", e.getItem()); //$NON-NLS-1$
					app.filterZones((String) e.getItem());
				}
			}
		});
	}
}
