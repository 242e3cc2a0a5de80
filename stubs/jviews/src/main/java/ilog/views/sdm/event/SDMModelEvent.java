package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

import java.util.EventObject;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an object of a model was added, removed or
 * changed (the property name, or null for any).
 */
public class SDMModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient Object object;

	private final String propertyName;

	public SDMModelEvent(IlvSDMModel model, Object object, String propertyName) {
		super(model);
		this.object = object;
		this.propertyName = propertyName;
	}

	public Object getObject() {
		return object;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public IlvSDMModel getModel() {
		return (IlvSDMModel) getSource();
	}
}
