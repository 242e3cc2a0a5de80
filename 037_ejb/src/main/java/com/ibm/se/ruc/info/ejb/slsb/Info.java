/*
 * Declares the Info lookups that the local and remote views share. Each getInfo variant takes the
 * request event in a different form (SDO event list, sensor event object, XML text or payload map)
 * and returns one map per item found. getMasterData returns a single record chosen by a field name
 * and a key.
 */
package com.ibm.se.ruc.info.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the Info component, shared by its remote and local views.
 */
public interface Info {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map<String, Object>[] getInfoEvent(SensorEvents info) throws ReusableComponentException;

	public Map<String, Object>[] getInfoEvent(ISensorEvent info) throws ReusableComponentException;

	public Map<String,Object>[] getInfo(String event_xml) throws ReusableComponentException;

	public Map<String,Object>[] getInfoMap(Map event_payload_map) throws ReusableComponentException;

	public Map<String,Object>[] getInfoMap(Map event_payload_map, String event_type, String event_source_id) throws ReusableComponentException;

	/**
	 * InfoTest passes the field productByEPC with an EPC as the key and reads back that EPC from
	 * the record's epc entry.
	 */
	public Map<String, Object> getMasterData(String field, String key) throws ReusableComponentException;
}
