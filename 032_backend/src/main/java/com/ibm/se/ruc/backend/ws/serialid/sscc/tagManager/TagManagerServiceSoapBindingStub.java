package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

/**
 * Client port of the SSCC tag manager; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class TagManagerServiceSoapBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements TagManagerService {
}
