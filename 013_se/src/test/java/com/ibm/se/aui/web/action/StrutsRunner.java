package com.ibm.se.aui.web.action;

import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import stubs.appserver.AppServer;

/**
 * Runs requests through the module's Struts ActionServlet and WEB-INF (web.xml, struts-config.xml,
 * the Messages bundle) on the application-server stand-in with this module's beans, as the start
 * deploys them; the page a request forwards to is read from the response.
 */
public class StrutsRunner {

	public final AppServer server;

	private final ActionServlet servlet;

	public final MockServletContext context;

	public MockHttpSession session = new MockHttpSession();

	/** The last request, for its attributes. */
	public MockHttpServletRequest request;

	/** The last response, for what an action writes itself. */
	public MockHttpServletResponse response;

	public StrutsRunner() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("se.db.url", "jdbc:h2:mem:auitest;MODE=DB2;DB_CLOSE_DELAY=-1");
		server = AppServer.start(settings);
		context = new MockServletContext("file:src/main/webapp");
		MockServletConfig config = new MockServletConfig(context, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		servlet = new ActionServlet();
		servlet.init(config);
	}

	public void stop() {
		servlet.destroy();
		server.stop();
	}

	/** Posts the parameters (name, value, name, value ...) to the action as the admin (role wseadmin). */
	public String post(String action, String... params) throws Exception {
		return postAs(action, "admin", "wseadmin", params);
	}

	/**
	 * @param role the user's role, or null for none
	 * @return the page the request forwards to
	 */
	public String postAs(String action, final String user, String role, String... params) throws Exception {
		request = new MockHttpServletRequest(context, "POST", "/aui/" + action + ".do");
		request.setContextPath("/aui");
		request.setServletPath("/" + action + ".do");
		request.setSession(session);
		if (user != null) {
			request.setUserPrincipal(new java.security.Principal() {
				public String getName() {
					return user;
				}
			});
			request.setRemoteUser(user);
			if (role != null) {
				request.addUserRole(role);
			}
		}
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		servlet.doPost(request, response);
		return response.getForwardedUrl();
	}

	/** Runs SQL statements on the server's database. */
	public void sql(String... statements) throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		try {
			for (String sql : statements) {
				con.createStatement().execute(sql);
			}
		} finally {
			con.close();
		}
	}

	/** Runs one statement with its parameter values on the server's database. */
	public void update(String sql, Object... args) throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		try {
			prepare(con, sql, args).executeUpdate();
		} finally {
			con.close();
		}
	}

	/** @return the first column of the query's first row, as text */
	public String query(String sql, Object... args) throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		try {
			java.sql.ResultSet rs = prepare(con, sql, args).executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	private static java.sql.PreparedStatement prepare(java.sql.Connection con, String sql, Object... args) throws Exception {
		java.sql.PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	public Object attribute(String name) {
		return request.getAttribute(name);
	}

	public Object sessionAttribute(String name) {
		HttpSession s = request.getSession();
		return s.getAttribute(name);
	}

	/** @return the keys of the Struts errors the last request saved, joined with spaces */
	public String errors() {
		ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		StringBuffer keys = new StringBuffer();
		if (errors != null) {
			for (java.util.Iterator i = errors.get(); i.hasNext();) {
				keys.append(keys.length() > 0 ? " " : "").append(((ActionMessage) i.next()).getKey());
			}
		}
		return keys.toString();
	}
}
