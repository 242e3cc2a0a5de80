/*
 * Declares the remote SSCC tag operations: createTags answers with a long, and getTags looks up
 * tags by a long request id.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

/**
 * SSCC tag manager, the operations its callers use.
 */
public interface TagManagerService extends java.rmi.Remote {

	/**
	 * Besides RemoteException, declares both resource faults as checked exceptions, so every
	 * caller must handle them.
	 */
	public long createTags(com.ibm.se.ruc.backend.ws.serialid.sscc.type.SSCCRequestType tagRequest) throws java.rmi.RemoteException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException, com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotEnabledException;

	public com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.ResponseTagType getTags(long requestID) throws java.rmi.RemoteException;
}
