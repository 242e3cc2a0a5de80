/*
 * Shows the three action buttons and a read-only readout of the cursor position in area units. The
 * buttons share one actionPerformed that dispatches on the action command. Search and Manage Areas
 * open a new frame on every click. The panel is also a MouseMotionListener: once registered on a
 * diagram component, each move or drag event passes through updateCoordinates. That method maps
 * view pixels to area coordinates using the view's bounding box and the active area's size and
 * level scale.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;

import ilog.views.IlvRect;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A panel holding the following buttons:
 * <ul>
 * <li>"Search", which opens the {@link SearchPanel}</li>
 * <li>"Acknowledge All Alerts", which acknowledges all the alerts</li>
 * <li>"Manage Areas", which activates the {@link AreaPanel}</li>
 * </ul>
 * and the current mouse cursor's coordinates.
 */
public class ButtonsPanel
		extends JPanel
		implements ActionListener, MouseMotionListener {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Regular serial version UID for Serializable class.
	 */
	private static final long serialVersionUID = 4557846025409802221L;

	private static final Logger logger = LoggerManager.logger();

	/**
	 * The parent Applet.
	 */
	private final SMCApp app;
	/**
	 * The subpanel displaying the current mouse cursor's coordinates.
	 */
	private final JTextArea coordinates;
	/**
	 * The application model.
	 */
	private final Model model;

	/**
	 * Creates a new instance.
	 */
	public ButtonsPanel(final SMCApp app, final Model model) {
		super(new GridBagLayout());
		this.app = app;
		this.model = model;
		// This placeholder stays until a motion event arrives while the model has an active area.
		this.coordinates = new JTextArea("X: ?  Y: ?");
		this.coordinates.setEditable(false);
		this.coordinates.setOpaque(false);
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		final GridBagConstraints cButtons = new GridBagConstraints();
		cButtons.fill = GridBagConstraints.NONE;
		cButtons.weightx = 1.0;
		final JButton AckAlertsButton = new JButton(Constants.ACKNOWLEDGE_ALL_ALERTS);
		final JButton AreaButton = new JButton(Constants.MANAGE_AREAS);
		final JButton SearchButton = new JButton(Constants.SEARCH_BUTTON);

		SearchButton.addActionListener(this);
		AckAlertsButton.addActionListener(this);
		AreaButton.addActionListener(this);

		// jp keeps JPanel's default FlowLayout, which ignores c, so the buttons sit left to right
		// in the order they are added.
		final JPanel jp = new JPanel();
		jp.add(SearchButton, c);
		jp.add(AckAlertsButton, c);
		jp.add(AreaButton, c);
		add(jp, cButtons);

		// The coordinates are added with no constraints, so their weightx is 0 and the button
		// group gets the extra width.
		add(this.coordinates);
		logger.fine(this, "Successfully created bottom panel buttons");
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		// A JButton's action command defaults to its label, so each comparison is against the same
		// constant used to create that button.
		if (Constants.ACKNOWLEDGE_ALL_ALERTS.equals(e.getActionCommand())) {
			try {
				this.model.acknowledgeAlerts();
				logger.fine(this, "Successfully acknowledged all alerts");
			} catch (final Exception e2) {
				// A failed acknowledgement is only logged; the user gets no dialog.
				logger.error(this, e2);
			}
		} else if (Constants.MANAGE_AREAS.equals(e.getActionCommand())) {
			final JFrame areasWin = new JFrame(Constants.MANAGE_AREAS);
			areasWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Every click creates a separate frame, so several area windows can be open at once.
			areasWin.add(new AreaPanel(this.app, this.model));
			areasWin.pack();
			areasWin.setVisible(true);
		} else if (Constants.SEARCH_BUTTON.equals(e.getActionCommand())) {
			final JFrame searchWin = new JFrame(Constants.SEARCH_BUTTON);
			// The search window is offset by 40,50 pixels from the parent's on-screen corner; this
			// needs the parent to be showing.
			Point p = getParent().getLocationOnScreen();
			searchWin.setLocation(p.x + 40, p.y + 50);
			searchWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			searchWin.add(new JScrollPane(new SearchPanel(this.model)));
			searchWin.pack();
			searchWin.setVisible(true);
		}

		logger.exit(this, "actionPerformed");
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		logger.entry(this, "mouseDragged", e);
		updateCoordinates(e);
		logger.exit(this, "mouseDragged");
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		logger.entry(this, "mouseMoved", e);
		updateCoordinates(e);
		logger.exit(this, "mouseMoved");
	}

	/**
	 * Updates the sub panel displaying the coordinates.
	 */
	private void updateCoordinates(final MouseEvent e) {
		logger.entry(this, "updateCoordinates", e);

		final Area a = this.model.getArea();
		// With no active area, the earlier text is left as it was.
		if (a != null) {
			int x, y;
			x = (int) e.getX();
			y = (int) e.getY();
			if (logger.isLoggingFinest())
				logger.finest(this, "Before: x=" + x + ", y=" + y);

			// Calculate the current coordinates
			final IlvDiagrammer diagrammer =
					IlvDiagrammer.getCurrentDiagrammer((Component) e.getSource());
			final IlvSDMView currentView = diagrammer.getView();

			if (logger.isLoggingFinest()) {
				logger.finest(this, "Area: width=" + a.getWidth() + ", height=" + a.getHeight());
				logger.finest(this,
						"View: width=" + currentView.getWidth() + ", height="
								+ currentView.getHeight());
			}

			// The bounding box gives where the area content sits and how large it is in view
			// pixels.
			IlvRect r = currentView.computeBBox();
			if (logger.isLoggingFinest())
				logger.finest(this, "Bbox: h=" + r.height + ", w=" + r.width + ", x=" + r.x + ", y="
						+ r.y);

			// A ratio that will produce the correct coordinate, no matter the
			// host component size.
			double diagXRatio = a.getWidth() / r.width;
			// Example: an area 1000 wide, a box 500 wide at r.x 20, level scale 1, and mouse x 270
			// give 2.0 * (270 - 20) * 1 = 500.
			double diagYRatio = a.getHeight() / r.height;

			x = (int) (diagXRatio * (x - r.x) * a.getLevelScale());
			y = (int) (diagYRatio * (y - r.y) * a.getLevelScale());

			if (logger.isLoggingFinest())
				logger.finest(this, "After: x=" + x + ", y=" + y);

			// Check the bounds
			String dispX = "?";
			String dispY = "?";
			// Values outside 0 to the scaled area size show "?". For a 1000-wide area at scale 1,
			// x = -5 or x = 1001 displays "?".
			if (x >= 0 && x <= ((int) (a.getWidth() * a.getLevelScale())))
				dispX = String.valueOf(x);
			if (y >= 0 && y <= ((int) (a.getHeight() * a.getLevelScale())))
				dispY = String.valueOf(y);

			this.coordinates.setText("X: " + dispX + "  Y: " + dispY);
			// Validation makes the layout pick up the new text width.
			this.coordinates.validate();
		}

		logger.exit(this, "updateCoordinates");
	}

} // end of ButtonsPanel class
