package ilog.views.diagrammer.application;

import javax.swing.JMenuBar;

/**
 * Stand-in (the diagram renderer is not rebuilt here): the File and View menus of the stock
 * actions.
 */
public class IlvDiagrammerMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	private final IlvDiagrammerMenu fileMenu = new IlvDiagrammerMenu("File");

	private final IlvDiagrammerMenu viewMenu = new IlvDiagrammerMenu("View");

	public IlvDiagrammerMenuBar() {
		fileMenu.addAction(IlvDiagrammerAction.refresh);
		viewMenu.addAction(IlvDiagrammerAction.zoomIn);
		viewMenu.addAction(IlvDiagrammerAction.zoomOut);
		viewMenu.addSeparator();
		viewMenu.addAction(IlvDiagrammerAction.resetZoom);
		viewMenu.addAction(IlvDiagrammerAction.fitToContents);
		add(fileMenu);
		add(viewMenu);
	}

	public IlvDiagrammerMenu getFileMenu() {
		return fileMenu;
	}

	public IlvDiagrammerMenu getViewMenu() {
		return viewMenu;
	}
}
