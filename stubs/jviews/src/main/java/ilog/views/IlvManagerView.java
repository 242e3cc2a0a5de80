package ilog.views;

import ilog.views.swing.IlvPopupMenuManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a Swing view of a manager. It draws the
 * background image and the visible graphics through a transform from manager to view
 * coordinates, marks the selected ones, and hands mouse events to the tool on top of its
 * interactor stack, or else to the popup menu or the object interactor of the graphic under the
 * mouse.
 */
public class IlvManagerView extends JComponent implements IlvObjectInteractorContext {

	private static final long serialVersionUID = 1L;

	private static final int MARGIN = 10;

	private final IlvManager manager;

	private final List<IlvManagerViewInteractor> interactors = new ArrayList<IlvManagerViewInteractor>();

	private final Set<IlvGraphic> selection = Collections.newSetFromMap(new IdentityHashMap<IlvGraphic, Boolean>());

	private AffineTransform transform = new AffineTransform();

	private Image background;

	private IlvRect backgroundRect;

	/** Whether the view keeps its contents fitted when it is resized (until it is zoomed). */
	private boolean fitted;

	private boolean adjusting;

	public IlvManagerView(IlvManager manager) {
		this.manager = manager;
		manager.addView(this);
		setBackground(Color.white);
		setOpaque(true);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				dispatch(e);
			}

			public void mouseReleased(MouseEvent e) {
				dispatch(e);
			}

			public void mouseClicked(MouseEvent e) {
				dispatch(e);
			}

			public void mouseMoved(MouseEvent e) {
				dispatch(e);
			}

			public void mouseDragged(MouseEvent e) {
				dispatch(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (fitted) {
					fitTransformerToContent();
				}
			}
		});
	}

	public IlvManager getManager() {
		return manager;
	}

	public IlvManagerView getManagerView() {
		return this;
	}

	/** The transform from manager to view coordinates (a copy). */
	public AffineTransform getTransformer() {
		return new AffineTransform(transform);
	}

	/** Manager coordinates of a view point. */
	public IlvPoint inverseTransform(Point2D viewPoint) {
		try {
			Point2D p = transform.inverseTransform(viewPoint, null);
			return new IlvPoint((float) p.getX(), (float) p.getY());
		} catch (NoninvertibleTransformException e) {
			throw new IllegalStateException(e);
		}
	}

	public IlvManagerViewInteractor getInteractor() {
		return interactors.isEmpty() ? null : interactors.get(interactors.size() - 1);
	}

	public void pushInteractor(IlvManagerViewInteractor interactor) {
		IlvManagerViewInteractor old = getInteractor();
		interactors.add(interactor);
		interactor.attach(this);
		firePropertyChange("interactor", old, interactor);
		repaint();
	}

	public void popInteractor() {
		if (!interactors.isEmpty()) {
			IlvManagerViewInteractor old = interactors.remove(interactors.size() - 1);
			old.detach();
			firePropertyChange("interactor", old, getInteractor());
			repaint();
		}
	}

	/** The image drawn under the graphics, stretched over the given manager rectangle. */
	public void setBackgroundImage(Image image, IlvRect rect) {
		background = image;
		backgroundRect = rect;
		reDraw();
	}

	/** The bounds of the background and the visible graphics, in view coordinates. */
	public IlvRect computeBBox() {
		Rectangle2D r = null;
		if (backgroundRect != null) {
			r = transform.createTransformedShape(backgroundRect).getBounds2D();
		}
		for (IlvGraphic g : manager.getObjects()) {
			if (manager.isVisible(g)) {
				Rectangle2D b = g.boundingBox(transform);
				if (r == null) {
					r = b;
				} else {
					r.add(b);
				}
			}
		}
		return r == null ? new IlvRect() : new IlvRect((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
	}

	/** Scales and moves the contents so that they fill the view; it stays so until zoomed. */
	public void fitTransformerToContent() {
		fitted = true;
		if (getWidth() <= 2 * MARGIN || getHeight() <= 2 * MARGIN) {
			return;
		}
		transform = new AffineTransform();
		IlvRect box = computeBBox();
		if (box.width > 0 && box.height > 0) {
			double scale = Math.min((getWidth() - 2 * MARGIN) / box.width, (getHeight() - 2 * MARGIN) / box.height);
			transform.translate(MARGIN - box.x * scale, MARGIN - box.y * scale);
			transform.scale(scale, scale);
		}
		reDraw();
	}

	/** Zooms about the middle of the view. */
	public void zoom(double factor) {
		fitted = false;
		AffineTransform t = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
		t.scale(factor, factor);
		t.translate(-getWidth() / 2.0, -getHeight() / 2.0);
		t.concatenate(transform);
		transform = t;
		reDraw();
	}

	public void resetZoom() {
		fitted = false;
		transform = new AffineTransform();
		reDraw();
	}

	public void setSelected(IlvGraphic graphic, boolean selected) {
		if (selected && graphic.isSelectable()) {
			selection.add(graphic);
		} else {
			selection.remove(graphic);
		}
		reDraw();
	}

	public boolean isSelected(IlvGraphic graphic) {
		return selection.contains(graphic);
	}

	public void deselectAll() {
		selection.clear();
		reDraw();
	}

	/** While adjusting, changes are not drawn; the view is drawn once when it ends. */
	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
		reDraw();
	}

	public void reDraw() {
		if (!adjusting) {
			repaint();
		}
	}

	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (backgroundRect != null) {
			Rectangle2D r = transform.createTransformedShape(backgroundRect).getBounds2D();
			if (background != null) {
				g.drawImage(background, (int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight(), null);
			}
			g.setColor(Color.lightGray);
			g.draw(r);
		}
		for (IlvGraphic o : manager.getObjects()) {
			if (manager.isVisible(o)) {
				o.draw(g, transform);
				if (selection.contains(o)) {
					g.setColor(Color.orange);
					g.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 3f }, 0f));
					g.draw(o.boundingBox(transform).getBounds2D());
				}
			}
		}
		IlvManagerViewInteractor interactor = getInteractor();
		if (interactor != null) {
			interactor.drawGhost(g);
		}
		g.dispose();
	}

	private void dispatch(MouseEvent e) {
		IlvManagerViewInteractor interactor = getInteractor();
		if (interactor != null) {
			interactor.processMouseEvent(e);
			return;
		}
		if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
			return;
		}
		IlvGraphic graphic = manager.getObject(e.getPoint(), transform);
		if (e.isPopupTrigger()) {
			if (graphic != null && IlvPopupMenuManager.showPopupMenu(this, graphic, e.getX(), e.getY())) {
				return;
			}
		}
		if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
			selection.clear();
			if (graphic != null && graphic.isSelectable()) {
				selection.add(graphic);
			}
			reDraw();
		}
		if (graphic != null && graphic.getObjectInteractor() != null) {
			graphic.getObjectInteractor().processEvent(graphic, e, this);
		}
	}
}
