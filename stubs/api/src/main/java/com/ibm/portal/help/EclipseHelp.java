package com.ibm.portal.help;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Stand-in for WebSphere Portal's help API (not rebuilt): the portal showed the portlet's help
 * topic from its help system. Here the help mode shows the topic's page when the portlet app holds
 * it under help/ (help/&lt;plug-in&gt;/&lt;page&gt;), else the topic's name, as there is no help
 * system to open it in.
 */
public final class EclipseHelp {

	private EclipseHelp() {
	}

	public static void portletHelp(RenderRequest req, RenderResponse resp, String topic) {
		try {
			resp.setContentType("text/html");
			PortletContext ctx = req.getPortletSession().getPortletContext();
			if (topic != null && ctx.getResource("/help/" + topic) != null) {
				ctx.getRequestDispatcher("/help/" + topic).include(req, resp);
				return;
			}
			PrintWriter out = resp.getWriter();
			out.print("<p>Help topic: " + (topic != null ? topic.replace("&", "&amp;").replace("<", "&lt;") : "(none)") + "</p>");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (PortletException e) {
			throw new IllegalStateException(e);
		}
	}
}
