/*
 * Declares the search operations that the local and remote views share, and each declares
 * ReusableComponentException. Publishing reports, searching, starting and stopping each come as an
 * ISensorEvent overload, a SensorEvents overload and an XML string form; here the ISensorEvent
 * forms carry no deprecation mark. Reports are read by source id alone.
 */
package com.ibm.se.ruc.search.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * The business methods of the Search component (searching for tags), as the remote and local views offer them.
 */
public interface Search {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * SearchTest gets an empty array for a source that never searched. Each map holds keys such as
	 * status, foundCount and foundTags.
	 */
	public Map[] getSearchReports(String sourceId) throws ReusableComponentException;

	public void publishSearchReportsEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishSearchReportsEvent(SensorEvents event) throws ReusableComponentException;

	public void publishSearchReports(String event_xml) throws ReusableComponentException;

	public void searchEvent(ISensorEvent event) throws ReusableComponentException;

	public void searchEvent(SensorEvents event) throws ReusableComponentException;

	public void search(String event_xml) throws ReusableComponentException;

	public void startSearchingEvent(ISensorEvent event) throws ReusableComponentException;

	public void startSearchingEvent(SensorEvents event) throws ReusableComponentException;

	/**
	 * SearchTest shows a second start for a source with a search under way answered as a failure
	 * through the handler.
	 */
	public void startSearching(String event_xml) throws ReusableComponentException;

	public void stopSearchingEvent(ISensorEvent event) throws ReusableComponentException;

	public void stopSearchingEvent(SensorEvents event) throws ReusableComponentException;

	public void stopSearching(String event_xml) throws ReusableComponentException;
}
