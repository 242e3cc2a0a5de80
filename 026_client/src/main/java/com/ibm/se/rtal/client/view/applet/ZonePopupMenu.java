/*
 * Right-click menu for zone graphics in a diagrammer, with a header label, a delete item and a
 * details item. Before the menu shows, beforeDisplay selects the zone under the click and puts its
 * name in the header. When an item is clicked, actionPerformed finds the same zone again through
 * the menu item's popup context. It then either removes the zone from the model or opens a details
 * window.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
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
import javax.swing.JOptionPane;

/**
 * The zone popup menu.
 */
public class ZonePopupMenu extends IlvSimplePopupMenu implements 
		ActionListener {
	
    public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights " +
		"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	private static final long serialVersionUID = -5973604217264970932L;
	
	private static final Logger logger = LoggerManager.logger();
	
	/**
	 * Constructs zone popup menu.
	 */
	public ZonePopupMenu() {		
		// Header label added first, so it stays at component index 0 where beforeDisplay looks for
		// it.
		JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(label);
		// Item labels are split on '|', and this class is the listener for every item, so all
		// clicks reach actionPerformed.
		addActions("- | " + Constants.DELETE_ZONE + " | " + Constants.ZONE_DETAILS, '|', '{', '}', null, this);
	}

	/**
	 * Set the object associated with the clicked graphic object as selected.
	 */
	protected void beforeDisplay(IlvPopupMenuContext context) {
		
		super.beforeDisplay(context);
		
		IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(context.getComponent());
		// The cast assumes the engine maps every graphic carrying this menu to a Zone.
		Zone zone = (Zone)diagrammer.getEngine().getObject(context.getGraphic());
		// Clearing the selection first leaves the clicked zone as the only selected object.
		diagrammer.deselectAll();
        diagrammer.setSelected(zone, true);
        
        JLabel label = (JLabel) getComponent(0);
        label.setText(zone.getName());
        
    }

	/**
	 * Called when the user clicks on a popup menu item.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
			
		logger.entry(this, "actionPerformed", e);
		
		JMenuItem menuItem = (JMenuItem) e.getSource();
		// The event carries no graphic, so the popup context is fetched from the clicked menu
		// item.
		IlvPopupMenuContext context = IlvPopupMenuManager.getPopupMenuContext(menuItem);
		IlvGraphic graphic = context.getGraphic();
		IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(menuItem);
		Model model = (Model) diagrammer.getEngine().getModel();
		Zone zone = (Zone) diagrammer.getEngine().getObject(graphic);
		
		// Items are told apart by their text, so any item other than delete opens the details
		// window.
		if (menuItem.getText().equals(Constants.DELETE_ZONE)) {
			try {
				model.removeZone(zone.getId());
				logger.fine(this, "Successfully deleted zone");			
			} catch (ModelException me) {
				logger.error(this, me);
				// Model failures show a warning dialog with the explanation and the response,
				// titled with the error text.
				JOptionPane.showMessageDialog(this, new Object[] { me.getExplanation(), me.getResponse() }, me.getText(), JOptionPane.WARNING_MESSAGE);
			} catch (Exception e2) {
				logger.error(this, e2);
			}
		} else {

			diagrammer.getLocationOnScreen();
            final JFrame frame = new JFrame(Constants.ZONE_DETAILS);
            // Disposing on close keeps the rest of the application running when this window is
            // closed.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setLocation(0, 0);
            frame.add(new ZoneDetailsPanel(zone));
            frame.pack();
            frame.setVisible(true);

		}
			
		logger.exit(this, "actionPerformed", null);
	}	
}
