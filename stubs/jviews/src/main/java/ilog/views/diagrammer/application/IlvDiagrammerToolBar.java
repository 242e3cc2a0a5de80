package ilog.views.diagrammer.application;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a toolbar of actions; a toggle action gets
 * a toggle button.
 */
public class IlvDiagrammerToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	public void addAction(Action action) {
		if (action instanceof IlvDiagrammerAction.ToggleAction) {
			add(new JToggleButton(action));
		} else {
			add(action);
		}
	}

	public void removeAction(Action action) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getAction() == action) {
				remove(c);
			}
		}
		revalidate();
	}

	public Action[] getActions() {
		List<Action> actions = new ArrayList<Action>();
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null) {
				actions.add(((AbstractButton) c).getAction());
			}
		}
		return actions.toArray(new Action[actions.size()]);
	}
}
