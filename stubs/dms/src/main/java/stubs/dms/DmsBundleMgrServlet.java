package stubs.dms;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the bundle-management server (not rebuilt) that the Admin UI hands a load of edge
 * bundles to. A POST (siteUrl, featureUrl, featureVersion, AgentName, AgentType, Description, pidId,
 * premisesIP, premisesPort, dmsBundleRepository, isBundleDownload) downloads the feature's archive
 * into its bundle repository, the folder se.data.dir/dms/&lt;dmsBundleRepository&gt;, and answers what it
 * stored; GET lists the loads received. Installing the bundles on edge controllers and reporting the
 * load's progress back to the Admin UI are the real server's and are not done here.
 */
public class DmsBundleMgrServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final List<String> loads = new ArrayList<String>();

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String feature = request.getParameter("featureUrl");
		String repository = request.getParameter("dmsBundleRepository");
		File dir = new File(new File(System.getProperty("se.data.dir", new File(System.getProperty("java.io.tmpdir"), "se-suite").getPath()), "dms"),
				repository == null || repository.length() == 0 ? "repository" : repository);
		String line = new Date() + " agent " + request.getParameter("AgentName") + " (" + request.getParameter("AgentType") + "), feature " + feature
				+ " version " + request.getParameter("featureVersion") + " from " + request.getParameter("siteUrl") + ", PID " + request.getParameter("pidId")
				+ ", premises " + request.getParameter("premisesIP") + ":" + request.getParameter("premisesPort") + ", download only "
				+ request.getParameter("isBundleDownload");
		response.setContentType("text/plain");
		try {
			dir.mkdirs();
			File file = new File(dir, feature.substring(feature.lastIndexOf('/') + 1));
			InputStream in = new URL(feature).openStream();
			try {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			line += ": stored " + file + " (" + file.length() + " bytes)";
		} catch (Exception e) {
			line += ": failed " + e;
			response.setStatus(HttpServletResponse.SC_BAD_GATEWAY);
		}
		synchronized (loads) {
			loads.add(line);
		}
		log(line);
		response.getWriter().println(line);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		synchronized (loads) {
			for (String line : loads) {
				out.println(line);
			}
		}
	}
}
