package ilog.views.sdm.event;

import java.util.EventListener;

/**
 * Stand-in (the diagram renderer is not rebuilt here): told of the changes of a model; dataChanged
 * means all of its objects were replaced.
 */
public interface SDMModelListener extends EventListener {

	void objectAdded(SDMModelEvent event);

	void objectRemoved(SDMModelEvent event);

	void propertyChanged(SDMModelEvent event);

	void dataChanged(SDMModelEvent event);
}
