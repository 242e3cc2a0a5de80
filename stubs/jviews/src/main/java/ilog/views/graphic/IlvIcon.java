package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an image of a fixed size in view pixels at
 * a point in manager coordinates, drawn over a marker in its status color, with a label under it.
 */
public class IlvIcon extends IlvGraphic {

	private IlvPoint position;

	private Image image;

	private int size;

	private Color color = new Color(0, 120, 0);

	private String label;

	public IlvIcon(IlvPoint position, Image image, int size) {
		this.position = position;
		this.image = image;
		this.size = size;
	}

	public void setPosition(IlvPoint position) {
		this.position = position;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private Rectangle2D iconRect(AffineTransform t) {
		Point2D p = t.transform(position, null);
		return new Rectangle2D.Double(p.getX() - size / 2.0, p.getY() - size / 2.0, size, size);
	}

	public void draw(Graphics2D g, AffineTransform t) {
		Rectangle2D r = iconRect(t);
		g.setStroke(new BasicStroke(1f));
		g.setColor(color);
		g.fillOval((int) r.getX(), (int) r.getY(), size, size);
		if (image != null) {
			g.drawImage(image, (int) r.getX(), (int) r.getY(), size, size, null);
		}
		g.setColor(Color.black);
		g.drawOval((int) r.getX(), (int) r.getY(), size, size);
		if (label != null) {
			int w = g.getFontMetrics().stringWidth(label);
			g.drawString(label, (float) (r.getCenterX() - w / 2.0), (float) (r.getMaxY() + g.getFontMetrics().getAscent()));
		}
	}

	public Rectangle2D boundingBox(AffineTransform t) {
		return iconRect(t);
	}
}
