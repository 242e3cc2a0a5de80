package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.html.controls.Localizable;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

/**
 * Base of all asset types. It holds the raw input, the validation state and the operator table,
 * and drives parsing through setStringValue.
 */
public abstract class AssetMgmtType extends Localizable implements AssetMgmtTypeName {

final static String cpr ="Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
											+"(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights "
											+"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

protected final boolean allowNullValue;
protected final boolean allowBlankValue;
protected String normalizedValueAsString = null;
protected String rawStringValue = null;
/**
 * Each constructor assigns its own type's table here.
 */
protected String[] comparisonOperators =null;


/**
 * Starts as VALID, so before any setStringValue the getters format the unset value.
 */
protected int validationState = 0;
// 0= assigned to a type and therefore a valid type & string
// 1= not assigned to a type but a valid string
// -1= neither assigned to a type nor a valid string
public final static int VALID =0;
public final static int VALID_UNTYPED =1;
public final static int INVALID=-1;

protected final static Integer ZERO = new Integer(0);
protected final static Integer ONE = new Integer(1);
protected final static Integer TWO = new Integer(2);
protected final static Integer THREE = new Integer(3);
protected final static Integer FOUR = new Integer(4);
protected final static Integer FIVE = new Integer(5);
protected final static Integer SIX = new Integer(6);
protected final static Integer SEVEN = new Integer(7);
protected final static Integer EIGHT = new Integer(8);
protected final static Integer NINE = new Integer(9);
protected final static Integer TEN = new Integer(10);
protected final static Integer ELEVEN = new Integer(11);
protected final static Integer TWELFE = new Integer(12);



private  static final String[] thisComparisonOperators = {"equals", "unequals"};


AssetMgmtType (boolean allowNullValue, boolean allowBlankValue) {
	this.allowNullValue = allowNullValue;
	this.allowBlankValue = allowBlankValue;
	comparisonOperators = thisComparisonOperators;
}



/**
 * Only a successfully typed value is reformatted. Untyped and invalid states give back the raw
 * input.
 */
public final String getStringValue() {
	if (validationState == VALID) {
		return formatValue();
	} else {
		return rawStringValue;
	}
}

public final String getStringValueNotNull() {
	String stringValue = getStringValue();
	if (stringValue==null) {
		stringValue = "";
	}
	return stringValue;
}


public final String getRawStringValue() {
	// returns in any case the originally passed in string: if successfully typed, that is the match to
	// what is understood by this type (which may be different from the original fall in string)
	// but also in case that the string could not be understood by the type.
	if (rawStringValue==null) {
		// Filled lazily. It stays null when the value itself is null.
		rawStringValue = getStringValue();
	}
	return rawStringValue;
}



/**
* Returns the Asset for this Object in the normalized externalized format
* for putting the Assets to an external using the external directly to the database.
* @return
*/
public abstract String getNormalizedValueAsString();


/**
* @param value a string containing the input which shall be converted to the corresponding
* Asset type value. If the value contains a wrong Input, the method throws an Exception.
* @throws AssetMgmtTypeException if the input has a wrong fufills the specific format contraints.
*/
public final void setStringValue(String value) throws AssetMgmtTypeException {
	// this overrides the actual value by the raw input string, this may be any string
	// and is used elsewhere also in case the input is not parseable
	try {
		// Set first so that if parsing throws, the state stays INVALID and rawStringValue still
		// holds the rejected input for messages.
		validationState = INVALID;
		rawStringValue = value;  // not formatted, it is used for returnung values,when we do not analyze it
		// Null and blank are handled here, so parseStringValue is never called with them from this
		// path.
		if (!handleNullOrBlankValue(value)) {
			parseStringValue(value); // sets the internal values
			// After a successful parse, later reads return the formatted form rather than the text
			// that was passed in.
			rawStringValue = getStringValue(); // duplicates the formatted input
			validationState = VALID;
		} else {
			// Null or blank input is accepted untyped, and the raw input itself then serves as the
			// normalized value.
			validationState = VALID_UNTYPED;
		}
	} catch (AssetMgmtTypeException at) {
		StringBuffer buf = new StringBuffer(); buf.append("AssetMgmtType: ");
		buf.append(getTypeName()); buf.append(", setStringValue="); buf.append(value);
		throw at;
	}
}

/**
* like setStringValue but it returns a boolean to indicate if the assigned value
* is different from the previous one. It returns 'true' in case that the value has changed.
* @param value
* @return true if the normalized value is different now
* @throws AssetMgmtTypeException, if the typed value is not correct
*/
public final boolean setStringValueCheckChanged(String value) throws AssetMgmtTypeException {
	// After a failed set there is no old normalized value to compare with, so any new value counts
	// as a change. If this set also throws, the exception propagates.
	if (validationState==INVALID) { // it was not successfull last time, so anyway inform the caller about a change
		setStringValue(value);
		return true;
	} else {
		String oldValue = getNormalizedValueAsString();
		setStringValue(value);
		String newValue = getNormalizedValueAsString();
		// Null-aware comparison: null to null is unchanged, and null to "x" is a change.
		if (oldValue!=null) {
			return !oldValue.equals(newValue);
		} else if (newValue!=null) {
			return true; // was null and not anymore
		} else {
			return false;
		}
	}
}


/**
* During the parse, the rawStringValue is not changed, to allow error messages to show it
* @param value
* @throws AssetMgmtTypeException
*/
protected abstract void parseStringValue(String value) throws AssetMgmtTypeException;


/**
* derived classes, if they were initial assigned a non empty input string get the possibility to return an own normalizezd representation
* @return the normalized string or null if no normalization exists (it is null in case
* that the class never was assigned o a value before.
*/
protected abstract String formatValue();

protected abstract void validateValue() throws AssetMgmtTypeException;



/**
* Handles the case of a passed in null or an empty string and takes action accordingly.
* @param value
* @throws AssetMgmtTypeException if a null or empty value is provided for a type not allowing this
* @return true if the null or empty string has actually been passed in, false otherwise
*/
protected final boolean handleNullOrBlankValue(String value) throws AssetMgmtTypeException {
	if (value==null) {
		if (allowNullValue) {
			setNullValue();
			return true;
		} else {
			throw new AssetMgmtTypeException(MessageCode.CWSEA0002E, null, null,
			"AssetMgmtType.handleNullOrBlankValue: value is null!");
		}
	} else if (value.trim().length()==0) {
		if (allowBlankValue) {
			setBlankValue(value);
			return true;
		} else {
			throw new AssetMgmtTypeException(MessageCode.CWSEA0002E, null, null,
			"AssetMgmtType.handleNullOrBlankValue: value is blank!");
		}
	} else {
		return false;
	}
}


public String getNonqualifiedClassName() {
	String className = getClass().getName();
	// lastIndexOf gives -1 for a name without a dot, so the whole name is returned. "a.b.C" gives
	// "C".
	return className.substring(className.lastIndexOf('.')+1);
}

public abstract Integer getId();

public abstract String showValuePattern();

public String[] getComparisonOperators() {
	return comparisonOperators;
}

protected abstract boolean compare(int operatorIndex, String value) throws AssetMgmtTypeException, AssetMgmtTypeOperatorException;

public boolean compare(String operator, String value) throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
	// Operators match exactly and case-sensitively, and the index of the first match is passed to
	// the subclass compare.
	if ( comparisonOperators !=null) {
		int size = comparisonOperators.length;
		for(int i=0; i<size;i++) {
			if ( comparisonOperators[i].equals(operator)) {
				return compare(i, value);
			}
		}
		throw new AssetMgmtTypeOperatorException(
		MessageCode.CWSEA0003E, new Object[] { getClass().getName(), operator}, null);
	} else {
		throw new AssetMgmtTypeOperatorException(
		MessageCode.CWSEA0003E, new Object[] { getClass().getName(), operator}, null);
	}
}

/**
 * Returns null for a negative or out-of-range index.
 */
public final String getOperator(int index) {
	String operator=null;
	if ( comparisonOperators !=null) {
		int size = comparisonOperators.length;
		for(int i=0; i<size;i++) {
			if ( i == index) {
				operator = comparisonOperators[i];
				break;
			}
		}
	}
	return operator;
}

abstract public  String getTypeName();


/**
* @return Returns the allowBlankValue.
*/
public final boolean isAllowBlankValue() {
	return allowBlankValue;
}

/**
* @return Returns the allowNullValue.
*/
public final boolean isAllowNullValue() {
	return allowNullValue;
}



/**
* @param value
* @return true if the value is null or empty
*/
protected final boolean isEmptyOrNullValue(String value) {
	boolean valueIsEmpty;
	if (value==null) {
		valueIsEmpty= true;
	} else if (value.trim().length() ==0) {
		valueIsEmpty= true;
	} else {
		valueIsEmpty= false;
	}
	return valueIsEmpty;
}

/**
* @return Returns the validationState.
*/
protected final int getValidationState() {
	return validationState;
}



/**
* is used when blank is encountered as a value in the set method
*/
protected abstract void setBlankValue(String value);

/**
* is used when null is encountered as a value in the set method
*/
protected abstract void setNullValue();

}
