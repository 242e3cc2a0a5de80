package com.ibm.se.rtal.client.view;

import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.Zone;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMEngineDataLoadingAdapter;
import ilog.views.sdm.event.SDMEngineEvent;
import ilog.views.sdm.event.SDMModelAdapter;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.util.IlvImageUtil;

import java.awt.Image;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

/**
 * Loads the model from the server into a diagrammer and gives the diagram its style: the map of
 * the active area as background, the tag and zone interactors and popup menus (an area's zone
 * gets the area menu).
 */
public class DiagrammerManager {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Where the maps of the areas are, under the base URL. */
	public static final String MAPS = "IBM/WSE/AssetVisibilityClient/maps/"; //$NON-NLS-1$

	private static final Logger logger = LoggerManager.logger();

	private final URL baseUrl;

	private final Model model;

	private final double scale;

	private final TagInteractor tagInteractor = new TagInteractor();

	private final ZoneInteractor zoneInteractor = new ZoneInteractor();

	/**
	 * @param baseUrl where the client's images and maps are
	 * @param host the server's host
	 * @param port the server's HTTP port (HTTPS when the system property useHttps is true)
	 * @param scale the size of the tag icons (1 for 16 pixels), or null for 1
	 */
	public DiagrammerManager(URL baseUrl, String host, int port, String scale) throws MalformedURLException {
		this.baseUrl = baseUrl;
		boolean https = Boolean.TRUE.equals(SystemProperties.getInstance().getProperty("useHttps")); //$NON-NLS-1$
		this.model = new Model(new URL(https ? "https" : "http", host, port, "/"), baseUrl); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.scale = scale == null ? 1 : Double.parseDouble(scale);
	}

	/** Shows the model in the diagrammer and reads it from the server. */
	public void initialize(IlvDiagrammer diagrammer) throws ModelException {
		logger.entry(this, "initialize", diagrammer); //$NON-NLS-1$
		final IlvSDMEngine engine = diagrammer.getEngine();
		engine.setNodeScale(scale);
		engine.setModel(model);
		engine.addSDMEngineDataLoadingListener(new SDMEngineDataLoadingAdapter() {
			public void dataLoadingDone(SDMEngineEvent event) {
				for (Enumeration<?> e = model.getObjects(); e.hasMoreElements();) {
					style(engine, e.nextElement());
				}
			}
		});
		model.addSDMModelListener(new SDMModelAdapter() {
			public void objectAdded(SDMModelEvent event) {
				style(engine, event.getObject());
			}
		});
		model.load();
		updateBackgroundFile(diagrammer);
		logger.exit(this, "initialize"); //$NON-NLS-1$
	}

	private void style(IlvSDMEngine engine, Object object) {
		IlvGraphic g = engine.getGraphic(object, false);
		if (g == null) {
			return;
		}
		if (object instanceof Tag) {
			g.setObjectInteractor(tagInteractor);
			g.setPopupMenuName("TagPopupMenu"); //$NON-NLS-1$
		} else if (object instanceof Zone) {
			g.setObjectInteractor(zoneInteractor);
			g.setPopupMenuName(Zone.AREA.equals(((Zone) object).getFunction()) ? "AreaPopupMenu" : "ZonePopupMenu"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Shows the map of the active area (baseUrl/IBM/WSE/AssetVisibilityClient/maps/&lt;map&gt;) under the diagram. */
	public void updateBackgroundFile(IlvDiagrammer diagrammer) {
		logger.entry(this, "updateBackgroundFile", diagrammer); //$NON-NLS-1$
		Area a = model.getArea();
		Image image = null;
		if (a != null && a.getMapName() != null) {
			try {
				image = IlvImageUtil.loadImage(new URL(baseUrl, MAPS + a.getMapName()));
			} catch (IOException e) {
				logger.fine(this, "No map image for area", a, e); //$NON-NLS-1$
			}
		}
		diagrammer.getView().setBackgroundImage(image, a == null ? null : new IlvRect(0, 0, (float) a.getWidth(), (float) a.getHeight()));
		logger.exit(this, "updateBackgroundFile"); //$NON-NLS-1$
	}
}
