/*
 * Builds the area selector combo box through a factory that wires three listeners. A user
 * selection switches the model's area, reloads the diagram background through the
 * DiagrammerManager, fits the view, and then asks the applet to filter zones. When the engine
 * finishes loading data, the box selects the model's current area. When an Area is added to or
 * removed from the model, the box is rebuilt from model.getAreas(). If that lookup fails, only the
 * one item is added or removed. The constructor is private, so instances come only from
 * newAreasCombo.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.view.DiagrammerManager;

import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMEngineDataLoadingAdapter;
import ilog.views.sdm.event.SDMEngineEvent;
import ilog.views.sdm.event.SDMModelAdapter;
import ilog.views.sdm.event.SDMModelEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.JComboBox;

/**
 * The combo box UI control that allows to switch the active {@link Area}.
 */
public class AreasCombo
        extends JComboBox {
	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Examplesoft 5724-Y62 WebSphere Sensor Events (c) Copyright Examplesoft 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Regular serial version UID for Serializable class.
	 */
	private static final long serialVersionUID = 3910111666479213991L;

	private static final Logger logger = LoggerManager.logger();

	/**
	 * Creates a new instance.
	 * 
	 * @param engine
	 *            the parent {@link IlvSDMEngine}.
	 * @return a new instance of AreaCombo that displays the areas of the
	 *         engine.
	 * @throws Exception
	 *             if the areas cannot be retrieved from the engine model.
	 */
	public static AreasCombo newAreasCombo(final IlvSDMEngine engine,
			final DiagrammerManager manager,
			final SMCApp app) throws Exception {
		// The model listeners below use this captured model, while the item listener reads the
		// model again from the diagrammer that owns the box.
		final Model model = (Model) engine.getModel();
		final AreasCombo areasCombo = new AreasCombo(model.getAreas());
		areasCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent ev) {
				logger.entry(this, "itemStateChanged", ev);

				// One user change fires DESELECTED for the old item and SELECTED for the new one.
				// Only SELECTED switches the area, but callFilterZones below runs for both, so
				// zone filtering happens twice per change.
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					try {
						final IlvDiagrammer diagrammer = IlvDiagrammer
								.getCurrentDiagrammer((JComboBox) ev.getSource());
						final IlvSDMEngine engine = diagrammer.getEngine();
						final Model model = (Model) engine.getModel();
						model.setArea(((Area) ev.getItem()).getId());
						// The background is updated only after the model holds the new area, then
						// the view is fitted to the new contents.
						manager.updateBackgroundFile(diagrammer);
						logger.fine(this, "Successfully switched models");
						diagrammer.fitToContents(true);
					} catch (final Exception e) {
						logger.error(this, e);
					}
				}

				logger.exit(this, "itemStateChanged");
				app.callFilterZones();
			}
		});
		engine.addSDMEngineDataLoadingListener(new SDMEngineDataLoadingAdapter() {
			@Override
			public void dataLoadingDone(
					final SDMEngineEvent event) {
				logger.entry(this, "dataLoadingDone", event);

				final Model model = (Model) event.getEngine().getModel();
				// If this differs from the item shown, setSelectedItem fires the item listener,
				// which sets the same area on the model again.
				areasCombo.setSelectedItem(model.getArea());

				logger.exit(this, "dataLoadingDone");
			}
		});
		engine.getModel().addSDMModelListener(new SDMModelAdapter() {
			@Override
			public void objectAdded(final SDMModelEvent event) {
				logger.entry(this, "objectAdded", event);

				Object area = event.getObject();
				if (area instanceof Area) {
					try {
						final Collection<Area> areas = model.getAreas();
						// Rebuilding fires item events. Adding the first area to the emptied box
						// selects it, which runs the item listener and switches to that area.
						areasCombo.removeAllItems();
						for (final Area object : areas)
							areasCombo.addItem(object);
					} catch (final Exception e) {
						logger.error(this, e);
						logger.fine(this, "Adding area", area, "to the list");
						areasCombo.addItem(area);
					}					
					// Selecting the new area makes it the active one through the item listener.
					areasCombo.setSelectedItem(area);
				}

				logger.exit(this, "objectAdded");
				// This runs for every added object, not only for areas; objectRemoved does not
				// call it.
				app.callFilterZones();
			}

			@Override
			public void objectRemoved(final SDMModelEvent event) {
				logger.entry(this, "objectRemoved", event);

				final Object area = event.getObject();
				if (area instanceof Area) {
					try {
						final Collection<Area> areas = model.getAreas();
						areasCombo.removeAllItems();
						for (final Area object : areas)
							areasCombo.addItem(object);
					} catch (final Exception e) {
						logger.error(this, e);
						logger.fine(this, "Removing area", area, "from the list");
						areasCombo.removeItem(area);
					}
				}

				logger.exit(this, "objectRemoved");
			}
		});

		return areasCombo;
	}

	/**
	 * Creates a new instance.
	 * @param areas the collection of areas in the current model.
	 */
    private AreasCombo(final Collection<Area> areas) throws Exception {
		// Items appear in the iteration order of the collection returned by the model.
		super(areas.toArray());
	}
    
} // end of AreasCombo class
