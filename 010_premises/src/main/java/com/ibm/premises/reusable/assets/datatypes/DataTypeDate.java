/*
 * Wraps a date attribute value; Date.parse turns the text into milliseconds since the epoch, so
 * the object form is a Long, not a Date, while toString still returns the original text.
 * Unparseable text becomes a DataTypeException.
 */
package com.ibm.premises.reusable.assets.datatypes;

import java.util.Date;

public class DataTypeDate extends DataType
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public DataTypeDate(String typeInstanceAsString) throws DataTypeException
  {
    super(typeInstanceAsString);

    try
    {
      typeInstance = Date.parse(typeInstanceAsString);
    }
    catch (IllegalArgumentException iaEx)
    {
      throw new DataTypeException();
    }
  }
}
