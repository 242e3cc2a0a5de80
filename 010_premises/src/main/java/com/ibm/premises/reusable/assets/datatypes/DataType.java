package com.ibm.premises.reusable.assets.datatypes;

import java.util.Locale;

/**
 * Base for typed attribute values. It keeps the supplied string and the parsed object that the
 * subclass constructors set.
 */
public abstract class DataType implements DataTypeName
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Retains the reference to the DataType's Locale.
   */
  private Locale locale = null;

  protected Object typeInstance = null;
  protected String typeInstanceAsString = null;

  /**
   * Only the raw string is stored here. Each subclass sets typeInstance after this call.
   */
  public DataType(String typeInstanceAsString) throws DataTypeException
  {
    this.typeInstanceAsString = typeInstanceAsString;
  }

  /**
   * Returns the String representation of this DataType instance.
   * 
   * @return The String representation of this DataType instance.
   */
  @Override
  public String toString()
  {
    // The supplied text wins over the parsed value, so "1.50" prints as "1.50", not "1.5".
    if (typeInstanceAsString != null)

    {
      return typeInstanceAsString;
    }
    else
    {
      return typeInstance.toString();
    }
  }

  /**
   * Returns the object reference of this DataType instance.
   * 
   * @return The object reference of this DataType instance.
   */
  public Object getObject()
  {
    return typeInstance;
  }

  /**
   * Sets the locale used for this DataType's formatting.
   * 
   * @param locale
   *          The locale for this DataType. If the locale is null, the
   *          {@link Locale#getDefault()} will be used.
   * @see #getLocale
   */
  public void setLocale(Locale locale)
  {
    if (locale != null)
    {
      this.locale = locale;
      return;
    }
    // Set to default
    this.locale = Locale.getDefault();
  }

  /**
   * Allows for retrieving the locale used for the DataType's formatting.
   * 
   * @return The Locale for this DataType.
   * @see #setLocale
   */
  public final Locale getLocale()
  {
    // This is null until setLocale has been called.
    return locale;
  }
}
