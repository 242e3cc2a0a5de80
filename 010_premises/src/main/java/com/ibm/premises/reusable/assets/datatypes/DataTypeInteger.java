/*
 * Wraps an integer attribute value, keeping the text and a parsed Integer. Text that is not a
 * decimal int, such as "1.5", or beyond the int range, such as "2147483648", becomes a
 * DataTypeException.
 */
package com.ibm.premises.reusable.assets.datatypes;

public class DataTypeInteger extends DataType
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public DataTypeInteger(String typeInstanceAsString) throws DataTypeException
  {
    super(typeInstanceAsString);

    try
    {
      typeInstance = Integer.parseInt(typeInstanceAsString);
    }
    catch (NumberFormatException nfEx)
    {
      throw new DataTypeException();
    }
  }
}
