package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager;

/**
 * Client port of the SGTIN resource manager; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class ResourceServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements ResourceManagerService {
}
