/*
 * Lays out five filter controls under five matching labels in a two-row grid. The last label ends
 * the first row, so the controls fill the second row in the same column order. Each control whose
 * creation can throw is wrapped in a try/catch. On failure, a plain combo box takes its place so
 * the columns stay aligned. The sound and tag-filter combos are not guarded, so an exception from
 * them escapes this constructor.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel holding filtering controls for:
 * <ul>
 * <li>the active {@link com.ibm.se.rtal.client.model.Area}</li>
 * <li>the selection of monitored {@link com.ibm.se.rtal.client.model.Tag}s</li>
 * <li>the visible {@link com.ibm.se.rtal.client.model.Zone}s</li>
 * <li>the alert sounds</li>
 * <li>the {@link com.ibm.se.rtal.client.model.Tag} filter</li>
 * </ul>
 */
public class FiltersPanel
          extends JPanel {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Regular serial version UID for Serializable class.
	 */
    private static final long serialVersionUID = 1583624110173530079L;

	private static final Logger logger = LoggerManager.logger();

	/**
	 * Creates a new instance.
	 * 
	 * @param app the parent {@link SMCApp}
	 */
	public FiltersPanel(final SMCApp app) {
		super(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		this.add(new JLabel(Constants.AREAS), c);
        this.add(new JLabel(Constants.TAGS), c);
        this.add(new JLabel(Constants.ZONES_VISIBLE), c);
        this.add(new JLabel(Constants.SOUNDS_BUTTON), c);
        // REMAINDER on the fifth label ends the label row; the next component starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        this.add(new JLabel(Constants.TAG_FILTER), c);
        // Resetting gridwidth to 1 gives each control one column, and fill NONE keeps each at its
        // preferred size.
        c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		// The applet must already have a current diagrammer; the area and tag combos both read
		// this engine's model.
		final IlvSDMEngine engine = app.getCurrentDiagrammer().getEngine();
		final Model model = (Model) engine.getModel();
		try {
			this.add(AreasCombo.newAreasCombo(engine, app.getDiagrammerManager(), app), c);
		} catch (final Exception e) {
			logger.error(this, e);
			// Fallback boxes are added without c, so they take default constraints and are centred
			// instead of left-aligned.
			this.add(new JComboBox());
		}
		try {
			this.add(new TagsCombo(app, model.getTagFilters()), c);
		} catch (final Exception e) {
			logger.error(this, e);
			try {
				// If reading the tag filters fails, a second attempt builds the tags combo with an
				// empty list before falling back to a plain box.
				this.add(new TagsCombo(app, new ArrayList<>(0)));
			} catch (final Exception e2) {
				logger.error(this, e2);
				this.add(new JComboBox());
			}
		}
		try {
			this.add(new ZonesCombo(app), c);
		} catch (final Exception e) {
			logger.error(this, e);
			this.add(new JComboBox());
		}
		this.add(new AlertSoundsCombo(), c);
		this.add(new TagFilterCombo(app), c);
		logger.fine(this, "Successfully created filter combo boxes");
	}

} // end of FiltersPanel class
