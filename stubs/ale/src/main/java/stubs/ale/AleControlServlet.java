package stubs.ale;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.rfid.epcg.ale.core.ale.ECSpec;

/**
 * A person's handle on the ALE engine stand-in bound at ejb/ALE (served at /ale):
 * GET lists the defined specs with their logical readers and subscribers;
 * POST ?spec=NAME ends an event cycle of that spec: a body that is an XML document is sent as
 * the ECReports document, else the body (or the parameter tags) lists the tags read, separated by
 * commas or white space.
 */
public class AleControlServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static AleEngine engine() throws ServletException {
		try {
			return (AleEngine) new InitialContext().lookup("ejb/ALE");
		} catch (NamingException e) {
			throw new ServletException("no ALE engine stand-in at ejb/ALE", e);
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		AleEngine engine = engine();
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		for (Map.Entry<String, ECSpec> spec : engine.getSpecs().entrySet()) {
			out.println(spec.getKey() + " readers=" + String.join(",", spec.getValue().getLogicalReaders())
				+ " subscribers=" + engine.getSubscribers(spec.getKey()));
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String spec = request.getParameter("spec");
		String tags = request.getParameter("tags");
		String body = tags != null ? tags : new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("<")) {
			engine().notify(spec, body);
		} else {
			engine().report(spec, body.length() == 0 ? new String[0] : body.split("[,\\s]+"));
		}
		response.setContentType("text/plain");
		response.getWriter().println("reported " + spec + " to " + engine().getSubscribers(spec));
	}
}
