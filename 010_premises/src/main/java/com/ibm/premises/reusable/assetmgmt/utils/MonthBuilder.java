package com.ibm.premises.reusable.assetmgmt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MonthBuilder {
    static final String cpr = Copyright.CPR;
    
    /**
     * Roll the date to the next day within the month and return false when it
     * wrapped around to the start of the month.
     * @param today
     * @return true when still in the same month run
     */
    private static boolean setNextDay(Calendar today) {
        int currentDayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        // roll stays within the month: rolling from the last day goes to day 1, so the day number
        // drops and false is returned.
        today.roll(Calendar.DAY_OF_MONTH, true); // rolls forward one day within the month
        if (today.get(Calendar.DAY_OF_MONTH) > currentDayOfMonth)
            return true;
        else
            return false;
    }
    
    /**
     * Reset calendar to the first day of month.
     */
    public static void resetTo1stOfMonth(Calendar cal) {
        int date = cal.get(Calendar.DAY_OF_MONTH);
        // Rolls back one day per step, e.g. 14 steps from the 15th. roll never changes month or
        // year.
        for (int i=date; i>1; i--)
            cal.roll(Calendar.DAY_OF_MONTH, false);

    }
    
    /**
     * Change the date of calendar to the day of month.
     * @param cal
     * @param day  day of month.
     */
    public static void changeToDate(Calendar cal, int day) {
        resetTo1stOfMonth(cal);
        // Counted from the 1st, so day 5 lands on the 6th. Unlike roll, add can carry into the
        // next month.
        cal.add(Calendar.DAY_OF_MONTH, day);

    }
    
    /**
     * Returns the dates of all days of the calendar's month.
     * The given calendar is reset to the first day of the month.
     */
    public static Date[] getMonth(Calendar cal) {
        // The size is taken before the reset, from the month's real length, e.g. 29 for a leap
        // February.
        Date[] retDates = new Date[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];

        //set it to the first day of the actual month
        resetTo1stOfMonth(cal);

        //get a date calendar object for the current first day of month
        Calendar copyCal = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        for (int i=0; i<retDates.length; i++) {
            retDates[i] = copyCal.getTime();
            // The return value is not needed: the array length bounds the loop, and the final wrap
            // to day 1 happens after the last date is stored.
            setNextDay(copyCal);
        }
        
        return retDates;
    }

    public static final void printCalendar(Calendar cal) {
        // Formats as day.month.year, e.g. "05.03.2009".
        SimpleDateFormat standardUSFormatter = new SimpleDateFormat("dd.MM.yyyy");
        System.out.println(standardUSFormatter.format(cal.getTime()));
    }
}
