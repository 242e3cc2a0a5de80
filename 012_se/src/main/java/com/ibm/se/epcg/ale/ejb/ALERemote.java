package com.ibm.se.epcg.ale.ejb;

import com.ibm.rfid.epcg.ale.core.ale.ECSpec;

/**
 * Remote view of the ALE engine (bound at ejb/ALE): event cycle specs are defined under a name,
 * and each completed event cycle's ECReports document is POSTed to the URIs subscribed to it.
 */
public interface ALERemote {

	/**
	 * Fails when a spec of that name is already defined.
	 */
	public void define(String specName, ECSpec spec) throws Exception;

	/**
	 * Removes the spec and its subscriptions; fails when no spec of that name is defined.
	 */
	public void undefine(String specName) throws Exception;

	/**
	 * Fails when no spec of that name is defined or the URI is already subscribed to it.
	 */
	public void subscribe(String specName, String notificationUri) throws Exception;
}
