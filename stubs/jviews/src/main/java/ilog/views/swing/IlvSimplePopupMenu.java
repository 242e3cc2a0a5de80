package ilog.views.swing;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Stand-in (the diagram renderer is not rebuilt here): a popup menu built from a list of item
 * names, such as "- | Open | More{ A | B }": the separator character splits the items, "-" is a
 * separator line, and a name followed by the opening and closing characters is a submenu. With a
 * resource bundle, the names are keys of the item texts.
 */
public class IlvSimplePopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public void addActions(String items, char separator, char subMenuStart, char subMenuEnd, Object bundle, ActionListener listener) {
		add(this, items, 0, separator, subMenuStart, subMenuEnd, bundle, listener);
	}

	/** Adds the items from position i until the end or the closing character; answers where it stopped. */
	private static int add(Object menu, String items, int i, char sep, char start, char end, Object bundle, ActionListener listener) {
		StringBuilder name = new StringBuilder();
		while (i <= items.length()) {
			char c = i < items.length() ? items.charAt(i) : sep;
			if (c == start) {
				JMenu sub = new JMenu(text(name.toString().trim(), bundle));
				i = add(sub, items, i + 1, sep, start, end, bundle, listener);
				addItem(menu, sub);
				name.setLength(0);
			} else if (c == sep || c == end) {
				String n = name.toString().trim();
				if ("-".equals(n)) {
					if (menu instanceof JPopupMenu) {
						((JPopupMenu) menu).addSeparator();
					} else {
						((JMenu) menu).addSeparator();
					}
				} else if (n.length() > 0) {
					JMenuItem item = new JMenuItem(text(n, bundle));
					item.addActionListener(listener);
					addItem(menu, item);
				}
				name.setLength(0);
				if (c == end) {
					return i;
				}
			} else {
				name.append(c);
			}
			i++;
		}
		return i;
	}

	private static void addItem(Object menu, JMenuItem item) {
		if (menu instanceof JPopupMenu) {
			((JPopupMenu) menu).add(item);
		} else {
			((JMenu) menu).add(item);
		}
	}

	private static String text(String name, Object bundle) {
		return bundle instanceof ResourceBundle ? ((ResourceBundle) bundle).getString(name) : name;
	}

	/** Called before the menu shows for the graphic of the context. */
	protected void beforeDisplay(IlvPopupMenuContext context) {
	}
}
