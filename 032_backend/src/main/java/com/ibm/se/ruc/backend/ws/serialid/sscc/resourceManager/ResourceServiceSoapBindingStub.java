package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager;

import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.CreateResourceRequest;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.SSCCEnableResponse;
import java.rmi.RemoteException;

/**
 * Client port of the SSCC resource manager service: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class ResourceServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements ResourceManagerService {

	public String createResource(CreateResourceRequest parameters) throws RemoteException {
		return (String) call("createResource", String.class, "parameters", parameters);
	}

	public SSCCEnableResponse[] enableResource(RequestResourceType[] parameters) throws RemoteException {
		return (SSCCEnableResponse[]) call("enableResource", SSCCEnableResponse[].class, "parameters", parameters);
	}
}
