package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the track and trace service, as the server binds it under its service reference: it hands out the
 * client port of the service at an address.
 */
public class TrackAndTraceService_ServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public TrackAndTraceService_PortType getTrackAndTraceServicePort(URL portAddress) throws ServiceException {
		TrackAndTraceServiceSOAPStub port = new TrackAndTraceServiceSOAPStub();
		port._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return port;
	}
}
