package ilog.views;

import java.awt.geom.Point2D;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a point in manager coordinates.
 */
public class IlvPoint extends Point2D.Float {

	private static final long serialVersionUID = 1L;

	public IlvPoint() {
	}

	public IlvPoint(float x, float y) {
		super(x, y);
	}
}
