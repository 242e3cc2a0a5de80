package com.ibm.premises.reusable.assets.datatypes;

/**
 * Thrown by DataTypeFactory and the DataType constructors when a value does not parse as its data
 * type, or the data type name is unknown.
 */
public class DataTypeException extends Exception
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final long serialVersionUID = 1L;

  public DataTypeException()
  {
    super();
  }
}
