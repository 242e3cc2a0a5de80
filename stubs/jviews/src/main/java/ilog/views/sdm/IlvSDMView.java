package ilog.views.sdm;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;

/**
 * Stand-in (the diagram renderer is not rebuilt here): the view of a diagram.
 */
public class IlvSDMView extends IlvManagerView {

	private static final long serialVersionUID = 1L;

	public IlvSDMView() {
		super(new IlvManager());
	}
}
