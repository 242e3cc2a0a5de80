package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Zone;

import ilog.views.IlvGraphic;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.swing.IlvPopupMenuContext;
import ilog.views.swing.IlvPopupMenuManager;
import ilog.views.swing.IlvSimplePopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * A popup menu for areas.
 */
public class AreaPopupMenu
        extends IlvSimplePopupMenu
        implements ActionListener {
	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Regular serial version UID for Serializable class.
	 */
    private static final long serialVersionUID = -5973604217264970932L;

	private static final Logger logger = LoggerManager.logger();

	/**
	 * Creates a new instance.
	 */
	public AreaPopupMenu() {
		// add the default label
		final JLabel text = new JLabel();
		// Padding around the header label, which shows the name of the zone the menu was opened
		// on.
		text.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		// Must stay the first component, because beforeDisplay fetches it with getComponent(0).
		add(text);

		// initialize it with a list of actions
		addActions("- | " + Constants.SWITCH_TO_AREA + " | " + Constants.ZONE_DETAILS,
						'|',
						'{',
						'}',
						null,
						this);
	}

	@Override
    protected void beforeDisplay(final IlvPopupMenuContext ctx) {
		// Runs on every display, so the header text and the selection always match the graphic
		// that caused this showing.
		super.beforeDisplay(ctx);
		// retrieve the popup graphic (cause of the menu display) and get the associated area instance
		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(ctx.getComponent());
		final Zone zone = (Zone) diagrammer.getEngine().getObject(ctx.getGraphic());

		// change the selection and set the text of the default label
		diagrammer.deselectAll();
		diagrammer.setSelected(zone, true);
		final JLabel text = (JLabel) getComponent(0);
		text.setText(zone.getName());
	}

	@Override
    public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		// retrieve the popup graphic (cause of the menu display) and get the associated zone instance
		final JMenuItem item = (JMenuItem) e.getSource();
		final IlvPopupMenuContext ctx = IlvPopupMenuManager.getPopupMenuContext(item);
		final IlvGraphic obj = ctx.getGraphic();
		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(item);
		Zone zone = (Zone) diagrammer.getEngine().getObject(obj);

		// Every item other than SWITCH_TO_AREA opens the zone details frame.
		if (item.getText().equals(Constants.SWITCH_TO_AREA)) {
			try {
				Model model = (Model) diagrammer.getEngine().getModel();
				model.setArea(zone.getId());
				logger.fine(this, "Successfully switched models");
			} catch (final Exception e1) {
				// A failed switch is only logged; the menu gives no feedback.
				logger.error(this, e1);
			}
		} else {
			// create new frame
			diagrammer.getLocationOnScreen();
			JFrame zoneWin = new JFrame(Constants.ZONE_DETAILS);
			zoneWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			zoneWin.setLocation(0, 0);
			zoneWin.add(new ZoneDetailsPanel(zone));
			zoneWin.pack();
			zoneWin.setVisible(true);
		}
	    
	    logger.exit(this, "actionPerformed", null);
	}

} // end of AreaPopupMenu class
