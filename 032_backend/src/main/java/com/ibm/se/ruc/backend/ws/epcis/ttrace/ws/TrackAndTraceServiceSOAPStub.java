package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

/**
 * Client port of the track and trace service; its calls are made by the transport of the deployment that supplies it.
 */
public abstract class TrackAndTraceServiceSOAPStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements TrackAndTraceService_PortType {
}
