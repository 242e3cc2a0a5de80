/*
 * Two-column read-only table of a tag's property/value pairs, with a Refresh button under it. The
 * constructor shows the details it is given. Refresh calls model.updateTag and then
 * model.getTagDetails for the same tag and redraws the rows. A ModelException from either call
 * leaves the old rows in place and shows a warning dialog.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.nls.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the latest reading of a tag, as the server gives it; Refresh has the server refresh the
 * tag's item data and reads it again.
 */
public class TagDetailsPanel extends JPanel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	/**
	 * Starts with zero rows; the column headers come from the message bundle.
	 */
	private final DefaultTableModel rows = new DefaultTableModel(new Object[] { Messages.getString("Details.property"), //$NON-NLS-1$
			Messages.getString("Details.value") }, 0); //$NON-NLS-1$

	public TagDetailsPanel(final Tag tag, Map<String, String> details, final Model model) {
		super(new BorderLayout());
		// Filled before the table is created; the table shares this model, so every later refill
		// shows at once.
		show(details);
		JTable table = new JTable(rows);
		table.setEnabled(false);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(360, 260));
		add(scroll, BorderLayout.CENTER);
		JButton refresh = new JButton(Messages.getString("TagDetailsPanel.refresh")); //$NON-NLS-1$
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.entry(this, "actionPerformed", e); //$NON-NLS-1$
				try {
					// The update comes first so the details read afterwards reflect it; if
					// updateTag throws, the details are not read again.
					model.updateTag(tag);
					show(model.getTagDetails(tag));
				} catch (ModelException me) {
					logger.error(this, me);
					JOptionPane.showMessageDialog(TagDetailsPanel.this, new Object[] { me.getExplanation(), me.getResponse() }, me.getText(),
							JOptionPane.WARNING_MESSAGE);
				}
				logger.exit(this, "actionPerformed"); //$NON-NLS-1$
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(refresh);
		add(buttons, BorderLayout.SOUTH);
	}

	private void show(Map<String, String> details) {
		// Cleared first, so a refresh replaces the rows instead of appending; new rows follow the
		// map's iteration order.
		rows.setRowCount(0);
		for (Map.Entry<String, String> e : details.entrySet()) {
			rows.addRow(new Object[] { e.getKey(), e.getValue() });
		}
	}
}
