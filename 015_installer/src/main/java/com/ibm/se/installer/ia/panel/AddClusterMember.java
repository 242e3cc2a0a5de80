/*
 * Installer panel where the user builds a list of cluster members, each a name on one of the
 * federated nodes with a weight from 1 to 10. setupUI stores the panel proxy in a static field,
 * reads the comma-separated federated node list and builds the widgets once. The Add and Remove
 * handlers keep the visible list and the memberList table in step. Each change goes through
 * updateMembersVariable, which rewrites MEMBER_COUNT and the numbered MEMBER_NAME_n and
 * MEMBER_WEIGHT_n variables through that proxy. Entries are keyed by "name,node", so the same name
 * may appear on different nodes but not twice on one node.
 */
package com.ibm.se.installer.ia.panel;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/** This custom panel allows the user to create cluster members on the federated nodes
 *
 */
public class AddClusterMember extends CustomCodePanel {
	
	   public static final String	COPYRIGHT = 
		      	"Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events "+
         		"(c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted "+
		        "Rights - Use, duplication or disclosure restricted by GSA ADP "+
		        "Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1873366506403585472L;

	/**
	 * Static, so getPanelProxy and updateMembersVariable see the proxy last passed to setupUI;
	 * until then it is null and updateMembersVariable fails inside its catch.
	 */
	public static CustomCodePanelProxy cc = null;
	
	private JButton jButtonAdd = null;
	private JButton jButtonRemove = null;
	private JLabel jLabelMemberName = null;
	private JTextField jTextFieldMemberName = null;
	private JLabel jLabelNodeName = null;
	private JComboBox jComboBoxNodeName = null;
	private JLabel jLabelWeight = null;
	private JComboBox jComboBoxWeight = null;
	private DefaultListModel listModel = null;
	private JScrollPane jListMemberListScrollPane = null;
	private JList jListMemberList = null;
	private JLabel jLabelHeader = null;
	private Font font = null;
	/**
	 * Static and refreshed by each setupUI, but the node combo box copies it only when it is first
	 * built.
	 */
	private static String federate_nodes[];
	/**
	 * Maps "name,node" to weight; the installer variables are rebuilt from this table, while
	 * listModel holds only display strings.
	 */
	private Hashtable<String, String> memberList = null;
	private boolean initialized = false;
    
    /**
     * memberList is created on the first call only, like the widgets that initialize builds.
     */
    public boolean setupUI(CustomCodePanelProxy cc) {
    	debug("setupUI");
    	setPanelProxy(cc);
    	
		// The placeholder is resolved through the proxy and split on commas, so "nodeA,nodeB"
		// gives two entries for the node combo box.
		String federate_node_list = (String)cc.substitute("$FEDERATED_NODE_LIST$");
		debug("federate_node_list: "+federate_node_list);
		federate_nodes = federate_node_list.split(",");
		if (memberList == null)
			memberList = new Hashtable<String, String>();
	
    	initialize(); 	
		return true;
    	
    }
    
	private JButton getJButtonAdd() {
		if(jButtonAdd == null){
			jButtonAdd = new JButton();
			jButtonAdd.setText("Add");
			jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					debug("Add button mouseReleased()");
					String weightString = (String)jComboBoxWeight.getSelectedItem();
					String name = jTextFieldMemberName.getText();
					String node = (String)jComboBoxNodeName.getSelectedItem();
					// The key joins name and node with a comma, the same form the install action
					// later splits back into member and node.
					String key = name+","+node;
					
					debug("name="+name);
					debug("node="+node);
					debug("key="+key);
					try {
						// An empty name or a key already in memberList shows a message and changes
						// nothing; otherwise the table and variables are updated before the
						// display row is added.
						if (name == null || name.equals("")) {
							debug("member name is null or empty string");
							JOptionPane.showMessageDialog(jButtonAdd.getParent(),"Name of cluster member can not be empty string");
						} else if (memberList.containsKey(key)){
							debug("memberList"+memberList.toString());
							JOptionPane.showMessageDialog(jButtonAdd.getParent(),"Name of cluster member existed on this node");
						} else {
							debug("Before add to memberList= "+memberList.toString());
							// The row carries Member:, Node: and Weight: labels because the Remove
							// handler parses these labels back out to rebuild the key.
							String memberInfo = "Member:"+name+","+"Node:"+node+","+"Weight:"+weightString;
							updateMembersVariable(key, weightString, "add");
							listModel.addElement(memberInfo);
							jListMemberListScrollPane.invalidate();
							invalidate();
						}
						
			    	} catch (Exception ex) {
			    		debug(ex.getMessage());
			    		JOptionPane.showMessageDialog(jButtonAdd.getParent(),"Exception: "+ex.getMessage()); 
			    	}
				}
			});
		}
		return jButtonAdd;
	}
	
	private JButton getJButtonRemove(){
		if(jButtonRemove == null){
			jButtonRemove = new JButton();
			jButtonRemove.setText("Remove");
			jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					debug("Remove button mouseReleased()");
					
					int selectedIx[] = jListMemberList.getSelectedIndices();
					
					debug("selectedIx= "+selectedIx.length);
					// Indices are walked from last to first so that removing one row does not
					// shift the selected rows still to be removed; for selection {1,3}, row 3 goes
					// first and row 1 stays at position 1.
					for (int k=(selectedIx.length-1); k>=0; k--) {
						String selected_string = (String)jListMemberList.getModel().getElementAt(selectedIx[k]);
						debug("selected_index="+selectedIx[k]+"/"+"selected_string= "+selected_string);
						listModel.remove(selectedIx[k]);
						// The row "Member:m1,Node:nodeA,Weight:2" splits into three label:value
						// pairs, giving name m1, node nodeA and weight 2; a part without a colon
						// is logged and skipped, leaving that value null.
						String member_info[] = selected_string.split(",");
						String name = null, node = null, weight = null;
						for (int i=0; i<member_info.length; i++) {
							String ss[] = member_info[i].split(":");
							if (ss.length >=2) {
								if (ss[0].equalsIgnoreCase("Member"))
									name = ss[1];
								if (ss[0].equalsIgnoreCase("Node"))
									node = ss[1];
								if (ss[0].equalsIgnoreCase("Weight"))
									weight = ss[1];				
							} else {
								debug("member info array length less than 2");
							}
						}
						// Rebuilt in the same "name,node" form Add uses; if a field was not found
						// it reads "null" and the removal below finds nothing to drop.
						String key = name+","+node;
						debug("key= "+key);
						debug("Before remove to memberList= "+memberList.toString());	
						updateMembersVariable(key, weight, "remove");
					}
					jListMemberListScrollPane.invalidate();
					invalidate();
				}
			});
		}
		return jButtonRemove;
	}
	
	private JTextField getJTextFieldMemberName() {
		if(jTextFieldMemberName == null){
			jTextFieldMemberName = new JTextField();
		}
		return jTextFieldMemberName;
	}
	
	private JComboBox getJComboBoxNodeName() {		
		if(jComboBoxNodeName == null){
			// Built from the node list present at the first initialize; setupUI fills
			// federate_nodes before calling initialize, so the array is set here.
			jComboBoxNodeName = new JComboBox(federate_nodes);
			jComboBoxNodeName.setEditable(false);
		}
		return jComboBoxNodeName;
	}
	
	private JComboBox getJComboBoxWeight() {
		if(jComboBoxWeight == null){
			String[] weighlist = {"1", "2", "3", "4","5","6","7","8","9","10"};
			jComboBoxWeight = new JComboBox(weighlist);
			jComboBoxWeight.setEditable(false);
			// Index 1 selects "2", the default weight.
			jComboBoxWeight.setSelectedIndex(1);
		}
		return jComboBoxWeight;
	}
	
	private JList getJListMemberList() {			
			if (jListMemberList == null) {
				// listModel is created only here, so the Add and Remove handlers rely on
				// initialize having built the list first.
				listModel = new DefaultListModel();
				jListMemberList = new JList(listModel);
				jListMemberList.setBorder(new LineBorder(Color.black));
			}
			return jListMemberList;
	}
	
	private JScrollPane getJListMemberListScrollPane(){
		if(jListMemberListScrollPane == null){
			jListMemberListScrollPane = new JScrollPane();		
		}
		// The view is set on every call, not only on first creation.
		jListMemberListScrollPane.getViewport().setView(getJListMemberList());
		return jListMemberListScrollPane;
	}
	
	private JLabel getBorderLabelHeader(){
		if(jLabelHeader == null){
			// initialize calls setSize(300, 200) before building this label, so on the first build
			// the table cell is 300 pixels wide and the header text wraps at that width.
			int width = this.getWidth();
			jLabelHeader = new JLabel("<html><table><td width='"+width+"'>Create the cluster members for WebSphere Sensor Events cluster:</td></table></html>");
			jLabelHeader.setVerticalAlignment(JLabel.TOP);
			jLabelHeader.setBorder(new LineBorder(Color.black));
		}
		return jLabelHeader;
	}

	public static void main(String[] args) {}
	
	/**
	 * This method initializes this panel once
	 *
	 * @return true
	 */
	private boolean initialize() {
		// Widgets are built once per instance. Later setupUI calls only replace the proxy.
		if (initialized)
			return true;
		
		// Header label
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		// Row 0 spans all three columns; the form rows follow at 2 to 4, the list takes rows 5 and
		// 6, and the buttons sit in column 2 beside the name field and the list.
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridwidth = 3;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.weighty = 0.5;
		gridBagConstraints6.gridy = 0;
		
		// Member list
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.gridheight = 2;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.gridx = 0;
		
		// Weight combo box
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.gridx = 1;
		
		// Weight label
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridx = 0;
		gridBagConstraints31.gridy = 4;
		gridBagConstraints31.anchor = GridBagConstraints.WEST;
		jLabelWeight = new JLabel();
		jLabelWeight.setText("Weight:");
		font = jLabelWeight.getFont();
		// XOR with BOLD flips the bold bit, so a plain label font becomes bold and a bold one
		// would become plain.
		jLabelWeight.setFont(font.deriveFont(font.getStyle() ^ Font.BOLD));
		
		// Node name combo box
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.fill = GridBagConstraints.BOTH;
		gridBagConstraints21.gridy = 3;
		gridBagConstraints21.weightx = 1.0;
		gridBagConstraints21.gridx = 1;

		// Node Name label
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 3;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		jLabelNodeName = new JLabel();
		jLabelNodeName.setText("Federated nodes:");
		font = jLabelNodeName.getFont();
		jLabelNodeName.setFont(font.deriveFont(font.getStyle() ^ Font.BOLD));

		
		// Member name text box
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.gridx = 1;

		// Member Name label
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		jLabelMemberName = new JLabel();
		jLabelMemberName.setText("Member name:");
		font = jLabelMemberName.getFont();
		jLabelMemberName.setFont(font.deriveFont(font.getStyle() ^ Font.BOLD));
		
		// Remove button 
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 5;
		
		// Add button
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 2;

		// This panel initialization
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.add(getJButtonAdd(), gridBagConstraints); 
		this.add(getJButtonRemove(), gridBagConstraints1); 
		this.add(jLabelMemberName, gridBagConstraints2);
		this.add(getJTextFieldMemberName(), gridBagConstraints3);
		this.add(jLabelNodeName, gridBagConstraints11);
		this.add(getJComboBoxNodeName(), gridBagConstraints21);
		this.add(jLabelWeight, gridBagConstraints31);
		this.add(getJComboBoxWeight(), gridBagConstraints4);
		this.add(getJListMemberListScrollPane(), gridBagConstraints5);
		this.add(getBorderLabelHeader(), gridBagConstraints6);
		 
		this.invalidate();
		
		initialized = true;
		
		return true;
	}
	
	public void panelIsDisplayed() {
		this.invalidate();
	}
	
	/******************************************************************************
	 * Log debug message with timestamp.
	 * @param msg
	 ***************************************************************************/
	public void debug(String msg) {
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new Date());
		System.out.print("["+dateStr+"] ");
		System.out.println(msg);
	} 
	
	/******************************************************************************
	 * Get the static custom panel proxy object
	 * 
	 * @return
	 ***************************************************************************/
	public static CustomCodePanelProxy getPanelProxy() {
		return cc;
	}

	/********************************************************************************
	 * @param cc static custom code panel proxy
	 ********************************************************************************/
	public static void setPanelProxy(CustomCodePanelProxy cc) {
		AddClusterMember.cc = cc;
	}
	
	/********************************************************************************
	 * Update MEMBER_COUNT, MEMBER_NAME_, and MEMBER_WEIGHT_.
	 * 
	********************************************************************************/
	public void updateMembersVariable(String key, String weight, String action) {
		try {
			debug("updateMembersVariable");
			debug("key ="+key);
			debug("weight ="+weight);
			debug("action ="+action);
			// Created here too in case this runs before setupUI has made the table.
			if (memberList == null) {
				memberList = new Hashtable<String, String>();
			}
					
			// An action other than remove or add (case ignored) changes nothing but still
			// republishes the variables below.
			if (action.equalsIgnoreCase("remove")) {
				debug("action remove");
				if (memberList.containsKey(key)) {
					memberList.remove(key);
					debug("remove action memberList="+memberList.toString());
				} else {
					debug("memberList does not contain key memberList="+memberList.toString());
				}
			} else if (action.equalsIgnoreCase("add")) {
				// A key already present keeps its first weight; the Add handler checks for it
				// earlier and shows a message instead.
				if (!memberList.containsKey(key)) {
					memberList.put(key, weight);
					debug("add action memberList="+memberList.toString());
				} 
			}
			// Every change republishes the whole set, not just the entry that changed.
			cc.setVariable("MEMBER_COUNT", String.valueOf(memberList.size()));
			
			debug("MEMBER_COUNT= "+String.valueOf(memberList.size()));
			 // Numbering restarts at 1 and follows Hashtable enumeration order, which is not
			 // insertion order, so a member's number can differ from its row in the list and can
			 // change between calls; after a removal MEMBER_COUNT shrinks and the install action
			 // reads only that many names.
			 int i=1;
			 Enumeration e = memberList.keys();
			 while (e.hasMoreElements()) {
				 String name=(String)e.nextElement();
				 String wt= (String)memberList.get(name);
				 debug("MEMBER_NAME_"+String.valueOf(i)+"= "+name);
				 debug("MEMBER_WEIGHT_"+String.valueOf(i)+"= "+wt);
				 cc.setVariable("MEMBER_NAME_"+String.valueOf(i), name);
				 cc.setVariable("MEMBER_WEIGHT_"+String.valueOf(i), wt);
				 i++;
			 }
		} catch (Exception e) {
			// Errors, including a null proxy, are printed and swallowed, so the Add handler still
			// adds its list row even when the installer variables were not updated.
			e.printStackTrace();
		}
	}	
}
