/*
 * Combo box of TagFilter values. When the user picks one, it becomes the Model's tag filter, and
 * SMCApp then reapplies its current zone filter.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.TagFilter;

import ilog.views.diagrammer.IlvDiagrammer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.JComboBox;

/**
 * Combo to filter tags
 */
public class TagsCombo extends JComboBox
	implements ItemListener
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"5724-Y62 WebSphere Sensor Events" + " " + "(c) Copyright IBM Corp. 2010" + "  " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"All rights reserved." + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * @uml.property  serialVersionUID
	 */
	private static final long serialVersionUID = -6149943428158375120L;

	/**
	 * @uml.property  logger
	 */
	private static final Logger logger = LoggerManager.logger();

	// Reference on main class
	/**
	 * @uml.property  app
	 */
	private SMCApp app;

	/**
	 * Creates the combo with the given tag filters
	 * @throws Exception
	 */
	public TagsCombo( SMCApp app, Collection<TagFilter> tagFilters )
		throws Exception
	{
		// Items follow the collection's iteration order. NONE is then preselected, so it should be
		// among the given filters for the combo to show it.
		super( tagFilters.toArray() );
		setSelectedItem( TagFilter.NONE );

		// The listener is added after the initial selection, so that preselection does not push a
		// filter to the model.
		this.addItemListener( this );

		this.app = app;

	}

	/**
	 * Updates the model
	 */
	public void itemStateChanged( ItemEvent e ) {
		logger.entry( this, "itemStateChanged", e ); //$NON-NLS-1$
		// A change fires DESELECTED for the old item and SELECTED for the new one; acting only on
		// SELECTED updates the model once per change.
		if( e.getStateChange() == ItemEvent.SELECTED ){
			IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer( (Component) e.getSource() );
			Model model = (Model) diagrammer.getEngine().getModel();
			model.setTagFilter( (TagFilter) getSelectedItem() );
			logger.fine( this, "Successfully switched tags filter" );
			app.callFilterZones();
		}
		logger.exit( this, "itemStateChanged" ); //$NON-NLS-1$
	}
}
