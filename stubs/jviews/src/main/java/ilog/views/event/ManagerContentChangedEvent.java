package ilog.views.event;

import ilog.views.IlvManager;

import java.util.EventObject;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a graphic was added to or removed from a
 * manager.
 */
public class ManagerContentChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int OBJECT_ADDED = 1;

	public static final int OBJECT_REMOVED = 2;

	private final int type;

	public ManagerContentChangedEvent(IlvManager manager, int type) {
		super(manager);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public IlvManager getManager() {
		return (IlvManager) getSource();
	}
}
