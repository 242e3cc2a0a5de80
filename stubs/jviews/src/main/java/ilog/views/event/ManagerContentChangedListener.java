package ilog.views.event;

import java.util.EventListener;

/**
 * Stand-in (the diagram renderer is not rebuilt here): told of every graphic added to or removed
 * from a manager.
 */
public interface ManagerContentChangedListener extends EventListener {

	void contentsChanged(ManagerContentChangedEvent event);
}
