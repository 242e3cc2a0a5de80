package com.ibm.premises.reusable.assetmgmt.beans;

import com.ibm.premises.reusable.assetmgmt.messages.ResourceBundleResolver;
import com.ibm.premises.reusable.assetmgmt.messages.ResourceBundleResolverFactory;
import com.ibm.premises.reusable.assetmgmt.utils.MonthBuilder;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

public class DatePickerBean implements Serializable {

	private final static long serialVersionUID = -6850223364782054766L;

	final static String cpr = "Licensed Materials - Property of Example Vendor. All rights reserved.";

	private final ResourceBundleResolver bundleResolver = ResourceBundleResolverFactory.createBundleResolver("com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource");

	Date[] days;
	Calendar currentCal;
	String fieldName;
	String callingUrl;
	String pickerUrl;
  
  public DatePickerBean(){
    currentCal = Calendar.getInstance();
    Calendar temp = Calendar.getInstance(); 
    MonthBuilder.resetTo1stOfMonth(temp);
    days = MonthBuilder.getMonth(temp);
  }

  /**
   * shows next month in calendar
   */
  public void nextMonth() {
    currentCal.add(Calendar.MONTH, 1);
    MonthBuilder.resetTo1stOfMonth(currentCal);
    days = MonthBuilder.getMonth(currentCal);
  }

  /**
   * shows previous month in calendar
   */
  public void prevMonth() {
    currentCal.add(Calendar.MONTH, -1);
    MonthBuilder.resetTo1stOfMonth(currentCal);
    days = MonthBuilder.getMonth(currentCal);
  }

  /**
	 * Sets the current month and calendar.
	 * @param month the month as int value (0-11)
	 */
  public void setMonth(int month) {
    currentCal.set(Calendar.MONTH, month);
    MonthBuilder.resetTo1stOfMonth(currentCal);
    days = MonthBuilder.getMonth(currentCal);
  }

  /**
	 * Sets the current year.
	 * @param year current year
	 */
	public void setYear(int year) {
		currentCal.set(Calendar.YEAR, year);
		MonthBuilder.resetTo1stOfMonth(currentCal);
		days = MonthBuilder.getMonth(currentCal);
	}

	/**
	 * @return Returns an array of all days in the current month.
	 */
  public Date[] getDays() {
    return days;
  }

	/**
	 * Sets the days of the month.
	 * @param days the days as array.
	 */
  public void setDays(Date[] days) {
    this.days = days;
  }

	/**
	 * @return Returns the current date.
	 */
  public Calendar getCurrentCal() {
    return currentCal;
  }

	/**
	 * Sets the current date.
	 * @param currentCal current date
	 */
  public void setCurrentCal(Calendar currentCal) {
    this.currentCal = currentCal;
  }

	/**
	 * Sets the current day of the current month.
	 * @param i the day as int value
	 */
  public void setCurrentDate(int i) {
    MonthBuilder.changeToDate(currentCal, i);
  }

	/**
	 * @return Returns the current date.
	 */
  public Date getCurrentDate() {
    return currentCal.getTime();
  }
  
  public String nameOfDay(Date date, Enumeration locales) {
    
    bundleResolver.setLocales(locales);
    // Date.getDay() is zero-based, the message keys start at 1
    int indexDay = date.getDay() + 1;
		return bundleResolver.getLocalizedString("weekday.short."+indexDay);
  }

	/**
	 * Returns the field name where the picked date has to be written.
	 * @return Returns the field name where the picked date has to be written.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets the field name where the picked date has to be written.
	 * @param fieldName The field name where the picked date has to be written.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Returns the URL which called the date picker.
	 * @return Returns the URL which called the date picker.
	 */
	public String getCallingUrl() {
		return callingUrl;
	}

	/**
	 * Sets the calling URL of the portlet which called the date picker.
	 * @param callingUrl The calling URL of the portlet which called the date picker.
	 */
	public void setCallingUrl(String callingUrl) {
		this.callingUrl = callingUrl;
	}

	/**
	 * Returns the URL this date picker portlet is configured with.
	 * @return Returns the URL this date picker portlet is configured with.
	 */
	public String getPickerUrl() {
		return pickerUrl;
	}

	/**
	 * Sets the URL this date picker portlet is configured with.
	 * @param pickerUrl The URL this date picker portlet is configured with.
	 */
	public void setPickerUrl(String pickerUrl) {
		this.pickerUrl = pickerUrl;
	}

	/**
	 * {@inheritDoc}
	 */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer(super.toString());
    buf.append(this.currentCal.toString());
    buf.append(", ");
    buf.append(callingUrl);

    return buf.toString();
  }

}
