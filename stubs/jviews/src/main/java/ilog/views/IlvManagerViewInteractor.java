package ilog.views;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a tool pushed on a view; while it is on
 * top, it gets every mouse event of the view instead of the graphics.
 */
public class IlvManagerViewInteractor {

	private IlvManagerView view;

	protected void attach(IlvManagerView view) {
		this.view = view;
	}

	protected void detach() {
		this.view = null;
	}

	public IlvManagerView getManagerView() {
		return view;
	}

	/** Mouse and mouse motion events of the view. */
	protected void processMouseEvent(MouseEvent e) {
	}

	/** Draws the tool's feedback over the view, in view coordinates. */
	protected void drawGhost(Graphics2D g) {
	}
}
