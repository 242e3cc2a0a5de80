package ilog.views;

import java.awt.AWTEvent;

/**
 * Stand-in (the diagram renderer is not rebuilt here): handles the mouse events a view gets on a
 * graphic. Answers whether it consumed the event.
 */
public class IlvObjectInteractor {

	public boolean processEvent(IlvGraphic graphic, AWTEvent event, IlvObjectInteractorContext context) {
		return false;
	}
}
