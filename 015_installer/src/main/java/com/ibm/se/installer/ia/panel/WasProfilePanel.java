/*
 * Shows a single "Profile:" text field and fills it from the installation being configured.
 * setupUI first builds the components with initComponents. Then getWasProfile asks Was70Utils for
 * the profile names under the path ccpp.substitute gives for $WAS_HOME$, stores them joined by ';'
 * in the installer variable $PROFILE_LIST$, and returns them. The first name becomes the field's
 * text, so initComponents must run first because the field it creates is the one written.
 */
package com.ibm.se.installer.ia.panel;

import com.ibm.se.installer.utils.Was70Utils;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class WasProfilePanel extends CustomCodePanel {

    private static final long serialVersionUID = 1873366506403585472L;

    public static CustomCodePanelProxy cc;

    private JLabel jLabel1;
    private JTextField jTextField1;

    /**
     * Default constructor for this panel.
     */
    public WasProfilePanel() {
    }
    
    public String[] getWasProfile(CustomCodePanelProxy ccpp)
    {
    	String profileList = null;
    	String[] pList = null;
    	try {
			Was70Utils wUtils = new Was70Utils();
			pList = wUtils.getProfileList(ccpp.substitute("$WAS_HOME$"));
			// Joins the names with ';', e.g. {"AppSrv01","Dmgr01"} gives "AppSrv01;Dmgr01"; an
			// empty array leaves profileList null.
			for ( int i=0; i < pList.length; i++) {
				if ( i == 0 ) profileList = pList[i];
				else profileList = profileList + ";" + pList[i];
			}
			ccpp.setVariable("$PROFILE_LIST$", profileList );
			System.out.println("profile list : " + profileList );
			return pList;
		}
    	catch (Exception e) {
    			System.out.println(e.getMessage());
    	}
    	return pList;
    }
    
    /** Creates the form's components and lays them out. */
    private void initComponents() {
        jTextField1 = new JTextField();
        jLabel1 = new JLabel();

        setBackground(new Color(255, 255, 255));
        jLabel1.setText("Profile:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(66, 66, 66)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(135, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(244, Short.MAX_VALUE))
        );
    }

    /**
     * This method is called from IAs core when initially displaying the panel.
     */
    public boolean setupUI(CustomCodePanelProxy ccpp) {
        initComponents();
    	String[] list = getWasProfile(ccpp);
        // Guards against both a null and an empty result from getWasProfile.
        if (list != null && list.length > 0) jTextField1.setText(list[0]);
        return true;
    }

}
