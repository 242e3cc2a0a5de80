/*
 * Serves an administration UI over HTTP: every GET or POST carries an "action" parameter that
 * either changes an agent's stored status or returns a plain-text XML or JSON listing. The agent
 * and update-site data come from two remote EJB interfaces, which are looked up fresh on each use.
 * Feature and license data are read from an update site's URL through UpdateSiteQuery. Each action
 * writes into a single result string, and a failed action leaves that string empty, so the caller
 * gets an empty body instead of an error page.
 */
package com.ibm.se.aui.web.servlet;

import com.ibm.se.cmn.utils.bundle.Feature;
import com.ibm.se.cmn.utils.bundle.UpdateSiteQuery;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;
import com.ibm.se.rt.admin.ejb.slsb.DCAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.UpdateSiteAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class BundleMgrServlet
 * 
 */
public class BundleMgrServlet extends HttpServlet implements Servlet {
	private static final long serialVersionUID = -8000547712228308147L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 "
			+ "WebSphere Sensor Events (c) Copyright Example Corp. 2007-2010  All "
			+ "rights reserved. " + "US Government Users Restricted Rights - " 
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Corp.";

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public BundleMgrServlet() {
		super();
	}

	/**
	 * Only adds entry and exit tracing around the inherited init, which still runs normally.
	 */
	@Override
	public void init() throws ServletException {
		String methodName = "init";
		AdminUILogger logger = (AdminUILogger) AdminUILogger.singleton();
		try {
			if (logger.isTraceEnabled())
				logger.traceEntry(this, methodName);

			super.init();
		} finally {
			if (logger.isTraceEnabled())
				logger.traceExit(this, "init");
		}
	}

	/**
	 * Stores the given status on the named agent, but only when the request is not a bundle
	 * download. Lookup and update errors are passed up to doGet, which logs them.
	 */
	private void updateAgentStatus(String agentName, int status,
			boolean isBundleDownload) throws Exception {
		String methodName = "updateAgentStatus";
		AdminUILogger logger = (AdminUILogger) AdminUILogger.singleton();
		try {
			if (logger.isTraceEnabled()) {
				logger.traceEntry(this, methodName);
				logger.trace(this, methodName, "agentName=" + agentName);
				logger.trace(this, methodName, "status=" + status);
				logger.trace(this, methodName, "isBundleDownload=" + isBundleDownload);
			}

			// With isBundleDownload true this method changes nothing and only traces its
			// arguments.
			if (!isBundleDownload) {
				// If this call happened where UCM Update Site Wizard pages are used, update db, else, not.
				if (logger.isTraceEnabled())
					logger.trace(this, methodName, "Updating database");
				DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
				DCAgentDTO dcAgentDTO = dcAgentAdmin.getAgentInfo(agentName);
				// An unknown agent name is skipped silently instead of being treated as an error.
				if (dcAgentDTO != null) {
					dcAgentDTO.setStatus(status);
					dcAgentAdmin.updateAnAgent(dcAgentDTO);
				}
			}
		} finally {
			if (logger.isTraceEnabled())
				logger.traceExit(this, methodName);
		}
	}

	/**
	 * Sends each known action value to its own branch, and each branch builds result. An unknown
	 * or missing action leaves result as "", so the reply is an empty text/plain body with length
	 * 0.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String methodName = "doGet";
		AdminUILogger logger = (AdminUILogger) AdminUILogger.singleton();
		try {
			if (logger.isTraceEnabled())
				logger.traceEntry(this, methodName);

			String action = req.getParameter("action");
			String isBundleDownloadValue = req.getParameter("isBundleDownload");
			// Only the exact lowercase string "true" turns this on; "TRUE", "1" or a missing
			// parameter all mean false.
			boolean isBundleDownload = "true".equals(isBundleDownloadValue);
			if (logger.isTraceEnabled()) {
				logger.trace(this, methodName, "action=" + action);
				logger.trace(this, methodName, "isBundleDownloadValue=" + isBundleDownloadValue);
			}
			
			PrintWriter out = resp.getWriter();
			resp.setContentType("text/plain");
			// Each catch below resets result to "". Any failure inside a branch therefore produces
			// an empty body, never partial XML.
			String result = "";
			String agentName;

			if ("error".equals(action)) {
				try {
					agentName = req.getParameter("AgentName");
					// The "error", "downloadComplete" and "importingAgent" actions differ only in
					// the status they store: -1, 3 and 4. None of them return a body.
					updateAgentStatus(agentName, -1, isBundleDownload);
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}
			
			} else if ("downloadComplete".equals(action)) {
				try {
					agentName = req.getParameter("AgentName");
					updateAgentStatus(agentName, 3, isBundleDownload);
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("importingAgent".equals(action)) {
				try {
					agentName = req.getParameter("AgentName");
					updateAgentStatus(agentName, 4, isBundleDownload);
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}
			
			} else if ("UpdateSiteActionLoadFinished".equals(action)) {
				agentName = req.getParameter("AgentName");
				String agentDescription = req.getParameter("Description");
				String pidId = req.getParameter("pidId");
				
				if (logger.isTraceEnabled()) {
					logger.trace(this, methodName, "agentName=" + agentName);
					logger.trace(this, methodName, "agentDescription=" + agentDescription);
					logger.trace(this, methodName, "pidId=" + pidId);
				}
				
				try {
					// The order is delete, then description update, then status 1. The status is
					// stored last, after the description has been written. If either earlier call
					// throws, the status update is skipped.
					if (!isBundleDownload) {
						// If this call happened where UCM Update Site Wizard pages are used, update db, else, not.
						DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
						dcAgentAdmin.deleteAgent(agentName, pidId);
						dcAgentAdmin.updateAgentDescription(agentName, agentDescription);
					}
					updateAgentStatus(agentName, 1, isBundleDownload);
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}
					
			} else if ("BundleRegActionAgentInfo".equals(action)) {
				try {
					// This branch reads the lowercase "agentName" parameter, while the status
					// actions read "AgentName".
					String agentName2 = req.getParameter("agentName");
					if (logger.isTraceEnabled())
						logger.trace(this, methodName, "agentName="
								+ agentName2);
					StringBuffer xml = new StringBuffer();
					xml.append("<agent-info>");
					DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
					DCAgentDTO dcAgentDTO = dcAgentAdmin
							.getAgentInfo(agentName2);
					// An unknown agent yields just "<agent-info></agent-info>" with no child
					// element.
					if (dcAgentDTO != null) {
						xml.append("<agent name=\"");
						xml.append(escape(dcAgentDTO.getAgentName()));
						xml.append("\" type=\"");
						xml.append(escape(dcAgentDTO.getAgentType()));
						xml.append("\" description=\"");
						xml.append(escape(dcAgentDTO.getDescription()));
						xml.append("\" status=\"");
						xml.append(escape(String
								.valueOf(dcAgentDTO.getStatus())));
						xml.append("\"/>");
					}
					xml.append("</agent-info>");
					result = xml.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("US_FindAllAgentTypes".equals(action)) {

				try {

					StringBuffer xml = new StringBuffer();
					xml.append("<abstract-obj-classes>");

					Collection all = getDCAgentAdmin().findAgentTypes();

					// Keying by agent type sorts the output by type and keeps one entry per type.
					// When two agents share a type, the one that came later from the collection
					// wins.
					TreeMap tm = new TreeMap();
					DCAgentDTO dcAgentDTO = null;
					for (Iterator i = all.iterator(); i.hasNext();) {
						dcAgentDTO = (DCAgentDTO) i.next();
						tm.put(dcAgentDTO.getAgentType(), dcAgentDTO);
					}

					if (!tm.isEmpty()) {
						for (Iterator i = tm.values().iterator(); i.hasNext();) {
							dcAgentDTO = (DCAgentDTO) i.next();

							// The types TaskAgentType and SystemType are left out of the listing
							// even when they exist.
							if (!dcAgentDTO.getAgentType().equals(
									"TaskAgentType")
									&& !dcAgentDTO.getAgentType().equals(
											"SystemType")) {
								xml.append("<abstract-obj-class name=\"");
								xml.append(escape(dcAgentDTO.getAgentType()));
								xml.append("\"/>");
							}
						}
					}

					xml.append("</abstract-obj-classes>");
					result = xml.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("US_FindAllAgents".equals(action)) {
				try {

					StringBuffer xml = new StringBuffer();
					xml.append("<agents>");

					Collection all = getDCAgentAdmin().findAgents();

					// Keyed by agent name, so the list is alphabetical. For example, agents
					// returned as "b", "a" come out as a then b, and a repeated name keeps only
					// its last DTO.
					TreeMap tm = new TreeMap();
					DCAgentDTO dcAgentDTO = null;
					for (Iterator i = all.iterator(); i.hasNext();) {
						dcAgentDTO = (DCAgentDTO) i.next();
						tm.put(dcAgentDTO.getAgentName(), dcAgentDTO);
					}

					if (!tm.isEmpty()) {
						for (Iterator i = tm.values().iterator(); i.hasNext();) {
							dcAgentDTO = (DCAgentDTO) i.next();
							xml.append("<agent name=\"");
							xml.append(escape(dcAgentDTO.getAgentName()));
							xml.append("\" type=\"");
							xml.append(escape(dcAgentDTO.getAgentType()));
							xml.append("\" description=\"");
							xml.append(escape(dcAgentDTO.getDescription()));
							xml.append("\" status=\"");
							xml.append(escape(String.valueOf(dcAgentDTO
									.getStatus())));
							xml.append("\"/>");
						}
					}

					xml.append("</agents>");
					result = xml.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("US_FindAllSites".equals(action)) {
				try {

					StringBuffer xml = new StringBuffer();
					xml.append("<update-sites>");
					UpdateSiteSDO sdo;
					String id;
					String name;
					String url;

					Collection all = getUpdateSiteAdmin().findAll();
					// Keyed by site name, so sites are listed alphabetically by name, and two
					// sites with the same name collapse into one.
					TreeMap tm = new TreeMap();
					sdo = null;
					for (Iterator i = all.iterator(); i.hasNext();) {
						sdo = (UpdateSiteSDO) i.next();
						tm.put(sdo.getName(), sdo);
					}

					if (!tm.isEmpty()) {
						for (Iterator i = tm.values().iterator(); i.hasNext();) {
							sdo = (UpdateSiteSDO) i.next();
							id = sdo.getId();
							name = sdo.getName();
							url = sdo.getUrl();

							xml.append("<update-site id=\"");
							xml.append(escape(id));
							xml.append("\" name=\"");
							// A null name or URL gives an empty attribute, since escape also turns
							// null into "".
							if (name != null)
								xml.append(escape(name));
							xml.append("\" url=\"");
							if (url != null)
								xml.append(escape(url));
							xml.append("\"/>");
						}
					}
					xml.append("</update-sites>");
					result = xml.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("US_FindFeatures".equals(action)) {
				try {
					String siteId = req.getParameter("siteId");
					
					if (logger.isTraceEnabled()) {
						logger.trace(this, methodName, "siteId=" + siteId);
					}
					
					// get the sdo for the update site
					UpdateSiteSDO sdo = getUpdateSiteAdmin().findByPrimaryKey(siteId);
					String url = sdo.getUrl();
					
					if (logger.isTraceEnabled()) {
						logger.trace(this, methodName, "url=" + url);
					}

					// get list of features
					UpdateSiteQuery siteQuery = new UpdateSiteQuery();
					List features = siteQuery.getSiteFeatures(url);

					// sort the list of features
					String id;
					String name;
					String version;
					StringBuffer xml = new StringBuffer("<features>");
					if (features != null) {
						// The TreeSet sorts the features by their natural ordering and drops any
						// feature that compares equal to one already added. If the service returns
						// no list, the reply is an empty "<features></features>".
						TreeSet ts = new TreeSet(features);
						Feature feature = null;
						for (Iterator i = ts.iterator(); i.hasNext();) {
							feature = (Feature) i.next();
							id = feature.getId();
							name = feature.getLabel();
							version = feature.getVersion();

							xml.append("<feature id=\"");
							xml.append(escape(id));
							xml.append("\" name=\"");
							if (name != null)
								xml.append(escape(name));
							xml.append("\" version=\"");
							if (version != null)
								xml.append(escape(version));
							xml.append("\"/>");
						}
					}

					xml.append("</features>");
					result = xml.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			} else if ("US_FindLicenseAgreement".equals(action)) {
				try {

					String siteId = req.getParameter("siteId");
					String featureId = req.getParameter("featureId");
					
					if (logger.isTraceEnabled()) {
						logger.trace(this, methodName, "siteId=" + siteId);
						logger.trace(this, methodName, "featureId=" + featureId);
					}

					// get the sdo for the update site
					UpdateSiteSDO sdo = getUpdateSiteAdmin().findByPrimaryKey(siteId);
					String url = sdo.getUrl();

					// get list of features
					UpdateSiteQuery siteQuery = new UpdateSiteQuery();
					List features = siteQuery.getSiteFeatures(url);

					// find the specific feature
					Feature feature = null;
					// A linear scan that stops at the first feature whose id matches. If none
					// matches, the reply carries an empty license text.
					for (Iterator i = features.iterator(); i.hasNext();) {
						Feature candidate = (Feature) i.next();
						if (featureId.equals(candidate.getId())) {
							feature = candidate;
							break;
						}
					}

					// Builds {"licenseAgreement": {"text": "..."}}. The text goes through escape,
					// so it arrives percent-encoded; for example, a line break becomes %0A and a
					// quote becomes %22.
					StringBuffer json = new StringBuffer(
							"{\"licenseAgreement\": {\"text\": \"");
					if (feature != null) {
						String license = feature.getLicense();
						if (license != null)
							json.append(escape(license));
					}
					json.append("\"}}");
					result = json.toString();
				} catch (Exception e) {
					result = "";
					logger.exception(this, methodName, e);
				}

			}

			if (logger.isTraceEnabled())
				logger.trace(this, methodName, "result=" + result);

			// The length is the character count of result, set before any output is printed.
			resp.setContentLength(result.length());
			out.print(result);
			out.flush();
		} finally {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * 
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String methodName = "doPost";
		AdminUILogger logger = (AdminUILogger) AdminUILogger.singleton();
		try {
			if (logger.isTraceEnabled())
				logger.traceEntry(this, methodName);

			// POST behaves exactly like GET because the same request is handed straight to doGet.
			doGet(req, resp);
		} finally {
			if (logger.isTraceEnabled())
				logger.traceExit(this, methodName);
		}
	}

	/**
	 * Percent-encodes s as UTF-8 and then turns the encoder's "+" for spaces into "%20". For
	 * example, "a b&c" becomes "a%20b%26c". Null gives "", and if encoding throws, s is returned
	 * unchanged.
	 */
	private String escape(String s) {
		if (s == null)
			return "";
		try {
			return URLEncoder.encode(s, "UTF-8").replaceAll("\\+", "%20");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Looks the remote interface up again on every call, so one request may perform several
	 * lookups.
	 */
	public DCAgentAdminRemote getDCAgentAdmin() throws Exception {
		DCAgentAdminRemote dcAgentAdmin = (DCAgentAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/DCAgentAdmin",
						DCAgentAdminRemote.class);
		return dcAgentAdmin;
	}

	public UpdateSiteAdminRemote getUpdateSiteAdmin() throws Exception {
		UpdateSiteAdminRemote updateSiteAdmin = (UpdateSiteAdminRemote) WSEResourceLocator
				.singleton().getEJBRemoteInterface("ejb/UpdateSiteAdmin",
						UpdateSiteAdminRemote.class);
		return updateSiteAdmin;
	}

}
