package com.ibm.premises.reusable.assets.datatypes;

/**
 * Thrown by DataTypeFactory and the DataType constructors when a value does not parse as its data
 * type, or the data type name is unknown.
 */
public class DataTypeException extends Exception
{
  static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final long serialVersionUID = 1L;

  public DataTypeException()
  {
    super();
  }
}
