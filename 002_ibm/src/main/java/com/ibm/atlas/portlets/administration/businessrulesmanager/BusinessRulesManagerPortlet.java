/*
 * Drives a portlet that lists business rules by rule type and lets a user add, edit and delete
 * them through a CEP administration interface. processAction reads the 'command' request parameter
 * and refreshes lists in a per-session BusinessRulesManagerPortletSessionBean. It then stores the
 * next view key under the session attribute 'dialogSelector', which doView reads to reload what
 * that view needs and include the matching JSP. Form fields are copied into the session's current
 * RuleView by update(req, verify), without checks while the user changes drop-downs and with
 * checks on save or update. Saving creates a rule instance from RuleView.toRule(), while updating
 * deletes the stored rule and creates the new one, restoring the old rule if creation fails. A
 * date picker round trip is tracked through the 'datePickerFlag' and 'viewUrl' session attributes.
 */
package com.ibm.atlas.portlets.administration.businessrulesmanager;

import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.cep.lifespan.Lifespan;
import com.ibm.atlas.cep.lifespan.RepetitiveTimeWindow;
import com.ibm.atlas.cep.lifespan.SingleTimeWindow;
import com.ibm.atlas.cep.ruleparameters.AdditionalRuleParameter;
import com.ibm.atlas.cep.ruleparameters.MultipleItemsSelector;
import com.ibm.atlas.cep.ruleparameters.MultipleZonesSelector;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.AtlasRuleDeploymentException;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBConcurrentException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.AtlasGenericPortlet;
import com.ibm.atlas.portlets.ErrorHighLighter;
import com.ibm.atlas.portlets.businessrulesmanager.helper.GUIGeneratorRuleView;
import com.ibm.atlas.portlets.businessrulesmanager.helper.MessageResolver;
import com.ibm.atlas.portlets.businessrulesmanager.helper.RuleView;
import com.ibm.atlas.types.AtlasDate;
import com.ibm.atlas.types.AtlasInteger;
import com.ibm.atlas.types.AtlasTypeFactory;
import com.ibm.portal.help.EclipseHelp;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;
import com.ibm.rfid.premises.rules.RuleType;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.IOException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * A portlet for maintaining business rules.
 * Using this portlet, new rules can be added, existing rules
 * can be updated or deleted and a list of all rules can be
 * retrieved for each rule type.
 */
public class BusinessRulesManagerPortlet extends AtlasGenericPortlet implements PortletConstants {
	static final String cpr = "Licensed Materials - Property of IBM\r\n" + "\r\n"
			+ "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n" + "\r\n"
			+ "US Government Users Restricted Rights - Use, duplication or\r\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with\r\n" + "IBM Corp.\r\n";

	/**
	 * Values stored under the session attribute 'dialogSelector'; doView maps each one to the JSP
	 * it includes, and a missing value is treated like SHOW_SELECTION.
	 */
	private final static String SHOW_SELECTION = "showSelection"; // view to select rule type
	private final static String SHOW_SELECTED_RULES = "showSelected"; // list of user defined rules
	private final static String SHOW_RULE_DETAILS = "showDetails"; // rule details view

	// Interface to rule manager
	private WBEDefinitionMaintenanceInterface cepAdministrationInterface = null;

	/**
	 * Message keys naming the additional parameters in error texts, filled by
	 * updateAdditionalParameters. The array belongs to the portlet instance, so every session
	 * writes to the same slots; only index 0 is ever set.
	 */
	private String[] ADD_PARM_NAMES = new String[10];

	/**
	 * Portlet doView action entry.
	 * 
	 * @param req The portlet request.
	 * @param resp The portlet response.
	 * @exception PortletException Thrown by <code>super</code>.
	 * @exception IOException Thrown by <code>super</code>.
	 */
	public void doView(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
		super.doView(req, resp);
		String method = "doView";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}

		// Set the MIME type for the render response
		resp.setContentType(req.getResponseContentType());

		// When a new session is created, create an error highlighter object
		// and setup the rule manager interface
		PortletSession session = req.getPortletSession();
		// Runs once per new session, and while the portlet has no interface yet (a session the
		// portal made before is not new). The interface lives in a portlet instance field, so it is
		// shared by every session and created only while it is null. If creating it fails, the
		// error is shown and creation is tried again on next use.
		if (session.isNew() || this.cepAdministrationInterface == null) {
			// Each new session, or a retry while the interface is still null, gets a fresh error
			// highlighter and a cleared datePickerFlag, so a calendar page left in the session is
			// not shown instead of the selected view.
			session.setAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter", new ErrorHighLighter());
			session.setAttribute("datePickerFlag", null);
			try {
				// Create connection to CEPAdministration
				if (AdminUILogger.singleton().isTraceEnabled()) {
					AdminUILogger.singleton().trace(this, method, "Initializing CEP administration interface ...");
				}
				// Called only for its effect on the shared field; getCepAdministrationInterface is
				// synchronized, so concurrent sessions reaching this point create at most one
				// instance.
				getCepAdministrationInterface();
			} catch (AtlasException aEx) {
				showExceptionOnly(req, aEx);
			}
		}

		// Determine which view to set
		String url = null;
		// Not null while the request has a session, since getSessionBean creates and stores the
		// bean on first use.
		BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);

		// Set by processAction; on a fresh session it is absent and the rule type selection branch
		// is taken.
		String dialogSelector = (String) session.getAttribute("dialogSelector");
		// Both list branches load the same data, every rule type and the rules of the current
		// type, again on each render, so saves and deletions done in processAction show up in the
		// list.
		if (dialogSelector == null || dialogSelector.equals(SHOW_SELECTION)) {
			url = "/businessRulesManager/ruleListView.jsp";

			// Get the list for the rule types
			try {
				sessionBean.setAllRuleTypes();
				sessionBean.setAllRulesOfSelectedType();
			} catch (AtlasDBException dbEx) {
				// A database failure is shown with the page instead of aborting the render; the
				// JSP below is still included.
				showExceptionOnly(req, dbEx);
			}
		} else if (dialogSelector != null && dialogSelector.equals(SHOW_SELECTED_RULES)) {
			url = "/businessRulesManager/ruleListView.jsp";

			// Get the list for the users defined rules
			try {
				sessionBean.setAllRuleTypes();
				sessionBean.setAllRulesOfSelectedType();
			} catch (AtlasDBException dbEx) {
				showExceptionOnly(req, dbEx);
			}
		} else {
			// While a date is being picked this holds the calendar page URL, and the details view
			// with its list loads is skipped.
			String datePickerUrl = (String) session.getAttribute("datePickerFlag");
			if (datePickerUrl == null) {
				// Each rule type has its own details page derived from its name, so a current rule
				// type must exist here; editRule and addRule both read it before they set
				// SHOW_RULE_DETAILS.
				url = getDetailsViewURL(sessionBean.getCurrentRuleType().getName());

				// Get the list items for the rule details view
				try {
					sessionBean.setAllClasses();
					sessionBean.setAllGroups();
					sessionBean.setAllZones();
					sessionBean.setAllZoneTypes();
				} catch (AtlasDBException dbEx) {
					showExceptionOnly(req, dbEx);
				}
			} else {
				url = datePickerUrl;
			}
		}

		// Remembered so the next processAction can pass the page shown now to
		// handleTimePickerActions as the calling URL.
		session.setAttribute("viewUrl", url);
		this.getPortletContext().getRequestDispatcher(url).include(req, resp);
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Builds the details JSP path from the rule type name with its spaces removed: a name such as
	 * 'Item In Zone' gives /businessRulesManager/ruleItemInZoneDetailsView.jsp. Runs of several
	 * spaces are dropped too, while tabs and all other characters stay as they are.
	 */
	private String getDetailsViewURL(String ruleTypeName) {
		String method = "getDetailsViewURL";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
			AdminUILogger.singleton().trace(this, method, "ruleTypeName :" + ruleTypeName);
		}
		StringBuffer buf = new StringBuffer();
		buf.append("/businessRulesManager/rule");
		StringTokenizer tok = new StringTokenizer(ruleTypeName, " ");
		while (tok.hasMoreTokens()) {
			buf.append(tok.nextToken());
		}
		buf.append("DetailsView.jsp");
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return buf.toString();
	}

	/**
	 * Portlet processAction action entry.
	 * <i>processAction</i> handles the 'command' parameter of the
	 * action request and updates the session bean and the
	 * dialog that is shown next accordingly.
	 * 
	 * @param req The portlet request.
	 * @param resp The portlet response.
	 * @exception PortletException Thrown by <code>super</code>.
	 * @exception IOException Thrown by <code>super</code>.
	 */
	public void processAction(ActionRequest req, ActionResponse resp) throws PortletException, IOException {
		super.processAction(req, resp);
		String method = "processAction";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}

		removeException(req);
		String cmd = req.getParameter("command");
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().trace(this, method, "cmd=" + cmd);
		}
		PortletSession session = req.getPortletSession();
		BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);
		// check to see if it's a call back from the date picker.
		String targetUrl = handleTimePickerActions(req, (String) session.getAttribute("viewUrl"));
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().trace(this, method, "targetUrl=" + targetUrl);
		}
		// A non-null result means the request belonged to the date picker; its target page is
		// stored for doView and no command is processed.
		if (targetUrl != null) {
			session.setAttribute("datePickerFlag", targetUrl);
			return;
		} else {
			// Any other action ends the date picker round trip, so doView goes back to the view
			// chosen by dialogSelector.
			session.setAttribute("datePickerFlag", null);
			try {
				if ("selectRuleType".equals(cmd)) {
					// Only records the chosen type; the view stays on the selection page until
					// showSelectedRules. Integer.parseInt throws NumberFormatException when
					// 'ruleTypes' is absent or not a number.
					sessionBean.setCurrentRuleType(Integer.parseInt(req.getParameter("ruleTypes")));
				} else if ("reloadTypeSelectionView".equals(cmd)) {
					sessionBean.setAllRuleTypes();
				} else if ("showSelectedRules".equals(cmd)) {
					// Without a selected type the command does nothing and the selection view
					// stays.
					if (sessionBean.getCurrentRuleType() != null) {
						sessionBean.setAllRulesOfSelectedType();
						session.setAttribute("dialogSelector", SHOW_SELECTED_RULES);
					}
				} else if ("editRule".equals(cmd)) {
					sessionBean.setAllClasses();
					sessionBean.setAllGroups();
					sessionBean.setAllZones();
					sessionBean.setAllZoneTypes();
					sessionBean.setNewRule(false);
					// A Rule carrying just the requested id and the current type id becomes the
					// current rule before the no-argument setCurrentRule() is called.
					Rule rule = new Rule();
					rule.setId(Integer.parseInt(req.getParameter("id")));
					rule.setTypeId(sessionBean.getCurrentRuleType().getId());
					sessionBean.setCurrentRule(rule);
					sessionBean.setCurrentRule();
					// For each of the four actor slots with a class chosen (id above zero), the
					// attribute and operator lists are filled under the same keys the selectClass
					// and selectAttr commands use, so the edit form opens with the stored choices
					// selectable.
					if (sessionBean.getCurrentRuleView() != null) {
						if (sessionBean.getCurrentRuleView().getFirstActor().getClassID() > 0) {
							sessionBean.setAllAttributes("selectClass1",
									sessionBean.getCurrentRuleView().getFirstActor().getClassID());
							sessionBean.setAllOperators("selectClass1",
									sessionBean.getCurrentRuleView().getFirstActor().getClassID(),
									sessionBean.getCurrentRuleView().getFirstActor().getAttribute().getAttrName());
						}
						if (sessionBean.getCurrentRuleView().getFirstActor().getExclClassID() > 0) {
							sessionBean.setAllAttributes("selectExclClass1",
									sessionBean.getCurrentRuleView().getFirstActor().getExclClassID());
							sessionBean.setAllOperators("selectExclClass1",
									sessionBean.getCurrentRuleView().getFirstActor().getExclClassID(),
									sessionBean.getCurrentRuleView().getFirstActor().getExclAttribute().getAttrName());
						}
						if (sessionBean.getCurrentRuleView().getSecondActor().getClassID() > 0) {
							sessionBean.setAllAttributes("selectClass2",
									sessionBean.getCurrentRuleView().getSecondActor().getClassID());
							sessionBean.setAllOperators("selectClass2",
									sessionBean.getCurrentRuleView().getSecondActor().getClassID(),
									sessionBean.getCurrentRuleView().getSecondActor().getAttribute().getAttrName());
						}
						if (sessionBean.getCurrentRuleView().getSecondActor().getExclClassID() > 0) {
							sessionBean.setAllAttributes("selectExclClass2",
									sessionBean.getCurrentRuleView().getSecondActor().getExclClassID());
							sessionBean.setAllOperators("selectExclClass2",
									sessionBean.getCurrentRuleView().getSecondActor().getExclClassID(),
									sessionBean.getCurrentRuleView().getSecondActor().getExclAttribute().getAttrName());
						}
					}
					session.setAttribute("dialogSelector", SHOW_RULE_DETAILS);
				} else if ("addRule".equals(cmd)) {
					sessionBean.setAllClasses();
					sessionBean.setAllGroups();
					sessionBean.setAllZones();
					sessionBean.setAllZoneTypes();
					sessionBean.setAllAttributes();
					sessionBean.setAllOperators();
					// Clearing the current rule, calling setCurrentRule() and installing a blank
					// RuleView named after the current type gives the form an empty rule; newRule
					// is true here and false in editRule.
					sessionBean.setCurrentRule(null);
					sessionBean.setCurrentRule();
					sessionBean.setCurrentRuleView(new RuleView(sessionBean.getCurrentRuleType().getName()));
					sessionBean.setNewRule(true);
					session.setAttribute("dialogSelector", SHOW_RULE_DETAILS);
				} else if ("deleteRuleFromList".equals(cmd)) {
					// Looks the id up in the list already loaded in the bean; an id not found
					// there deletes nothing.
					Rule rule = sessionBean.getRuleByID(Integer.parseInt(req.getParameter("id")));
					if (rule != null) {
						deleteRuleInstance(sessionBean.getCurrentRuleType(), rule);
					}
					// Regardless of whether or not the rule was found, return
					// to the list view
					sessionBean.setAllRulesOfSelectedType();
				} else if ("reloadListView".equals(cmd)) {
					sessionBean.setAllRulesOfSelectedType();
				} else if ("cancelListView".equals(cmd)) {
					sessionBean.setAllRuleTypes();
					session.setAttribute("dialogSelector", SHOW_SELECTION);
				} else if ("saveRule".equals(cmd)) {
					// If save throws, the catch below shows the error and dialogSelector keeps
					// SHOW_RULE_DETAILS, so the form stays open with the entered values. The list
					// is not reloaded here because doView reloads it for SHOW_SELECTED_RULES.
					save(req);
					session.setAttribute("dialogSelector", SHOW_SELECTED_RULES);
				} else if ("updateRule".equals(cmd)) {
					// As with saveRule, a failure skips the lines below, leaving the details view
					// and the current rule in place.
					update(req);
					sessionBean.setCurrentRule(null);
					sessionBean.setCurrentRule();
					sessionBean.setAllRulesOfSelectedType();
					session.setAttribute("dialogSelector", SHOW_SELECTED_RULES);
				} else if ("deleteRule".equals(cmd)) {
					// Deletes the rule held as current in the bean, the one opened with editRule.
					deleteRuleInstance(sessionBean.getCurrentRuleType(), sessionBean.getCurrentRule());
					sessionBean.setCurrentRule(null);
					sessionBean.setCurrentRule();
					sessionBean.setAllRulesOfSelectedType();
					session.setAttribute("dialogSelector", SHOW_SELECTED_RULES);
				} else if ("cancelDetailsView".equals(cmd)) {
					sessionBean.setAllRulesOfSelectedType();
					session.setAttribute("dialogSelector", SHOW_SELECTED_RULES);
				} else if ("selectClass1".equals(cmd)) {
					// Each select command copies the whole form into the rule view without checks,
					// so other values typed so far survive the refresh, and then reloads the list
					// that depends on the changed choice: here the attributes of the chosen class.
					update(req, false);
					sessionBean.setAllAttributes("selectClass1", Integer.parseInt(req.getParameter("classID1")));
				} else if ("selectGroup1".equals(cmd)) {
					update(req, false);
				} else if ("selectClass2".equals(cmd)) {
					update(req, false);
					sessionBean.setAllAttributes("selectClass2", Integer.parseInt(req.getParameter("classID2")));
				} else if ("selectGroup2".equals(cmd)) {
					update(req, false);
				} else if ("selectZone".equals(cmd)) {
					update(req, false);
				} else if ("selectZoneType".equals(cmd)) {
					update(req, false);
				} else if ("selectExclClass1".equals(cmd)) {
					update(req, false);
					sessionBean
							.setAllAttributes("selectExclClass1", Integer.parseInt(req.getParameter("exclClassID1")));
				} else if ("selectExclGroup1".equals(cmd)) {
					update(req, false);
				} else if ("selectExclClass2".equals(cmd)) {
					update(req, false);
					sessionBean
							.setAllAttributes("selectExclClass2", Integer.parseInt(req.getParameter("exclClassID2")));
				} else if ("selectExclGroup2".equals(cmd)) {
					update(req, false);
				} else if ("selectExclZone".equals(cmd)) {
					update(req, false);
				} else if ("selectExclZoneType".equals(cmd)) {
					update(req, false);
				} else if ("selectAttr1".equals(cmd)) {
					update(req, false);
					// An attribute change reloads the operators for the class and attribute pair;
					// group, zone and operator changes need only the form copy.
					sessionBean.setAllOperators("selectClass1", Integer.parseInt(req.getParameter("classID1")), req
							.getParameter("attributeName1"));
				} else if ("selectOper1".equals(cmd)) {
					update(req, false);
				} else if ("selectExclAttr1".equals(cmd)) {
					update(req, false);
					sessionBean.setAllOperators("selectExclClass1", Integer.parseInt(req.getParameter("exclClassID1")),
							req.getParameter("exclAttributeName1"));
				} else if ("selectExclOper1".equals(cmd)) {
					update(req, false);
				} else if ("selectAttr2".equals(cmd)) {
					update(req, false);
					sessionBean.setAllOperators("selectClass2", Integer.parseInt(req.getParameter("classID2")), req
							.getParameter("attributeName2"));
				} else if ("selectOper2".equals(cmd)) {
					update(req, false);
				} else if ("selectExclAttr2".equals(cmd)) {
					update(req, false);
					sessionBean.setAllOperators("selectExclClass2", Integer.parseInt(req.getParameter("exclClassID2")),
							req.getParameter("exclAttributeName2"));
				} else if ("selectExclOper2".equals(cmd)) {
					update(req, false);
				} else if ("radioChecked".equals(cmd)) {
					update(req, false);
				}
			} catch (AtlasDBConcurrentException dbEx) {
				handleConcurrentException(req, dbEx);
			} catch (AtlasDBFKeyException dbEx) {
				handleFkkException(req, dbEx);
			} catch (AtlasDBCheckConstraintException dbEx) {
				handleCheckConstraintException(req, dbEx);
			} catch (AtlasDBNotNullException dbEx) {
				handleNotNullConstraintException(req, dbEx);
			} catch (AtlasDBException db) {
				showExceptionOnly(req, db);
			} catch (AtlasInvalidInputException iiEx) {
				showExceptionOnly(req, iiEx);
			} catch (AtlasRuleDeploymentException rdEx) {
				showExceptionOnly(req, rdEx);
			} catch (AtlasException aEx) {
				showExceptionOnly(req, aEx);
			}
		}

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Gives the calendar page shown when a date picker is opened; the request and calling URL are
	 * not used.
	 */
	protected String openingDatePicker(ActionRequest req, String callingUrl) {
		return "/businessRulesManager/clickableCalendar.jsp";
	}

	/**
	 * Applies a picked date to the current rule view. 'GlobalFrom' is moved to the start of its
	 * day and becomes the single window's start, and 'GlobalTo' is moved to the end of its day and
	 * becomes its end. Either one switches the lifespan to type 2, the Discrete type in
	 * updateLifespan. Any other field name changes nothing, and the calling URL is returned
	 * unchanged.
	 */
	protected String dateSelected(PortletSession session, AtlasDate date, String fieldName, String callingUrl,
			Locale locale) {
		String method = "dateSelected";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
			AdminUILogger.singleton().trace(this, method,
					"date = " + date + ", fieldName=" + fieldName + ", targetUrl=" + callingUrl);
		}

		BusinessRulesManagerPortletSessionBean sessionBean = (BusinessRulesManagerPortletSessionBean) session
				.getAttribute("sessionBean");
		RuleView ruleView = sessionBean.getCurrentRuleView();
		if (fieldName.equals("GlobalFrom")) {
			date.setToStartOfDay();
			ruleView.getLifespan().getSingleTimeWindow().setStartTime(date.getDateValue());
			ruleView.getLifespan().setType(2);
		} else if (fieldName.equals("GlobalTo")) {
			date.setToEndOfDay();
			ruleView.getLifespan().getSingleTimeWindow().setEndTime(date.getDateValue());
			ruleView.getLifespan().setType(2);
		}

		session.setAttribute("sessionBean", sessionBean);
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return callingUrl;
	}

	/**
	 * Returns the session's bean, creating and storing one under 'sessionBean' on first use. With
	 * no session it only logs, when tracing is on, and returns null.
	 */
	private BusinessRulesManagerPortletSessionBean getSessionBean(PortletRequest request) {
		String method = "getSessionBean";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		BusinessRulesManagerPortletSessionBean sessionBean = null;
		PortletSession session = request.getPortletSession();
		if (session != null) {
			sessionBean = (BusinessRulesManagerPortletSessionBean) session.getAttribute("sessionBean");
			if (sessionBean == null) {
				sessionBean = new BusinessRulesManagerPortletSessionBean();
				session.setAttribute("sessionBean", sessionBean);
			}
		} else {
			if (AdminUILogger.singleton().isTraceEnabled()) {
				AdminUILogger.singleton().trace(this, method, "ERROR: No session!");
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return sessionBean;
	}

	/**
	 * Prints every request parameter to standard output as name=>value<, one per line; the closing
	 * '<' marks where the value ends, so trailing spaces can be seen. update(req, verify) calls it
	 * on each form copy.
	 */
	private void dumpParameters(ActionRequest req) {
		System.out.println("Request parameters:");
		System.out.println("===================");
		Enumeration list = req.getParameterNames();
		while (list.hasMoreElements()) {
			String parm = (String) list.nextElement();
			System.out.println(parm + "=>" + req.getParameter(parm) + "<");
		}
		System.out.println("===================");
	}

	/**
	 * Copies the activation settings from the form into the lifespan, creating one when null.
	 * 'Activity' picks the type: 'Always' is 1, 'Discrete' is 2 and reads GlobalFrom and GlobalTo
	 * into the single time window, 'Repetitive' is 3 and builds a new weekly window. A missing
	 * 'Activity' leaves the lifespan as it was; an unknown value is an error only when verify is
	 * true.
	 */
	private Lifespan updateLifespan(ActionRequest req, Lifespan lifespan, boolean verify)
			throws AtlasInvalidInputException {
		String method = "updateLifespan";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
			// Every parameter is traced with all of its values, only when tracing is on.
			Map<String, String[]> map = req.getParameterMap();
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				AdminUILogger.singleton().trace(this, method, "key :" + key);
				String[] value = map.get(key);
				for (int i = 0; i < value.length; i++) {
					AdminUILogger.singleton().trace(this, method, "value [" + i + "]" + value[i]);
				}
			}
		}
		if (lifespan == null) {
			lifespan = new Lifespan();
		}

		String type = req.getParameter("Activity");
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().trace(this, method, "type :" + type);
		}
		if (type != null) {
			if ("Always".equals(type)) {
				lifespan.setType(1);
			} else if ("Discrete".equals(type)) {
				lifespan.setType(2);

				SingleTimeWindow singleTimeWindow = lifespan.getSingleTimeWindow();
				// Without verify, a missing or unparsable timestamp is ignored and the window
				// keeps its earlier value, so a half-filled form survives drop-down refreshes.
				if (req.getParameter("GlobalFrom") != null) {
					try {
						singleTimeWindow.setStartTime(req.getParameter("GlobalFrom"));
					} catch (ParseException pEx) {
						if (verify) {
							throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid From timestamp specified!" }, null);
						}
					}
				} else {
					if (verify) {
						throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Mandatory From timestamp missing!" }, null);
					}
				}

				if (req.getParameter("GlobalTo") != null) {
					try {
						singleTimeWindow.setEndTime(req.getParameter("GlobalTo"));
					} catch (ParseException pEx) {
						if (verify) {
							throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid To timestamp specified!" }, null);
						}
					}
				} else {
					if (verify) {
						throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Mandatory To timestamp missing!" }, null);
					}
				}

				// Equal From and To pass; only a start strictly after the end is rejected.
				if (verify && singleTimeWindow.getStartTime().after(singleTimeWindow.getEndTime())) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "To timestamp must be greater than From timestamp!" }, null);
				}
			} else if ("Repetitive".equals(type)) {
				lifespan.setType(3);

				// A fresh window is built on each call, so days unchecked in the form end up
				// inactive even if they were active before.
				RepetitiveTimeWindow repetitiveTimeWindow = new RepetitiveTimeWindow();

				String dayName;
				String dayPrefix;
				int day;

				// Each day follows one pattern: its checkbox must send the day name as value, and
				// the first two letters prefix its fields. Monday, for example, reads 'MoFrom' and
				// 'MoTo' and counts as inverse only when 'MoInverse' has the value 'MoInverse'.
				// Days are numbered from Sunday 1 to Saturday 7.
				dayName = "Monday";
				dayPrefix = dayName.substring(0, 2);
				day = 2;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					// An unchecked box sends no parameter, so the day is switched off explicitly.
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				dayName = "Tuesday";
				dayPrefix = dayName.substring(0, 2);
				day = 3;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				dayName = "Wednesday";
				dayPrefix = dayName.substring(0, 2);
				day = 4;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				dayName = "Thursday";
				dayPrefix = dayName.substring(0, 2);
				day = 5;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				dayName = "Friday";
				dayPrefix = dayName.substring(0, 2);
				day = 6;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				dayName = "Saturday";
				dayPrefix = dayName.substring(0, 2);
				day = 7;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				// Handled last but numbered 1.
				dayName = "Sunday";
				dayPrefix = dayName.substring(0, 2);
				day = 1;
				if (dayName.equals(req.getParameter(dayName))) {
					updateRepetetiveTimeWindow(repetitiveTimeWindow, day, dayName,
							req.getParameter(dayPrefix + "From"),
							req.getParameter(dayPrefix + "To"),
							(dayPrefix + "Inverse").equals(req.getParameter(dayPrefix + "Inverse"))?true:false, verify);
				} else {
					repetitiveTimeWindow.getDay(day).setActive(false);
				}

				lifespan.setRepetitiveTimeWindow(repetitiveTimeWindow);
			} else if (verify) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid activation type specified!" }, null);
			}
		}

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return lifespan;
	}

	/**
	 * Copies the include and exclude class and group ids for actor 1 or 2 from parameters suffixed
	 * with itemIndex, for example 'classID2' and 'exclGroupID2' for the second actor, then its
	 * attributes. An absent parameter leaves the earlier id; a non-numeric one makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private MultipleItemsSelector updateActor(ActionRequest req, MultipleItemsSelector itemSelector, int itemIndex,
			boolean verify) throws AtlasInvalidInputException {
		String method = "updateActor";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		if (itemSelector == null) {
			itemSelector = new MultipleItemsSelector();
		}

		// Input and exclude class
		if (req.getParameter("classID" + itemIndex) != null) {
			itemSelector.setClassID(Integer.parseInt(req.getParameter("classID" + itemIndex)));
		}
		if (req.getParameter("groupID" + itemIndex) != null) {
			itemSelector.setGroupID(Integer.parseInt(req.getParameter("groupID" + itemIndex)));
		}

		if (req.getParameter("exclClassID" + itemIndex) != null) {
			itemSelector.setExclClassID(Integer.parseInt(req.getParameter("exclClassID" + itemIndex)));
		}
		if (req.getParameter("exclGroupID" + itemIndex) != null) {
			itemSelector.setExclGroupID(Integer.parseInt(req.getParameter("exclGroupID" + itemIndex)));
		}

		updateAttributes(req, itemSelector, itemIndex, verify);

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return itemSelector;
	}

	/**
	 * Same pattern for the zone: zone and zone type ids to include and to exclude, each copied
	 * only when present. Nothing here is checked, whatever verify is.
	 */
	private MultipleZonesSelector updateZone(ActionRequest req, MultipleZonesSelector zoneSelector, boolean verify)
			throws AtlasInvalidInputException {
		String method = "updateZone";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		if (zoneSelector == null) {
			zoneSelector = new MultipleZonesSelector();
		}

		// Input and exclude zone
		if (req.getParameter("zoneID") != null) {
			zoneSelector.setZoneID(Integer.parseInt(req.getParameter("zoneID")));
		}
		if (req.getParameter("zoneTypeID") != null) {
			zoneSelector.setZoneTypeID(Integer.parseInt(req.getParameter("zoneTypeID")));
		}

		if (req.getParameter("exclZoneID") != null) {
			zoneSelector.setExclZoneID(Integer.parseInt(req.getParameter("exclZoneID")));
		}
		if (req.getParameter("exclZoneTypeID") != null) {
			zoneSelector.setExclZoneTypeID(Integer.parseInt(req.getParameter("exclZoneTypeID")));
		}

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return zoneSelector;
	}

	/**
	 * Fills the additional parameter values from 'additionalParameter1', 'additionalParameter2'
	 * and so on. The rule type id sets how many values there are (count) and how many leading ones
	 * are forced to '1' (start). For type 3, count 2 and start 1 give parms[0] = '1' and parms[1]
	 * = the value of 'additionalParameter2'. With verify, each of the first count values must be
	 * an integer above zero. A null array keeps count and start at 0 and is returned as null.
	 */
	private AdditionalRuleParameter[] updateAdditionalParameters(ActionRequest req,
			AdditionalRuleParameter[] additionalParms, boolean verify) throws AtlasInvalidInputException {
		String method = "updateAdditionalParameters";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}

		int count = 0;
		int start = 0;
		if (additionalParms != null) {
			BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);
			RuleType ruleType = sessionBean.getCurrentRuleType();

			if (ruleType == null) {
				count = 0;
			} else {
				// Number of additional parameters per rule type; the first 'start'
				// parameters are fixed to "1"
				switch (ruleType.getId()) {
				case 1:
					count = 0;
					break;
				case 2:
					count = 0;
					break;
				case 3:
					count = 2;
					start = 1;
					break;
				case 4:
					count = 1;
					// The key naming the parameter in error texts goes to index 0 of the instance
					// array.
					ADD_PARM_NAMES[0] = "brm.msg.maxdurationofstay";
					break;
				case 5:
					count = 1;
					ADD_PARM_NAMES[0] = "brm.msg.maxnumactors";
					break;
				case 6:
					count = 2;
					start = 1;
					break;
				case 7:
					count = 2;
					start = 1;
					break;
				case 8:
					count = 2;
					start = 1;
					break;
				case 9:
					count = 1;
					break;
				case 10:
					count = 1;
					ADD_PARM_NAMES[0] = "brm.msg.downtime";
					break;
				case 11:
					count = 1;
					ADD_PARM_NAMES[0] = "brm.msg.sleeptime";
					break;
				default:
					break;
				}
			}
			// count never exceeds the array length: a two-value type with a one-element array
			// fills only parms[0].
			count = Math.min(additionalParms.length, count);
		}

		// Get parameter values
		for (int i = 0; i < start; i++) {
			additionalParms[i].setAdditionalParameter("1");
		}
		for (int i = start; i < count; i++) {
			additionalParms[i].setAdditionalParameter(req.getParameter("additionalParameter" + (i + 1)));
		}

		// Verify parameter values
		for (int i = 0; i < count; i++) {
			if (verify) {
				try {
					// Example: '0' becomes an integer but fails the above-zero test and gives the
					// 'must be > 0' text; a value the factory rejects with AtlasTypeException
					// gives the 'Invalid value' text.
					AtlasInteger iAttr = (AtlasInteger) AtlasTypeFactory.getInstance("integer",
							additionalParms[i].getAdditionalParameter(), false, false);
					if (verify && (iAttr.getIntegerValue() <= 0)) {
						throw new AtlasInvalidInputException(
							MessageCode.INVALIDINPUTEXCEPTION,
							new Object[] { "Value of additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' must be > 0!" },
							null);
					}
				} catch (AtlasTypeException atEx) {
					if (verify) {
						throw new AtlasInvalidInputException(
							MessageCode.INVALIDINPUTEXCEPTION,
							new Object[] { "Invalid value for additional parameter '" + MessageResolver.getMessage(ADD_PARM_NAMES[i]) + "' specified!" },
							null);
					}
				}
			}
		}

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return additionalParms;
	}

	/**
	 * Each alert checkbox counts as set when its parameter is present and non-empty; an unchecked
	 * box sends nothing and so becomes false. verify is not used.
	 */
	private AlertActions updateAlertActions(ActionRequest req, AlertActions alertActions, boolean verify)
			throws AtlasInvalidInputException {
		String method = "updateAlertActions";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		if (alertActions == null) {
			alertActions = new AlertActions();
		}

		String action = req.getParameter("displayAlert");
		alertActions.setDisplayAlert(action == null || action.length() <= 0 ? false : true);
		action = req.getParameter("logAlert");
		alertActions.setLogAlert(action == null || action.length() <= 0 ? false : true);
		action = req.getParameter("customAlert");
		alertActions.setCustomizeAlert(action == null || action.length() <= 0 ? false : true);

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return alertActions;
	}

	/**
	 * Sets the actor's include and exclude attribute from 'attributeName'/'attributeValue' and
	 * 'exclAttributeName'/'exclAttributeValue' plus itemIndex. The type is always 'string' and the
	 * operator always 'equals', whatever the form sends. With verify, a named attribute needs a
	 * non-empty value, and an include value may not contain a double quote; an empty or missing
	 * name skips these checks.
	 */
	private void updateAttributes(ActionRequest req, MultipleItemsSelector itemSelector, int itemIndex, boolean verify)
			throws AtlasInvalidInputException {
		String method = "updateAttributes";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		itemSelector.getAttribute().setAttrName(req.getParameter("attributeName" + itemIndex));
		itemSelector.getAttribute().setAttrType("string");
		itemSelector.getAttribute().setAttrOp("equals");
		itemSelector.getAttribute().setAttrValue(req.getParameter("attributeValue" + itemIndex));

		if (verify) {
			if ((itemSelector.getAttribute().getAttrName() != null) && (itemSelector.getAttribute().getAttrName().length() > 0)) {
				if ((itemSelector.getAttribute().getAttrOp() == null) || (itemSelector.getAttribute().getAttrOp().length() == 0)) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "attributeOperator" + itemIndex }, null);
				}
				if ((itemSelector.getAttribute().getAttrValue() == null) || (itemSelector.getAttribute().getAttrValue().length() == 0)) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "attributeValue" + itemIndex }, null);
				}
				if (itemSelector.getAttribute().getAttrValue().indexOf('\"') >= 0) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTCHAREXCEPTION, new Object[] { "attributeValue" + itemIndex, "\"" }, null);
				}
			}
		}

		itemSelector.getExclAttribute().setAttrName(req.getParameter("exclAttributeName" + itemIndex));
		itemSelector.getExclAttribute().setAttrType("string");
		itemSelector.getExclAttribute().setAttrOp("equals");
		itemSelector.getExclAttribute().setAttrValue(req.getParameter("exclAttributeValue" + itemIndex));

		if (verify) {
			if ((itemSelector.getExclAttribute().getAttrName() != null) && (itemSelector.getExclAttribute().getAttrName().length() > 0)) {
				if ((itemSelector.getExclAttribute().getAttrOp() == null) || (itemSelector.getExclAttribute().getAttrOp().length() == 0)) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "exclAttributeOperator" + itemIndex }, null);
				}
				if ((itemSelector.getExclAttribute().getAttrValue() == null) || (itemSelector.getExclAttribute().getAttrValue().length() == 0)) {
					throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "exclAttributeValue" + itemIndex }, null);
				}
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * This function will collect all the changed parameter values from the rule edit view and save them to the
	 * current rule structure.
	 *
	 * @param req
	 * @param verify
	 * @throws AtlasInvalidInputException
	 * @throws AtlasDBException
	 */
	private void update(ActionRequest req, boolean verify) throws AtlasInvalidInputException, AtlasDBException {
		String method = "update";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		// The request is printed to standard output on every form copy, checked or not.
		dumpParameters(req);
		// A missing rule name is recorded here and thrown only at the end, after the rest of the
		// form has been copied and the bean stored again, so the user's other entries are kept.
		AtlasInvalidInputException ae = null;

		BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);
		RuleView ruleView = sessionBean.getCurrentRuleView();

		ruleView.setRuleName(req.getParameter("name"));

		if (verify) {
			if (ruleView.getRuleName() == null || ruleView.getRuleName().length() == 0) {
				ae = new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Rule name not specified!" }, null);
			}
		}

		ruleView.setRuleDescription(req.getParameter("description"));
		// Rule types with a GUIGeneratorRuleView copy their own fields through guiRuleView.update.
		// The fixed actor, zone and additional parameter fields are read only when there is no
		// such view, and then the lifespan is always read; with such a view it is read only when
		// the view has an activity pattern.
		GUIGeneratorRuleView guiRuleView = ruleView.getGuiRuleView();
		if (guiRuleView == null) {
			ruleView.setLifespan(updateLifespan(req, ruleView.getLifespan(), verify));
			ruleView.setFirstActor(updateActor(req, ruleView.getFirstActor(), 1, verify));
			ruleView.setSecondActor(updateActor(req, ruleView.getSecondActor(), 2, verify));
			ruleView.setZone(updateZone(req, ruleView.getZone(), verify));
			ruleView.setAdditionalParameters(updateAdditionalParameters(req, ruleView.getAdditionalParameters(), verify));
		} else {
			if (guiRuleView.hasActivityPattern()) {
				ruleView.setLifespan(updateLifespan(req, ruleView.getLifespan(), verify));
			}
		}

		ruleView.setAlertActions(updateAlertActions(req, ruleView.getAlertActions(), verify));
		if (guiRuleView != null) {
			try {
				guiRuleView.update(req, verify);
			} catch (AtlasInvalidInputException ex) {
				// Printed to standard output and rethrown unchanged; in that case the bean is not
				// stored again and the pending name error is not thrown.
				ex.printStackTrace(System.out);
				throw ex;
			}
		}
		PortletSession session = req.getPortletSession();
		session.setAttribute("sessionBean", sessionBean);
		if (ae != null) {
			throw ae;
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Checks and copies the form, then creates the rule in the CEP engine; a validation failure
	 * stops before the engine is called. A duplicate name comes back from createRuleInstance as an
	 * invalid input error.
	 */
	private void save(ActionRequest req) throws AtlasInvalidInputException, AtlasException {
		String method = "save";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		update(req, true);

		BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);
		RuleView ruleView = sessionBean.getCurrentRuleView();
		RuleType ruleType = sessionBean.getCurrentRuleType();

		// Submit the rule to the CEP engine
		createRuleInstance(ruleType, ruleView.toRule());

		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Replaces a stored rule: after the checked form copy, the current rule is deleted and the new
	 * one created. If creation fails, the rule returned by the delete is created again and the
	 * first error is rethrown; an error from that restore propagates in its place.
	 */
	private void update(ActionRequest req) throws AtlasInvalidInputException, AtlasException {
		String method = "update";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		update(req, true);

		BusinessRulesManagerPortletSessionBean sessionBean = getSessionBean(req);
		RuleView ruleView = sessionBean.getCurrentRuleView();
		RuleType ruleType = sessionBean.getCurrentRuleType();

		// Update the rule in the CEP engine
		// The stored rule is deleted by its own name, so a rule renamed in the form is replaced too.
		Rule oldRule = deleteRuleInstance(ruleType, sessionBean.getCurrentRule());
		try {
			createRuleInstance(ruleType, ruleView.toRule());
		} catch (AtlasException aEx) {
			createRuleInstance(ruleType, oldRule);
			throw aEx;
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * This function converts the list of rule parameters of a rule (Rule.getParameters()) into a
	 * hashmap of parameter names and values.
	 *
	 * @param in rule parameter list.
	 * @return HashMap
	 */
	private HashMap listToHashMap(List in) {
		String method = "listToHashMap";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}

		// A null list gives an empty map; for a repeated parameter name the later value wins.
		HashMap<String, String> out = new HashMap<String, String>();
		if (in != null) {
			int size = in.size();
			for (int i = 0; i < size; i++) {
				RuleParameter ruleParameter = (RuleParameter) in.get(i);
				out.put(ruleParameter.getName(), ruleParameter.getValue());
				if (AdminUILogger.singleton().isTraceEnabled()) {
					AdminUILogger.singleton().trace(this, method,
							ruleParameter.getName() + " = " + ruleParameter.getValue());
				}
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return out;
	}

	/**
	 * Sends the type name, rule name, description and parameter map to the administration
	 * interface. A unique key violation is turned into an invalid input error reading 'Duplicate
	 * rule name specified!'; other exceptions pass through as thrown.
	 */
	private void createRuleInstance(RuleType ruleType, Rule rule) throws AtlasException {
		String method = "createRuleInstance";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		try {
			getCepAdministrationInterface().createRuleInstance(ruleType.getName(), rule.getName(), rule
					.getDescription(), listToHashMap(rule.getParameters()));
		} catch (AtlasDBUniqueException unEx) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION,
					new Object[] { "Duplicate rule name specified!" }, null);
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Deletes by rule type name and rule name and returns the Rule the interface gives back, which
	 * update(req) uses to restore the rule if creating its replacement fails.
	 */
	private Rule deleteRuleInstance(RuleType ruleType, Rule rule) throws AtlasException {
		return getCepAdministrationInterface().deleteRuleInstance(ruleType.getName(), rule.getName());
	}

	/**
	 * Creates the interface on the first call and returns the same instance afterwards. If the
	 * constructor throws, the field stays null and the next call tries again. Being synchronized
	 * on the portlet, two concurrent requests cannot both create one.
	 */
	private synchronized WBEDefinitionMaintenanceInterface getCepAdministrationInterface() throws AtlasException {
		if (this.cepAdministrationInterface == null) {
			this.cepAdministrationInterface = new WBEDefinitionMaintenanceInterface();
		}
		return this.cepAdministrationInterface;
	}

	/**
	 * Opens the help topic named by getTopicName for this portlet.
	 */
	protected void doHelpForISC(RenderRequest req, RenderResponse resp) {
		String topic = getTopicName();
		EclipseHelp.portletHelp(req, resp, topic);
	}

	protected String getTopicName() {
		return "com.ibm.atlas.help.businessRules/businessRulesHelp.html";
	}

	/**
	 * Activates one day of the weekly window and sets its From and To times and its inverse flag.
	 * With verify, an unparsable or missing time and a From after To each raise an error naming
	 * the day. Without verify, parse errors are ignored and the day keeps whatever time it had.
	 * Equal From and To are accepted.
	 */
	private final void updateRepetetiveTimeWindow(RepetitiveTimeWindow repetitiveTimeWindow, int day, String dayName,
			String startTime, String endTime, boolean inverse, boolean verify) throws AtlasInvalidInputException {
		String method = "updateRepetetiveTimeWindow";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}

		repetitiveTimeWindow.getDay(day).setActive(true);

		try {
			repetitiveTimeWindow.getDay(day).setStartTime(startTime);
		} catch (ParseException pEx) {
			if (verify) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid From time for " + dayName + " specified!" }, null);
			}
		}
		if (verify && repetitiveTimeWindow.getDay(day).getStartTime() == null) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "No From time for " + dayName + " specified!" }, null);
		}

		try {
			repetitiveTimeWindow.getDay(day).setEndTime(endTime);
		} catch (ParseException pEx) {
			if (verify) {
				throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "Invalid To time for " + dayName + " specified!" }, null);
			}
		}
		if (verify && repetitiveTimeWindow.getDay(day).getEndTime() == null) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "No To time for " + dayName + " specified!" }, null);
		}

		if (verify && repetitiveTimeWindow.getDay(day).getStartTime().after(repetitiveTimeWindow.getDay(day).getEndTime())) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { "From time for " + dayName + " is after To time!" }, null);
		}

		repetitiveTimeWindow.getDay(day).setInvert(inverse);
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}
}
