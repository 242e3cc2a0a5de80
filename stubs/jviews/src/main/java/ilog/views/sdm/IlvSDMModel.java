package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;

import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (the diagram renderer is not rebuilt here): the data a diagram shows, objects with
 * named properties. A subclass holds the objects and tells its listeners of each change.
 */
public abstract class IlvSDMModel {

	private final List<SDMModelListener> listeners = new CopyOnWriteArrayList<SDMModelListener>();

	/** The objects to draw, in drawing order. */
	public abstract Enumeration<?> getObjects();

	public abstract Object getObjectProperty(Object object, String property);

	public void addSDMModelListener(SDMModelListener listener) {
		listeners.add(listener);
	}

	public void removeSDMModelListener(SDMModelListener listener) {
		listeners.remove(listener);
	}

	protected void fireObjectAdded(Object object) {
		SDMModelEvent e = new SDMModelEvent(this, object, null);
		for (SDMModelListener l : listeners) {
			l.objectAdded(e);
		}
	}

	protected void fireObjectRemoved(Object object) {
		SDMModelEvent e = new SDMModelEvent(this, object, null);
		for (SDMModelListener l : listeners) {
			l.objectRemoved(e);
		}
	}

	protected void firePropertyChanged(Object object, String property) {
		SDMModelEvent e = new SDMModelEvent(this, object, property);
		for (SDMModelListener l : listeners) {
			l.propertyChanged(e);
		}
	}

	protected void fireDataChanged() {
		SDMModelEvent e = new SDMModelEvent(this, null, null);
		for (SDMModelListener l : listeners) {
			l.dataChanged(e);
		}
	}
}
