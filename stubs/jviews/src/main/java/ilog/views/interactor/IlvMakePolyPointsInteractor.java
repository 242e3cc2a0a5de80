package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.graphic.IlvPolygon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (the diagram renderer is not rebuilt here): draws a polygon point by point. Each left
 * click adds a point; a double click ends the polygon, whose graphic (from the object factory, or
 * a plain polygon) is added to the view's manager. A permanent interactor stays on the view for
 * the next polygon; otherwise it pops itself.
 */
public class IlvMakePolyPointsInteractor extends IlvManagerViewInteractor {

	private final List<IlvPoint> points = new ArrayList<IlvPoint>();

	private boolean permanent;

	private IlvPolyPointsObjectFactory objectFactory;

	private Point mouse;

	public void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}

	public void setObjectFactory(IlvPolyPointsObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	protected void detach() {
		points.clear();
		super.detach();
	}

	protected void processMouseEvent(MouseEvent e) {
		IlvManagerView view = getManagerView();
		if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
			mouse = e.getPoint();
			view.repaint();
		} else if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getButton() == MouseEvent.BUTTON1) {
			if (e.getClickCount() == 1) {
				points.add(view.inverseTransform(e.getPoint()));
				view.repaint();
			} else if (e.getClickCount() == 2 && !points.isEmpty()) {
				IlvPoint[] drawn = points.toArray(new IlvPoint[points.size()]);
				points.clear();
				IlvGraphic graphic = objectFactory != null ? objectFactory.createObject(drawn) : new IlvPolygon(drawn);
				if (!permanent) {
					view.popInteractor();
				}
				view.getManager().addObject(graphic, true);
			}
		}
	}

	protected void drawGhost(Graphics2D g) {
		IlvManagerView view = getManagerView();
		if (points.isEmpty() || view == null) {
			return;
		}
		g.setColor(Color.red);
		g.setStroke(new BasicStroke(1.5f));
		Point2D last = null;
		for (IlvPoint p : points) {
			Point2D v = view.getTransformer().transform(p, null);
			g.fillRect((int) v.getX() - 2, (int) v.getY() - 2, 5, 5);
			if (last != null) {
				g.drawLine((int) last.getX(), (int) last.getY(), (int) v.getX(), (int) v.getY());
			}
			last = v;
		}
		if (mouse != null) {
			g.drawLine((int) last.getX(), (int) last.getY(), mouse.x, mouse.y);
		}
	}
}
