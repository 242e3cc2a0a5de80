package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvPolygon;
import ilog.views.sdm.event.SDMEngineDataLoadingListener;
import ilog.views.sdm.event.SDMEngineEvent;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.util.IlvImageUtil;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (the diagram renderer is not rebuilt here): draws the objects of a model in a view and
 * keeps the graphics in step with the model's changes. Its plain style: an object with a "points"
 * property (IlvPoint[]) is a polygon, one with "x" and "y" numbers an icon (image from the URL in
 * "icon", red when "alert" is true, grey when "active" is false); "label" is written on either.
 * Other objects are not drawn.
 */
public class IlvSDMEngine {

	private static final Map<IlvGraphic, IlvSDMEngine> ENGINES = Collections.synchronizedMap(new WeakHashMap<IlvGraphic, IlvSDMEngine>());

	private static final int ICON_SIZE = 16;

	private final IlvManagerView view;

	private final Map<Object, IlvGraphic> graphics = new LinkedHashMap<Object, IlvGraphic>();

	private final Map<IlvGraphic, Object> objects = new IdentityHashMap<IlvGraphic, Object>();

	private final Map<String, Image> images = new HashMap<String, Image>();

	private final List<SDMEngineDataLoadingListener> loadingListeners = new CopyOnWriteArrayList<SDMEngineDataLoadingListener>();

	private IlvSDMModel model;

	private double nodeScale = 1;

	private final SDMModelListener modelListener = new SDMModelListener() {
		public void objectAdded(SDMModelEvent event) {
			getGraphic(event.getObject(), true);
			view.reDraw();
		}

		public void objectRemoved(SDMModelEvent event) {
			IlvGraphic g = graphics.remove(event.getObject());
			if (g != null) {
				objects.remove(g);
				view.getManager().removeObject(g, true);
			}
		}

		public void propertyChanged(SDMModelEvent event) {
			IlvGraphic g = graphics.get(event.getObject());
			if (g != null) {
				style(event.getObject(), g);
				view.reDraw();
			}
		}

		public void dataChanged(SDMModelEvent event) {
			loadData();
		}
	};

	public IlvSDMEngine(IlvManagerView view) {
		this.view = view;
	}

	public IlvSDMModel getModel() {
		return model;
	}

	public void setModel(IlvSDMModel model) {
		if (this.model != null) {
			this.model.removeSDMModelListener(modelListener);
		}
		this.model = model;
		model.addSDMModelListener(modelListener);
		loadData();
	}

	/** The size of the icons, 1 for 16 pixels. */
	public void setNodeScale(double nodeScale) {
		this.nodeScale = nodeScale;
	}

	/** Draws all objects of the model anew and tells the data loading listeners. */
	public void loadData() {
		for (IlvGraphic g : new ArrayList<IlvGraphic>(graphics.values())) {
			view.getManager().removeObject(g, false);
		}
		graphics.clear();
		objects.clear();
		if (model != null) {
			for (Enumeration<?> e = model.getObjects(); e.hasMoreElements();) {
				getGraphic(e.nextElement(), true);
			}
		}
		view.reDraw();
		SDMEngineEvent event = new SDMEngineEvent(this);
		for (SDMEngineDataLoadingListener l : loadingListeners) {
			l.dataLoadingDone(event);
		}
	}

	public void addSDMEngineDataLoadingListener(SDMEngineDataLoadingListener listener) {
		loadingListeners.add(listener);
	}

	public Object getObject(IlvGraphic graphic) {
		return objects.get(graphic);
	}

	/** The graphic of an object; with create, one is made for an object that has none yet. */
	public IlvGraphic getGraphic(Object object, boolean create) {
		IlvGraphic g = graphics.get(object);
		if (g == null && create && model != null) {
			Object points = model.getObjectProperty(object, "points");
			if (points instanceof IlvPoint[]) {
				g = new IlvPolygon((IlvPoint[]) points);
			} else if (model.getObjectProperty(object, "x") instanceof Number && model.getObjectProperty(object, "y") instanceof Number) {
				g = new IlvIcon(new IlvPoint(), null, (int) Math.round(ICON_SIZE * nodeScale));
			}
			if (g != null) {
				style(object, g);
				graphics.put(object, g);
				objects.put(g, object);
				ENGINES.put(g, this);
				view.getManager().addObject(g, false);
			}
		}
		return g;
	}

	public static IlvSDMEngine getSDMEngine(IlvGraphic graphic) {
		return ENGINES.get(graphic);
	}

	private void style(Object object, IlvGraphic g) {
		Object label = model.getObjectProperty(object, "label");
		if (g instanceof IlvPolygon) {
			((IlvPolygon) g).setLabel(label == null ? null : label.toString());
		} else if (g instanceof IlvIcon) {
			IlvIcon icon = (IlvIcon) g;
			icon.setLabel(label == null ? null : label.toString());
			icon.setPosition(new IlvPoint(((Number) model.getObjectProperty(object, "x")).floatValue(),
					((Number) model.getObjectProperty(object, "y")).floatValue()));
			Object url = model.getObjectProperty(object, "icon");
			icon.setImage(url == null ? null : image(url.toString()));
			if (Boolean.TRUE.equals(model.getObjectProperty(object, "alert"))) {
				icon.setColor(Color.red);
			} else if (Boolean.FALSE.equals(model.getObjectProperty(object, "active"))) {
				icon.setColor(Color.gray);
			} else {
				icon.setColor(new Color(0, 150, 0));
			}
		}
	}

	private Image image(String url) {
		if (!images.containsKey(url)) {
			Image image = null;
			try {
				image = IlvImageUtil.loadImage(new URL(url));
			} catch (Exception e) {
				// drawn without an image
			}
			images.put(url, image);
		}
		return images.get(url);
	}
}
