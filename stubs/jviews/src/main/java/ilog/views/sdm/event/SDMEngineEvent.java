package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMEngine;

import java.util.EventObject;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an event of an engine.
 */
public class SDMEngineEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public SDMEngineEvent(IlvSDMEngine engine) {
		super(engine);
	}

	public IlvSDMEngine getEngine() {
		return (IlvSDMEngine) getSource();
	}
}
