/*
 * Toolbar toggle that lets the user draw a zone outline on the diagram. Turning it on registers a
 * content listener and pushes a permanent poly-point interactor whose factory builds ZonePolygon
 * objects; turning it off pops the interactor and removes the listener. An inserted ZonePolygon
 * with fewer than three points is removed with a warning; otherwise a window with a
 * ZoneCreationPanel opens, and closing it removes the polygon and switches the tool off. The icon
 * reads stop.gif while on and start.gif while off.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.diagrammer.application.IlvDiagrammerAction;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ObjectInsertedEvent;
import ilog.views.graphic.IlvPolygon;
import ilog.views.interactor.IlvMakePolyPointsInteractor;
import ilog.views.interactor.IlvPolyPointsObjectFactory;
import ilog.views.util.IlvImageUtil;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ZoneCreator extends IlvDiagrammerAction.ToggleAction
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"5724-Y62 WebSphere Sensor Events" + " " + "(c) Copyright IBM Corp. 2010" + "  " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"All rights reserved." + " " + //$NON-NLS-1$ //$NON-NLS-2$
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
    /**
	 * @uml.property  serialVersionUID
	 */
    private static final long serialVersionUID = -6865251480687832284L;

    /**
     * A dedicated subclass lets the listener tell polygons drawn by this tool apart from other
     * inserted graphics.
     */
    class ZonePolygon extends IlvPolygon
    {
    	/**
		 * @uml.property  serialVersionUID
		 */
    	private static final long serialVersionUID = 1608177574821951543L;

    	public ZonePolygon( IlvPoint[] points ){
			super( points );
		}

    	/**
    	 * Redeclaring the protected method here makes it callable from other classes in this
    	 * package.
    	 */
    	protected IlvPoint[] getPoints() {
    		return super.getPoints();
    	}
    }

    /**
	 * @uml.property  logger
	 */
    private static final Logger logger = LoggerManager.logger();

    /**
     * Base against which the toggle's icon images are resolved.
     */
    private final URL baseURL;
    
    protected ZoneCreator( final IlvDiagrammer diagrammer, URL baseURL ){
    	super("ZoneCreator"); //$NON-NLS-1$

    	this.baseURL = baseURL;
	    
    	// A single listener instance is created once, because the same reference must be added on
    	// each activation and removed on each deactivation.
    	mccl = new ManagerContentChangedListener() {
    		
    		public void contentsChanged( ManagerContentChangedEvent event ){
    			logger.entry( this, "contentsChanged", event ); //$NON-NLS-1$
    			// Only type 1 is acted on; it is handled as an insertion and cast to
    			// ObjectInsertedEvent. Other event types are only logged.
    			switch( event.getType() ){
    			case 1: // object added
    				logger.fine( this, "Received an OBJECT_ADDED event" );
    				ObjectInsertedEvent oie = (ObjectInsertedEvent)event;
    				final IlvGraphic oig = oie.getGraphicObject(); 
    				if( oig instanceof ZonePolygon ){
    					// A polygon needs at least three points to enclose an area. A two-point
    					// outline is removed after the warning, and the tool stays on for another
    					// try.
    					if( ( (ZonePolygon)oig ).getPointsCardinal() < 3 ){
    						JOptionPane.showMessageDialog( diagrammer, Messages.getString( "ZoneCreator.0" ), null, JOptionPane.WARNING_MESSAGE ); //$NON-NLS-1$
    						diagrammer.getView().getManager().removeObject( oig, true );
    					}else{
    						Point pos = diagrammer.getLocationOnScreen();
    						final JFrame frame = new JFrame( Constants.CREATE_ZONE );
    						frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
    						// The window's top-left corner is placed at the diagrammer's screen
    						// centre: a diagrammer at (100, 50) sized 800 by 600 gives (500, 350).
    						frame.setLocation( pos.x + diagrammer.getWidth() / 2, pos.y + diagrammer.getHeight() / 2 );
    						frame.add( new ZoneCreationPanel( (ZonePolygon)oig, (Model)diagrammer.getEngine().getModel() ) );
    						frame.addWindowListener( new WindowAdapter() {

    							public void windowClosed( WindowEvent e ){
    								logger.entry( this, "windowClosed", e ); //$NON-NLS-1$
    		    					// When the window closes, the drawn polygon is removed and the
    		    					// tool is switched off if still on, whatever happened in the panel.
    		    					diagrammer.getView().getManager().removeObject( oig, true );
    								// Failures while switching the tool off are logged at finest
    								// level and otherwise ignored.
    								try{
										if( isSelected( diagrammer ) )
											setSelected( diagrammer, false );
									}catch( Exception e2 ){
										logger.finest( this, e2 );
									}
    								logger.exit( this, "windowClosed" ); //$NON-NLS-1$
    							}});
    						frame.pack();
							frame.setAlwaysOnTop( true );
    						frame.setVisible( true );
    					}
    				}
    				break;
    			}
    			logger.exit( this, "contentsChanged", null ); //$NON-NLS-1$
    		}
    	};

	} 

    private void setIcon( final String key ){
    	logger.entry( this, "setIcon", key ); //$NON-NLS-1$
    	try{
		    // The file name is resolved against baseURL under a fixed images path. A load failure
		    // is logged and leaves the previous icon in place.
		    URL url = new URL( baseURL,  "IBM/WSE/AssetVisibilityClient/images/" + key ); //$NON-NLS-1$
		    Image image = IlvImageUtil.loadImage( url );
		    putValue( SMALL_ICON, new ImageIcon( image ) );
		    putValue( SHORT_DESCRIPTION, Constants.CREATE_ZONE );
    	}catch( IOException e ){
    		logger.error( this, e );
    	}
    	logger.exit( this, "setIcon" ); //$NON-NLS-1$
    }

    /**
	 * @uml.property  mccl
	 */
    private final ManagerContentChangedListener mccl;

    /**
     * The tool counts as on whenever the view's current interactor is a poly-point interactor,
     * whichever action pushed it.
     */
    protected boolean isSelected( IlvDiagrammer diagrammer ) throws Exception {
        if( diagrammer != null && diagrammer.getView().getInteractor() instanceof IlvMakePolyPointsInteractor )
            return true;
        else return false;
    }

    protected void setSelected( boolean selected ){
    	logger.entry( this, "setSelected", selected ); //$NON-NLS-1$
        super.setSelected( selected );
        if( selected )
            setIcon( "stop.gif" ); //$NON-NLS-1$
        else
            setIcon( "start.gif" ); //$NON-NLS-1$
        logger.exit( this, "setSelected" ); //$NON-NLS-1$
    }

    
    protected void setSelected( IlvDiagrammer diagrammer, boolean selected ) throws Exception {
    	logger.entry( this, "setSelected", diagrammer, selected ); //$NON-NLS-1$
        if( selected ){
            IlvMakePolyPointsInteractor interactor = new IlvMakePolyPointsInteractor();
            // A permanent interactor stays active after each polygon, so several zones can be
            // drawn without reselecting the tool.
            interactor.setPermanent( true );
            interactor.setObjectFactory( new IlvPolyPointsObjectFactory(){
            	public IlvGraphic createObject( IlvPoint[] points ){
            		return new ZonePolygon( points );
            	}
        	});

            // The listener is added before the interactor is pushed, so the first polygon drawn is
            // already observed.
            diagrammer.getView().getManager().addManagerContentChangedListener( mccl );
            diagrammer.getView().pushInteractor( interactor );
        }else{
            // Pops whatever interactor is on top, which is the poly-point one while this tool is
            // on; the listener is then removed so later insertions are ignored.
            diagrammer.getView().popInteractor();
            diagrammer.getView().getManager().removeManagerContentChangedListener( mccl );
            setIcon( "start.gif" ); //$NON-NLS-1$
        }
        logger.exit( this, "setSelected" ); //$NON-NLS-1$
    }

    /**
     * The action is enabled whenever a diagrammer is present.
     */
    protected boolean isEnabled( IlvDiagrammer diagrammer ) throws Exception {
        if( diagrammer != null )
            return true;
        else
            return false;
    }
}
