/*
 * Wraps a plain text value for the type framework. The base setStringValue passes non-blank input
 * to parseStringValue, which stores it unchanged in value; null and blank input go to setNullValue
 * or setBlankValue instead. compare(String, String) in the base finds the operator name in
 * thisComparisonOperators and passes its position to compare(int, String) here.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

public class AssetMgmtString extends AssetMgmtSimpleType {

	final static String cpr ="Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
			+"(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights "
			+"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String valuePattern = "string";
	private String value = null;
	public final static String TYPENAME = "text";

	/**
	 * Array position is the operator index: "equals" is 0 and "contains" is 10. Inserting a name
	 * shifts every switch case below it.
	 */
	private final static String[] thisComparisonOperators = {"equals", "equalsIgnoreCase",
		"unequals", "unequalsIgnoreCase", ">", ">=", "<", "<=", "startsWith", "endsWith", "contains"};


	AssetMgmtString(boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
		// Replaces the two-entry table that the base constructor assigned.
		comparisonOperators = thisComparisonOperators;
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtSimpleType#formatValue()
	 */
	@Override
	protected String formatValue() {
		// getStringValue calls this only in the VALID state, where the result is value itself.
		return getNormalizedValueAsString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtSimpleType#parseStringValue(java.lang.String)
	 */
	@Override
	protected void parseStringValue(String value) throws AssetMgmtTypeException {
		// No conversion or check happens, so any non-blank text parses.
		this.value = value;
	}

	@Override
	public String showValuePattern() {
		return valuePattern;
	}


	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType#validateValue()
	 */
	@Override
	protected void validateValue() throws AssetMgmtTypeException {
		//nothing to do natively on a String
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeName#getId()
	 */
	@Override
	public Integer getId() {
		return SIX;
	}

	@Override
	protected boolean compare(int operatorIndex, String value) throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
		boolean result = false;
		switch(operatorIndex) {
		case 0:
			result = this.value.equals(value);
			break;
		case 1:
			result = this.value.equalsIgnoreCase(value);
			break;
		case 2:
			result = !this.value.equals(value);
			break;
		case 3:
			result = !this.value.equalsIgnoreCase(value);
			break;
		case 4: // ">":
			// compareTo orders by UTF-16 code units, so case matters: "apple" > "Apple" is true
			// because 'a' (97) follows 'A' (65).
			result = this.value.compareTo(value) > 0;
			break;
		case 5: // ">=":
			result = this.value.compareTo(value) >= 0;
			break;
		case 6:
			result = this.value.compareTo(value) < 0;
			break;
		case 7:
			result = this.value.compareTo(value) <= 0;
			break;
		case 8:
			result = this.value.startsWith(value);
			break;
		case 9:
			result = this.value.endsWith(value);
			break;
		case 10:
			// An empty argument matches here, since indexOf("") returns 0. startsWith and endsWith
			// also return true for it.
			result = this.value.indexOf(value)>=0;
			break;

		default:
			throw new AssetMgmtTypeOperatorException(
					MessageCode.CWSEA0003E, new Object[] { getClass().getName(), getOperator(operatorIndex)}, null);
		}
		return result;
	}

	public String getTypeName() {
		return TYPENAME;
	}



	public String getNormalizedValueAsString() {
		if (validationState == INVALID)
			throw new java.lang.IllegalStateException();
		// After null or blank input the state is VALID_UNTYPED, so the raw input is returned
		// rather than value.
		if (validationState == VALID_UNTYPED )
			return rawStringValue; // could not assign it to a type, so return the original rawString
		else
			return value;
	}


	@Override
	protected void setBlankValue(String value) {
		this.value = value;
	}

	@Override
	protected void setNullValue() {
		this.value = null;
	}

}
