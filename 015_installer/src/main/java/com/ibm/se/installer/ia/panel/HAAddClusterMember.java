/*
 * Builds a Swing form for describing cluster members. It holds a header, a member-name field, a
 * non-editable combo box of three fixed node names, a weight field preset to "2", Add and Remove
 * buttons, and a list inside a scroll pane. setupUI calls initialize, which creates the labels
 * itself and gets every other component through a getter that creates it once and returns the same
 * instance afterwards. initialize then places each component in a GridBagLayout cell, and the
 * button handlers print a line to standard output.
 */
package com.ibm.se.installer.ia.panel;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This panel create Add clustered JVM parameter panel . User can customized
 * cluster members by this panel
 */

public class HAAddClusterMember extends JPanel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Same value as the one in WasProfilePanel; it only matters if instances are serialized.
     */
    private static final long serialVersionUID = 1873366506403585472L;

    /**
     * Component fields start null; each getter creates its component on first call and returns
     * that same object afterwards, so other code should reach them through the getters.
     */
    private JButton jButtonAdd = null;
    private JButton jButtonRemove = null;

    /**
     * Labels have no getters; initialize creates them directly and assigns these fields.
     */
    private JLabel jLabelMemberName = null;
    private JTextField jTextFieldMemberName = null;

    private JLabel jLabelNodeName = null;
    private JComboBox jComboBoxNodeName = null;

    private JLabel jLabelWeight = null;
    private JTextField jTextFieldWeight = null;

    private JList jListMemberList = null;
    
    private JLabel jLabelHeader = null;

    private JScrollPane jScrollPane = null;

    public static CustomCodePanelProxy cc;

    /**
     * This method is called from IAs core when initially displaying the panel.
     */
    public boolean setupUI(CustomCodePanelProxy ccpp) {
        // Builds and lays out all components, then returns true in every case.
        initialize();
        
        
        return true;
    }
    
    private JButton getJButtonAdd() {
        if (jButtonAdd == null) {
            jButtonAdd = new JButton();
            jButtonAdd.setText("Add");
            jButtonAdd.addMouseListener(new MouseAdapter() {
                // mouseClicked fires only for a mouse press and release; activating the button
                // from the keyboard does not reach this handler.
                public void mouseClicked(MouseEvent e) {
                	
                	System.out.println("mouseClicked()");
                }
            });
        }
        return jButtonAdd;
    }

    private JButton getJButtonRemove() {
        if (jButtonRemove == null) {
            jButtonRemove = new JButton();
            jButtonRemove.setText("Remove");
            jButtonRemove.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                	
                	System.out.println("mouseClicked()");
                }
            });
        }
        return jButtonRemove;
    }

    private JTextField getJTextFieldMemberName() {
        if (jTextFieldMemberName == null) {
        	
        	jTextFieldMemberName = new JTextField();
        }
        return jTextFieldMemberName;
    }

    private JComboBox getJComboBoxNodeName() {
        if (jComboBoxNodeName == null) {

        	// The choices are fixed here, and with editing turned off below the user can pick only
        	// one of these three names.
        	String nodelist[] = {"rfidha1", "rfidha2","rfidha3"};
        	
            jComboBoxNodeName = new JComboBox(nodelist);
            jComboBoxNodeName.setEditable(false);
        }
        return jComboBoxNodeName;
    }

    private JTextField getJTextFieldWeight() {
        if (jTextFieldWeight == null) {
            jTextFieldWeight = new JTextField();
            // Preset weight; the field itself accepts any text, numeric or not.
            jTextFieldWeight.setText("2");
        }
        return jTextFieldWeight;
    }

    private JList getJListMemberList() {
        if (jListMemberList == null) {
            // Created with an empty model, so the list starts with no entries.
            jListMemberList = new JList();
        }
        return jListMemberList;
    }

    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
        }
        // Runs on every call, not just the first, setting the same list instance as the viewport
        // view again.
        jScrollPane.getViewport().setView(getJListMemberList());
        
        return jScrollPane;
    }

    // Add some code to main method to test your class without running the
    // installer.
    public static void main(String[] args) {
    }
    private void initialize() {
    	GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.gridx = 0;
        // The header in row 0 spans all three columns; its weighty of 0.5 against the list's 1.0
        // gives it about one third of any extra height, e.g. 30 of 90 spare pixels, with about 60
        // going to the list.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridwidth = 3;
        labelConstraints.fill = GridBagConstraints.BOTH;
        labelConstraints.weighty = 0.5;
        labelConstraints.gridy = 0;
        jLabelHeader = new JLabel();
        jLabelHeader.setText("Create cluster members for WebSphere Application Server " +
                "Network Deployment");
		// The list covers columns 0 and 1 over rows 5 and 6 and takes the extra width and height
		// given to those cells, leaving column 2 for the Remove button.
		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.fill = GridBagConstraints.BOTH;
		scrollPaneConstraints.gridy = 5;
		scrollPaneConstraints.gridheight = 2;
		scrollPaneConstraints.weightx = 1.0;
		scrollPaneConstraints.weighty = 1.0;
		scrollPaneConstraints.gridwidth = 2;
		scrollPaneConstraints.gridx = 0;
		// Fields in column 1 carry weightx 1.0 and fill BOTH, so they widen with the panel while
		// the column 0 labels keep their preferred width.
		GridBagConstraints jTextFieldWeightConstraints = new GridBagConstraints();
		jTextFieldWeightConstraints.fill = GridBagConstraints.BOTH;
		jTextFieldWeightConstraints.gridy = 4;
		jTextFieldWeightConstraints.weightx = 1.0;
		jTextFieldWeightConstraints.gridx = 1;
		GridBagConstraints jLabelWeightConstraints = new GridBagConstraints();
		jLabelWeightConstraints.gridx = 0;
		jLabelWeightConstraints.gridy = 4;
		jLabelWeight = new JLabel();
		jLabelWeight.setText("Weight:");
		GridBagConstraints jComboBoxNodeNameConstraints = new GridBagConstraints();
		jComboBoxNodeNameConstraints.fill = GridBagConstraints.BOTH;
		jComboBoxNodeNameConstraints.gridy = 3;
		jComboBoxNodeNameConstraints.weightx = 1.0;
		jComboBoxNodeNameConstraints.gridx = 1;
		GridBagConstraints jLabelNodeNameConstraints = new GridBagConstraints();
		jLabelNodeNameConstraints.gridx = 0;
		jLabelNodeNameConstraints.gridy = 3;
		jLabelNodeName = new JLabel();
		jLabelNodeName.setText("Federated nodes:");
		GridBagConstraints jTextFieldMemberNameConstraints = new GridBagConstraints();
		jTextFieldMemberNameConstraints.fill = GridBagConstraints.BOTH;
		jTextFieldMemberNameConstraints.gridy = 2;
		jTextFieldMemberNameConstraints.weightx = 1.0;
		jTextFieldMemberNameConstraints.gridx = 1;
		GridBagConstraints jLabelMemberNameConstraints = new GridBagConstraints();
		jLabelMemberNameConstraints.gridx = 0;
		jLabelMemberNameConstraints.gridy = 2;
		jLabelMemberName = new JLabel();
		jLabelMemberName.setText("Member name:");
		// Remove sits in column 2 beside the top of the list and Add in column 2 beside the
		// member-name field; HORIZONTAL fill makes each as wide as that column.
		GridBagConstraints jButtonRemoveConstraints = new GridBagConstraints();
		jButtonRemoveConstraints.gridx = 2;
		jButtonRemoveConstraints.fill = GridBagConstraints.HORIZONTAL;
		jButtonRemoveConstraints.gridy = 5;
		GridBagConstraints jButtonAddConstraints = new GridBagConstraints();
		jButtonAddConstraints.gridx = 2;
		jButtonAddConstraints.fill = GridBagConstraints.HORIZONTAL;
		jButtonAddConstraints.gridy = 2;
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		// Positions come from the constraints, not from the order of these add calls; row 1 holds
		// no component and so takes no height.
		this.add(getJButtonAdd(), jButtonAddConstraints);
		this.add(getJButtonRemove(), jButtonRemoveConstraints);
		this.add(jLabelMemberName, jLabelMemberNameConstraints);
		this.add(getJTextFieldMemberName(), jTextFieldMemberNameConstraints);
		this.add(jLabelNodeName, jLabelNodeNameConstraints);
		this.add(getJComboBoxNodeName(), jComboBoxNodeNameConstraints);
		this.add(jLabelWeight, jLabelWeightConstraints);
		this.add(getJTextFieldWeight(), jTextFieldWeightConstraints);
		this.add(jLabelHeader, labelConstraints);
		this.add(getJScrollPane(), scrollPaneConstraints);
	}

}
