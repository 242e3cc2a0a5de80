package ilog.views.diagrammer.application;

import ilog.views.diagrammer.IlvDiagrammer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Stand-in (the diagram renderer is not rebuilt here): an applet showing one diagrammer under a
 * toolbar of view actions, with File and View menus. As an application, init(String[]) does the
 * applet host's part: the arguments ("-name value" pairs, "-name" alone for a flag) are the applet
 * parameters, the code base is where the application's classes are, and the applet runs in a
 * frame (its size from the parameters width and height): stopped while the frame is iconified,
 * started again when it is opened, stopped and destroyed when it is closed.
 */
public class IlvDiagrammerApplication extends JApplet {

	private static final long serialVersionUID = 1L;

	private final String[] options;

	private IlvDiagrammer diagrammer;

	private IlvDiagrammerToolBar viewToolBar;

	private IlvDiagrammerMenuBar menuBar;

	public IlvDiagrammerApplication(String[] args) {
		this.options = args;
	}

	/** Builds the diagrammer, its toolbar and menus in the given container. */
	public void init(Container contentPane) {
		diagrammer = new IlvDiagrammer();
		viewToolBar = new IlvDiagrammerToolBar();
		viewToolBar.addAction(IlvDiagrammerAction.zoomIn);
		viewToolBar.addAction(IlvDiagrammerAction.zoomOut);
		viewToolBar.addAction(IlvDiagrammerAction.resetZoom);
		viewToolBar.addAction(IlvDiagrammerAction.fitToContents);
		menuBar = new IlvDiagrammerMenuBar();
		setJMenuBar(menuBar);
		// the actions show the state of the view's tools
		diagrammer.getView().addPropertyChangeListener("interactor", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				for (Component c : viewToolBar.getComponents()) {
					if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof IlvDiagrammerAction) {
						((IlvDiagrammerAction) ((AbstractButton) c).getAction()).update(diagrammer);
					}
				}
			}
		});
		JPanel center = new JPanel(new BorderLayout());
		center.add(viewToolBar, BorderLayout.NORTH);
		center.add(diagrammer, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(center, BorderLayout.CENTER);
	}

	/** Runs the applet in a frame, with the arguments as its parameters. */
	public void init(String[] args) {
		final Map<String, String> parameters = new HashMap<String, String>();
		parse(options, parameters);
		parse(args, parameters);
		URL codeBase = getClass().getProtectionDomain().getCodeSource().getLocation();
		try {
			if (!codeBase.getPath().endsWith("/")) {
				codeBase = new URL("jar:" + codeBase + "!/");
			}
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		final URL base = codeBase;
		setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return base;
			}

			public URL getCodeBase() {
				return base;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		final JFrame frame = new JFrame(getClass().getSimpleName());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowIconified(WindowEvent e) {
				stop();
			}

			public void windowDeiconified(WindowEvent e) {
				start();
			}

			public void windowClosing(WindowEvent e) {
				stop();
				// after what stop queued on the event thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						destroy();
						frame.dispose();
						System.exit(0);
					}
				});
			}
		});
		frame.getContentPane().add(this);
		init(getContentPane());
		frame.setSize(Integer.parseInt(parameters.getOrDefault("width", "1100")), Integer.parseInt(parameters.getOrDefault("height", "800")));
		frame.setVisible(true);
		start();
	}

	private static void parse(String[] args, Map<String, String> parameters) {
		for (int i = 0; args != null && i < args.length; i++) {
			if (args[i].startsWith("-")) {
				if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
					parameters.put(args[i].substring(1), args[++i]);
				} else {
					parameters.put(args[i].substring(1), "true");
				}
			}
		}
	}

	public IlvDiagrammer getCurrentDiagrammer() {
		return diagrammer;
	}

	public IlvDiagrammerToolBar getViewToolBar() {
		return viewToolBar;
	}

	public IlvDiagrammerMenuBar getMenuBar() {
		return menuBar;
	}

	/** Where the applet's files are: its code base. */
	public URL getBaseURL() {
		return getCodeBase();
	}
}
