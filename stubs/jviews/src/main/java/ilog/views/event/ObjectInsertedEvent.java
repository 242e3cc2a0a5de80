package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a graphic was added to a manager.
 */
public class ObjectInsertedEvent extends ManagerContentChangedEvent {

	private static final long serialVersionUID = 1L;

	private final transient IlvGraphic graphic;

	public ObjectInsertedEvent(IlvManager manager, IlvGraphic graphic) {
		super(manager, OBJECT_ADDED);
		this.graphic = graphic;
	}

	public IlvGraphic getGraphicObject() {
		return graphic;
	}
}
