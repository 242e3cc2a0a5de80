/*
 * Runs the client as an applet or a standalone application, built on a diagrammer framework
 * application started in simple mode. init strips some toolbar and menu actions and reads
 * parameters for logging, HTTPS, server, port, base URL and icon scale. It then builds the
 * DiagrammerManager and adds the zone-drawing tool, the filter and button panels, and the popup
 * menus. start launches a daemon ModelUpdater thread on the diagram's Model, and stop interrupts
 * it. filterZones and filterTags show or hide the graphics of model zones and tags; the last zone
 * filter is kept so callFilterZones can reapply it.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.view.DiagrammerManager;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.diagrammer.application.IlvDiagrammerAction;
import ilog.views.diagrammer.application.IlvDiagrammerApplication;
import ilog.views.diagrammer.application.IlvDiagrammerMenu;
import ilog.views.diagrammer.application.IlvDiagrammerToolBar;
import ilog.views.swing.IlvPopupMenuManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class SMCApp
	extends IlvDiagrammerApplication {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + " " + //$NON-NLS-1$
			"5724-Y62 WebSphere Sensor Events" + " " + "(c) Copyright IBM Corp. 2010" + "  " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"All rights reserved." + " " + //$NON-NLS-1$//$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * @uml.property  Logger
	 */
	private static final Logger logger = LoggerManager.logger();

	private static final long serialVersionUID = -52171597251551740L;
	/**
	 * @uml.property  filterValue
	 */
	private String filterValue = Constants.ALL;

	/**
	 * @uml.property  Diagrammer Manager
	 */
	private DiagrammerManager manager;
	/**
	 * @uml.property  Thread
	 */
	private Thread thread;

	/**
	 * Main function for application mode execution.
	 * Creates the window and instantiates the application class.
	 */
	public static void main( final String args[] ) {
		// Construction and init are queued on the event dispatch thread, so the Swing components
		// are created there.
		SwingUtilities.invokeLater( new Runnable() { 
			public void run() {
				new SMCApp().init( args );
			}
		});
	}

	IlvDiagrammer getDiagrammer() {
		return this.getCurrentDiagrammer();
	}

	/**
	 * Null until the runnable queued by init(Container) has run, because the manager is created
	 * inside it.
	 */
	DiagrammerManager getDiagrammerManager() {
		return this.manager;
	}

	
	/**
	 * Instantiates the application in simple view mode.
	 * @see com.ibm.se.rtal.client.view.applet.SMCApp#init( String[] )
	 */
	public SMCApp() {
		super( new String[]{ "-simple" } ); //$NON-NLS-1$
	}

	/**
	 * Does nothing: the property sheet is never shown.
	 */
	public void setPropertySheetVisible( boolean visible ){
		
	}
	
	public void destroy() {
		logger.entry( this, "destroy" ); //$NON-NLS-1$
		super.destroy();
		logger.exit( this, "destroy" ); //$NON-NLS-1$
	}

	/**
	 * Builds the user interface and the diagrammer manager from the applet parameters.
	 */
	public void init( final Container contentPane ){
		logger.entry( this, "init", contentPane); //$NON-NLS-1$
		// super.init runs synchronously; everything after it is queued, so the toolbar, menus and
		// diagrammer are only read once the superclass has built them.
		super.init( contentPane );
		try {
			// This runs later on the event thread, so init logs its exit and returns before the
			// manager, panels and menus exist. Exceptions thrown inside run surface on the event
			// thread, not in the surrounding catch.
			SwingUtilities.invokeLater( new Runnable() {
				public void run(){
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// SYSTEM PROPERTIES INITIALIZATION
					//////////////////////////////////////////////////////////////////////////////////////////////////
					
					SystemProperties.getInstance().addProperty( "useHttps", Boolean.valueOf( getParameter("useHttps") ) ); //$NON-NLS-1$ //$NON-NLS-2$
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// SET LOGGER LEVEL
					//////////////////////////////////////////////////////////////////////////////////////////////////
					String logLevel = getParameter( "logLevel" ); //$NON-NLS-1$
					// A missing or unrecognized logLevel leaves the logger level unchanged.
					// Matching ignores case, so "FINE" and "fine" both select FINE.
					if( logLevel != null ) {
					    if( "error".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.ERROR );
					    else if( "warning".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.WARNING );
					    else if( "info".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.INFO );
					    else if( "fine".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.FINE );
					    else if( "finer".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.FINER );
					    else if( "finest".equalsIgnoreCase(logLevel) )
					        logger.setLevel( Logger.Level.FINEST );
						else if ("entryExit".equalsIgnoreCase(logLevel)) //$NON-NLS-1$
							logger.setLevel( Logger.Level.ENTRY_EXIT );
					}
					
					// When present, server and port override the host and port taken from the base
					// URL, and baseUrl replaces the applet's own base URL. statusIconScale is
					// passed to the manager as an unparsed string.
					String server = getParameter( "server" ); //$NON-NLS-1$
					String portStr = getParameter( "port" ); //$NON-NLS-1$
					String httpServerUrl = getParameter( "baseUrl" ); //$NON-NLS-1$
					String scale = getParameter( "statusIconScale" ); //$NON-NLS-1$
	
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// GET THE DIAGRAMMER AND SET THE UI
					//////////////////////////////////////////////////////////////////////////////////////////////////
					IlvDiagrammer diagrammer = getCurrentDiagrammer();
	
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// CLEAN TOOLBAR
					//////////////////////////////////////////////////////////////////////////////////////////////////
					IlvDiagrammerToolBar toolBar = getViewToolBar();
					toolBar.removeAction( IlvDiagrammerAction.resetZoom );
					Action[] actions = toolBar.getActions();
					// The action array is read once before removing, so removing entries inside
					// the loop skips none. Every action named Properties or Tree is dropped.
					for(int i=0; i< actions.length;i++) {
						if ("Properties".equals(actions[i].getValue(Action.NAME))) { //$NON-NLS-1$
							toolBar.removeAction(actions[i]);
						} else if ("Tree".equals(actions[i].getValue(Action.NAME))) { //$NON-NLS-1$
							toolBar.removeAction(actions[i]);
						}
					}
					
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// CLEAN MENU 
					//////////////////////////////////////////////////////////////////////////////////////////////////
					IlvDiagrammerMenu menu = getMenuBar().getViewMenu();
					Action[] actionsMenu = menu.getActions();
					for(int i=0; i< actionsMenu.length;i++) {
						// Null entries in the menu's action array are skipped before their names
						// are read.
						if (actionsMenu[i] != null) {
							if ("Properties".equals(actionsMenu[i].getValue(Action.NAME))) { //$NON-NLS-1$
								menu.removeAction(actionsMenu[i]);
							} else if ("Tree".equals(actionsMenu[i].getValue(Action.NAME))) { //$NON-NLS-1$
								menu.removeAction(actionsMenu[i]);
							}
						}
					}
					// Reset-zoom and the File menu's refresh action are removed by constant rather
					// than by name.
					menu.removeAction( IlvDiagrammerAction.resetZoom );
					getMenuBar().getFileMenu().removeAction( IlvDiagrammerAction.refresh );
											
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// CREATE EVENT LISTENER
					//////////////////////////////////////////////////////////////////////////////////////////////////
					try{
						// The applet base URL is the default; a baseUrl parameter replaces it. A
						// malformed value raises MalformedURLException, which is rethrown below as
						// a RuntimeException.
						URL baseUrl = getBaseURL();
						if( httpServerUrl != null ){
							baseUrl = new URL( httpServerUrl );
						}

						// The resolved base URL is published through SystemProperties so other
						// code can read it.
						SystemProperties.getInstance().addProperty( "baseUrl", baseUrl ); //$NON-NLS-1$
						
						int port = baseUrl.getPort();
						if( port == -1 ){
							port = baseUrl.getDefaultPort();
						}

						// Explicit parameters win. With server absent the URL host is used, and
						// with port absent the port computed above is used. A non-numeric port
						// makes parseInt throw, which becomes a RuntimeException below.
						manager = new DiagrammerManager( baseUrl, ( server == null ? baseUrl.getHost() : server ), ( ( portStr == null ) ? port : Integer.parseInt( portStr ) ), scale );
						manager.initialize( diagrammer );
						
						//////////////////////////////////////////////////////////////////////////////////////////////////
						// ADD ACTION TO CREATE ZONES IN TOOLBAR
						//////////////////////////////////////////////////////////////////////////////////////////////////
						
						IlvDiagrammerAction action = new ZoneCreator( diagrammer, baseUrl );
						// The zone-drawing toggle is added only after the manager initialized; if
						// anything above threw, the tool is never added.
						getViewToolBar().addAction( action );
					}catch( MalformedURLException ex ){
						throw new RuntimeException( ex );
					}catch( Exception e ){
						throw new RuntimeException( e );
					}
	
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// INITIALIZE NORTH PANEL CONTAINING TAGS AND ZONES FILTERS
					//////////////////////////////////////////////////////////////////////////////////////////////////
					contentPane.add( new FiltersPanel( SMCApp.this ), BorderLayout.NORTH );
		
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// INITIALIZE SOUTH PANEL CONTAINING ALARMS AND ZONES INFO
					//////////////////////////////////////////////////////////////////////////////////////////////////
					ButtonsPanel buttonsPanel = new ButtonsPanel( SMCApp.this, (Model)diagrammer.getEngine().getModel() );
					// The buttons panel receives mouse-motion events from the diagram view as well
					// as being placed in the south area.
					diagrammer.getView().addMouseMotionListener( buttonsPanel );
					contentPane.add( buttonsPanel, BorderLayout.SOUTH );
		
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// INITIALIZE MENUS FOR TAGS AND ZONES
					//////////////////////////////////////////////////////////////////////////////////////////////////
					initPopupMenus( diagrammer );
					
					// Fitting is done last, after the manager has initialized the diagram and the
					// panels are in place.
					diagrammer.fitToContents( true );
				}});
		}catch( Exception e ){
		    // This catch only covers failures in scheduling the runnable, not errors raised inside
		    // it.
		    throw new RuntimeException( e );
		}
		logger.exit( this, "init"); //$NON-NLS-1$
	}

	/**
	 * Shows the diagrammer and starts the model updating thread
	 */
	public void start(){
		logger.entry( this, "start"); //$NON-NLS-1$
		super.start();
		
		// This is queued on the event thread like init's setup. When init was called first from
		// the same thread, this runs after that setup.
		SwingUtilities.invokeLater( new Runnable(){
			public void run(){
				System.out.println( getCurrentDiagrammer().getEngine().getModel().getClass().getName() );

				Model model = (Model)getCurrentDiagrammer().getEngine().getModel();
				String pollingIntervalStr = getParameter("pollingInterval");
				// The default interval is 1000. A missing or empty parameter keeps it, and an
				// unparsable one is logged and also keeps it: "abc" gives 1000 and "500" gives
				// 500.
				long pollingInterval = 1000l;
				if (pollingIntervalStr != null && pollingIntervalStr.length() > 0) {
					try {
						pollingInterval = Long.parseLong(pollingIntervalStr);
					} catch (Exception e) {
						logger.error(this, e);
					}
				}
				// Each call creates a new thread and overwrites the field, so only the latest
				// thread is reachable by stop.
				thread = new Thread( new ModelUpdater(model, pollingInterval ), "Model Updater" ); //$NON-NLS-1$
				// As a daemon thread, the updater does not keep the JVM alive once the other
				// threads have ended.
				thread.setDaemon( true );
				thread.start();
			}});
		logger.exit( this, "start"); //$NON-NLS-1$
	}

	/**
	 * Stops the model updating thread
	 */
	public void stop(){
		logger.entry( this, "stop"); //$NON-NLS-1$
		super.stop();
		SwingUtilities.invokeLater( new Runnable(){
			public void run(){
				// The updater is interrupted and the reference is cleared, so the next start
				// creates a fresh thread.
				thread.interrupt();
				thread = null;
			}});
		logger.exit( this, "stop"); //$NON-NLS-1$
	}

	/**
	 * Reapplies the current zones filter
	 */
	protected void callFilterZones() {
		filterZones( filterValue );
	}

	/**
	 * Applies zones filter to zones graphic objects
	 * @param filterValue zone filter value
	 */
	protected void filterZones( String filterValue ) {

		// The value is stored before filtering so callFilterZones can reapply it later, for
		// example after the tag filter changes.
		this.filterValue = filterValue;
		IlvDiagrammer diagrammer = getCurrentDiagrammer();

		IlvManager viewManager = diagrammer.getView().getManager();
		Model model = (Model) diagrammer.getEngine().getModel();
		try {
			// Adjusting mode wraps the batch of visibility changes. The finally block turns it off
			// even if a cast or lookup throws midway.
			diagrammer.setAdjusting( true );
			Collection<Zone> zones = model.getZones();
			for(Zone z : zones) {
				IlvGraphic graphic = diagrammer.getEngine().getGraphic( z, false );
				// A zone is shown when its function equals the filter or the filter is ALL. For
				// example, the filter "dock" shows only zones whose function is "dock" and hides
				// the rest.
				if( filterValue.equals( z.getFunction() ) || filterValue.equals(Constants.ALL) ) {
					viewManager.setVisible( graphic, true, true );
				} else {
					viewManager.setVisible( graphic, false, true );
				}
			}
		} finally {
			diagrammer.setAdjusting( false );
		}
	}

	/**
	 * Shows each tag whose named model property, converted with toString, is in filterValues, or
	 * every tag when filterValues contains ALL; tags with a null property are hidden otherwise.
	 * Unlike filterZones, the values are not stored for reapplying.
	 */
	protected void filterTags( String filterProperty, Collection<String> filterValues ) {

		IlvDiagrammer diagrammer = getCurrentDiagrammer();

		IlvManager viewManager = diagrammer.getView().getManager();
		Model model = (Model) diagrammer.getEngine().getModel();
		try {
			diagrammer.setAdjusting( true );
			Collection<Tag> tags = model.getTags();
			for(Tag t : tags) {
				Object oProp = diagrammer.getEngine().getModel().getObjectProperty( t, filterProperty );
				IlvGraphic graphic = diagrammer.getEngine().getGraphic( t, false );
				// This evaluates as (property non-null and listed) or ALL listed, because && binds
				// tighter than ||.
				if( oProp != null && filterValues.contains( oProp.toString() ) || filterValues.contains( Constants.ALL )) {
					viewManager.setVisible( graphic, true, true );
				} else {
					viewManager.setVisible( graphic, false, true );
				}
			}
		} finally {
			diagrammer.setAdjusting( false );
		}
	}
	
	/**
	 * Initialize menus for tags and zones
	 */
	private void initPopupMenus( IlvDiagrammer diagrammer ){
		// The view is registered so popup menus can appear on it. The three menus are looked up by
		// the names registered here.
		IlvPopupMenuManager.registerView( diagrammer.getView() );
		IlvPopupMenuManager.registerMenu( "TagPopupMenu", new TagPopupMenu() ); //$NON-NLS-1$
		IlvPopupMenuManager.registerMenu( "ZonePopupMenu", new ZonePopupMenu() ); //$NON-NLS-1$
		IlvPopupMenuManager.registerMenu( "AreaPopupMenu", new AreaPopupMenu() ); //$NON-NLS-1$
	}
}
