package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the track and trace service, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class TrackAndTraceService_ServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract TrackAndTraceService_PortType getTrackAndTraceServicePort(URL portAddress) throws ServiceException;
}
