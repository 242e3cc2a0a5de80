package com.ibm.se.ruc.asnpersistence.ejb.slsb;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

/**
 * Business methods of the ASN persistence component, shared by its remote and local views.
 */
public interface ASNPersistence {

	/**
	 * @param asnURL where the ASN document is (a file path)
	 * @return the ASN's id
	 */
	public String persistASN(String asnURL) throws ReusableComponentException;

	public void persistProcessedASN(String asnId) throws ReusableComponentException;

	public void addTagStatus(String asnId, String tag, boolean isValidToPersist) throws ReusableComponentException;

	public void stopTagStatus(String asnId, boolean isValidToPersist) throws ReusableComponentException;

	public void handleTimer(String asnId) throws ReusableComponentException;
}
