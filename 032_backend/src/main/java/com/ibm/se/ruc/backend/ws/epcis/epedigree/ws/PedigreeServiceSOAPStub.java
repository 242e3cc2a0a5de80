package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Client port of the pedigree service; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class PedigreeServiceSOAPStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements PedigreeService_PortType {
}
