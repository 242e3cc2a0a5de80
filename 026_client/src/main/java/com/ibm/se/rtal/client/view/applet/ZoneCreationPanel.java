/*
 * Builds a two-column form for a freshly drawn polygon. It shows the active area's name and the
 * polygon's point count as labels, then fields for a name and the minimum and maximum heights. On
 * Create it trims the fields, parses the heights and passes them with the polygon's points to the
 * model's createZone. On success the enclosing window is disposed; otherwise a warning dialog
 * opens over the form, which stays filled in so the user can correct it and try again.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.IlvPoint;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Names the polygon just drawn and gives its heights; Create stores it on the server as a zone of
 * the active area and closes the window.
 */
public class ZoneCreationPanel extends JPanel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	public ZoneCreationPanel(final ZoneCreator.ZonePolygon polygon, final Model model) {
		// GridLayout with zero rows and two columns adds one row per label/value pair, so every
		// add must come in pairs; one odd add would shift every later component into the wrong
		// column.
		super(new GridLayout(0, 2, 4, 4));
		Area area = model.getArea();
		final IlvPoint[] points = polygon.getPoints();
		final JTextField name = new JTextField(16);
		// Heights default to the area's own range, so a user who types only a name gets a zone
		// spanning the area's full height.
		final JTextField minZ = new JTextField(String.valueOf(area.getMinZ()));
		final JTextField maxZ = new JTextField(String.valueOf(area.getMaxZ()));
		add(new JLabel(Messages.getString("ZoneCreationPanel.area"))); //$NON-NLS-1$
		add(new JLabel(area.getName()));
		add(new JLabel(Messages.getString("ZoneCreationPanel.points"))); //$NON-NLS-1$
		add(new JLabel(String.valueOf(points.length)));
		add(new JLabel(Messages.getString("ZoneCreationPanel.name"))); //$NON-NLS-1$
		add(name);
		add(new JLabel(Messages.getString("ZoneCreationPanel.minZ"))); //$NON-NLS-1$
		add(minZ);
		add(new JLabel(Messages.getString("ZoneCreationPanel.maxZ"))); //$NON-NLS-1$
		add(maxZ);
		JButton create = new JButton(Messages.getString("ZoneCreationPanel.create")); //$NON-NLS-1$
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.entry(this, "actionPerformed", e); //$NON-NLS-1$
				try {
					// Both heights are parsed as arguments before createZone runs, so a
					// non-numeric height raises NumberFormatException and no zone is created; the
					// name is only trimmed here, so an empty name reaches the model as an empty
					// string.
					model.createZone(name.getText().trim(), points, Double.parseDouble(minZ.getText().trim()), Double.parseDouble(maxZ.getText().trim()));
					logger.fine(this, "Created zone", name.getText()); //$NON-NLS-1$
					// getWindowAncestor gives null when the panel is not inside a window, and the
					// check then skips closing instead of failing.
					Window window = SwingUtilities.getWindowAncestor(ZoneCreationPanel.this);
					if (window != null) {
						window.dispose();
					}
				} catch (ModelException me) {
					logger.error(this, me);
					// JOptionPane shows each element of an Object array as its own line: the
					// explanation first, then the response, with the exception's text as the
					// dialog title.
					JOptionPane.showMessageDialog(ZoneCreationPanel.this, new Object[] { me.getExplanation(), me.getResponse() }, me.getText(),
							JOptionPane.WARNING_MESSAGE);
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(ZoneCreationPanel.this, Messages.getString("ZoneCreationPanel.badHeight"), null, //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
				}
				logger.exit(this, "actionPerformed"); //$NON-NLS-1$
			}
		});
		// The empty label fills the left cell of the last row so the button lands in the right
		// column under the fields.
		add(new JLabel());
		add(create);
	}
}
