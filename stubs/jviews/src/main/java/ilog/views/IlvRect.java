package ilog.views;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a rectangle with public x, y, width and
 * height.
 */
public class IlvRect extends Rectangle2D.Float {

	private static final long serialVersionUID = 1L;

	public IlvRect() {
	}

	public IlvRect(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
