/*
 * Combo box that filters the diagram's tags by their label property. Each time its popup opens it
 * rebuilds its items as All followed by the sorted, distinct non-null labels of the model's
 * current tags, keeping the old choice where it still exists. Choosing an item calls
 * app.filterTags with that label. When the model adds a tag or reports changed data, the chosen
 * label is applied again so the new tags are filtered too.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Tag;

import ilog.views.sdm.event.SDMModelAdapter;
import ilog.views.sdm.event.SDMModelEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows only the tags with the chosen label (All shows every tag). Its choices are the labels of
 * the tags shown when it opens; tags that come later are filtered too.
 */
public class TagFilterCombo extends JComboBox {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	/** The tag property filtered on. */
	static final String PROPERTY = "label"; //$NON-NLS-1$

	public TagFilterCombo(final SMCApp app) {
		super(new Object[] { Constants.ALL });
		// The model is fetched once, at construction, from the app's current diagrammer.
		final Model model = (Model) app.getCurrentDiagrammer().getEngine().getModel();
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// Saved before the items are rebuilt and reselected afterwards; if that label is
				// no longer among the items, the selection stays on All, the first item added.
				Object selected = getSelectedItem();
				// TreeSet sorts the labels and drops duplicates; null labels are skipped before
				// adding.
				Set<String> labels = new TreeSet<String>();
				for (Tag t : model.getTags()) {
					if (t.getLabel() != null) {
						labels.add(t.getLabel());
					}
				}
				removeAllItems();
				addItem(Constants.ALL);
				for (String l : labels) {
					addItem(l);
				}
				setSelectedItem(selected);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so each change filters once; the chosen item, All
				// included, is passed as a one-element set.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					logger.fine(this, "Showing tags labelled", e.getItem()); //$NON-NLS-1$
					app.filterTags(PROPERTY, Collections.singleton((String) e.getItem()));
				}
			}
		});
		model.addSDMModelListener(new SDMModelAdapter() {
			public void objectAdded(SDMModelEvent event) {
				if (event.getObject() instanceof Tag) {
					refilter();
				}
			}

			public void dataChanged(SDMModelEvent event) {
				refilter();
			}

			private void refilter() {
				// With nothing or All selected no filter is applied again, so newly added tags
				// stay shown.
				if (getSelectedItem() != null && !Constants.ALL.equals(getSelectedItem())) {
					app.filterTags(PROPERTY, Collections.singleton((String) getSelectedItem()));
				}
			}
		});
	}
}
