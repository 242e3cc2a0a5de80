/*
 * Serves the admin pages that list, create, edit and delete agents and their PID configurations,
 * and starts bundle loads from an update site. executeAction first handles an update-site load,
 * then maps the submitted button label to an internal action and dispatches it to one helper and a
 * named forward. The helpers share one piece of state: the session attribute
 * "newdcEdgeAgentConfig", a DCAgent whose PID list holds maps with keys PID, BundleName,
 * BundleVersion, isFacPID and PropertyMap. Each PropertyMap entry is a seven-slot Vector of name,
 * value, type, cardinality, description, required and included. A new agent is built by "Create
 * Agent", then "Add PIDs to the Agent" and "Save" for each PID, then "Done", which reads that
 * session state and persists it through the agent admin remote.
 */
package com.ibm.se.aui.web.action;

import com.ibm.se.aui.web.form.DCAgent;
import com.ibm.se.cmn.utils.bundle.Feature;
import com.ibm.se.cmn.utils.bundle.UpdateSiteQuery;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.cmn.utils.sdo.DCAgentSDO;
import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;
import com.ibm.se.rt.admin.ejb.slsb.DCAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCControllerAgentAdminRemote;
import com.ibm.se.rt.admin.ejb.slsb.DCDeviceLocationAgentAdminRemote;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Builds on AdminUIAction, which supplies the remote admin lookups, messagePage and
 * getErrorMessage used here. The class has no instance fields, so all per-user state lives in the
 * HTTP session.
 */
public class DCAgentAction extends AdminUIAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2007, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Returns the forward chosen by the rewritten action, "home" after a bundle-only download, or
	 * null when no branch matches. Exceptions in the main dispatch become a message page; failures
	 * during the update-site load step reach the caller instead.
	 */
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The load button is recognised by comparing its localized label from this bundle with the
		// action, so changing that label in the bundle changes which requests take the load-wizard
		// branch.
		ResourceBundle rb = ResourceBundle
				.getBundle("com.ibm.se.aui.web.resources.Messages");

		DCAgent dcAgentForm = (DCAgent) form;
		String action = dcAgentForm.getAction();
		String subAction = "";
		boolean isInserted = false;

		AdminUILogger.singleton().trace(this, "executeAction",
				"action=" + action);

		// A missing action is treated as a request for the agent list.
		if (action == null) {
			action = "agent_results";
		}

		if (rb.getString("bundle.reg.button.load").equals(action)) {
			// Go to Load Wizard
			return mapping.findForward("bundle-reg-wizard");
		} else if ("UpdateSiteActionLoad".equals(action)) {
			// Request parameters
			String siteId = request.getParameter("siteId");
			// featureId and featureVersion must both be present, because the feature search below
			// calls equals on them.
			String featureId = request.getParameter("featureId");
			String featureVersion = request.getParameter("featureVersion");
			String agentName = request.getParameter("AgentName");
			String agentType = request.getParameter("AgentType");
			String agentDescription = request.getParameter("Description");
			String bundleDownloadAction = request
					.getParameter("bundleDownloadAction");

			// Parameters passed from other sources
			String premisesIP = InetAddress.getLocalHost().getHostAddress();
			// This port is the one the current request arrived on; it is posted with the local
			// host's IP address as premisesIP and premisesPort.
			int premisesPort = request.getLocalPort();

			// Determine DMS Host Name
			String dmsHostName = PropertiesUtility.singleton()
					.getPropertyFromDB("SystemAgent",
							"com.ibm.rfid.dms.server.hostname");
			if (dmsHostName != null && dmsHostName.endsWith("/"))
				dmsHostName = dmsHostName.substring(0, dmsHostName.length() - 1);

			// Determine DMS Bundle Repository
			String dmsBundleRepository = PropertiesUtility.singleton()
					.getPropertyFromDB("SystemAgent",
							"com.ibm.rfid.dms.server.bundlerepository");
			// Trimmed the same way; the repository is only passed on, as the dmsBundleRepository
			// form field.
			if (dmsBundleRepository != null && dmsBundleRepository.endsWith("/"))
				dmsBundleRepository = dmsBundleRepository.substring(0,
						dmsBundleRepository.length() - 1);

			// Obtain our specific Site object
			UpdateSiteSDO sdo = getUpdateSiteAdmin().findByPrimaryKey(siteId);

			// Get all of the features from the remote update site
			String siteUrl = sdo.getUrl();
			UpdateSiteQuery siteQuery = new UpdateSiteQuery();
			// Every feature published at the site's URL; the chosen one is found by id and version
			// together, not by position.
			List features = siteQuery.getSiteFeatures(siteUrl);

			// Loop through the features and find the one the user has selected
			Feature feature = null;
			// Each non-matching entry resets feature to null, so after the loop it holds the first
			// entry matching both id and version, or null. Example: with [A 1.0, B 2.0] and B 2.0
			// chosen, A is cleared and the loop breaks on B.
			for (Iterator i = features.iterator(); i.hasNext();) {
				feature = (Feature) i.next();

				if (featureId.equals(feature.getId())
						&& featureVersion.equals(feature.getVersion())) {
					break;
				} else {
					feature = null;
				}
			}

			if (feature == null) {
				String errorMessage = rb
						.getString("bundle.reg.error.feature.not.found");
				// The array order fills the message's placeholders {0}, {1} and {2} with feature
				// id, version and site URL.
				Object[] obj = { featureId, featureVersion, siteUrl };
				String errorMessageText = MessageFormat.format(errorMessage,
						obj);

				AdminUILogger.singleton().trace(this, "executeAction",
						errorMessageText);

				return messagePage(mapping, request, errorMessageText);
			}

			String featureUrl = feature.getUrl();

			// Create Agent or add Agent Version or just download bundle to the DMS
			boolean success = false;
			boolean isBundleDownload = false;
			
			// bundleDownloadAction picks one of three modes: create a new agent, update an
			// existing agent's status, or, for any other value including none, download the bundle
			// with no agent.
			if ("BundleRegActionLoadNew".equals(bundleDownloadAction)) {
				// Must add new edge agent
				agentName = agentName + " " + featureVersion;
				
				// The version was appended to the name just above, so "Reader" with version
				// "1.2.0" becomes "Reader 1.2.0"; that suffixed name is also the one posted to the
				// DMS below.
				success = addNewAgentForLoad(agentName, agentType,
						agentDescription);
			} else if ("BundleRegActionLoadUpdate".equals(bundleDownloadAction)) {
				// The Agent Version is already in the database.
				// Just update the Agent status.
				success = true;
				
				// A failed status update is only logged; success stays true and the bundle is
				// still posted.
				try {
					DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
					DCAgentDTO dcAgentDTO = dcAgentAdmin
							.getAgentInfo(agentName);
					// Status 2 is the same value addNewAgentForLoad gives a new agent in this
					// flow.
					dcAgentDTO.setStatus(2);
					dcAgentAdmin.updateAnAgent(dcAgentDTO);
				} catch (Exception e) {
					AdminUILogger.singleton().exception(this, "executeAction", e);
				}
			} else {
				// Just download bundle to the DMS (without an Agent)
				success = true;
				isBundleDownload = true;
			}
			
			// Only the new-agent mode can reach this, when the remote add returns false; the list
			// is reloaded so the results page shows current data next to the message.
			if (!success) {
				// Add new edge agent failed
				request.setAttribute("message", rb
						.getString("bundle.reg.error.install.failed"));

				// Go back to Table List
				get_agents_list(request, rb);

				return mapping.findForward("agent_results");
			} else {
				// Add new edge agent succeeded or Agent update or download bundle only
				
				// Data to POST to the DMSBundleMgrServlet
				final StringBuffer dmsUrl = new StringBuffer();
				// The servlet path is fixed; only the host comes from the SystemAgent property
				// read above.
				dmsUrl.append("http://");
				dmsUrl.append(dmsHostName);
				dmsUrl.append("/bundleadmin/DmsBundleMgrServlet");

				StringBuffer data = new StringBuffer();
				// Each value is URL-encoded as UTF-8 and joined as name=value pairs separated by
				// &, the form body format declared by the Content-Type below.
				data.append("siteUrl="
						+ URLEncoder.encode(siteUrl, "UTF-8"));
				data.append("&featureUrl="
						+ URLEncoder.encode(featureUrl, "UTF-8"));
				data.append("&featureVersion="
						+ URLEncoder.encode(featureVersion, "UTF-8"));
				data.append("&AgentName=" + URLEncoder.encode(agentName, "UTF-8"));
				data.append("&AgentType=" + URLEncoder.encode(agentType, "UTF-8"));
				data.append("&Description="
						+ URLEncoder.encode(agentDescription, "UTF-8"));
				// pidId is the same PID name that addNewAgentForLoad gives its placeholder PID.
				data.append("&pidId="
						+ URLEncoder
								.encode("com.ibm.rfid.premises.pid.Loading", "UTF-8"));
				data.append("&premisesIP="
						+ URLEncoder.encode(premisesIP, "UTF-8"));
				data.append("&premisesPort="
						+ URLEncoder.encode(String.valueOf(premisesPort), "UTF-8"));
				data.append("&dmsBundleRepository="
						+ URLEncoder.encode(dmsBundleRepository, "UTF-8"));
				// isBundleDownload is "true" only in the no-agent mode.
				data.append("&isBundleDownload="
						+ URLEncoder.encode(String.valueOf(isBundleDownload),
								"UTF-8"));

				AdminUILogger.singleton().trace(this, "executeAction",
						"DMS URL=" + dmsUrl);
				AdminUILogger.singleton().trace(this, "executeAction",
						"data=" + data);

				// Post in a separate thread so the request does not wait for the DMS.
				Thread thread = new Thread() {
					// Runs after executeAction has returned and the page is shown. Inside run,
					// this is the anonymous Thread, so log entries name it rather than the action.
					// Any failure is logged and the user is not told.
					public void run() {
						try {
							// Connect by creating URL and posting data.
							URL url = new URL(dmsUrl.toString());
							HttpURLConnection connection = (HttpURLConnection) url
									.openConnection();
							connection.setRequestMethod("POST");
							connection.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							connection.setUseCaches(false);
							connection.setDoInput(true);
							connection.setDoOutput(true);
							connection.connect();

							// writeBytes keeps only the low byte of each char, which is enough
							// because the URL-encoded body is plain ASCII.
							DataOutputStream dos = new DataOutputStream(connection
									.getOutputStream());
							dos.writeBytes(data.toString());
							dos.flush();
							dos.close();

							// Gets the response from the servlet
							InputStream is = connection.getInputStream();
							// Getting the input stream waits for the servlet's response; its
							// content is not read, and an HTTP error status surfaces as an
							// IOException that the catch below logs.
							is.close();
						} catch (Exception e) {
							AdminUILogger.singleton().exception(this, "executeAction", e);
						}
					}
				};

				// Start the post in the background
				thread.start();
				
				// A bundle-only download has no agent to list, so it ends here; the other two
				// modes fall through to the list reload.
				if (isBundleDownload) {
					// It is bundle download only so go to Home. Nothing else to do here.
					return mapping.findForward("home");
				} else {
					// Go to Agent List since it was add new edge agent successful or Agent
					// update
					action = "agent_results";
				}
			}
		}

		// From here the submitted label is turned into an internal action by checking which named
		// button or field came with it. The checks run in order and each sees the result of the
		// ones before. Example: "Cancel" with Cancel_Edit_Agent becomes "agent_results" and so
		// skips the Cancel checks below.
		if (action.equals("Cancel") && request.getParameter("Cancel_Edit_Agent") != null) {
			action = "agent_results";
		} else if (action.equals("Cancel") && request.getParameter("Cancel_Edit_Pid") != null) {
			action = "Cancel";
		}

		// Only with the Add_Pids field does this label mean adding PIDs during an edit; without it
		// the label stays and adds PIDs for a new agent.
		if (action.equals("Add PIDs to the Agent") && request.getParameter("Add_Pids") != null) {
			action = "Add_Pids_On_Edit";
		}

		// With delete_pid the PIDs are removed from the agent being edited; without it the same
		// label removes them from a new agent's list through deleteBundleList.
		if (action.equals("Delete Selected") && request.getParameter("delete_pid") != null) {
			action = "Edit Agent Deleted Pid";
		}

		// Done sent with an AgentTypes field only reloads the list; Done with AgentType, further
		// below, becomes agent_results1 and adds the agent.
		if (action.equals("Done") && request.getParameter("AgentTypes") != null) {
			action = "agent_results";
		}

		// Cancel with CancelAction keeps "Cancel" for the per-config branch in the dispatch; with
		// AgentType or AgentTypes it goes back to the list instead.
		if (action.equals("Cancel") && request.getParameter("CancelAction") != null) {
			action = "Cancel";
		} else if (action.equals("Cancel")
				&& (request.getParameter("AgentType") != null || request.getParameter("AgentTypes") != null)) {
			subAction = "Cancel";
			action = "agent_results";
		} else if (action.equals("")) {
			action = "agent_results";
		} else if (action.equals("Delete Selected Agents") && request.getParameter("Delete_Agents") != null) {
			// Only the form's stored action changes here; the local action keeps its value for the
			// dispatch below.
			action = "Delete Selected Agents";
			dcAgentForm.setAction("");
		} else if (action.equals("Done") && request.getParameter("AgentType") != null) {
			action = "agent_results1";
		}

		// Runs after the chain above, so it only sees a Done that no earlier check rewrote. With
		// the "inserted" flag set by a successful add, that Done reloads the list instead of
		// reaching no branch and returning null.
		if (request.getSession().getAttribute("inserted") != null && action.equals("Done")) {
			action = "agent_results";
		}

		try {

			// Starts a fresh config holding only the current action and the sorted agent types,
			// replacing any agent half-built in the session.
			if (action.equals("Create Agent")) {

				DCAgent newedgeConfig = new DCAgent();
				newedgeConfig.setAction(dcAgentForm.getAction());
				TreeSet agentTypes = getAgentTypes();
				newedgeConfig.setAgentTypes(agentTypes);
				request.getSession().setAttribute("newdcEdgeAgentConfig",
						newedgeConfig);

				return mapping.findForward("add_newagent");

			} else if (action.equals("agent_results")
					|| action.equals("agent_results_reset")) {

				HttpSession session = request.getSession();

				// The reset variant first drops the config-group form data, so the list page is
				// shown rather than config-group.
				if (action.equals("agent_results_reset")) {

					session.removeAttribute("CG_formData");
					session.removeAttribute("CG_type");
				}

				get_agents_list(request, rb);

				// While a config-group form is in progress its data stays in the session, and
				// after the list refresh the user returns there.
				if (session.getAttribute("CG_formData") != null) {

					return mapping.findForward("config-group");
				} else {

					return mapping.findForward("agent_results");
				}
			} else if (action.equals("agent_results1")) {

				DCAgent dceconfig = (DCAgent) request.getSession()
						.getAttribute("newdcEdgeAgentConfig");
				// An agent is added only when the session config holds at least one PID; a missing
				// config counts as having none.
				if (dceconfig != null && dceconfig.getpidList() != null && dceconfig
								.getpidList().size() != 0) {
					// PIDs are present, so the agent can be added
					isInserted = addNewAgent(request);
				} else {
					// No PIDs added: send the user back with an error message
					DCAgent newedgeConfig = new DCAgent();
					// The name, type and description typed by the user are put back so the form is
					// refilled; the PID list is not carried over.
					newedgeConfig.setAgentName(request.getParameter("AgentName"));
					newedgeConfig.setAgentType(request.getParameter("AgentType"));
					newedgeConfig.setDescription(request.getParameter("Description"));

					request.getSession().setAttribute("ERROR_MESSAGE",
							rb.getString("error.no.pids"));

					TreeSet agentTypes = getAgentTypes();
					newedgeConfig.setAgentTypes(agentTypes);
					request.getSession().setAttribute("newdcEdgeAgentConfig",
							newedgeConfig);

					return mapping.findForward("add_newagent");
				}

				// On success the "inserted" flag is set, which the Done check above reads. On
				// failure the "failure" flag is set and the add page is shown again.
				if (isInserted) {

					// This replaces the session config with the list view, so the just-added
					// agent's PIDs are no longer in the session.
					get_agents_list(request, rb);
					request.getSession().setAttribute("inserted", "true");
					HttpSession session = request.getSession();

					if (session.getAttribute("CG_formData") != null) {
						return mapping.findForward("config-group");
					} else {
						return mapping.findForward("agent_results");
					}
				} else {

					request.getSession().setAttribute("failure", "true");

					return mapping.findForward("add_newagent");
				}
			} else if (action.equals("edit_pid")) {

				// Selects the PID named by the "pid" parameter in the session config for the
				// edit_pid page.
				get_pid_props(request);
				return mapping.findForward("edit_pid");
			} else if (action.equals("edit_agent")) {

				edit_dc_agent(request);
				return mapping.findForward("edit_agent");

			} else if (action.equals("Update")) {// code for edit agent

				DCAgent dceconfig = (DCAgent) request.getSession()
						.getAttribute("newdcEdgeAgentConfig");

				// A session config must exist here. An update needs at least one PID; otherwise
				// the form comes back with an error and the PID list is dropped.
				if (dceconfig.getpidList() != null
						&& dceconfig.getpidList().size() != 0) {
					updateAgent(request);
					get_agents_list(request, rb);
				} else {
					DCAgent newedgeConfig = new DCAgent();
					newedgeConfig.setAgentName(dceconfig.getAgentName());
					newedgeConfig.setAgentType(dceconfig.getAgentType());
					newedgeConfig.setDescription(dceconfig.getDescription());

					request.getSession().setAttribute("ERROR_MESSAGE",
							rb.getString("error.no.pids"));

					TreeSet agentTypes = getAgentTypes();
					newedgeConfig.setAgentTypes(agentTypes);
					request.getSession().setAttribute("newdcEdgeAgentConfig",
							newedgeConfig);

					return mapping.findForward("edit_agent");
				}

				return mapping.findForward("agent_results");
			} else if (action.equals("Edit Agent Deleted Pid")) {
				// code for deleting pid on edit interface
				deletePidList(request);

				// deletePidList changes the session config in place, so the edit page shows the
				// shortened list.
				return mapping.findForward("edit_agent");
			} else if (action.equals("Add_Pids_On_Edit")) {

				// Marks the session config with action "add_pids_on_edit", which the Save branch
				// later reads to go back to the edit page.
				addBundleListOnEdit(request);
				return mapping.findForward("bundle_properties");

			} else if (action.equals("Update PID")) {

				// update_pid swaps in the submitted values for the selected PID; the edit page
				// then shows the rebuilt config.
				update_pid(request);

				return mapping.findForward("edit_agent");

			} else if (action.equals("Add PIDs to the Agent")) {

				dcAgentForm.getAgentName();
				dcAgentForm.getDescription();
				DCAgent dceconfig = (DCAgent) request.getSession()
						.getAttribute("newdcEdgeAgentConfig");

				if (dceconfig != null) {
					addBundleList(dcAgentForm, request);

				}

				// In every case the request ends at bundle_properties after addBundleList has
				// rebuilt the session config from the request.
				if (dceconfig == null) {
					addBundleList(dcAgentForm, request);
					return mapping.findForward("bundle_properties");
				} else if (dceconfig.getAction() != null
						&& dceconfig.getAction().equals("editagent_add")) {

					addBundleList(dcAgentForm, request);

					return mapping.findForward("bundle_properties");

				} else {

					addBundleList(dcAgentForm, request);
					return mapping.findForward("bundle_properties");

				}
			}

			else if (action.equals("Save")) {

				DCAgent dceconfig = (DCAgent) request.getSession()
						.getAttribute("newdcEdgeAgentConfig");

				// The action stored in the session config decides where Save returns:
				// "add_pids_on_edit" goes back to the agent being edited, anything else to the
				// new-agent page. getAction must not be null here.
				if (dceconfig.getAction().equals("add_pids_on_edit")) {
					saveBundleList(dcAgentForm, request);
					return mapping.findForward("edit_agent");

				} else {

					saveBundleList(dcAgentForm, request);

					return mapping.findForward("add_newagent");

				}

			} else if (action.equals("Done_results")) {

				// Adds the agent from the request and session state, then shows the refreshed list
				// whatever the outcome of the add.
				addNewAgent(request);
				get_agents_list(request, rb);

				return mapping.findForward("agent_results");
			} else if (action.equals("Delete Selected")) {
				deleteBundleList(request);

				return mapping.findForward("add_newagent");
			} else if (action.equals("Delete Selected Agents")) {

				// The "Deleted" session flag is set after the deletes whatever they returned.
				deleteSelectedAgents(request);
				request.getSession().setAttribute("Deleted", "true");

				get_agents_list(request, rb);
				return mapping.findForward("agent_results");
			}

			else if (action.equals("Cancel")) {

				DCAgent dceconfig = (DCAgent) request.getSession()
						.getAttribute("newdcEdgeAgentConfig");

				// A config whose action is "edit_agent" or "add_agent" decides the target first;
				// getAction must not be null when a config exists.
				if (dceconfig != null) {

					if (dceconfig.getAction().equals("edit_agent")) {
						return mapping.findForward("edit_agent");
					} else if (dceconfig.getAction().equals("add_agent")) {

						addBundleList(dcAgentForm, request);
						return mapping.findForward("add_newagent");
					}
				}
				// With no config-specific match, an AgentTypes field means the user came from the
				// list, which is reloaded.
				if (request.getParameter("AgentTypes") != null) {
					get_agents_list(request, rb);
					return mapping.findForward("agent_results");
				} else if (dceconfig != null
						&& dceconfig.getAction().equals("editagent_add")) {

					return mapping.findForward("edit_agent");

				} else if (dceconfig != null
						&& dceconfig.getAction().equals("edit_agent")) {
					get_agents_list(request, rb);
					return mapping.findForward("agent_results");
				} else if (dceconfig != null
						&& dceconfig.getAction()
								.equals("Add PIDs to the Agent")) {
					addBundleList(dcAgentForm, request);
					return mapping.findForward("add_newagent");

				} else {
					return mapping.findForward("edit_agent");
				}
			} else {
				// No branch matched, so null is returned and Struts forwards nowhere.
				return null;
			}
		} catch (Exception e) {
			// Any exception from the dispatch above, including remote calls, is shown as a message
			// page with the text from getErrorMessage.
			String errorMessage = getErrorMessage(e);
			return messagePage(mapping, request, errorMessage);
		}

	}

	/**
	 * Collects each agent type once, sorted in the TreeSet's natural order: types [X, A, X] give
	 * {A, X}. findAgentTypes must return an ArrayList of DCAgentDTO, or the casts fail.
	 */
	public TreeSet getAgentTypes() throws Exception {

		TreeSet agentTypes = new TreeSet();

		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
		ArrayList agentTypesList = (ArrayList) dcAgentAdmin.findAgentTypes();
		Iterator iter = agentTypesList.iterator();

		while (iter.hasNext()) {
			DCAgentDTO dcagentDTO = (DCAgentDTO) iter.next();
			agentTypes.add(dcagentDTO.getAgentType());
		}

		return agentTypes;
	}

	/**
	 * Rebuilds the selected PID's entry from the submitted form and stores a new session config
	 * that keeps the name, type, description and PID list and marks the new entry as selected.
	 */
	private void update_pid(HttpServletRequest request) throws Exception {

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");

		// This is the session config's own list, so the remove and add below change it directly.
		ArrayList bundleList = dceconfig.getpidList();

		int index = 0, count = 0;

		Iterator itr = bundleList.iterator();
		while (itr.hasNext()) {
			HashMap pidMap1 = (HashMap) itr.next();

			// The last entry whose PID equals the selected name wins, because index is overwritten
			// on every match.
			if (dceconfig.getSelectedPidName().equals(pidMap1.get("PID"))) {
				index = count;
			}
			count++;
		}

		// The old entry is removed and the rebuilt one added at the end, so an edited PID moves to
		// the end of the list.
		bundleList.remove(index);

		String isfacpid = "N";

		// The FactoryPID checkbox is sent only when ticked, so its presence alone decides "Y" or
		// "N".
		if (request.getParameter("FactoryPID") != null) {
			isfacpid = "Y";
		}

		String pidID = request.getParameter("PIDID");

		HashMap pidMap = new HashMap();

		pidMap.put("PID", dceconfig.getSelectedPidName());
		pidMap.put("BundleName", request.getParameter("BundleName"));
		pidMap.put("BundleVersion", request.getParameter("BundleVersion"));
		pidMap.put("isFacPID", isfacpid);

		// Each property field name carries the PID's form id as suffix: with PIDID "3" the names
		// are read from "propName3". The seven arrays are parallel and each must have at least as
		// many entries as propnames.
		String propnames[] = request.getParameterValues("propName" + pidID);
		String propvalues[] = request.getParameterValues("propValue" + pidID);
		String propTypes[] = request.getParameterValues("propType" + pidID);
		String propCards[] = request.getParameterValues("cardinality" + pidID);		
		String propRequireds[] = request.getParameterValues("required" + pidID);
		String propDescrs[] = request.getParameterValues("propDescription" + pidID);
		String propIncludes[] = request.getParameterValues("propInclude" + pidID);

		Vector propList = new Vector();

		// The slot order 0 to 6 must match what updateAgent, addNewAgent and edit_dc_agent read
		// and write; no names means an empty property list.
		for (int k = 0; propnames != null && k < propnames.length; k++) {
			Vector propInfo = new Vector();
			propInfo.add(0, propnames[k]);
			propInfo.add(1, propvalues[k]);
			propInfo.add(2, propTypes[k]);
			propInfo.add(3, propCards[k]);			
			propInfo.add(4, propDescrs[k]);
			propInfo.add(5, propRequireds[k]);
			propInfo.add(6, propIncludes[k]);
			propList.add(propInfo);

		}
		pidMap.put("PropertyMap", propList);
		bundleList.add(pidMap);
		DCAgent newedgeConfig = new DCAgent();
		newedgeConfig.setAgentName(dceconfig.getAgentName());
		newedgeConfig.setAgentType(dceconfig.getAgentType());
		newedgeConfig.setDescription(dceconfig.getDescription());
		newedgeConfig.setpidList(bundleList);
		newedgeConfig.setSelectedPid(pidMap);

		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

	}

	/**
	 * Marks the PID named by the "pid" parameter as selected in the session config and stores the
	 * page_name parameter as its action; the config object is changed in place. A name that
	 * matches several entries selects the last one.
	 */
	private void get_pid_props(HttpServletRequest request) throws Exception {
		String pid = request.getParameter("pid");

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");
		ArrayList bundleList = new ArrayList();

		int index = 0, count = 0;
		bundleList = dceconfig.getpidList();

		HashMap pidMap = new HashMap();

		Iterator itr = bundleList.iterator();
		while (itr.hasNext()) {
			HashMap pidMap1 = (HashMap) itr.next();

			if (pid.equals(pidMap1.get("PID"))) {
				index = count;
			}
			count++;
		}

		pidMap = (HashMap) bundleList.get(index);

		dceconfig.setSelectedPid(pidMap);
		dceconfig.setSelectedPidName(pid);
		dceconfig.setAction(request.getParameter("page_name"));

	}

	/**
	 * Converts the session config's PID maps into PidDTO objects and saves them through the agent
	 * admin remote. Name and type come from the session, the description from the request.
	 */
	private void updateAgent(HttpServletRequest request) throws Exception {
		boolean updateInstance = false;

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");

		DCAgentDTO dcagentDTO = new DCAgentDTO();
		dcagentDTO.setAgentName(dceconfig.getAgentName());
		dcagentDTO.setAgentType(dceconfig.getAgentType());
		dcagentDTO.setDescription(request.getParameter("Description"));
		ArrayList pidList = dceconfig.getpidList();

		// The updateInstance checkbox is sent only when ticked; it decides whether the change is
		// also pushed to agent instances.
		if (request.getParameter("updateInstance") != null) {
			updateInstance = true;
		}

		if (dceconfig.getpidList() != null) {
			Iterator iter = pidList.iterator();
			ArrayList pidList1 = new ArrayList();
			while (iter.hasNext()) {
				HashMap pidMap1 = (HashMap) iter.next();

				PidDTO pidDTO = new PidDTO();

				String pid1 = (String) pidMap1.get("PID");
				String bundleName = (String) pidMap1.get("BundleName");
				String bundleVersion = (String) pidMap1.get("BundleVersion");
				String isFacPid = (String) pidMap1.get("isFacPID");

				pidDTO.setPidname(pid1);
				pidDTO.setBundlename(bundleName);
				pidDTO.setBundleversion(bundleVersion);
				pidDTO.setFactoryPid(isFacPid);

				// Reads the seven-slot Vector written by update_pid, saveBundleList or
				// edit_dc_agent; a PID map without PropertyMap fails here.
				Vector propMap1 = (Vector) pidMap1.get("PropertyMap");
				ArrayList agentPropList = new ArrayList();

				Iterator iter1 = propMap1.iterator();

				while (iter1.hasNext()) {
					Vector propInfo = (Vector) iter1.next();
					AgentPropDTO agentPropDTO = new AgentPropDTO();
					String propname = (String) propInfo.get(0);
					String propvalue = (String) propInfo.get(1);
					String propType = (String) propInfo.get(2);
					String cardinality = (String) propInfo.get(3);					
					String propDescr = (String) propInfo.get(4);
					String propRequired = (String) propInfo.get(5);
					String propIncluded = (String) propInfo.get(6);

					agentPropDTO.setPropname(propname);
					agentPropDTO.setPropvalue(propvalue);
					agentPropDTO.setPropdescription(propname);
					agentPropDTO.setPropcardinality(cardinality);
					agentPropDTO.setPropvaluetype(propType);
					agentPropDTO.setPropdescription(propDescr);
					agentPropDTO.setPropisrequired(propRequired);
					agentPropDTO.setPropisincluded(propIncluded);
					
					agentPropList.add(agentPropDTO);
				}

				pidDTO.setProperties(agentPropList);
				pidList1.add(pidDTO);
			}
			dcagentDTO.setPidList(pidList1);
		}

		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
		dcAgentAdmin.updateAgent(dcagentDTO);
		
		DCDeviceLocationAgentAdminRemote dcDeviceLocationAgentAdmin = getDCDeviceLocationAgentAdmin();
		DCControllerAgentAdminRemote dcControllerAgentAdmin = getDCControllerAgentAdmin();
		
		// Only after the agent itself is updated are the device-location and controller instances
		// updated from the same DTO.
		if (updateInstance) {
			// The Cascade was specified to update the Agent Instances. 
			dcDeviceLocationAgentAdmin.updateWithCascade(dcagentDTO);
			dcControllerAgentAdmin.updateWithCascade(dcagentDTO);
		}
	}

	/**
	 * Loads the named agent through the remote and turns its PidDTO list into the PID map and
	 * property Vector form the edit pages use, the reverse of updateAgent's conversion. An unknown
	 * agent gives empty fields and no PIDs.
	 */
	private void edit_dc_agent(HttpServletRequest request) throws Exception {

		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();

		DCAgentDTO dcAgentDTO = dcAgentAdmin.getAgentInfo(request
				.getParameter("agentName"));
		String agentName = "";
		String description = "";
		String agentType = "";
		if (dcAgentDTO != null) {
			agentName = dcAgentDTO.getAgentName();
			agentType = dcAgentDTO.getAgentType();
			description = dcAgentDTO.getDescription();
		}

		ArrayList agentInfo = new ArrayList();
		ArrayList agentPropInfo = new ArrayList();
		if (dcAgentDTO != null) {
			// getPidList must return an ArrayList for this cast to hold.
			agentInfo = (ArrayList) dcAgentDTO.getPidList();
		}

		ArrayList pidList = new ArrayList();

		Iterator iter = agentInfo.iterator();

		while (iter.hasNext()) {
			PidDTO pidDTO = (PidDTO) iter.next();
			HashMap pidMap = new HashMap();
			String pid = pidDTO.getPidname();

			pidMap.put("PID", pid);
			pidMap.put("BundleName", pidDTO.getBundlename());
			pidMap.put("BundleVersion", pidDTO.getBundleversion());
			pidMap.put("isFacPID", pidDTO.isFactoryPid());

			agentPropInfo = (ArrayList) pidDTO.getProperties();

			Iterator iter1 = agentPropInfo.iterator();
			Vector propList = new Vector();
			while (iter1.hasNext()) {
				// Builds the same slot order update_pid and saveBundleList use: name, value, type,
				// cardinality, description, required, included.
				Vector propInfo = new Vector();
				AgentPropDTO agentPropDTO = new AgentPropDTO();
				agentPropDTO = (AgentPropDTO) iter1.next();
				propInfo.add(0, agentPropDTO.getPropname());
				propInfo.add(1, agentPropDTO.getPropvalue());
				propInfo.add(2, agentPropDTO.getPropvaluetype());
				propInfo.add(3, agentPropDTO.getPropcardinality());		
				propInfo.add(4, agentPropDTO.getPropdescription());
				propInfo.add(5, agentPropDTO.isProprequired());
				propInfo.add(6, agentPropDTO.isPropincluded());
				propList.add(propInfo);
			}
			pidMap.put("PropertyMap", propList);
			pidList.add(pidMap);
		}

		DCAgent newedgeConfig = new DCAgent();

		newedgeConfig.setAgentName(agentName);
		newedgeConfig.setAgentType(agentType);
		newedgeConfig.setDescription(description);
		newedgeConfig.setpidList(pidList);

		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

	}

	/**
	 * Copies name, type, description and PID list into a new session config tagged
	 * "add_pids_on_edit", the tag the Save branch checks. A session config must already exist.
	 */
	private void addBundleListOnEdit(HttpServletRequest request)
			throws Exception {

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");
		DCAgent newedgeConfig = new DCAgent();
		newedgeConfig.setAgentName(dceconfig.getAgentName());
		newedgeConfig.setAgentType(dceconfig.getAgentType());
		newedgeConfig.setDescription(dceconfig.getDescription());
		newedgeConfig.setpidList(dceconfig.getpidList());
		newedgeConfig.setAction("add_pids_on_edit");
		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

	}

	/**
	 * Rebuilds the session config for the PID pages. Name, type and description come from the
	 * request if AgentName is sent, otherwise from the existing config, which must then exist. The
	 * old PID list is kept only when the number marker is "SET".
	 */
	private void addBundleList(DCAgent dcAgentForm, HttpServletRequest request)
			throws Exception {

		ArrayList bundleList = new ArrayList();
		String number = "";

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");

		// number is copied forward so the "SET" marker written by saveBundleList survives the
		// rebuild.
		if (dceconfig != null) {
			number = dceconfig.getNumber();
			if (number != null) {
				bundleList = dceconfig.getpidList();
			}
		}

		DCAgent newedgeConfig = new DCAgent();
		String agentName = "", agentType = "", description = "";

		if (request.getParameter("AgentName") != null) {

			agentName = request.getParameter("AgentName");
			agentType = request.getParameter("AgentType");
			description = request.getParameter("Description");
		} else {

			agentName = dceconfig.getAgentName();
			agentType = dceconfig.getAgentType();
			description = dceconfig.getDescription();
		}

		newedgeConfig.setAgentName(agentName);
		newedgeConfig.setAgentType(agentType);
		newedgeConfig.setDescription(description);

		TreeSet agentTypes = getAgentTypes();
		newedgeConfig.setAgentTypes(agentTypes);

		// An editagent_add parameter overrides the form's action, tagging the config as adding
		// PIDs during an edit.
		if (request.getParameter("editagent_add") != null) {
			newedgeConfig.setAction(request.getParameter("editagent_add"));
		} else {

			newedgeConfig.setAction(dcAgentForm.getAction());
		}

		if (number != null) {

			newedgeConfig.setNumber(number);
			if (number.equals("SET")) {
				newedgeConfig.setpidList(bundleList);
			}

		}
		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

	}

	/**
	 * Replaces the session config with a list view: one row per agent name, each row holding name,
	 * type, description and status as text, plus the sorted agent types.
	 */
	private void get_agents_list(HttpServletRequest request, ResourceBundle rb)
			throws Exception {
		DCAgent newedgeConfig = new DCAgent();
		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
		ArrayList agentslist = new ArrayList();
		agentslist = (ArrayList) dcAgentAdmin.findAgents();

		ArrayList agentsList = new ArrayList();
		ArrayList agentNames = new ArrayList();
		Iterator iter1 = agentslist.iterator();
		while (iter1.hasNext()) {
			ArrayList agentDesc = new ArrayList();
			DCAgentDTO dcagentDTO = (DCAgentDTO) iter1.next();
			// Only the first DTO for a name makes a row: findAgents results [A, A, B] give rows
			// for A and B.
			if (!agentNames.contains(dcagentDTO.getAgentName())) {
				agentDesc.add(dcagentDTO.getAgentName());
				agentDesc.add(dcagentDTO.getAgentType());
				agentDesc.add(dcagentDTO.getDescription());
				agentDesc.add(String.valueOf(dcagentDTO.getStatus()));
				agentsList.add(agentDesc);
			}
			agentNames.add(dcagentDTO.getAgentName());
		}

		newedgeConfig.setAgentsList(agentsList);

		// A chosen type filter is kept both in the config and as DC_selectedAgentType in the
		// session.
		if (request.getParameter("AgentTypes") != null) {
			newedgeConfig.setSelectedAgentType(request
					.getParameter("AgentTypes"));
			request.getSession().setAttribute("DC_selectedAgentType", request.getParameter("AgentTypes"));
		}

		TreeSet agentTypes = getAgentTypes();
		newedgeConfig.setAgentTypes(agentTypes);
		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

		return;
	}
	
	/**
	 * Creates an agent with status 2 and a single placeholder PID that has one fixed property, and
	 * returns the remote's result.
	 */
	private boolean addNewAgentForLoad(String agentName, String agentType, String agentDescription) throws Exception {		
		boolean success = false;				
		DCAgentDTO dcAgentDTO = new DCAgentDTO();
		dcAgentDTO.setAgentName(agentName);
		dcAgentDTO.setAgentType(agentType);
		dcAgentDTO.setDescription(agentDescription);
		dcAgentDTO.setStatus(2);
						
		PidDTO pidDTO = new PidDTO();
		pidDTO.setPidname("com.ibm.rfid.premises.pid.Loading");
		// Every property field of this placeholder is a fixed string, several of them empty.
		pidDTO.addProperty("name", "value", "", "", "description", "", "");
		
		Collection pidList = new ArrayList();
		pidList.add(pidDTO);
		dcAgentDTO.setPidList(pidList);
		
		success = getDCAgentAdmin().addNewAgent(dcAgentDTO);
		
		return success;
	}

	/**
	 * Persists the agent named by the request parameters, with the session config's PID list when
	 * its number marker is "SET" and no PIDs otherwise. Returns false without a session config.
	 */
	private boolean addNewAgent(HttpServletRequest request) throws Exception {

		boolean success = false;

		if (request.getSession().getAttribute("newdcEdgeAgentConfig") == null) {
			// Nothing to add without an agent configuration in the session
			return false;
		}

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");

		DCAgentSDO dcagentSDO = new DCAgentSDO();

		// This SDO is only filled in; the remote call below receives the DTO.
		dcagentSDO.setAgentName(request.getParameter("AgentName"));
		dcagentSDO.setAgentType(request.getParameter("AgentType"));
		dcagentSDO.setDescription(request.getParameter("Description"));

		ArrayList pidList = new ArrayList();

		if (dceconfig != null) {
			String number = dceconfig.getNumber();
			if (number != null) {

				if (number.equals("SET")) {

					pidList = dceconfig.getpidList();
				}
			}
		}

		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
		DCAgentDTO dcAgentDTO = new DCAgentDTO();
		dcAgentDTO.setAgentName(request.getParameter("AgentName"));
		dcAgentDTO.setAgentType(request.getParameter("AgentType"));
		dcAgentDTO.setDescription(request.getParameter("Description"));

		if (dceconfig.getpidList() != null) {
			Iterator iter = pidList.iterator();
			ArrayList pidList1 = new ArrayList();
			while (iter.hasNext()) {
				HashMap pidMap1 = (HashMap) iter.next();

				PidDTO pidDTO = new PidDTO();

				String pid1 = (String) pidMap1.get("PID");
				String bundleName = (String) pidMap1.get("BundleName");
				String bundleVersion = (String) pidMap1.get("BundleVersion");
				String isFacPid = (String) pidMap1.get("isFacPID");

				pidDTO.setPidname(pid1);
				pidDTO.setBundlename(bundleName);
				pidDTO.setBundleversion(bundleVersion);
				pidDTO.setFactoryPid(isFacPid);

				Vector propMap1 = (Vector) pidMap1.get("PropertyMap");
				ArrayList agentPropList = new ArrayList();

				Iterator iter1 = propMap1.iterator();

				while (iter1.hasNext()) {
					Vector propInfo = (Vector) iter1.next();
					AgentPropDTO agentPropDTO = new AgentPropDTO();
					String propname = (String) propInfo.get(0);
					String propvalue = (String) propInfo.get(1);
					String propType = (String) propInfo.get(2);
					String cardinality = (String) propInfo.get(3);					
					String propDescr = (String) propInfo.get(4);
					String propRequired = (String) propInfo.get(5);
					String propIncluded = (String) propInfo.get(6);

					agentPropDTO.setPropname(propname);
					agentPropDTO.setPropvalue(propvalue);
					agentPropDTO.setPropdescription(propname);
					agentPropDTO.setPropvaluetype(propType);
					agentPropDTO.setPropcardinality(cardinality);
					agentPropDTO.setPropdescription(propDescr);
					agentPropDTO.setPropisrequired(propRequired);
					agentPropDTO.setPropisincluded(propIncluded);
					agentPropList.add(agentPropDTO);
				}
				pidDTO.setProperties(agentPropList);
				pidList1.add(pidDTO);
			}
			dcAgentDTO.setPidList(pidList1);
		}
		// On success the DTO is also kept in the session TreeMap "CG_dcAgents", keyed by agent
		// name, where an existing entry with the same name is replaced.
		success = dcAgentAdmin.addNewAgent(dcAgentDTO);
		
		if (success) {			
			// The attribute must hold a TreeMap if present; a missing map is created here.
			Map dcAgentDTOs = (TreeMap) request.getSession().getAttribute("CG_dcAgents");
			
			if (dcAgentDTOs == null) {			
				dcAgentDTOs = new TreeMap();
			}
			
			dcAgentDTOs.put(dcAgentDTO.getAgentName(), dcAgentDTO);
			
			request.getSession().setAttribute("CG_dcAgents", dcAgentDTOs);
		}
		
		return success;
	}

	/**
	 * Appends the PID submitted by the bundle properties form to the session config's list and
	 * marks the list as saved with number "SET".
	 */
	private void saveBundleList(DCAgent dcAgentForm, HttpServletRequest request)
			throws Exception {

		ArrayList bundleList = new ArrayList();

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");
		// The current list is kept when the marker is "SET", or when there is no marker and the
		// config came from addBundleListOnEdit. Otherwise saving starts from an empty list.
		if (dceconfig != null) {
			String number = dceconfig.getNumber();
			if (number != null) {
				if (number.equals("SET")) {
					bundleList = dceconfig.getpidList();
				}
			} else if (dceconfig.getAction().equals("add_pids_on_edit")) {
				bundleList = dceconfig.getpidList();
			}
		}

		DCAgent newedgeConfig = new DCAgent();

		newedgeConfig.setAgentName(request.getParameter("AgentName"));
		newedgeConfig.setAgentType(request.getParameter("AgentType"));
		newedgeConfig.setDescription(request.getParameter("Description"));

		TreeSet agentTypes = getAgentTypes();
		newedgeConfig.setAgentTypes(agentTypes);
		String facpid = "N";

		String pidId = request.getParameter("PIDID");

		HashMap pidMap = new HashMap();

		// Without a PIDID parameter nothing is appended, but the config is still rebuilt and
		// marked "SET".
		if (pidId != null) {
			pidMap.put("PID", request.getParameter("PID"));

			pidMap.put("BundleName", request.getParameter("BundleName"));
			pidMap.put("BundleVersion", request.getParameter("BundleVersion"));
			if (request.getParameter("FactoryPID") != null) {
				facpid = "Y";
			}
			pidMap.put("isFacPID", facpid);
			String propnames[] = request.getParameterValues("propName" + pidId);
			String propvalues[] = request.getParameterValues("propValue"
					+ pidId);
			String propTypes[] = request.getParameterValues("propType" + pidId);
			String cardinality[] = request.getParameterValues("cardinality"
					+ pidId);	
			String propDescrs[] = request.getParameterValues("propDescription" + pidId);
			String propRequireds[] = request.getParameterValues("required" + pidId);
			String propIncludes[] = request.getParameterValues("propInclude" + pidId);				
			
			Vector propList = new Vector();
			// propnames must not be null here, and the other six arrays need at least as many
			// entries.
			for (int k = 0; k < propnames.length; k++) {
				Vector propInfo = new Vector();
				propInfo.add(0, propnames[k]);
				propInfo.add(1, propvalues[k]);
				propInfo.add(2, propTypes[k]);
				propInfo.add(3, cardinality[k]);				
				propInfo.add(4, propDescrs[k]);			
				propInfo.add(5, propRequireds[k]);			
				propInfo.add(6, propIncludes[k]);

				propList.add(propInfo);
			}
			pidMap.put("PropertyMap", propList);
			bundleList.add(pidMap);
		}

		newedgeConfig.setpidList(bundleList);

		// Saving for an edited agent keeps "add_pids_on_edit" only if the form still carries that
		// action, which the Save branch reads first.
		newedgeConfig.setAction(dcAgentForm.getAction());
		// The "SET" marker is what addBundleList, addNewAgent and deleteBundleList check before
		// using the PID list.
		newedgeConfig.setNumber("SET");
		request.getSession().setAttribute("newdcEdgeAgentConfig", newedgeConfig);

	}

	/**
	 * For each checked PID, the last entry with that name is removed. The session config's own
	 * list is changed in place; nothing changes when no PID is checked.
	 */
	private void deletePidList(HttpServletRequest request) throws Exception {

		ArrayList bundleList = new ArrayList();

		String deletedPids[] = request.getParameterValues("checkedPid");
		if (deletedPids == null) return;
		int index = 0, count = 0;

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");
		{
			for (int i = 0; i < deletedPids.length; i++) {
				// index and count are reset for each name, so one search does not carry its match
				// into the next.
				index = 0;
				count = 0;
				bundleList = dceconfig.getpidList();

				Iterator itr = bundleList.iterator();
				while (itr.hasNext()) {
					HashMap pidMap1 = (HashMap) itr.next();
					if (deletedPids[i].equals(pidMap1.get("PID"))) {
						index = count;
					}
					count++;
				}
				// Removing here changes the session config's own list.
				bundleList.remove(index);			
			}

			dceconfig.setpidList(bundleList);
			if (bundleList.size() == 0) {
				bundleList = null;
			}

			request.getSession().setAttribute("newdcEdgeAgentConfig",
					dceconfig);
		}
	}

	/**
	 * Removes the PIDs named by PackageId, the last match each time. When number is not "SET", the
	 * config's PID list is replaced by an empty list. Nothing changes when no PID is checked.
	 * number must be non-null.
	 */
	private void deleteBundleList(HttpServletRequest request) throws Exception {

		ArrayList bundleList = new ArrayList();

		String deletedPids[] = request.getParameterValues("PackageId");
		if (deletedPids == null) return;
		int index = 0, count = 0;
		String packageId = "";

		DCAgent dceconfig = (DCAgent) request.getSession().getAttribute(
				"newdcEdgeAgentConfig");
		// getNumber must not be null here.
		if (dceconfig.getNumber().equals("SET")) {
			for (int i = 0; i < deletedPids.length; i++) {
				index = 0;
				count = 0;
				bundleList = dceconfig.getpidList();

				Iterator itr = bundleList.iterator();
				while (itr.hasNext()) {
					HashMap pidMap1 = (HashMap) itr.next();
					packageId = (String) pidMap1.get("PID");
					// Every PID map must carry a non-null PID, because equals is called on it.
					if (packageId.equals(deletedPids[i])) {
						index = count;
					}
					count++;
				}
				bundleList.remove(index);
				
			}
		}

		dceconfig.setpidList(bundleList);
		if (bundleList.size() == 0) {
			bundleList = null;
		}

		request.getSession().setAttribute("newdcEdgeAgentConfig",
				dceconfig);
	}

	/**
	 * Deletes each agent named by the AgentName values through the remote. If the deleteInstance
	 * checkbox is ticked, their instance classes are also removed from the device-location and
	 * controller admins. No names means no calls.
	 */
	private void deleteSelectedAgents(HttpServletRequest request) throws Exception {
		String[] agentList = request.getParameterValues("AgentName");
		boolean deleteInstance = false;
			
		if (request.getParameter("deleteInstance") != null) {
			deleteInstance = true;
		}

		DCAgentAdminRemote dcAgentAdmin = getDCAgentAdmin();
		DCDeviceLocationAgentAdminRemote dcDeviceLocationAgentAdmin = getDCDeviceLocationAgentAdmin();
		DCControllerAgentAdminRemote dcControllerAgentAdmin = getDCControllerAgentAdmin();
		
		for (int i = 0; agentList != null && i < agentList.length; i++) {
			dcAgentAdmin.deleteAgent(agentList[i]);
			
			// The instance cleanup runs per agent, right after that agent's own delete.
			if (deleteInstance) {
				dcDeviceLocationAgentAdmin.deleteAgentInstanceClass(agentList[i]);
				dcControllerAgentAdmin.deleteAgentInstanceClass(agentList[i]);
			}
		}
	}

}
