package ilog.views.diagrammer.application;

import ilog.views.diagrammer.IlvDiagrammer;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an action on the diagrammer of the
 * component that fires it, and the stock actions of the toolbar and menus.
 */
public class IlvDiagrammerAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * This stub defines only these five stock actions; the JViews class also has file, edit and
	 * selection actions.
	 */
	public static final IlvDiagrammerAction zoomIn = new IlvDiagrammerAction("Zoom In") {
		private static final long serialVersionUID = 1L;

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) {
			diagrammer.getView().zoom(1.25);
		}
	};

	public static final IlvDiagrammerAction zoomOut = new IlvDiagrammerAction("Zoom Out") {
		private static final long serialVersionUID = 1L;

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) {
			diagrammer.getView().zoom(0.8);
		}
	};

	public static final IlvDiagrammerAction resetZoom = new IlvDiagrammerAction("Reset Zoom") {
		private static final long serialVersionUID = 1L;

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) {
			diagrammer.getView().resetZoom();
		}
	};

	public static final IlvDiagrammerAction fitToContents = new IlvDiagrammerAction("Fit to Contents") {
		private static final long serialVersionUID = 1L;

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) {
			diagrammer.fitToContents(true);
		}
	};

	public static final IlvDiagrammerAction refresh = new IlvDiagrammerAction("Refresh") {
		private static final long serialVersionUID = 1L;

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) {
			diagrammer.getEngine().loadData();
		}
	};

	public IlvDiagrammerAction(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer((Component) e.getSource());
		try {
			perform(e, diagrammer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		update(diagrammer);
	}

	protected void perform(ActionEvent e, IlvDiagrammer diagrammer) throws Exception {
	}

	protected boolean isEnabled(IlvDiagrammer diagrammer) throws Exception {
		return diagrammer != null;
	}

	/** Sets the action's state from the diagrammer. */
	public void update(IlvDiagrammer diagrammer) {
		try {
			setEnabled(isEnabled(diagrammer));
		} catch (Exception e) {
			setEnabled(false);
		}
	}

	/**
	 * An action that is on or off: the state is read from and set on the diagrammer.
	 */
	public static class ToggleAction extends IlvDiagrammerAction {

		private static final long serialVersionUID = 1L;

		public ToggleAction(String name) {
			super(name);
		}

		protected boolean isSelected(IlvDiagrammer diagrammer) throws Exception {
			return false;
		}

		protected void setSelected(IlvDiagrammer diagrammer, boolean selected) throws Exception {
		}

		/** The state shown by the action's buttons. */
		protected void setSelected(boolean selected) {
			putValue(SELECTED_KEY, Boolean.valueOf(selected));
		}

		protected void perform(ActionEvent e, IlvDiagrammer diagrammer) throws Exception {
			setSelected(diagrammer, !isSelected(diagrammer));
		}

		public void update(IlvDiagrammer diagrammer) {
			super.update(diagrammer);
			try {
				setSelected(isSelected(diagrammer));
			} catch (Exception e) {
				setSelected(false);
			}
		}
	}
}
