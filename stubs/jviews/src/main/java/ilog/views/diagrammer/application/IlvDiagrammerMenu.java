package ilog.views.diagrammer.application;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a menu of actions.
 */
public class IlvDiagrammerMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public IlvDiagrammerMenu(String name) {
		super(name);
	}

	public void addAction(Action action) {
		add(action);
	}

	public void removeAction(Action action) {
		for (Component c : getMenuComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action) {
				remove(c);
			}
		}
	}

	public Action[] getActions() {
		List<Action> actions = new ArrayList<Action>();
		for (Component c : getMenuComponents()) {
			actions.add(c instanceof JMenuItem ? ((JMenuItem) c).getAction() : null);
		}
		return actions.toArray(new Action[actions.size()]);
	}
}
