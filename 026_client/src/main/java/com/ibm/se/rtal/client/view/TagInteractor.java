/*
 * Handles mouse events on tag graphics in the diagram. The superclass interactor processes each
 * event first, and its result is returned unchanged. On a left double-click, the Tag bound to the
 * clicked graphic is looked up and a new frame opens at the screen origin. A clustered tag gets a
 * ClusterPanel built from its id and the engine's Model. Any other tag gets a TagDetailsPanel fed
 * with the model's details for that tag. Errors while building either window are logged, and only
 * a ModelException also shows a warning dialog.
 */
package com.ibm.se.rtal.client.view;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.view.applet.ClusterPanel;
import com.ibm.se.rtal.client.view.applet.TagDetailsPanel;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMCompositeInteractor;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is used to process mouse events for the tags.
 */
public class TagInteractor extends IlvSDMCompositeInteractor {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Regular serial version UID for Serializable class.
	 */
	private static final long serialVersionUID = 1560345862858739248L;

	private static final Logger logger = LoggerManager.logger();

	@Override
	public boolean processEvent(IlvGraphic graphic, AWTEvent event,
			IlvObjectInteractorContext context) {
		logger.entry(this, "processEvent", graphic, event, context);

		// The superclass result is kept as the return value; nothing below changes it.
		boolean handled = super.processEvent(graphic, event, context);
		switch (event.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			logger.finest(this, "Received a mouse click event");
			final MouseEvent click = (MouseEvent) event;
			if (click.getButton() == MouseEvent.BUTTON1) {
				logger.finer(this, "Received a left mouse click event");
				// Every left click, including a single one, marks the graphic selectable before
				// the click count is checked.
				graphic.setSelectable(true);
				// Only a count of exactly two acts, so further clicks in the sequence open no
				// other window.
				if (click.getClickCount() == 2) {
					logger.fine(this, "Received a left mouse double-click event");
					final JFrame tagWin;
					// The clicked component is used twice: to find its diagrammer, and as the
					// parent of the warning dialog.
					final Component parent = (Component) click.getSource();

					final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(parent);
					final Tag tag = (Tag) diagrammer.getEngine().getObject(graphic);

					diagrammer.getLocationOnScreen();
					final IlvSDMEngine engine = IlvSDMEngine.getSDMEngine(graphic);
					final Model model = (Model) engine.getModel();
					// A null tag is not treated as clustered, so it takes the details branch.
					if (tag != null && tag.isClustered()) {
						tagWin = new JFrame(Constants.TAG_CLUSTER);
						tagWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						tagWin.setLocation(0, 0);
						try {
							// If the panel constructor throws, the frame is never packed or shown,
							// yet the completion message below is still logged.
							tagWin.add(new ClusterPanel(tag.getId(), model));
							tagWin.pack();
							tagWin.setVisible(true);
						} catch (final Exception e1) {
							logger.error(this, e1);
						}
						logger.fine(this, "Opened clustered window");
					} else {
						tagWin = new JFrame(Constants.TAG_DETAILS);
						tagWin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						tagWin.setLocation(0, 0);
						try {
							// getTagDetails runs before the panel is built, so a ModelException
							// from the model lands in the first catch.
							tagWin.add(new TagDetailsPanel(tag, model.getTagDetails(tag), model));
							tagWin.pack();
							tagWin.setVisible(true);
						} catch (final ModelException e1) {
							logger.error(this, e1);
							// The dialog shows the explanation and the response as two message
							// lines, with the exception text as its title.
							JOptionPane.showMessageDialog(parent, new Object[] { e1.getExplanation(),
									e1.getResponse() }, e1.getText(), JOptionPane.WARNING_MESSAGE);
						} catch (final Exception e1) {
							logger.error(this, e1);
						}
						logger.fine(this, "clustered window created");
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

} // end of TagInteractor class
