/*
 * Declares the remote operations on SSCC resources: creating one resource from its settings, and
 * enabling a batch of resources named by RequestResourceType.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager;

/**
 * SSCC resource manager, the operations its callers use.
 */
public interface ResourceManagerService extends java.rmi.Remote {

	public String createResource(com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.CreateResourceRequest parameters) throws java.rmi.RemoteException;

	/**
	 * Declares only RemoteException, unlike createTags of the tag manager, so no resource fault
	 * reaches callers as its own exception type.
	 */
	public com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.SSCCEnableResponse[] enableResource(com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType[] parameters) throws java.rmi.RemoteException;
}
