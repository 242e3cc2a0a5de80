/*
 * Wraps a float attribute value, keeping the text and a parsed Float. Malformed text becomes a
 * DataTypeException; out-of-range text such as "1e50" parses to Infinity rather than failing.
 */
package com.ibm.premises.reusable.assets.datatypes;

public class DataTypeFloat extends DataType
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public DataTypeFloat(String typeInstanceAsString) throws DataTypeException
  {
    super(typeInstanceAsString);

    try
    {
      typeInstance = Float.parseFloat(typeInstanceAsString);
    }
    catch (NumberFormatException nfEx)
    {
      throw new DataTypeException();
    }
  }
}
