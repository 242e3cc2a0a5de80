/*
 * Lays out one zone as a read-only property/value table inside a scroll pane of fixed preferred
 * size, with the zone's points flattened into a single text cell.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows a zone: name, id, function, heights, the number of tags in it and its points.
 */
public class ZoneDetailsPanel extends JPanel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	public ZoneDetailsPanel(Zone zone) {
		super(new BorderLayout());
		// Points become space-separated x,y pairs with no leading space: corners (5,0) and (10,0)
		// read "5.0,0.0 10.0,0.0".
		StringBuilder points = new StringBuilder();
		for (Point2D.Double p : zone.getPoints()) {
			points.append(points.length() > 0 ? " " : "").append(p.x).append(',').append(p.y); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Object[][] rows = { { Messages.getString("ZoneDetailsPanel.name"), zone.getName() }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.id"), zone.getId() }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.function"), zone.getFunction() }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.minZ"), Double.valueOf(zone.getMinZ()) }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.maxZ"), Double.valueOf(zone.getMaxZ()) }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.tags"), Integer.valueOf(zone.getCount()) }, //$NON-NLS-1$
				{ Messages.getString("ZoneDetailsPanel.points"), points.toString() } }; //$NON-NLS-1$
		JTable table = new JTable(rows, new Object[] { Messages.getString("Details.property"), Messages.getString("Details.value") }); //$NON-NLS-1$ //$NON-NLS-2$
		// Disabling the table blocks both editing and row selection, keeping the view read-only.
		table.setEnabled(false);
		JScrollPane scroll = new JScrollPane(table);
		// The preferred size fixes the visible area at 360 by 150 pixels; rows that do not fit
		// that height scroll instead of growing the panel.
		scroll.setPreferredSize(new Dimension(360, 150));
		add(scroll, BorderLayout.CENTER);
	}
}
