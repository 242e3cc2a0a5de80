package ilog.views.sdm.event;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a data loading listener that does nothing.
 */
public class SDMEngineDataLoadingAdapter implements SDMEngineDataLoadingListener {

	public void dataLoadingDone(SDMEngineEvent event) {
	}
}
