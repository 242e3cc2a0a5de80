/*
 * Names the five attribute data types. DataTypeFactory lowercases each one as a lookup key and
 * lowercases the caller's name too, so "integer" and "INTEGER" both select DataTypeInteger.
 */
package com.ibm.premises.reusable.assets.datatypes;

public abstract interface DataTypeName
{
  static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  static final String STRING = "String";
  static final String INTEGER = "Integer";
  static final String FLOAT = "Float";
  static final String DATE = "Date";
  static final String BOOLEAN = "Boolean";
}
