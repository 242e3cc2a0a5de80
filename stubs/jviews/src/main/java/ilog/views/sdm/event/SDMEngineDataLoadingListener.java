package ilog.views.sdm.event;

import java.util.EventListener;

/**
 * Stand-in (the diagram renderer is not rebuilt here): told when an engine has drawn all the
 * objects of its model anew.
 */
public interface SDMEngineDataLoadingListener extends EventListener {

	void dataLoadingDone(SDMEngineEvent event);
}
