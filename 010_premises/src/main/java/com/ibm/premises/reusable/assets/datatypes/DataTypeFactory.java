package com.ibm.premises.reusable.assets.datatypes;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class DataTypeFactory implements DataTypeName
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static Hashtable<String, Class> nameToClassMapping = null;
  private static Boolean initializationComplete = false;

  static
  {
    // Runs once at class load, so the table is filled before getInstance can run.
    initialize();
  }

  /**
   * Initializes the DataType name to class mapping table.
   */
  private static final void initialize()
  {
    synchronized (initializationComplete)
    {

      if (!initializationComplete)
      {
        nameToClassMapping = new Hashtable<String, Class>();
        // Keys are lower-cased so that lookups ignore case, for example "INTEGER" and "integer"
        // both give DataTypeInteger.
        nameToClassMapping.put(STRING.toLowerCase(), DataTypeString.class);
        nameToClassMapping.put(INTEGER.toLowerCase(), DataTypeInteger.class);
        nameToClassMapping.put(DATE.toLowerCase(), DataTypeDate.class);
        nameToClassMapping.put(FLOAT.toLowerCase(), DataTypeFloat.class);
        nameToClassMapping.put(BOOLEAN.toLowerCase(), DataTypeBoolean.class);

        initializationComplete = true;
      }
    }
  }

  /**
   * Main method used to obtain DataType instances.
   * 
   * @param typeName
   *          The type's name; this name should be one of the standard type
   *          names (String, Integer, Float, Date, Boolean), in any case.
   * @param value
   *          The string value used for the instance.
   */
  public static DataType getInstance(String typeName, String value) throws DataTypeException
  {
    // The datatype object to be returned.
    DataType dataType = null;

    if (typeName != null)
    {
      Class typeClass = nameToClassMapping.get(typeName.toLowerCase());
      if (typeClass != null)
      {
        // Use the first declared constructor, which takes a single string
        // argument.
        Constructor[] allConstructors = typeClass.getDeclaredConstructors();
        Object[] arglist = new Object[1];
        arglist[0] = value;

        try
        {
          // Reflection wraps a constructor's own DataTypeException, and either way a new
          // DataTypeException without a cause is thrown.
          dataType = (DataType) allConstructors[0].newInstance(arglist);
        }
        catch (Exception ex)
        {
          throw new DataTypeException();
        }
      }
      else
      {
        // The type name was not correctly resolved to a class instance.
        throw new DataTypeException();
      }
    }
    else
    {
      // Can't resolve a null type name, so throw an exception...
      throw new DataTypeException();
    }

    return dataType;
  }
}
