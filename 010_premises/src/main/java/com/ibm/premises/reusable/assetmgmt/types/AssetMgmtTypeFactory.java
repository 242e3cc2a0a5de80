/*
 * Builds typed asset-management value objects from a type name. A static initializer fills a
 * shared, case-insensitive table that maps type names to implementing classes, taking each
 * canonical name from a throwaway instance and then adding a few aliases. Every getInstance
 * overload and getEmptyInstance funnel into the seven-argument getInstance. That method lowercases
 * the name, looks up the class, calls its first declared constructor with the two allow flags and,
 * when asked, sets the locale and string value. getId builds an empty instance to read its id, and
 * the remaining helpers construct specific types directly, some with a preset value.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

import java.lang.reflect.Constructor;
import java.sql.Time;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class AssetMgmtTypeFactory implements AssetMgmtTypeName {
    static final String cpr = "Licensed Materials - Property of Example Corp. " +
        "5724-Y62 " +
        "Sample Sensor Product " +
        "(c) Copyright Example Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Example " +
        "Corp."; 

    /**
     * Keys are lowercase type names (canonical or alias) and values are the Class to instantiate;
     * only initialize writes it, and lookups read it afterwards.
     */
    private static Hashtable nameToClassMapping = null;
    /**
     * Guards initialize so the table is built once; getId calls initialize again, which then does
     * nothing.
     */
    private static Boolean initializationComplete = Boolean.valueOf(false);

    static {
	    // Runs at class load, so the table is filled before any static method here can be called
	    // from outside.
	    initialize();
    }

    private final static void initialize () {
	synchronized (initializationComplete) {
	    if (!initializationComplete.booleanValue()) {
		nameToClassMapping = new Hashtable();
		// Each registration asks an instance of the class for its type name, so the key comes from
		// that class's getTypeName, not from a constant here.
		addMapping (nameToClassMapping, AssetMgmtString.class);
		addMapping (nameToClassMapping, AssetMgmtLongString.class);
		addMapping (nameToClassMapping, AssetMgmtInteger.class);
		addMapping (nameToClassMapping, AssetMgmtDate.class);
		addMapping (nameToClassMapping, AssetMgmtBoolean.class);
		addMapping (nameToClassMapping, AssetMgmtTime.class);
		addMapping (nameToClassMapping, AssetMgmtNumeric.class);
		addMapping (nameToClassMapping, AssetMgmtSingleSelection.class);
		
		// Additional type name aliases that are accepted as valid
		nameToClassMapping.put ("string", AssetMgmtString.class);
		nameToClassMapping.put ("int", AssetMgmtInteger.class);
		// Both "int" and "long" resolve to the integer class, so either name yields an
		// AssetMgmtInteger.
		nameToClassMapping.put ("long", AssetMgmtInteger.class);
		nameToClassMapping.put ("float", AssetMgmtNumeric.class); // the Float data type of asset type properties
		// These two constants are lowercase, matching the lowercased lookup key; "selection" picks
		// the single-selection class.
		nameToClassMapping.put (AssetMgmtTypeName.BOOLEAN, AssetMgmtBoolean.class);
		nameToClassMapping.put (AssetMgmtTypeName.SELECTION, AssetMgmtSingleSelection.class);

		initializationComplete = Boolean.valueOf(true);
	    }
	}
    }


    /**
     * Parses value with a null locale, since no locale is passed on.
     */
    public static AssetMgmtType getInstance (String   typeName,
					     String   value,
					     boolean  allowNullValue,
					     boolean  allowBlankValue) 
	throws AssetMgmtTypeException {
	return getInstance (typeName, value, true, null, allowNullValue, allowBlankValue, false);
    }

    public static AssetMgmtType getInstance (String   typeName,
					     String   value,
					     Locale   locale,	
					     boolean  allowNullValue,
					     boolean  allowBlankValue) 
	throws AssetMgmtTypeException {
	return getInstance (typeName, value, true, locale, allowNullValue, allowBlankValue, false);
    }

    /**
     * When initiallyUseServerLocale is true, value is parsed under the JVM default locale, and the
     * finally block then switches the object to clientLocale for later use.
     */
    public static AssetMgmtType getInstance (String   typeName,
					     String   value,
						 Locale   clientLocale,	
					     boolean  allowNullValue,
					     boolean  allowBlankValue,
					     boolean  initiallyUseServerLocale) 
	throws AssetMgmtTypeException {
	return getInstance (typeName, value, true, clientLocale, allowNullValue, allowBlankValue, initiallyUseServerLocale);
    }

    /**
     * Creates an instance that disallows null and blank values and has no value or locale set.
     */
    public static AssetMgmtType getInstance (String typeName) 
	throws AssetMgmtTypeException {
	return getInstance (typeName, null, false, null, false, false, false);

    }

    /**
     * Never calls setStringValue, so the value stays as the constructor left it; only the locale
     * is applied.
     */
    public static AssetMgmtType getEmptyInstance (String typeName,
						  Locale locale,
						  boolean  allowNullValue,
						  boolean  allowBlankValue) 
	throws AssetMgmtTypeException {
	return getInstance (typeName, null, false, locale, allowNullValue, allowBlankValue, false);
    }
    
    /**
     * Returns the id reported by an empty instance of the named type, or -1 on failure; an
     * AssetMgmtTypeException (including one for a null or unknown name) is printed to stderr, and
     * any other Throwable is dropped.
     */
    public static int getId(String typeName) {
        initialize();
	int id = -1;
	try {
	    AssetMgmtType t = getEmptyInstance (typeName, null, true, true);
	    if (t != null) id = t.getId();
	} catch (AssetMgmtTypeException e) {
	    System.err.println ("Exception occured when trying to look up id for typeName " + typeName);
	    e.printStackTrace();
	} catch (Throwable t) {
	}
	return id;
    }

    /**
     * Example: typeName "Int", value "42", setValue true gives key "int" and class
     * AssetMgmtInteger, which is constructed with (allowNullValue, allowBlankValue), given a
     * locale, then passed setStringValue("42").
     */
    public static AssetMgmtType getInstance (String   typeName,
					     String   value,			      
					     boolean  setValue,
						 Locale   clientLocale,
					     boolean  allowNullValue,
					     boolean  allowBlankValue,
					     boolean  initiallyUseServerLocale) 
	throws AssetMgmtTypeException {
	AssetMgmtType at = null;
	if (typeName !=  null) {
	    // Lowercasing makes the lookup case-insensitive; every registered key is lowercase.
	    Class cl = (Class)nameToClassMapping.get(typeName.toLowerCase());
	    if (cl!=null) {
		Constructor constructor = findConstructor (cl);
		// The argument order must match the constructor found for each mapped class:
		// allowNullValue, then allowBlankValue.
		Object[] arglist = new Object[2];
		arglist[0] = Boolean.valueOf (allowNullValue);
		arglist[1] = Boolean.valueOf (allowBlankValue);
		try {
		    at = (AssetMgmtType) constructor.newInstance(arglist);
		    if (setValue) {
			if (initiallyUseServerLocale)
			    at.setLocale(Locale.getDefault());
			else
			    at.setLocale(clientLocale);
			at.setStringValue(value);
		    }
		}  catch (AssetMgmtTypeException amtEx) {
		    throw amtEx;
		} catch (Exception ex) {
		    throw new AssetMgmtTypeException (MessageCode.CWSEA0003E, 
						      null, 
						      ex, 
						      "AssetMgmtTypeFactory.getInstance: Error when instantiating AssetMgmtType");
		}
		finally {
			// correctly set locale in object created
			at.setLocale(clientLocale);
		}
	    } else {
		// A name missing from the table, including one whose class failed to register in
		// addMapping, ends here.
		throw new AssetMgmtTypeException (MessageCode.CWSEA0003E,
						  null,
						  null,
						  "AssetMgmtTypeFactory.getInstance: Error when instantiating Class from AssetType");
	    }
	}  else {
	    throw new AssetMgmtTypeException (MessageCode.CWSEA0003E,
					      null,
					      null,
					      "AssetMgmtTypeFactory.getInstance: There is no AssetType provided");
	}
	return at;
    }
    
    public final static String getTypeName (AssetMgmtType type) throws AssetMgmtTypeException {
	return type.getTypeName();
    }

    public static boolean isValidTypeName (String typeName) {
	// Uses the same table as getInstance for a case-insensitive membership test; typeName must be
	// non-null because it is lowercased first.
	return nameToClassMapping.containsKey(typeName.toLowerCase());
    }

    public final static void setDefaultDateFormat (String format) {
	// Calls the static AssetMgmtDate.setDefaultDateFormat; the factory keeps no format of its own.
	AssetMgmtDate.setDefaultDateFormat (format);
    }

    public static AssetMgmtNumeric getNumeric (boolean allowNullValue,
					       boolean allowBlankValue) {

	AssetMgmtNumeric numeric = new AssetMgmtNumeric (allowNullValue, allowBlankValue);
	// Unlike getTime and getDate, the numeric and boolean helpers preset a value: 0.0 here and
	// false in getBoolean.
	numeric.setNumericValue (0.0);
	return numeric;
    }

    public static AssetMgmtTime getTime (boolean allowNullValue,
					 boolean allowBlankValue) {
	return new AssetMgmtTime (allowNullValue, allowBlankValue);
    }

    public static AssetMgmtTime getCurrentTime (boolean allowNullValue,
						boolean allowBlankValue) {
	AssetMgmtTime time = getTime (allowNullValue, allowBlankValue);
	// Wraps the current millisecond clock in a java.sql.Time.
	time.setTimeValue (new Time (System.currentTimeMillis()));
	return time;
    }

    public static AssetMgmtDate getCurrentDate (boolean allowNullValue,
						boolean allowBlankValue) {
	AssetMgmtDate date = getDate (allowNullValue, allowBlankValue);
	date.setDateValue (new Date (System.currentTimeMillis()));
        // Applied after the current instant is stored, so that it acts on today's value rather
        // than on an unset one.
        date.setToStartOfDay();
	return date;
    }

    public static AssetMgmtBoolean getBoolean (boolean allowNullValue,
					       boolean allowBlankValue) {
	AssetMgmtBoolean bool = new AssetMgmtBoolean (allowNullValue, allowBlankValue);
	bool.setBooleanValue (false);
	return bool;
    }

    public static AssetMgmtDate getDate (boolean allowNullValue,
					 boolean allowBlankValue) {

	return new AssetMgmtDate (allowNullValue, allowBlankValue);
    }

    /**
     * Instantiates clazz with both flags true only to read its type name, and stores the
     * lowercased name as the key. Any failure prints a stack trace and leaves the class
     * unregistered, so its name later makes getInstance throw.
     */
    private final static void addMapping (Map map, Class clazz) {
	try {	 
	    Constructor constructor = findConstructor (clazz);
	    Object[] arglist = new Object[2];
	    arglist[0] = Boolean.valueOf (true);
	    arglist[1] = Boolean.valueOf (true);
	    AssetMgmtType type = (AssetMgmtType) constructor.newInstance(arglist);
	    map.put (type.getTypeName().toLowerCase(), clazz);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returns whichever constructor getDeclaredConstructors lists first; both callers pass two
     * Boolean arguments, so that constructor must take (boolean, boolean).
     */
    private final static Constructor findConstructor (Class clazz) {
	Constructor[] allConstructors = clazz.getDeclaredConstructors();

        return allConstructors[0];

    }

    /**
     * Constructs one instance per mapped class with both flags true and discards it; because the
     * catch is outside the loop, the first failure prints a stack trace and ends the iteration.
     */
    private final static void verboseMappings () {
	try {
	    Iterator it = nameToClassMapping.keySet().iterator();
	    while (it.hasNext()) {
		Object key = it.next();
	    
		Class clazz = (Class) nameToClassMapping.get(key);

		Constructor constructor = findConstructor (clazz);

		Object[] arglist = new Object[2];
		arglist[0] = Boolean.valueOf (true);
		arglist[1] = Boolean.valueOf (true);
		AssetMgmtType type = (AssetMgmtType) constructor.newInstance(arglist);
	    
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }
}
