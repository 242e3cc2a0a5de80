/*
 * Wraps a boolean attribute value: the text is kept for toString and parsed into a Boolean held as
 * the object form. Only "true", in any letter case, yields true; any other text, null included,
 * yields false.
 */
package com.ibm.premises.reusable.assets.datatypes;

public class DataTypeBoolean extends DataType
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public DataTypeBoolean(String typeInstanceAsString) throws DataTypeException
  {
    super(typeInstanceAsString);

    try
    {
      typeInstance = Boolean.parseBoolean(typeInstanceAsString);

    }
    catch (NumberFormatException nfEx)
    {
      throw new DataTypeException();
    }
  }
}
