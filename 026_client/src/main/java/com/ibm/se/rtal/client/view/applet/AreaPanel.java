/*
 * Swing panel listing the model's areas beside a form to add or delete one. The constructor lays
 * out the list and the label/field pairs, then refresh fills the list and the parent combo from
 * model.getAreas(). actionPerformed either builds a rectangle from the typed width and height and
 * calls model.addArea, or calls model.removeArea on the selected list entry. After every click,
 * whether or not it succeeded, the panel refreshes and calls app.callFilterZones.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Lists the areas the server defines; adds a rectangular area (top-level, or lying in another)
 * with its map, and deletes the chosen one.
 */
public class AreaPanel extends JPanel implements ActionListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	private final SMCApp app;

	private final Model model;

	private final JList list = new JList();

	/**
	 * Its first item is a message string, not an Area, and choosing it sends null as the parent to
	 * addArea.
	 */
	private final JComboBox parent = new JComboBox();

	private final JTextField name = new JTextField(12);
	/**
	 * The defaults give a 20 by 10 area at scale 0.05, which actionPerformed turns into a 400 by
	 * 200 pixel map.
	 */
	private final JTextField width = new JTextField("20"); //$NON-NLS-1$
	private final JTextField height = new JTextField("10"); //$NON-NLS-1$
	private final JTextField scale = new JTextField("0.05"); //$NON-NLS-1$
	private final JTextField map = new JTextField();
	private final JTextField minZ = new JTextField("0"); //$NON-NLS-1$
	private final JTextField maxZ = new JTextField("10"); //$NON-NLS-1$

	private final JButton add = new JButton(Messages.getString("AreaPanel.add")); //$NON-NLS-1$
	private final JButton delete = new JButton(Messages.getString("AreaPanel.delete")); //$NON-NLS-1$

	public AreaPanel(SMCApp app, Model model) {
		super(new BorderLayout(4, 4));
		this.app = app;
		this.model = model;
		list.setVisibleRowCount(8);
		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		// labels and fields are paired by index, so both arrays must keep the same order and
		// length; each label text comes from the message AreaPanel.<label>.
		String[] labels = { "name", "parent", "width", "height", "scale", "map", "minZ", "maxZ" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		javax.swing.JComponent[] fields = { name, parent, width, height, scale, map, minZ, maxZ };
		for (int i = 0; i < labels.length; i++) {
			form.add(new JLabel(Messages.getString("AreaPanel." + labels[i]))); //$NON-NLS-1$
			form.add(fields[i]);
		}
		form.add(delete);
		form.add(add);
		add(form, BorderLayout.EAST);
		add.addActionListener(this);
		delete.addActionListener(this);
		refresh();
	}

	private void refresh() {
		list.setListData(model.getAreas().toArray());
		parent.removeAllItems();
		// The combo is emptied and rebuilt on each refresh, so deleted areas leave it and new ones
		// join it.
		parent.addItem(Messages.getString("AreaPanel.none")); //$NON-NLS-1$
		for (Area a : model.getAreas()) {
			parent.addItem(a);
		}
	}

	public void actionPerformed(ActionEvent e) {
		logger.entry(this, "actionPerformed", e); //$NON-NLS-1$
		try {
			if (e.getSource() == add) {
				double w = Double.parseDouble(width.getText().trim()), h = Double.parseDouble(height.getText().trim());
				double s = Double.parseDouble(scale.getText().trim());
				// The area's outline is the rectangle's four corners in order from the origin:
				// (0,0), (w,0), (w,h), (0,h).
				Point2D.Double[] points = { new Point2D.Double(0, 0), new Point2D.Double(w, 0), new Point2D.Double(w, h), new Point2D.Double(0, h) };
				// An empty map field is sent as null. The last three arguments are the map's pixel
				// width and height, each size divided by the scale and rounded, and the scale
				// itself: width 20 and height 10 at 0.05 give 400 and 200.
				model.addArea(name.getText().trim(), parent.getSelectedItem() instanceof Area ? (Area) parent.getSelectedItem() : null, points,
						Double.parseDouble(minZ.getText().trim()), Double.parseDouble(maxZ.getText().trim()),
						map.getText().trim().length() > 0 ? map.getText().trim() : null, (int) Math.round(w / s), (int) Math.round(h / s), s);
			} else if (e.getSource() == delete && list.getSelectedValue() != null) {
				// Delete acts only when a list entry is selected; otherwise the click just
				// refreshes.
				model.removeArea((Area) list.getSelectedValue());
			}
		} catch (ModelException me) {
			logger.error(this, me);
			// Model failures show the explanation and the server's response in a warning dialog
			// titled with the error text.
			JOptionPane.showMessageDialog(this, new Object[] { me.getExplanation(), me.getResponse() }, me.getText(), JOptionPane.WARNING_MESSAGE);
		} catch (NumberFormatException nfe) {
			// All numbers, minZ and maxZ included, are parsed before addArea runs, so a bad number
			// aborts the add without touching the model.
			JOptionPane.showMessageDialog(this, Messages.getString("AreaPanel.badNumber"), null, JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
		}
		// Runs after success and failure alike, so the list and parent combo show the model's
		// areas as they now stand.
		refresh();
		app.callFilterZones();
		logger.exit(this, "actionPerformed"); //$NON-NLS-1$
	}
}
