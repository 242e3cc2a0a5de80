/*
 * Wraps a text attribute value: the same String serves as both the text and the object form, so no
 * input, null included, is rejected.
 */
package com.ibm.premises.reusable.assets.datatypes;

public class DataTypeString extends DataType
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public DataTypeString(String typeInstanceAsString) throws DataTypeException
  {
    super(typeInstanceAsString);
    this.typeInstance = typeInstanceAsString;
  }

}
