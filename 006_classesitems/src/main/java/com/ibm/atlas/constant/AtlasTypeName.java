package com.ibm.atlas.constant;

/**
 * The types a property of a class can have; names in lower case.
 */
public interface AtlasTypeName {

	String TEXT = "text";
	String INTEGER = "integer";
	String NUMERIC = "numeric";
	String DATE = "date";
	String CHECKBOX = "checkbox";
}
