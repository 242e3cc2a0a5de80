package ilog.views.sdm.event;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a model listener that ignores every change.
 */
public class SDMModelAdapter implements SDMModelListener {

	public void objectAdded(SDMModelEvent event) {
	}

	public void objectRemoved(SDMModelEvent event) {
	}

	public void propertyChanged(SDMModelEvent event) {
	}

	public void dataChanged(SDMModelEvent event) {
	}
}
