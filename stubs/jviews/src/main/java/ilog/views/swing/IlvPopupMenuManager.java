package ilog.views.swing;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Stand-in (the diagram renderer is not rebuilt here): popup menus by name. In a registered view,
 * the popup trigger on a graphic shows the menu its popup menu name names.
 */
public final class IlvPopupMenuManager {

	private static final String CONTEXT = IlvPopupMenuContext.class.getName();

	private static final Map<String, JPopupMenu> MENUS = new HashMap<String, JPopupMenu>();

	private static final Set<IlvManagerView> VIEWS = Collections.newSetFromMap(new WeakHashMap<IlvManagerView, Boolean>());

	private IlvPopupMenuManager() {
	}

	public static void registerView(IlvManagerView view) {
		VIEWS.add(view);
	}

	public static void registerMenu(String name, JPopupMenu menu) {
		MENUS.put(name, menu);
	}

	/** Where the menu of an item was opened. */
	public static IlvPopupMenuContext getPopupMenuContext(JMenuItem item) {
		for (Component c = item; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
			Object context = c instanceof JComponent ? ((JComponent) c).getClientProperty(CONTEXT) : null;
			if (context != null) {
				return (IlvPopupMenuContext) context;
			}
		}
		return null;
	}

	/** Shows the graphic's menu; answers whether there is one. */
	public static boolean showPopupMenu(IlvManagerView view, IlvGraphic graphic, int x, int y) {
		JPopupMenu menu = graphic.getPopupMenuName() == null ? null : MENUS.get(graphic.getPopupMenuName());
		if (menu == null || !VIEWS.contains(view)) {
			return false;
		}
		IlvPopupMenuContext context = new IlvPopupMenuContext(view, graphic);
		menu.putClientProperty(CONTEXT, context);
		if (menu instanceof IlvSimplePopupMenu) {
			((IlvSimplePopupMenu) menu).beforeDisplay(context);
		}
		menu.show(view, x, y);
		return true;
	}
}
