/*
 * Turns an exception from a back-end call into an AssetMgmtException carrying a MessageCode,
 * message arguments, the original exception as cause and a fixed debug sentence. The exception's
 * runtime class name is looked up in a static map to get an integer ID, and that ID selects a
 * branch of the switch in getExtractedException. The static initializer fills the map once.
 * Callers construct one instance per exception and then call getExtractedException, optionally
 * with message arguments. Each call builds a new result and stores it in an instance field before
 * returning it.
 */
package com.ibm.premises.reusable.assetmgmt.exceptions;

import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.se.ruc.utils.exceptions.AssetParentCycleException;
import com.ibm.se.ruc.utils.exceptions.AssetTypeParentCycleException;
import com.ibm.se.ruc.utils.exceptions.ConcurrentException;
import com.ibm.se.ruc.utils.exceptions.DuplicateException;
import com.ibm.se.ruc.utils.exceptions.DuplicateTagAssignmentException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeDeletionException;
import com.ibm.se.ruc.utils.exceptions.IllegalAssetTypeParentModification;
import com.ibm.se.ruc.utils.exceptions.IllegalInstanceAttributeModificationException;
import com.ibm.se.ruc.utils.exceptions.IllegalKeyAttributeModificationException;
import com.ibm.se.ruc.utils.exceptions.IllegalNewMandatoryInstanceAttributeException;
import com.ibm.se.ruc.utils.exceptions.InvalidAssetPropertyValueException;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps exceptions returned by EJB calls to AssetMgmtExceptions with message codes.
 */
public class ExceptionExtractor {
    final static String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Holds the result of the last getExtractedException call; it stays null if the wrapped
     * exception is null.
     */
    private AssetMgmtException extractedException = null;
    private Exception exception = null;
    
    // Exception IDs
    public static final int EXCEPTION_UNDEFINED_ID = -1;
    /**
     * Keys are fully qualified names from Class.getName, so only the exact class matches. A
     * subclass of DuplicateException, for example, has its own name, gets ID -1 and is reported
     * with the generic default code.
     */
    public static final String DUPLICATE_TAG_ASSIGNMENT_EXCEPTION = DuplicateTagAssignmentException.class.getName();
    public static final int DUPLICATE_TAG_ASSIGNMENT_EXCEPTION_ID = 1;
    public static final String DUPLICATE_EXCEPTION = DuplicateException.class.getName();
    public static final int DUPLICATE_EXCEPTION_ID = 2;
    public static final String CONCURRENT_EXCEPTION = ConcurrentException.class.getName();
    public static final int CONCURRENT_EXCEPTION_ID = 3;
    public static final String INV_ASSET_PROPVALUE_EXCEPTION = InvalidAssetPropertyValueException.class.getName();
    public static final int INV_ASSET_PROPVALUE_EXCEPTION_ID = 4;
    public static final String TYPE_PARENT_CYCLE_EXCEPTION = AssetTypeParentCycleException.class.getName();
    public static final int TYPE_PARENT_CYCLE_EXCEPTION_ID = 5;
    public static final String ASSET_PARENT_CYCLE_EXCEPTION = AssetParentCycleException.class.getName();
    public static final int ASSET_PARENT_CYCLE_EXCEPTION_ID = 6;
    public static final String ILLEGAL_TYPE_DELETION = IllegalAssetTypeDeletionException.class.getName();
    public static final int ILLEGAL_TYPE_DELETION_ID = 7;
    public static final String ILLEGAL_TYPE_PARENT_MODIFICATION_EXCEPTION = IllegalAssetTypeParentModification.class.getName();
    public static final int ILLEGAL_TYPE_PARENT_MODIFICATION_EXCEPTION_ID = 8;
    public static final String ILLEGAL_ASSET_PROPVALUE_MODIFICATION_EXCEPTION = IllegalInstanceAttributeModificationException.class.getName();
    public static final int ILLEGAL_ASSET_PROPVALUE_MODIFICATION_EXCEPTION_ID = 9;
    public static final String ILLEGAL_ASSET_KEYVALUE_MODIFICATION_EXCEPTION = IllegalKeyAttributeModificationException.class.getName();
    public static final int ILLEGAL_ASSET_KEYVALUE_MODIFICATION_EXCEPTION_ID = 10;
    public static final String ILLEGAL_ASSET_PROPVALUE_ADDITION_EXCEPTION = IllegalNewMandatoryInstanceAttributeException.class.getName();
    public static final int ILLEGAL_ASSET_PROPVALUE_ADDITION_EXCEPTION_ID = 11;
    
    /**
     * Name-to-ID table shared by all instances; only the static block writes it and
     * exceptionString2ID reads it.
     */
    private static Map<String, Integer> actionMap = null;
    
    /**
     * @param exception
     * Exception which has to be reviewed to extract additional information
     */
    public ExceptionExtractor(Exception exception) {
        // Null is accepted; getExtractedException then skips the mapping and returns null.
        this.exception = exception;
    }
    static {
        actionMap = new HashMap<>();
        actionMap.put(DUPLICATE_TAG_ASSIGNMENT_EXCEPTION, DUPLICATE_TAG_ASSIGNMENT_EXCEPTION_ID);
        actionMap.put(DUPLICATE_EXCEPTION, DUPLICATE_EXCEPTION_ID);
        actionMap.put(CONCURRENT_EXCEPTION, CONCURRENT_EXCEPTION_ID);
        actionMap.put(INV_ASSET_PROPVALUE_EXCEPTION, INV_ASSET_PROPVALUE_EXCEPTION_ID);
        actionMap.put(TYPE_PARENT_CYCLE_EXCEPTION, TYPE_PARENT_CYCLE_EXCEPTION_ID);      
        actionMap.put(ASSET_PARENT_CYCLE_EXCEPTION, ASSET_PARENT_CYCLE_EXCEPTION_ID);
        actionMap.put(ILLEGAL_TYPE_DELETION, ILLEGAL_TYPE_DELETION_ID);
        actionMap.put(ILLEGAL_TYPE_PARENT_MODIFICATION_EXCEPTION, ILLEGAL_TYPE_PARENT_MODIFICATION_EXCEPTION_ID);
        actionMap.put(ILLEGAL_ASSET_PROPVALUE_MODIFICATION_EXCEPTION, ILLEGAL_ASSET_PROPVALUE_MODIFICATION_EXCEPTION_ID);
        actionMap.put(ILLEGAL_ASSET_KEYVALUE_MODIFICATION_EXCEPTION, ILLEGAL_ASSET_KEYVALUE_MODIFICATION_EXCEPTION_ID);
        actionMap.put(ILLEGAL_ASSET_PROPVALUE_ADDITION_EXCEPTION, ILLEGAL_ASSET_PROPVALUE_ADDITION_EXCEPTION_ID);        
    }
    
    
    private static int exceptionString2ID(String exceptionClassName) {
      // A miss yields null from the map, which the next line turns into -1. For example,
      // java.lang.IllegalStateException maps to -1.
      Integer exceptionId = actionMap.get(exceptionClassName);
      return (exceptionId!=null) ? exceptionId.intValue() : EXCEPTION_UNDEFINED_ID;
    }
    

    /**
     * Method to be used without parameters
     * @see #getExtractedException(Object[])
     */
    public AssetMgmtException getExtractedException() {
        // With null arguments, branches that pass msgArgs through create exceptions whose
        // arguments are null. Branches that read the tag ID, property value or attribute name from
        // the source exception are unaffected.
        return getExtractedException(null);
    }
    
    /**
     * Chooses a MessageCode by the ID of the wrapped exception's class and always attaches that
     * exception as cause. The duplicate, concurrent, cycle, type deletion, type parent and default
     * branches forward msgArgs. The tag, property value and attribute branches replace it with
     * details read from the source exception.
     */
    public AssetMgmtException getExtractedException(Object[] msgArgs) {
    	
    	int exId = EXCEPTION_UNDEFINED_ID;
    	
        // Without an exception the ID stays -1 and the switch is skipped entirely.
        if (this.exception!=null) {
        	
        	// getClass returns the runtime class, so the ID depends on the concrete type thrown,
        	// not on how the caller declared it.
        	exId = exceptionString2ID(this.exception.getClass().getName());
            	switch(exId) {
            	case DUPLICATE_TAG_ASSIGNMENT_EXCEPTION_ID: {
            		// Each case repeats an instanceof check before its cast. The argument here is
            		// the single tag ID taken from the exception, and the caller's msgArgs is not
            		// used.
            		if (this.exception instanceof DuplicateTagAssignmentException) {
            			this.extractedException = new AssetMgmtException(MessageCode.CWSEA0001E, new Object[] {((DuplicateTagAssignmentException)this.exception).getTagId()}, this.exception, "The EJB call returned an DuplicateTagAssignmentException. Duplicate Tag ID assigned - Creation of asset failed.");
            		}
            		break;
            	}
            	case DUPLICATE_EXCEPTION_ID: {
            		if (this.exception instanceof DuplicateException ) {
            			// Passes the caller's msgArgs unchanged, so the caller decides what
            			// CWSEA0013E is filled with.
            			this.extractedException = new AssetMgmtException(MessageCode.CWSEA0013E, msgArgs, this.exception, "The EJB call returned an DuplicateException. Asset or Asset Type already exists - Creation failed.");
            		}
            		break;
            	}
            	case CONCURRENT_EXCEPTION_ID: {
            		if (this.exception instanceof ConcurrentException ) {
            			this.extractedException = new AssetMgmtException(MessageCode.CWSEA0020E, msgArgs, this.exception, "The EJB call returned an ConcurrentException. Concurrent updates. Data cannot be saved.");
            		}	
            		break;
            	}
            	case INV_ASSET_PROPVALUE_EXCEPTION_ID: {
                    if (this.exception instanceof InvalidAssetPropertyValueException ) {
                        // Arguments are ordered given value first, then data type. CWSEA0006E
                        // receives them in that order, with the value at index 0.
                        String dataType = ((InvalidAssetPropertyValueException)this.exception).getDataType();
                        String givenValue = ((InvalidAssetPropertyValueException)this.exception).getGivenValue();
                        this.extractedException = new AssetMgmtException(MessageCode.CWSEA0006E, new Object[] {givenValue, dataType}, this.exception, "The EJB call returned an InvalidAssetPropertyValueException. The value entered for the property has the wrong data type.");
                    }
                    break;
                }
            	case TYPE_PARENT_CYCLE_EXCEPTION_ID: {
            		if (this.exception instanceof AssetTypeParentCycleException) {
            			// The two cycle branches differ only in code: CWSEA0067E here for an asset
            			// type cycle, and CWSEA0066E in the next case for an asset relationship
            			// cycle.
            			this.extractedException = new AssetMgmtException(MessageCode.CWSEA0067E, msgArgs, this.exception, "The EJB call returned an AssetTypeParentCycleException. Insertion of this asset type would create a cycle. Data cannot be saved.");
            		}
            		break;
            	}
            	case ASSET_PARENT_CYCLE_EXCEPTION_ID: {
            		if (this.exception instanceof AssetParentCycleException) {
            			this.extractedException = new AssetMgmtException(MessageCode.CWSEA0066E, msgArgs, this.exception, "The EJB call returned an AssetParentCycleException. Insertion of this relationship would create a cycle. Data cannot be saved.");
            		}
            		break;
            	}
                case ILLEGAL_TYPE_DELETION_ID: {
                    if (this.exception instanceof IllegalAssetTypeDeletionException) {
                        // hasSubtype picks one of two codes. True gives CWSEA0060E, for a type
                        // that has sub-types; false gives CWSEA0061E, whose debug text says
                        // instances exist.
                        if (((IllegalAssetTypeDeletionException)this.exception).hasSubtype()) {
                        	this.extractedException = new AssetMgmtException(MessageCode.CWSEA0060E, msgArgs, this.exception, "The EJB call returned an IllegalAssetTypeDeletionException. Type cannot be deleted since it has sub-types.");
                        } else {
                        	this.extractedException = new AssetMgmtException(MessageCode.CWSEA0061E, msgArgs, this.exception, "The EJB call returned an IllegalAssetTypeDeletionException. Type cannot be deleted since there are instances.");
                        }
                    }
                    break;
                }
                case ILLEGAL_TYPE_PARENT_MODIFICATION_EXCEPTION_ID: {
                    if (this.exception instanceof IllegalAssetTypeParentModification) {
                        // Forwards the caller's msgArgs with CWSEA0065E; the source exception
                        // contributes only as cause.
                        this.extractedException = new AssetMgmtException(MessageCode.CWSEA0065E, msgArgs, this.exception, "The EJB call returned an IllegalAssetTypeParentModification. The parent type of an asset type must not be changed.");
                    }
                    break;
                }
                case ILLEGAL_ASSET_PROPVALUE_MODIFICATION_EXCEPTION_ID: {
                    if (this.exception instanceof IllegalInstanceAttributeModificationException) {
                        // This branch reads getPropertyName, while the two following ones read
                        // getAttributeName. All three replace msgArgs with a one-element array
                        // holding that name.
                        String attrName = ((IllegalInstanceAttributeModificationException)this.exception).getPropertyName();
                        this.extractedException = new AssetMgmtException(MessageCode.CWSEA0062E, new Object[] {attrName}, this.exception, "The EJB call returned an IllegalInstanceAttributeModificationException. The given instance attribute must not be modified.");
                    }
                    break;
                }
                case ILLEGAL_ASSET_KEYVALUE_MODIFICATION_EXCEPTION_ID: {
                    if (this.exception instanceof IllegalKeyAttributeModificationException) {
                        String attrName = ((IllegalKeyAttributeModificationException)this.exception).getAttributeName();
                        // Same pattern as the property branch, but with CWSEA0063E for a key
                        // attribute.
                        this.extractedException = new AssetMgmtException(MessageCode.CWSEA0063E, new Object[] {attrName}, this.exception, "The EJB call returned an IllegalKeyAttributeModificationException. The given key instance attribute must not be modified.");
                    }
                    break;
                }
                case ILLEGAL_ASSET_PROPVALUE_ADDITION_EXCEPTION_ID: {
                    if (this.exception instanceof IllegalNewMandatoryInstanceAttributeException) {
                        String attrName = ((IllegalNewMandatoryInstanceAttributeException)this.exception).getAttributeName();
                        this.extractedException = new AssetMgmtException(MessageCode.CWSEA0064E, new Object[] {attrName}, this.exception, "The EJB call returned an IllegalNewMandatoryInstanceAttributeException. New mandatory attributes must not be added.");
                    }
                    break;
                }
            	// Catches ID -1, that is every class not in actionMap, and wraps it with
            	// CWSEA0010E and the caller's msgArgs. As the last label it needs no break.
            	default: {      		
            		this.extractedException = new AssetMgmtException(MessageCode.CWSEA0010E, msgArgs, this.exception, "The EJB call returned an AssetRUCException. Creation of asset or asset type failed.");
            	}
            
            	} // endswitch
        }
    	// Returns the field just set, or null when no exception was wrapped.
    	return this.extractedException;
    }
}
