package com.ibm.se.rpm.patient;

/**
 * Marker interface for a person.
 */
public interface IPerson {
}
