package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager;

/**
 * Client port of the SSCC resource manager; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class ResourceServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements ResourceManagerService {
}
