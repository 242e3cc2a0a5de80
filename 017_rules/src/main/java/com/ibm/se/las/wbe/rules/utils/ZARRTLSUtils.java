/*
 * Writes and removes rule rows in the rtls tables over JDBC connections taken from
 * DBUtils.getDataSource(). insertData draws a rule id from a database sequence through
 * getSequenceId, then binds fourteen statement parameters. It turns the rule's date range either
 * into epoch-millisecond bounds, using buildDates, buildLongDateValue and
 * calculate10YearLatesDate, or into day and time-of-day fields. The public buildDates writes its
 * "R:" output in the same "day,start,end" comma layout that insertData's last date branch parses.
 * deleteData picks a table from a rule class label and deletes rows by rule name, and each public
 * call opens and closes its own connection.
 */
package com.ibm.se.las.wbe.rules.utils;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.se.cmn.utils.db.DBUtils;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Instances hold no fields, so one object can serve any number of calls; each method creates its
 * own statements and date formatters.
 */
public class ZARRTLSUtils {

    /**
     * Length of one day in milliseconds, 86,400,000; buildDates uses it as the end of a window
     * that runs to midnight. The product fits in int arithmetic before it widens to long.
     */
    private static final long millisecondPerDay = 24 * 60 * 60 * 1000;

    /**
     * Inserts data into one of the rtls tables
     * @param sqlStatement The insert SQL statement
     * @param sequenceName The database sequence providing the rule id
     * @param className The location class target
     * @param groupName Additional wildcard qualification
     * @param attribName The numerical attribute qualification
     * @param attribValue The value of the attribute qualification
     * @param zoneName The zone qualification
     * @param dataRange The start date and end date
     * @param exclusion Flag to specify if the rule is exclusive
     * @param additionalData Additional Integer or Double numerical qualification
     * @return True if no failure
     * @throws RuleDeploymentException  Is thrown if a NamingException or a ParseException occurs
     * @throws AtlasDBGeneralException Is thrown if an SQL Failure occurs
     */
    public boolean insertData(String sqlStatement, String sequenceName, String className, String groupName, String attribName, String attribValue, String zoneName, String zoneClassName, 
            String rulesName, String dataRange, boolean exclusion, boolean startDate, Object additionalData) throws RuleDeploymentException, AtlasDBGeneralException, AtlasDBException {
        String method = "insertData";
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceEntry(this, method);
            AdminUILogger.singleton().trace(this, method, "sqlStatement :" +sqlStatement);
            AdminUILogger.singleton().trace(this, method, "className :" +className);
            AdminUILogger.singleton().trace(this, method, "groupName :" +groupName);
            AdminUILogger.singleton().trace(this, method, "attribName :" +attribName);
            AdminUILogger.singleton().trace(this, method, "attribValue :" +attribValue);
            AdminUILogger.singleton().trace(this, method, "zoneName :" +zoneName);
            AdminUILogger.singleton().trace(this, method, "rulesName :" +rulesName);
            AdminUILogger.singleton().trace(this, method, "dataRange :" +dataRange);
            AdminUILogger.singleton().trace(this, method, "additionalData :" +additionalData);
            AdminUILogger.singleton().trace(this, method," zoneClassName :" +zoneClassName);
        }
        // Set to true only after executeUpdate returns; every caught failure rethrows, so a normal
        // return always yields true.
        boolean sucess = false;
        DataSource ds = null;
        Connection connection = null;
        PreparedStatement ps = null;
        String attribute=" ";
        // The qualification is stored as name=value only when both parts are non-blank after
        // trimming; otherwise the fixed marker string takes its place, so the column never gets an
        // empty value. Both arguments must be non-null because trim() is called on them.
        if(attribName.trim().length()>0&&attribValue.trim().length()>0){
            attribute = attribName + "=" + attribValue;
        } else {
            attribute="WSE_EMPTY_VALUE_C37AC20A";
        }
        try {
            ds = DBUtils.getDataSource();
            connection = ds.getConnection();
            // The id is taken from the sequence on the same connection before the insert is
            // prepared; for a database that is neither DB2 nor Oracle, getSequenceId returns -1
            // and that value is bound as the id.
            int id = getSequenceId(sequenceName,connection);
            // sqlStatement must hold fourteen placeholders in the order bound below: id, rule
            // name, class, group, attribute, zone, zone class, two epoch bounds, a day field, two
            // time-of-day values, the exclusion flag and the additional value.
            ps = connection.prepareStatement(sqlStatement);
            ps.setInt(1, id);
           
            ps.setString(2, rulesName);
            ps.setString(3, className);
            ps.setString(4, groupName);
           
            ps.setString(5, attribute);
           
            ps.setString(6, zoneName);
            ps.setString(7, zoneClassName);
            // Parameter 10 defaults to 0; only the comma-separated branch below rebinds it with a
            // day number, and that later binding replaces this one.
            ps.setLong(10, 0);
            
            String date_range = dataRange;
            // A "D:" range carries explicit start and end timestamps: buildDates strips the prefix
            // and splits on ';', and the first two pieces become parameters 8 and 9 as epoch
            // milliseconds, so the range must hold at least two pieces.
            if(date_range.startsWith("D:")){
                String[] dates = buildDates(date_range, exclusion);
                if (AdminUILogger.singleton().isTraceEnabled()) {
                    AdminUILogger.singleton().trace(this, method, "dates :" +dates);
                }
                ps.setLong(8, buildLongDateValue(dates[0]));
                ps.setLong(9, buildLongDateValue(dates[1]));
                // The same -1 and 0 pair fills parameters 11 and 12 in every branch that binds
                // epoch bounds.
                ps.setLong(11, -1);
                ps.setLong(12, 0);
            } else if (date_range.startsWith("A:")) {
                ps.setLong(8, 0);
                ps.setLong(9, calculate10YearLatesDate());  
                ps.setLong(11, -1);
                ps.setLong(12, 0);
            } else {
                // With no prefix and exclusion set, dataRange is a single date or, from the "R:"
                // branch of buildDates, a day window. startDate chooses whether a single date ends
                // the window, starting from 0, or begins it, running ten years ahead.
                if(exclusion&&startDate){
                    ps.setLong(8, 0);
                    ps.setLong(9, buildLongDateValue(dataRange));     
                    ps.setLong(11, -1);
                    ps.setLong(12, 0);
                } else if(exclusion&&!startDate&&dataRange.indexOf(',')<0){
                    ps.setLong(8, buildLongDateValue(dataRange));
                    ps.setLong(9, calculate10YearLatesDate());
                    ps.setLong(11, -1);
                    ps.setLong(12, 0);
                } else if(!startDate){
                    ps.setLong(8, -1);
                    ps.setLong(9, -1);     
                    ps.setInt(10, Integer.parseInt(dataRange.substring(0,dataRange.indexOf(','))));
                    ps.setLong(11, Integer.parseInt(dataRange.substring(dataRange.indexOf(',')+1,dataRange.lastIndexOf(','))));
                    ps.setLong(12, Integer.parseInt(dataRange.substring(dataRange.lastIndexOf(',')+1)));
                }
            }
            if (AdminUILogger.singleton().isTraceEnabled()) {
                AdminUILogger.singleton().trace(this, method, "additionalData:" +additionalData);
            }
            // Only Integer and Double values bind parameter 14, through setInt or setDouble; null
            // or any other type leaves it unbound here.
            if (additionalData != null) {
                if (additionalData instanceof Integer) {
                    if (AdminUILogger.singleton().isTraceEnabled()) {
                        AdminUILogger.singleton().trace(this, method, "instanceof Integer");
                    }
                    ps.setInt(14, (Integer) additionalData);
                } else if (additionalData instanceof Double) {

                    if (AdminUILogger.singleton().isTraceEnabled()) {
                        AdminUILogger.singleton().trace(this, method, "instanceof Double");
                    }
                    ps.setDouble(14, (Double) additionalData);
                }
            }
            // Parameter 13 records the exclusion flag as "Y" or "N".
            if (exclusion) {
                ps.setString(13, "Y");
            } else {
                ps.setString(13, "N");
            }
            int update =  ps.executeUpdate();
            if (AdminUILogger.singleton().isTraceEnabled()) {
                AdminUILogger.singleton().trace(this, method, "update :" +update);
            }
            sucess = true;
        } catch (NamingException e) {
            AdminUILogger.singleton().exception(this, method, e);
            RuleDeploymentException ruleDeploymentException = new RuleDeploymentException();
            ruleDeploymentException.initCause(e);
            throw ruleDeploymentException;
        } catch (SQLException e) {
            AdminUILogger.singleton().exception(this, method, e);
            throw new AtlasDBGeneralException(MessageCode.ATL08002E, e, "Unable to insert the specified rule.");
        } catch (ParseException e) {
            AdminUILogger.singleton().exception(this, method, e);
            RuleDeploymentException ruleDeploymentException = new RuleDeploymentException();
            ruleDeploymentException.initCause(e);
            throw ruleDeploymentException;
        } finally {
            // The statement closes before its connection; a failure while closing is only logged,
            // so it never replaces an exception already thrown from the try block.
            try {
                if (ps != null) {
                    ps.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                AdminUILogger.singleton().exception(this, method, e);
            }
        }
        
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceExit(this, method);
        }
        return sucess;
    }
    /**
     * Fetches the next value of the named sequence using the dialect DBUtils detects for the
     * connection, with the name concatenated into the SQL text; any other database leaves id at
     * -1. The connection is left open for the caller, and only the statement and result set are
     * closed here.
     */
    private int getSequenceId(String sequenceName, Connection connection) throws SQLException{
        Statement temp_statement = null;
        ResultSet temp_resultset = null;
        int id=-1;
        try {
            if (DBUtils.isDB2(connection)) {
                //DB2: VALUES NEXT VALUE FOR <sequence>
                temp_statement = connection.createStatement();
                temp_resultset = temp_statement.executeQuery("VALUES NEXT VALUE FOR " + sequenceName);
                // The result of next() is not checked; only the first column of the first row is
                // read.
                temp_resultset.next();
                id = temp_resultset.getInt(1);

            } else if(DBUtils.isOracle(connection)){
                //Oracle: SELECT <sequence>.NEXTVAL FROM SYS.DUAL
                temp_statement = connection.createStatement();
                temp_resultset = temp_statement.executeQuery("SELECT " + sequenceName + ".NEXTVAL FROM SYS.DUAL");
                temp_resultset.next();
                id = temp_resultset.getInt(1);
            }
        } finally {
            // The result set closes before its statement, and each close has its own try so that
            // one failure does not skip the other.
            try {
                if (temp_resultset != null) {
                    temp_resultset.close();
                }
            } catch (SQLException e) {
                // best try, don't care if this fails
            }
            try {
                if (temp_statement != null) {
                    temp_statement.close();
                }
            } catch (SQLException e) {
                // best try, don't care if this fails
            }
        } // end finally

        return id;  
    }

    /**
     * Converts the given timestamp into a time of day
     * @param timestamp A time in the form hours:minutes:seconds
     * @return The time of day represented by the given timestamp in milliseconds
     */
    private long getTimeOfDay(String timestamp) {
        
        // Hours are the text before the first ':', minutes lie between the first and last ':', and
        // seconds follow the last; "09:30:15" gives (9*60+30)*60+15 = 34,215 s, returned as
        // 34,215,000 ms. The arithmetic is in int, and 23:59:59 gives 86,399,000, well inside int
        // range.
        int hours = Integer.parseInt(timestamp.substring(0, timestamp.indexOf(':')));
        int minutes = Integer.parseInt(timestamp.substring(timestamp.indexOf(':') + 1, timestamp.lastIndexOf(':')));
        int seconds = Integer.parseInt(timestamp.substring(timestamp.lastIndexOf(':') + 1));
        long milliseconds = ((hours * 60 + minutes) * 60 + seconds) * 1000;
        return milliseconds;
    }

    /**
     * Deletes data from the rtls table
     * @param type The rule class name of the table to delete from
     * @param rulesName The rule name
     * @return True if no failure
     * @throws AtlasDBGeneralException Thrown if an SQL Exception occurs
     * @throws InvalidRuleTypeException Thrown if the type is not supported
     */
    public boolean deleteData(String type, String rulesName) throws InvalidRuleTypeException, AtlasDBGeneralException, RuleDeploymentException {
        boolean sucess = false;
        String method = "deleteData";
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceEntry(this, method);
            AdminUILogger.singleton().trace(this, method, "type :" +type);
            AdminUILogger.singleton().trace(this, method, "rulesName :" +rulesName);
        }
        DataSource ds = null;
        Connection connection = null;
        PreparedStatement ps = null;
        String deleteStatement = "";
        // The rule class label must match one of five display names exactly, since equals is
        // case-sensitive; each maps to its own table, and any other label throws
        // InvalidRuleTypeException before a connection is opened.
        if (type.equals("Man Down Detection")) {
            deleteStatement = "DELETE FROM IBMATLAS.MDT_RTLS WHERE RULE_NAME=?";
        } else if (type.equals("Maximum Items per Zone Threshold")) {
            deleteStatement = "DELETE FROM IBMATLAS.MIZT_RTLS WHERE RULE_NAME=?";
        } else if (type.equals("Duration of Stay in Zone")) {
            deleteStatement = "DELETE FROM IBMATLAS.MDOS_RTLS WHERE RULE_NAME=?";
        } else if (type.equals("Zone Exit Restriction")) {
            deleteStatement = "DELETE FROM IBMATLAS.ZER_RTLS WHERE RULE_NAME=?";
        } else if (type.equals("Zone Access Restriction")) {
            deleteStatement = "DELETE FROM IBMATLAS.ZAR_RTLS WHERE RULE_NAME=?";
        } else {
            if (AdminUILogger.singleton().isTraceEnabled()) {
                AdminUILogger.singleton().traceFine(this, method, "Support for rule class:" + type + " has not been implemented.");
            }
            throw new InvalidRuleTypeException();
        }
        try {
            ds = DBUtils.getDataSource();
            if (ds == null) {
                if (AdminUILogger.singleton().isTraceEnabled()) {
                    AdminUILogger.singleton().trace(this, method, "Data Source is NULL ");
                }
            }
            connection = ds.getConnection();
            ps = connection.prepareStatement(deleteStatement);

            if (AdminUILogger.singleton().isTraceEnabled()) {
                AdminUILogger.singleton().trace(this, method, "Delete :" + deleteStatement);
                AdminUILogger.singleton().trace(this, method, "rulesName :" + rulesName);
            }
            // Every row with this rule name in the chosen table is removed; the update count is
            // ignored, so zero matching rows still returns true.
            ps.setString(1, rulesName);
            ps.executeUpdate();
            sucess = true;
        } catch (SQLException e) {
            AdminUILogger.singleton().exception(this, method, e);
            // Uses the same message code as insertData, with delete-specific text.
            throw new AtlasDBGeneralException(MessageCode.ATL08002E, e, "Unable to delete the specified rule.");
        } catch (NamingException e) {
            AdminUILogger.singleton().exception(this, method, e);
            RuleDeploymentException ruleDeploymentException = new RuleDeploymentException();
            ruleDeploymentException.initCause(e);
            throw ruleDeploymentException;
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                AdminUILogger.singleton().exception(this, method, e);
            }
        }
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceExit(this, method);
        }
        return sucess;
    }

    /**
     * Parses the given repeat periods and creates an array containing the rtls date fields
     * @param dateRange The repeat periods specified by the user
     * @param exclusion Flag to specify if the periods should be exclusive or inclusive
     * @return An array containing a date string for each repeat period
     */
    public String[] buildDates(String dateRange, boolean exclusion) {
        String method = " buildDates";
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceEntry(this, method);
            AdminUILogger.singleton().trace(this, method, "dateRange:" + dateRange);
            AdminUILogger.singleton().trace(this, method, "exclusion:" + exclusion);
        }
        String[] dates = null;
        // A "D:" value is split on ';' into one string per piece, each left as raw timestamp text
        // for buildLongDateValue; exclusion plays no part in this branch.
        if (dateRange.startsWith("D:")) {
            dateRange = dateRange.replaceFirst("D:", "");
            if (AdminUILogger.singleton().isTraceEnabled()) {
                AdminUILogger.singleton().trace(this, method, "dateRange :" + dateRange);
            }
            StringTokenizer st = new StringTokenizer(dateRange, ";");
            int i = 0;
            dates = new String[st.countTokens()];
            while (st.hasMoreTokens()) {
                dates[i++] = st.nextToken();
            }
        } else if (dateRange.startsWith("R:")) {
            dateRange = dateRange.replaceFirst("R:", "");
            StringTokenizer st = new StringTokenizer(dateRange, ";");
            List<String> dateList = new ArrayList<String>();
            dates = new String[st.countTokens()];
            //One item may become two so have to use a dynamic array list then revert to String[]
            while (st.hasMoreTokens()) {
                String dataRange = st.nextToken();
                // Each piece looks like "2+[09:00:00-17:00:00]": the first character is a single
                // day digit, stored one lower, and the second is the + or - operator. The times
                // sit between '[' and the last '-' and between that '-' and ']'; since the times
                // contain no '-', the last '-' is the separator even when the operator is '-'.
                String day = dataRange.substring(0, 1);
                int dayValue = Integer.parseInt(day) - 1;
                String operator = dataRange.substring(1, 2); //Either + or -
                String startTimestamp = dataRange.substring(dataRange.indexOf('[') + 1, dataRange.lastIndexOf('-'));
                long startTime = getTimeOfDay(startTimestamp);
                String endTimestamp = dataRange.substring(dataRange.lastIndexOf('-') + 1, dataRange.indexOf(']'));
                long endTime = getTimeOfDay(endTimestamp);
                
                // A window is kept as given when it is included and not excluded, or marked '-'
                // and excluded; for "2+[09:00:00-17:00:00]" without exclusion this adds
                // "1,32400000,61200000".
                if ((operator.equals("+") && !exclusion) || (operator.equals("-") && exclusion)) {
                    dateList.add(dayValue + "," + startTime + "," + endTime);
                } else {
                    //Create up to two entries, one for midnight until startTime and one for endTime to midnight
                    if (startTime > 0) {
                        dateList.add(dayValue + "," + 0 + "," + startTime);
                    }
                    dateList.add(dayValue + "," + endTime + "," + millisecondPerDay);
                }
            }
            // The list replaces the array sized from the token count, because one piece can
            // produce two entries.
            dates = dateList.toArray(new String[dateList.size()]);
        }
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().trace(this, method, "dates :" + dates);
        }
        // Returns null when the range has neither a "D:" nor an "R:" prefix.
        return dates;
    }
    /**
     * Parses text in the pattern yyyyy/MM/dd-HH:mm:ss in the JVM's default time zone and returns
     * epoch milliseconds; text that does not match throws ParseException, which insertData wraps.
     * Each call builds its own SimpleDateFormat, a class that is not thread-safe, so no formatter
     * is shared.
     */
    private long buildLongDateValue(String stringdate) throws ParseException{
        String method="buildLongDateValue";
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceEntry(this, method);
            AdminUILogger.singleton().trace(this, method, "stringdate :" +stringdate);
        }
        DateFormat formatter = new SimpleDateFormat("yyyyy/MM/dd-HH:mm:ss");
        Date date = formatter.parse(stringdate);  
        long longDate =date.getTime();

        if ( AdminUILogger.singleton().isTraceEnabled()) {
            AdminUILogger.singleton().trace(this, method, "longDate :" + longDate);
            AdminUILogger.singleton().traceExit(this, method);
        }
        return longDate;
    }
    /**
     * Adds ten years to the current time in the default calendar and time zone, then formats and
     * reparses it with the seconds-resolution pattern. The round trip drops the milliseconds, so
     * the result is a whole-second epoch value.
     */
    private long calculate10YearLatesDate() throws ParseException{
        String method = "calculate10YearLatesDate";
        if(AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceEntry(this, method);
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyy/MM/dd-HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 10);
        String newdate =dateformat.format(cal.getTime());  

        Date date = dateformat.parse(newdate); 

        long newlongDate=date.getTime();

        if( AdminUILogger.singleton().isTraceEnabled()){
            AdminUILogger.singleton().traceExit(this, method);
        }
        return newlongDate;
    }
}
