package com.ibm.atlas.portlets;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.adminobjects.Plugin;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.dbaccess.DBPlugin;
import com.ibm.atlas.event.base.TItem;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBConcurrentException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.atlas.portlets.beans.IdentifyItemsViewBean2;
import com.ibm.atlas.portlets.beans.SmoothingInputBean;
import com.ibm.atlas.types.AtlasDate;
import com.ibm.portal.help.EclipseHelp;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Base of the location-awareness administration portlets. It shows the last error of the session
 * (session attribute SESS_ATTR_EXCEPTION, the message text the pages print), runs the date picker
 * (commands openDatePicker with fieldName, datePickerMonth with shift, datePickerSelect with day,
 * datePickerCancel) and the help mode, and offers the helpers the portlets and their helper classes
 * share: tracing, the request's locale, portlet texts, system properties, checked item ids, item
 * lists split by class, and the smoothing settings of a class.
 */
public class AtlasGenericPortlet extends GenericPortlet {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/** The id a group has until it is stored. */
	public static final int NEW_GROUP_ID = -1;

	/** Session attribute: the message of the last error, shown by the pages until the next action. */
	public static final String SESS_ATTR_EXCEPTION = "com_ibm_atlas_portlets_AtlasGenericPortlet_Exception";

	/** Session attribute: the ErrorHighLighter marking the fields of the last error. */
	public static final String SESS_ATTR_ERRORHIGHLIGHTER = "com_ibm_atlas_portlets_AtlasGenericPortlet_ErrorHighlighter";

	/** Session attribute: the open date picker (DatePicker). */
	public static final String SESS_ATTR_DATEPICKER = "com_ibm_atlas_portlets_AtlasGenericPortlet_DatePicker";

	/** Session attribute: the smoothing settings of the class being edited. */
	public static final String SESS_ATTR_SMOOTHINGINPUTBEAN = "smoothingInputBean";

	/** The plugin type of smoothing algorithms. */
	static final String SMOOTHING_PLUGIN_TYPE = "Smoothing";

	private static final ThreadLocal<Locale> currentLocale = new ThreadLocal<Locale>();

	/** The month a date picker shows, the field it fills and the page it returns to. */
	public static class DatePicker implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String fieldName;
		private final String callingUrl;
		private final String calendarUrl;
		private int year;
		private int month;

		DatePicker(String fieldName, String callingUrl, String calendarUrl, Calendar shown) {
			this.fieldName = fieldName;
			this.callingUrl = callingUrl;
			this.calendarUrl = calendarUrl;
			this.year = shown.get(Calendar.YEAR);
			this.month = shown.get(Calendar.MONTH);
		}

		public String getFieldName() {
			return fieldName;
		}

		public String getCallingUrl() {
			return callingUrl;
		}

		public int getYear() {
			return year;
		}

		/** 0 for January, as Calendar counts. */
		public int getMonth() {
			return month;
		}

		/** The first day of the month shown. */
		public Calendar getFirstDay() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month, 1);
			return c;
		}

		void shift(int months) {
			Calendar c = getFirstDay();
			c.add(Calendar.MONTH, months);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
		}
	}

	/** Keeps the request's locale for getCurrentLocale while the render runs. */
	public void render(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
		currentLocale.set(req.getLocale());
		try {
			super.render(req, resp);
		} finally {
			currentLocale.remove();
		}
	}

	public void doView(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
		resp.setContentType("text/html");
	}

	/**
	 * Keeps the request's locale for getCurrentLocale and drops the error the last action showed;
	 * subclasses call it first.
	 */
	public void processAction(ActionRequest req, ActionResponse resp) throws PortletException, IOException {
		currentLocale.set(req.getLocale());
		removeException(req);
	}

	/** The portlet's help page when it names one (getHelpPagePath), else the help topic. */
	protected void doHelp(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
		resp.setContentType("text/html");
		String path = getHelpPagePath();
		if (path != null) {
			getPortletContext().getRequestDispatcher(path).include(req, resp);
		} else {
			doHelpForISC(req, resp);
		}
	}

	/** Shows the help topic (getTopicName) through the portal's help. */
	protected void doHelpForISC(RenderRequest req, RenderResponse resp) {
		EclipseHelp.portletHelp(req, resp, getTopicName());
	}

	protected String getTopicName() {
		return null;
	}

	/** A help page of the portlet app, null when it has none. */
	protected String getHelpPagePath() {
		return null;
	}

	// ---------------------------------------------------------------- errors

	/** Shows the error's message on the next page, without logging it. */
	public void showExceptionOnly(PortletRequest req, AtlasException e) {
		showMessage(req, messageOf(e));
	}

	/** Shows the text as the error message on the next page. */
	protected void showMessage(PortletRequest req, String message) {
		req.getPortletSession().setAttribute(SESS_ATTR_EXCEPTION, message);
	}

	/** Drops the error shown and the fields marked for it. */
	public void removeException(PortletRequest req) {
		PortletSession session = req.getPortletSession();
		session.removeAttribute(SESS_ATTR_EXCEPTION);
		ErrorHighLighter hl = (ErrorHighLighter) session.getAttribute(SESS_ATTR_ERRORHIGHLIGHTER);
		if (hl != null) {
			hl.resetErrors();
		}
	}

	/** Logs the error and shows its message. */
	public void handleAtlasException(PortletRequest req, AtlasException e) {
		AdminUILogger.singleton().exception(this, "handleAtlasException", e);
		showExceptionOnly(req, e);
	}

	/**
	 * Logs the error and shows its message; an error a transaction wrapped shows the message of the
	 * location-awareness error it holds.
	 */
	public void handleRuntimeException(PortletRequest req, RuntimeException e) {
		AdminUILogger.singleton().exception(this, "handleRuntimeException", e);
		Throwable cause = e.getCause();
		showMessage(req, cause instanceof AtlasException ? messageOf((AtlasException) cause) : e.toString());
	}

	public void handleConcurrentException(PortletRequest req, AtlasDBConcurrentException e) {
		handleAtlasException(req, e);
	}

	public void handleFkkException(PortletRequest req, AtlasDBFKeyException e) {
		handleAtlasException(req, e);
	}

	public void handleCheckConstraintException(PortletRequest req, AtlasDBCheckConstraintException e) {
		handleAtlasException(req, e);
	}

	public void handleNotNullConstraintException(PortletRequest req, AtlasDBNotNullException e) {
		handleAtlasException(req, e);
	}

	private String messageOf(AtlasException e) {
		MessageCode code = e.getMessageCode();
		String text = e.getLocalizedMessage(getCurrentLocale());
		return code != null ? code.getMsgCode() + ": " + text : text;
	}

	// ---------------------------------------------------------------- date picker

	/**
	 * Runs a date picker command and returns the page to show next, or null when the request is no
	 * date picker command. Opening asks openingDatePicker for the calendar page (null: no picker);
	 * a picked day goes to dateSelected, which returns the page to go back to.
	 */
	protected String handleTimePickerActions(ActionRequest req, String url) {
		String cmd = req.getParameter("command");
		PortletSession session = req.getPortletSession();
		if ("openDatePicker".equals(cmd)) {
			String calendarUrl = openingDatePicker(req, url);
			if (calendarUrl == null) {
				return null;
			}
			session.setAttribute(SESS_ATTR_DATEPICKER, new DatePicker(req.getParameter("fieldName"), url, calendarUrl,
					Calendar.getInstance(getCurrentLocale())));
			return calendarUrl;
		}
		DatePicker picker = (DatePicker) session.getAttribute(SESS_ATTR_DATEPICKER);
		if (picker == null) {
			return null;
		}
		if ("datePickerMonth".equals(cmd)) {
			picker.shift(Integer.parseInt(req.getParameter("shift")));
			session.setAttribute(SESS_ATTR_DATEPICKER, picker);
			return picker.calendarUrl;
		} else if ("datePickerSelect".equals(cmd)) {
			session.removeAttribute(SESS_ATTR_DATEPICKER);
			Calendar day = picker.getFirstDay();
			day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(req.getParameter("day")));
			return datePicked(session, day, picker.fieldName, picker.callingUrl, getCurrentLocale());
		} else if ("datePickerCancel".equals(cmd)) {
			session.removeAttribute(SESS_ATTR_DATEPICKER);
			return picker.callingUrl;
		}
		return null;
	}

	/** Hands the picked day to dateSelected as an AtlasDate in the locale. */
	protected String datePicked(PortletSession session, Calendar day, String fieldName, String callingUrl, Locale locale) {
		AtlasDate date = new AtlasDate(false, false);
		date.setLocale(locale);
		date.setDateValue(day.getTime());
		return dateSelected(session, date, fieldName, callingUrl, locale);
	}

	/** The calendar page for a date field of the calling page; null when the portlet has none. */
	protected String openingDatePicker(ActionRequest req, String callingUrl) {
		return null;
	}

	/** Puts the picked date into the field; returns the page to show next. */
	protected String dateSelected(PortletSession session, AtlasDate date, String fieldName, String callingUrl, Locale locale) {
		return callingUrl;
	}

	// ---------------------------------------------------------------- helpers

	public boolean isTracing() {
		return AdminUILogger.singleton().isTraceEnabled();
	}

	public void trace(String message) {
		if (isTracing()) {
			AdminUILogger.singleton().trace(this, "trace", message);
		}
	}

	public void traceList(String intro, List list) {
		if (!isTracing()) {
			return;
		}
		StringBuffer buf = new StringBuffer(intro);
		for (int i = 0; list != null && i < list.size(); i++) {
			buf.append(LINE_SEPARATOR).append(i).append('=').append(list.get(i));
		}
		trace(buf.toString());
	}

	/** The locale of the request being served. */
	protected Locale getCurrentLocale() {
		Locale locale = currentLocale.get();
		return locale != null ? locale : Locale.getDefault();
	}

	/** The text of the portlet's resource bundle in the current locale, or the key when it has none. */
	protected String getLocalizedString(String key) {
		try {
			return getPortletConfig().getResourceBundle(getCurrentLocale()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** A system property (IBMATLAS.SYSTEMPROPERTIES) read as a flag; the default when it can't be read. */
	protected Boolean getSystemPropAsBoolean(String name, boolean defaultValue) {
		try {
			return Boolean.valueOf(SystemPropertiesManager.getInstance().getSystemProperty(name, defaultValue));
		} catch (AtlasDBException e) {
			AdminUILogger.singleton().exception(this, "getSystemPropAsBoolean", e);
			return Boolean.valueOf(defaultValue);
		}
	}

	/** The ids of the items whose checkbox, named prefix + id, was sent checked. */
	public List<Integer> findCheckedItemIds(ActionRequest req, String prefix) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.startsWith(prefix)) {
				ids.add(Integer.valueOf(name.substring(prefix.length())));
			}
		}
		return ids;
	}

	/**
	 * One IdentifyItemsViewBean2 per class of the items, in the order the classes first occur,
	 * holding the items as checked or unchecked ones.
	 */
	public List splitIntoItemsViewBeans(List items, boolean checked) throws AtlasDBException {
		Map<Integer, IdentifyItemsViewBean2> beans = new LinkedHashMap<Integer, IdentifyItemsViewBean2>();
		DBCategory dbCat = new DBCategory();
		for (int i = 0; items != null && i < items.size(); i++) {
			TItem item = (TItem) items.get(i);
			Integer classId = Integer.valueOf(item.getClassId());
			IdentifyItemsViewBean2 bean = beans.get(classId);
			if (bean == null) {
				Category cat = dbCat.findById(item.getClassId());
				bean = new IdentifyItemsViewBean2(item.getClassId(), cat != null ? cat.getCategoryName() : String.valueOf(classId));
				bean.setNumOfKeyProps(cat != null ? cat.getKeyPropertiesNum() : 0);
				beans.put(classId, bean);
			}
			if (checked) {
				bean.addCheckedItem(item);
			} else {
				bean.addUncheckedItem(item);
			}
		}
		return new ArrayList(beans.values());
	}

	/** Puts the smoothing settings of a class (algorithm class and parameters) into the session. */
	public void initializeSmoothingInputBean(PortletSession session, Enumeration locales, String className, String params)
			throws AtlasDBException {
		List plugins = new DBPlugin().findByType(SMOOTHING_PLUGIN_TYPE);
		List<String> classNames = new ArrayList<String>();
		for (int i = 0; i < plugins.size(); i++) {
			classNames.add(((Plugin) plugins.get(i)).getImplClass());
		}
		session.setAttribute(SESS_ATTR_SMOOTHINGINPUTBEAN, new SmoothingInputBean(classNames, className, params));
	}

	/**
	 * Takes the smoothing parameters as entered: comma-separated name=value pairs, blank for none.
	 * @throws AtlasException (ATL09023E) when they are not of that form
	 */
	public void changeSmoothingParams(PortletSession session, String params, Enumeration locales) throws AtlasException {
		SmoothingInputBean bean = (SmoothingInputBean) session.getAttribute(SESS_ATTR_SMOOTHINGINPUTBEAN);
		if (bean == null || params == null) {
			return;
		}
		String p = params.trim();
		if (p.length() > 0 && !p.matches("[^=,]+=[^=,]*(,[^=,]+=[^=,]*)*")) {
			throw new AtlasException(MessageCode.ATL09023E, new Object[] { "Smoothing parameters" }, null);
		}
		bean.setParams(p.length() > 0 ? p : null);
		session.setAttribute(SESS_ATTR_SMOOTHINGINPUTBEAN, bean);
	}

	/** Chooses another smoothing algorithm; its parameters start empty. */
	protected void changeSelectedIndex(PortletSession session, int index) {
		SmoothingInputBean bean = (SmoothingInputBean) session.getAttribute(SESS_ATTR_SMOOTHINGINPUTBEAN);
		if (bean != null) {
			bean.setSelectedIndex(index);
			bean.setParams(null);
			session.setAttribute(SESS_ATTR_SMOOTHINGINPUTBEAN, bean);
		}
	}
}
