package com.ibm.se.rtal.client.view;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.view.applet.ZoneDetailsPanel;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMCompositeInteractor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * This is used to process mouse events for the zones. A double-click on an
 * area zone switches to that area, on any other zone it opens its details.
 */
public class ZoneInteractor extends
        IlvSDMCompositeInteractor {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Regular serial version UID for Serializable class.
	 */
	private static final long serialVersionUID = -5133294814775294638L;
	
	private static final Logger logger = LoggerManager.logger();

	@Override
	public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext ctx) {

		logger.entry(this, "processEvent", obj, event, ctx);

		// This keeps the superclass result unless the area branch below overrides it with true.
		boolean handled = super.processEvent(obj, event, ctx);
		switch (event.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			logger.finest(this, "Received a mouse click event");
			final MouseEvent click = (MouseEvent) event;
			if (click.getButton() == MouseEvent.BUTTON1) {
				logger.finer(this, "Received a left mouse click event");
				obj.setSelectable(true);
				// Only a count of exactly two acts, so triple clicks open no further
				// details window.
				if (click.getClickCount() == 2) {
					logger.fine(this, "Received a left mouse double-click event");
					Component parent = (Component) click.getSource();
					IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(parent);
					// The cast expects the object bound to the graphic to be a Zone.
					Zone zone = (Zone) diagrammer.getEngine().getObject(obj);
					String function = zone.getFunction();
					logger.fine(this, "The function of the zone is", function);
					// The match is an exact, case-sensitive comparison, so a function of "Area"
					// opens the details window instead.
					if (zone.getFunction().equals("area")) {
						// The event counts as handled even when the switch below fails and is only
						// logged.
						handled = true;
						try {
							Model model = (Model) diagrammer.getEngine().getModel();
							// The zone's id is passed as the area id, so an area zone and its area
							// share one identifier.
							model.setArea(zone.getId());
							logger.fine(this, "Successfully switched models");
						} catch (final Exception e) {
							logger.error(this, e);
						}
					} else {
						// create new frame
						diagrammer.getLocationOnScreen();
						JFrame zoneWin = new JFrame(Constants.ZONE_DETAILS);
						zoneWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						zoneWin.setLocation(0, 0);
						// The details panel is built from the zone alone; the model is not passed
						// to it.
						zoneWin.add(new ZoneDetailsPanel(zone));
						zoneWin.pack();
						zoneWin.setVisible(true);
					}
				} 
			}
			 break;
		default:
			break;
		}

		logger.exit(this, "processEvent", handled);
		return handled;
	}

} // end of ZoneInteractor class
