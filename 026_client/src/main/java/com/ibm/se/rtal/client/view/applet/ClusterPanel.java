/*
 * Builds a read-only table of the tags in the cluster that the given tag id stands for. It has one
 * row per tag and one column per name in COLUMNS, and each cell is looked up in the tag's reading
 * map by that name. The constructor throws ModelException when model.getCluster returns null, so
 * the panel exists only for a real cluster.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.model.Cluster;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lists the tags of a cluster with their latest readings.
 */
public class ClusterPanel extends JPanel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	/**
	 * These serve both as the table headers and as the keys read from each reading; a key missing
	 * from a reading leaves its cell null, shown empty.
	 */
	private static final String[] COLUMNS = { "id", "label", "x", "y", "z", "bat", "alert", "active" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	/**
	 * @param tagId the id of the clustered tag
	 * @throws ModelException when it stands for no cluster
	 */
	public ClusterPanel(String tagId, Model model) throws ModelException {
		super(new BorderLayout());
		Cluster cluster = model.getCluster(tagId);
		if (cluster == null) {
			throw new ModelException(Messages.getString("ClusterPanel.noCluster") + " " + tagId, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Tag t : cluster.getTags()) {
			Map<String, String> reading = t.getReading();
			Object[] row = new Object[COLUMNS.length];
			for (int i = 0; i < COLUMNS.length; i++) {
				row[i] = reading.get(COLUMNS[i]);
			}
			rows.add(row);
		}
		JTable table = new JTable(rows.toArray(new Object[rows.size()][]), COLUMNS);
		// Disabled so the cells can be neither edited nor selected.
		table.setEnabled(false);
		JScrollPane scroll = new JScrollPane(table);
		// Height is a 40-pixel base plus 20 per row, so 3 tags give 100 pixels; width is fixed at
		// 520.
		scroll.setPreferredSize(new Dimension(520, 40 + 20 * rows.size()));
		add(scroll, BorderLayout.CENTER);
	}
}
