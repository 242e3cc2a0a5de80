package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;

import ilog.views.IlvGraphic;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.swing.IlvPopupMenuContext;
import ilog.views.swing.IlvPopupMenuManager;
import ilog.views.swing.IlvSimplePopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Registered menu for tags
 */
public class TagPopupMenu extends IlvSimplePopupMenu
	implements ActionListener
{ 
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"5724-Y62 WebSphere Sensor Events" + " " + "(c) Copyright IBM Corp. 2010" + "  " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"All rights reserved." + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private static final long serialVersionUID = 5799812872269132126L;
	
	/**
	 * @uml.property  logger
	 */
	private static final Logger logger = LoggerManager.logger();

	/**
	 * Popup menu for tags alarms
	 */
	public TagPopupMenu(){
		
		// Sets the label for displaying the tag label.
		JLabel label = new JLabel();
		// This label must stay the first component, because beforeDisplay fetches it with
		// getComponent(0).
		label.setBorder( BorderFactory.createEmptyBorder( 2, 5, 2, 5 ) );
		add( label );

		// The actions.
		String actions = "-" + " | " + Constants.ACKNOWLEDGE_ALERTS + " | " + Constants.REFRESH_TAG + " | " +Constants.TAG_DETAILS;
		// '|' separates the entries. This listener receives the events of every item.
		addActions( actions, '|', '{', '}', null, this );
	}

	/**
	 * Method called before popup menu is displayed
	 * @param context popup menu context
	 */
	protected void beforeDisplay( IlvPopupMenuContext context ) {
		super.beforeDisplay( context );
		
		IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer( context
				.getComponent() );
		
		// Gets the tag.
		Tag tag = (Tag) diagrammer.getEngine().getObject( context.getGraphic() );
		
		// Select the desired tag
		diagrammer.deselectAll();
		// Only the clicked tag is selected, so the selection matches the menu's target.
		diagrammer.setSelected( tag, true );
		
		// Updates the label with the tag label.
		JLabel label = (JLabel) getComponent( 0 );
		label.setText( tag.getLabel() );
	}

	/**
	 * Dispatches on the item's text, which must equal the Constants strings the menu was built
	 * from. Errors are logged only; the one exception is a ModelException from the details window,
	 * which is shown in a dialog.
	 */
	public void actionPerformed( ActionEvent e ) {
		logger.entry( this, "actionPerformed", e ); //$NON-NLS-1$
		// Gets the menu item.
		JMenuItem menuItem = (JMenuItem) e.getSource();

		// Gets the popup menu context.
		IlvPopupMenuContext context = IlvPopupMenuManager.getPopupMenuContext( menuItem );

		// Gets the graphic object corresponding to the tag.
		IlvGraphic graphic = context.getGraphic();

		// Gets the diagrammer.
		IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer( menuItem );

		// Gets the model.
		Model model = (Model) diagrammer.getEngine().getModel();

		// Gets the tag.
		Tag tag = (Tag) diagrammer.getEngine().getObject( graphic );
		
		// We have clicked on "Acknowledge Alerts"
		if( menuItem.getText().equals( Constants.ACKNOWLEDGE_ALERTS )) {
			try {
				model.acknowledgeAlerts( tag );
				logger.fine( this, "Successfully acknowledged alert" ); //$NON-NLS-1$
			} catch (Exception e2) {
				logger.error( this, e2 );
			}
		} 
		
		// We have clicked on "Refresh"
		else if( menuItem.getText().equals( Constants.REFRESH_TAG )) {
			try {
				// For a clustered tag, each member tag is refreshed by id instead of the cluster
				// tag itself.
				if( tag.isClustered() ) {
					Collection<String> tagIds = model.getCluster( tag.getId() ).getTagIds();
					Iterator<String> iterator = tagIds.iterator();
					while (iterator.hasNext()) {
						String tagId = iterator.next();
						model.updateTag( tagId );						
					}
				} else {
					model.updateTag( tag );					
				}
				logger.fine( this, "Successfully refreshed CurrentTags entry" ); //$NON-NLS-1$
			} catch (Exception e2) {
				logger.error( this, e2 );
			}
		}
		 
		// We have clicked on "Tag Details..."
		else if( menuItem.getText().equals( Constants.TAG_DETAILS )) {
			diagrammer.getLocationOnScreen();
			if( tag.isClustered() ) {
				JFrame frame = new JFrame( Constants.TAG_CLUSTER );
				frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
				// The window opens at the screen origin, not near the diagram.
				frame.setLocation( 0, 0 );
				try {
					frame.add( new ClusterPanel( tag.getId(), model ) );
					frame.pack();
					frame.setVisible( true );
				} catch (Exception er) {
					logger.error( this, er );
				}
				logger.fine( this, "Opened clustered window instead of tag details" ); //$NON-NLS-1$

			} else {
				JFrame frame = new JFrame( Constants.TAG_DETAILS );
				frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
				frame.setLocation( 0, 0 );
				try {
					frame.add( new TagDetailsPanel( tag, model.getTagDetails( tag ), model ) );
					frame.pack();
					frame.setVisible( true );
				} catch (ModelException me) {
					logger.error( this, me );
					// A ModelException is shown to the user as a warning with its explanation and
					// response. Other failures are logged only.
					JOptionPane.showMessageDialog(this,
							new Object[] {
									me.getExplanation(),
									me.getResponse()
								},
							me.getText(),
							JOptionPane.WARNING_MESSAGE);
				} catch (Exception ex) {
					logger.error( this, ex );
				}
				logger.fine( this, "Opened tag details" ); //$NON-NLS-1$
			}
		}
		logger.exit( this, "actionPerformed" ); //$NON-NLS-1$
	}

}
