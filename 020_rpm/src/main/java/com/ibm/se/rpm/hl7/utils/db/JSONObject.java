/*
 * Static helpers append one "name" : value pair to the caller's StringBuffer and return that
 * buffer, so calls chain with append(", ") as the record classes' toString methods do. The
 * overload is picked by the argument's static type. Strings are quoted and escaped, numbers and
 * booleans written bare, arrays bracketed and dates as Date(millis). Other objects go through
 * their own toString, and null prints as null.
 */
package com.ibm.se.rpm.hl7.utils.db;

import java.util.Date;

public class JSONObject {

    /**
     * Inserts toString output unquoted, so a nested record's own {...} text appears as a nested
     * object; Integer 5 gives "quantity" : 5.
     */
    public static StringBuffer format(StringBuffer result, String name, Object value) {
        result.append("\"").append(name).append("\"").append(" : ");
        if ( value != null )
            result.append( value.toString ( ) );
        else
            result.append( "null" );
        return ( result );
    }

    /**
     * Elements are written unquoted via toString: {"a", null} gives "n" : [a, null], and an empty
     * array gives [].
     */
    public static StringBuffer format(StringBuffer result, String name, Object[] values) {
        result.append("\"").append(name).append("\"").append(" : ");
        if ( values != null ) {
            result.append("[");
            if ( values.length > 0 ) {
                if ( values[0] != null )
                    result.append( values[0].toString() );
                else
                    result.append("null");
                for (int i = 1; i < values.length; i++ ) {
                    result.append(", ");
                    if ( values[i] != null )
                        result.append( values[i].toString( ) );
                    else
                        result.append("null");
                }
            }
            result.append("]");
        }
        else
            result.append( "null" );
        return ( result );
    }

    /**
     * Backslashes are doubled first so those added by later replacements are not doubled again;
     * a"b/c becomes "a\"b\/c".
     */
    public static StringBuffer format(StringBuffer result, String name, String value) {
        result.append("\"").append(name).append("\"").append(" : ");
        if ( value != null ) {
            String tmpValue = value;
            tmpValue = tmpValue.replace("\\", "\\\\");
            tmpValue = tmpValue.replace("\"", "\\\"");
            tmpValue = tmpValue.replace("/", "\\/");
            tmpValue = tmpValue.replace("\b", "\\b");
            tmpValue = tmpValue.replace("\f", "\\f");
            tmpValue = tmpValue.replace("\r", "\\r");
            tmpValue = tmpValue.replace("\n", "\\n");
            tmpValue = tmpValue.replace("\t", "\\t");
            result.append("\"").append( tmpValue ).append("\"");
        }
        else
            result.append( "null" );
        return ( result );
    }

    public static StringBuffer format(StringBuffer result, String name, int value) {
        result.append("\"").append(name).append("\"").append(" : ");
        result.append( value );
        return ( result );
    }

    public static StringBuffer format(StringBuffer result, String name, double value) {
        result.append("\"").append(name).append("\"").append(" : ");
        result.append( value );
        return ( result );
    }

    public static StringBuffer format(StringBuffer result, String name, boolean value) {
        result.append("\"").append(name).append("\"").append(" : ");
        if ( value )
            result.append("true");
        else
            result.append("false");
        return ( result );
    }

    /**
     * Writes the epoch milliseconds unquoted; the epoch itself gives Date(0).
     */
    public static StringBuffer format(StringBuffer result, String name, Date value) {
        result.append("\"").append(name).append("\"").append(" : ");
        if ( value != null )
            result.append("Date(").append(value.getTime()).append(")");
        else
            result.append( "null" );
        return ( result );
    }

}
