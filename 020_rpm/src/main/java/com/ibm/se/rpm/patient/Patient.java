package com.ibm.se.rpm.patient;

/**
 * A concrete {@link IPerson} that represents a patient in the system.
 */
public class Patient extends Person {

	/**
	 * Adds no state of its own; every property comes from Person.
	 */
	private static final long serialVersionUID = -7362709825283259175L;

}
