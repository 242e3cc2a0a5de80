package com.ibm.premises.reusable.assetmgmt.ui;

import com.ibm.atlas.portlets.ErrorHighLighter;
import com.ibm.premises.reusable.assetmgmt.beans.DatePickerBean;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionViewBeanBuilder;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtDate;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeFactory;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;
import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;
import com.ibm.premises.reusable.assetmgmt.utils.PortletActions;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.IOException;
import java.util.Locale;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Base of the asset management portlet, with the contract of the location-awareness portlets' base
 * (com.ibm.atlas.portlets.AtlasGenericPortlet): the error of the last action shown by the pages
 * (an ExceptionViewBean in the session, with the fields it marks in the shared ErrorHighLighter)
 * and the date picker (a DatePickerBean in the session: commands openDatePicker with
 * datePickerFieldName, pickDate with the day's index in the month, nextMonth, preMonth, changeDate
 * with month and year, cancelDate). It cannot extend that base: the asset management portlet keeps
 * a private doHelpForISC where that base has a protected one.
 */
public class SensorEventServerGenericPortlet extends GenericPortlet {

	static final String cpr = GeneralConstants.cpr;

	public void doView(RenderRequest req, RenderResponse resp) throws PortletException, IOException {
		resp.setContentType("text/html");
	}

	public void processAction(ActionRequest req, ActionResponse resp) throws PortletException, IOException {
	}

	/** Shows the error's texts on the next page, without logging it. */
	public void showExceptionOnly(PortletRequest req, AssetMgmtException e) {
		MessageResolver resolver = new MessageResolver(Constants.MSG_CODES_FILE, req.getLocales());
		req.getPortletSession().setAttribute(GeneralConstants.ATLAS_EXCEPTION_BEAN_ATTRIB,
				ExceptionViewBeanBuilder.getExceptionViewBean(e, resolver));
	}

	/** Drops the error shown and the fields marked for it. */
	public void removeException(PortletRequest req) {
		PortletSession session = req.getPortletSession();
		session.removeAttribute(GeneralConstants.ATLAS_EXCEPTION_BEAN_ATTRIB);
		ErrorHighLighter hl = (ErrorHighLighter) session.getAttribute(GeneralConstants.ATLAS_ERROR_HIGHLIGHTER);
		if (hl != null) {
			hl.resetErrors();
		}
	}

	/**
	 * Runs a date picker command and returns the view to show next: the calendar while the picker is
	 * open, else the calling view (for a picked day, the one dateSelected returns).
	 */
	protected String handleTimePickerActions(ActionRequest req, String callingUrl) {
		final String method = "handleTimePickerActions";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		PortletSession session = req.getPortletSession();
		int cmd = PortletActions.actionString2ID(req.getParameter(Constants.JSP_PARM_COMMAND));
		String url = callingUrl;
		if (cmd == PortletActions.ACTION_OPENDATEPICKER_ID) {
			String pickerUrl = openingDatePicker(req, callingUrl);
			DatePickerBean picker = (DatePickerBean) session.getAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER);
			picker.setPickerUrl(pickerUrl);
			url = pickerUrl != null ? pickerUrl : callingUrl;
		} else {
			DatePickerBean picker = (DatePickerBean) session.getAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER);
			if (picker != null) {
				url = picker.getPickerUrl();
				if (cmd == PortletActions.ACTION_NEXTMONTH_ID) {
					picker.nextMonth();
				} else if (cmd == PortletActions.ACTION_PREVMONTH_ID) {
					picker.prevMonth();
				} else if (cmd == PortletActions.ACTION_CHANGEDATE_ID) {
					picker.setYear(Integer.parseInt(req.getParameter("year")));
					picker.setMonth(Integer.parseInt(req.getParameter("month")));
				} else if (cmd == PortletActions.ACTION_PICKDATE_ID) {
					picker.setCurrentDate(Integer.parseInt(req.getParameter("day")));
					AssetMgmtDate date = AssetMgmtTypeFactory.getDate(false, false);
					date.setLocale(req.getLocale());
					date.setDateValue(picker.getCurrentDate());
					session.removeAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER);
					url = dateSelected(session, date, picker.getFieldName(), picker.getCallingUrl(), req.getLocale());
				} else if (cmd == PortletActions.ACTION_CANCELDATE_ID) {
					session.removeAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER);
					url = picker.getCallingUrl();
				}
			}
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return url;
	}

	/**
	 * Opens the date picker for the field named by datePickerFieldName, on the current month; returns
	 * the calendar view, which the portlet names (null here).
	 */
	protected String openingDatePicker(ActionRequest req, String callingUrl) {
		DatePickerBean picker = new DatePickerBean();
		picker.setFieldName(req.getParameter(GeneralConstants.FIELD_ID));
		picker.setCallingUrl(callingUrl);
		req.getPortletSession().setAttribute(GeneralConstants.SESS_ATTRIB_DATEPICKER, picker);
		return null;
	}

	/** Puts the picked date into the field; returns the view to show next. */
	protected String dateSelected(PortletSession session, AssetMgmtDate date, String fieldName, String callingUrl, Locale locale) {
		return callingUrl;
	}
}
