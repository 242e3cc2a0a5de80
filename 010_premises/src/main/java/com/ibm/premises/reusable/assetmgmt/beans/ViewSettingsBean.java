/*
 * Holds two display flags, one for the class tree and one for the class details view.
 */
package com.ibm.premises.reusable.assetmgmt.beans;

import java.io.Serializable;

public class ViewSettingsBean implements Serializable {
	
	private static final long serialVersionUID = -7578036248210137523L;

	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

	/**
	 * Both flags start as true, so a new bean shows both views until a setter turns one off.
	 */
	private boolean showClassTree = true;
	private boolean showClassDetailsView = true;
	
	public void setShowClassTree(boolean showClassTree){
		this.showClassTree = showClassTree;
	}
	
	public boolean isShowClassTree(){
		return showClassTree;
	}
	
	public void setShowClassDetailsView(boolean showClassDetailsView){
		this.showClassDetailsView = showClassDetailsView;
	}
	
	public boolean isShowClassDetailsView(){
		return showClassDetailsView;
	}
}
