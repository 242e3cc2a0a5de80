/*
 * The outline color is fixed here with no setter, unlike the JViews polygon, whose foreground can
 * be set. Shapes are drawn through an AffineTransform rather than the JViews transformer type.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a closed polygon in manager coordinates,
 * filled and outlined, with an optional label in its middle.
 */
public class IlvPolygon extends IlvGraphic {

	private final IlvPoint[] points;

	private final Color foreground = new Color(0, 90, 200);

	private Color background = new Color(0, 90, 200, 40);

	private String label;

	public IlvPolygon(IlvPoint[] points) {
		this.points = points.clone();
	}

	/** The points (a copy). */
	protected IlvPoint[] getPoints() {
		return points.clone();
	}

	public int getPointsCardinal() {
		return points.length;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private Shape shape(AffineTransform t) {
		Path2D.Float path = new Path2D.Float();
		for (int i = 0; i < points.length; i++) {
			Point2D p = t.transform(points[i], null);
			if (i == 0) {
				path.moveTo(p.getX(), p.getY());
			} else {
				path.lineTo(p.getX(), p.getY());
			}
		}
		path.closePath();
		return path;
	}

	public void draw(Graphics2D g, AffineTransform t) {
		Shape s = shape(t);
		g.setColor(background);
		g.fill(s);
		g.setColor(foreground);
		g.setStroke(new BasicStroke(1.5f));
		g.draw(s);
		if (label != null) {
			Rectangle2D b = s.getBounds2D();
			int w = g.getFontMetrics().stringWidth(label);
			g.drawString(label, (float) (b.getCenterX() - w / 2.0), (float) b.getCenterY());
		}
	}

	public Rectangle2D boundingBox(AffineTransform t) {
		Rectangle2D b = shape(t).getBounds2D();
		return new Rectangle2D.Double(b.getX() - 1, b.getY() - 1, b.getWidth() + 2, b.getHeight() + 2);
	}

	public boolean contains(Point2D p, AffineTransform t) {
		return shape(t).contains(p);
	}
}
