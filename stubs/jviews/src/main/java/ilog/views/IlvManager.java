/*
 * Keeps all graphics in one list in drawing order, where the JViews manager spreads them over
 * layers. It holds no selection of its own; each view keeps one, so removing a graphic deselects
 * it in every view.
 */
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ObjectInsertedEvent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (the diagram renderer is not rebuilt here): the graphics of a diagram in drawing order,
 * each visible or hidden, and the views that show them.
 */
public class IlvManager {

	private final List<IlvGraphic> objects = new ArrayList<IlvGraphic>();

	private final Set<IlvGraphic> hidden = Collections.newSetFromMap(new IdentityHashMap<IlvGraphic, Boolean>());

	private final List<ManagerContentChangedListener> listeners = new CopyOnWriteArrayList<ManagerContentChangedListener>();

	private final List<IlvManagerView> views = new CopyOnWriteArrayList<IlvManagerView>();

	public void addObject(IlvGraphic graphic, boolean redraw) {
		objects.add(graphic);
		fire(new ObjectInsertedEvent(this, graphic));
		if (redraw) {
			reDraw();
		}
	}

	public void removeObject(IlvGraphic graphic, boolean redraw) {
		if (objects.remove(graphic)) {
			hidden.remove(graphic);
			for (IlvManagerView view : views) {
				view.setSelected(graphic, false);
			}
			fire(new ManagerContentChangedEvent(this, ManagerContentChangedEvent.OBJECT_REMOVED));
			if (redraw) {
				reDraw();
			}
		}
	}

	public void setVisible(IlvGraphic graphic, boolean visible, boolean redraw) {
		if (graphic == null) {
			return;
		}
		if (visible) {
			hidden.remove(graphic);
		} else {
			hidden.add(graphic);
		}
		if (redraw) {
			reDraw();
		}
	}

	public boolean isVisible(IlvGraphic graphic) {
		return objects.contains(graphic) && !hidden.contains(graphic);
	}

	/** The graphics in drawing order (a copy). */
	public List<IlvGraphic> getObjects() {
		return new ArrayList<IlvGraphic>(objects);
	}

	/** The topmost visible graphic at a view point, or null. */
	public IlvGraphic getObject(Point2D viewPoint, AffineTransform t) {
		// This lookup takes a view point and a transform, where the JViews manager's takes a point
		// and a view.
		for (int i = objects.size() - 1; i >= 0; i--) {
			IlvGraphic g = objects.get(i);
			if (!hidden.contains(g) && g.contains(viewPoint, t)) {
				return g;
			}
		}
		return null;
	}

	public void addManagerContentChangedListener(ManagerContentChangedListener listener) {
		listeners.add(listener);
	}

	public void removeManagerContentChangedListener(ManagerContentChangedListener listener) {
		listeners.remove(listener);
	}

	void addView(IlvManagerView view) {
		views.add(view);
	}

	public void reDraw() {
		for (IlvManagerView view : views) {
			view.reDraw();
		}
	}

	private void fire(ManagerContentChangedEvent event) {
		for (ManagerContentChangedListener l : listeners) {
			l.contentsChanged(event);
		}
	}
}
