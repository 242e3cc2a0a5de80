package ilog.views.swing;

import ilog.views.IlvGraphic;

import java.awt.Component;

/**
 * Stand-in (the diagram renderer is not rebuilt here): where a popup menu was opened, the view
 * and the graphic under the mouse.
 */
public class IlvPopupMenuContext {

	private final Component component;

	private final IlvGraphic graphic;

	public IlvPopupMenuContext(Component component, IlvGraphic graphic) {
		this.component = component;
		this.graphic = graphic;
	}

	public Component getComponent() {
		return component;
	}

	public IlvGraphic getGraphic() {
		return graphic;
	}
}
