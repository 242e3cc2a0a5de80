package com.ibm.se.rpm.patient;

import com.ibm.se.ruc.utils.assets.Asset;

import java.io.Serializable;

/**
 * An implementation of {@link IPerson} based on the {@link Asset} class.
 * 
 */
public class Person extends Asset implements IPerson, Serializable {

	/**
	 * Serialized instances stay readable only while this value is unchanged. The constants below
	 * are property key strings, so changing a string changes which key is used.
	 */
	private static final long serialVersionUID = 5106551469925709678L;

	/**
	 * family name property
	 */
	public static final String FAMILY_NAME_PROP = "family_name";
	
	/**
	 * given name property
	 */
	public static final String GIVEN_NAME_PROP = "given_name";
	
	/**
	 * middle name property
	 */
	public static final String MIDDLE_NAME_PROP = "middle_name";
	
	/**
	 * suffix name property
	 */
	public static final String SUFFIX_NAME_PROP = "suffix_name";
	
	
	/**
	 * gender property
	 */
	public static final String GENDER_PROP = "gender";
	
	/**
	 * birth_time property
	 */
	public static final String BIRTH_TIME_PROP = " birth_time";
	
	/**
	 * patient id property
	 */
	public static final String PATIENT_ID ="patient_id";

}
