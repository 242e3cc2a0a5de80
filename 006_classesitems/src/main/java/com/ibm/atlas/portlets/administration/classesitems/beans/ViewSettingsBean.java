package com.ibm.atlas.portlets.administration.classesitems.beans;

import java.io.Serializable;

/**
 * How the pages are laid out (class tree and class details shown) and the transaction a page last
 * started, cleared by each action.
 */
public class ViewSettingsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean showClassTree = true;
	private boolean showClassDetailsView = true;
	private String runTransactionId;

	public boolean isShowClassTree() {
		return showClassTree;
	}

	public void setShowClassTree(boolean showClassTree) {
		this.showClassTree = showClassTree;
	}

	public boolean isShowClassDetailsView() {
		return showClassDetailsView;
	}

	public void setShowClassDetailsView(boolean showClassDetailsView) {
		this.showClassDetailsView = showClassDetailsView;
	}

	public void clearRunTransactionId() {
		runTransactionId = null;
	}
}
