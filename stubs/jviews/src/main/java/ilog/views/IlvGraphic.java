package ilog.views;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an object a manager draws. It draws itself
 * in view coordinates through the view's transform from manager coordinates, and carries the
 * object interactor that gets the mouse events on it and the name of its popup menu.
 */
public abstract class IlvGraphic {

	private boolean selectable = true;

	private IlvObjectInteractor objectInteractor;

	private String popupMenuName;

	public abstract void draw(Graphics2D g, AffineTransform t);

	/** The bounds in view coordinates. */
	public abstract Rectangle2D boundingBox(AffineTransform t);

	/** Whether the view point lies on the graphic. */
	public boolean contains(Point2D p, AffineTransform t) {
		return boundingBox(t).contains(p);
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public IlvObjectInteractor getObjectInteractor() {
		return objectInteractor;
	}

	public void setObjectInteractor(IlvObjectInteractor objectInteractor) {
		this.objectInteractor = objectInteractor;
	}

	public String getPopupMenuName() {
		return popupMenuName;
	}

	public void setPopupMenuName(String popupMenuName) {
		this.popupMenuName = popupMenuName;
	}
}
