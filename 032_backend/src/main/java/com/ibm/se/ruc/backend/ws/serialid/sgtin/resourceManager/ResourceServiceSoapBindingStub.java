package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager;

import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.CreateResourceRequest;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.RequestResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.SGTINEnableResponse;
import java.rmi.RemoteException;

/**
 * Client port of the SGTIN resource manager service: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class ResourceServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements ResourceManagerService {

	public String createResource(CreateResourceRequest parameters) throws RemoteException {
		return (String) call("createResource", String.class, "parameters", parameters);
	}

	public SGTINEnableResponse[] enableResource(RequestResourceType[] parameters) throws RemoteException {
		return (SGTINEnableResponse[]) call("enableResource", SGTINEnableResponse[].class, "parameters", parameters);
	}
}
