package com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl;

/**
 * Client port of the EPCIS query service; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class EPCISServiceBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements EPCISServicePortType {
}
