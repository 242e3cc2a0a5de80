/*
 * Client port that forwards both SSCC tag operations to the ServiceStub helpers by operation name
 * and parameter name, mapping the faults of createTags onto their own exception types.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

import com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotEnabledException;
import com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException;
import com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.ResponseTagType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.type.SSCCRequestType;
import java.rmi.RemoteException;

/**
 * Client port of the SSCC tag manager service: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class TagManagerServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements TagManagerService {

	public long createTags(SSCCRequestType tagRequest) throws RemoteException, ResourceNotFoundException, ResourceNotEnabledException {
		try {
			// long.class names the expected result type; the value comes back boxed and the (Long)
			// cast unboxes it, so a null result would throw NullPointerException.
			return (Long) invoke("createTags", long.class, "tagRequest", tagRequest);
		} catch (ServiceFault f) {
			// The fault is offered first as ResourceNotFoundException, then as
			// ResourceNotEnabledException; whatever f.remote() returns is thrown if control gets
			// past both.
			f.rethrow(ResourceNotFoundException.class);
			f.rethrow(ResourceNotEnabledException.class);
			throw f.remote();
		}
	}

	public ResponseTagType getTags(long requestID) throws RemoteException {
		// Unlike createTags, this uses call with no fault handling, matching the interface, which
		// declares only RemoteException here.
		return (ResponseTagType) call("getTags", ResponseTagType.class, "requestID", requestID);
	}
}
