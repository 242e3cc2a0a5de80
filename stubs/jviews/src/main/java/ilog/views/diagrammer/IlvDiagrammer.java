package ilog.views.diagrammer;

import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a panel showing a model through an engine
 * in a view.
 */
public class IlvDiagrammer extends JPanel {

	private static final long serialVersionUID = 1L;

	private final IlvSDMView view = new IlvSDMView();

	private final IlvSDMEngine engine = new IlvSDMEngine(view);

	public IlvDiagrammer() {
		super(new BorderLayout());
		add(view, BorderLayout.CENTER);
	}

	public IlvSDMEngine getEngine() {
		return engine;
	}

	public IlvSDMView getView() {
		return view;
	}

	/**
	 * The diagrammer a component belongs to: the one it lies in (a popup menu lies in the
	 * component that shows it), or else the first one in its window.
	 */
	public static IlvDiagrammer getCurrentDiagrammer(Component component) {
		Component c = component;
		while (c != null) {
			if (c instanceof IlvDiagrammer) {
				return (IlvDiagrammer) c;
			}
			Component up = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
			if (up == null && c instanceof Container) {
				return find((Container) c);
			}
			c = up;
		}
		return null;
	}

	private static IlvDiagrammer find(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof IlvDiagrammer) {
				return (IlvDiagrammer) c;
			}
			if (c instanceof Container) {
				IlvDiagrammer d = find((Container) c);
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	public void deselectAll() {
		view.deselectAll();
	}

	public void setSelected(Object object, boolean selected) {
		IlvGraphic g = engine.getGraphic(object, false);
		if (g != null) {
			view.setSelected(g, selected);
		}
	}

	/** Fits the contents into the view (now, or once the view has a size). */
	public void fitToContents(boolean redraw) {
		view.fitTransformerToContent();
	}

	public void setAdjusting(boolean adjusting) {
		view.setAdjusting(adjusting);
	}
}
