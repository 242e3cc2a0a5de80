/*
 * Maps each track and trace operation onto ServiceStub.call, naming the argument tag or tags;
 * faults and transport errors become RemoteException.
 */
package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

import com.ibm.se.ruc.backend.ws.epcis.ItemInfoType;
import java.rmi.RemoteException;

/**
 * Client port of the track and trace service: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class TrackAndTraceServiceSOAPStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements TrackAndTraceService_PortType {

	/**
	 * String[] result: each return element's trimmed text, in order. An answer with no return
	 * element gives an empty array, not null.
	 */
	public String[] getImmediateChildren(String tag) throws RemoteException {
		return (String[]) call("getImmediateChildren", String[].class, "tag", tag);
	}

	public String[] getLeafChildren(String tag) throws RemoteException {
		return (String[]) call("getLeafChildren", String[].class, "tag", tag);
	}

	/**
	 * Single String result: only the first return element counts, and no return element gives
	 * null.
	 */
	public String getImmediateParent(String tag) throws RemoteException {
		return (String) call("getImmediateParent", String.class, "tag", tag);
	}

	public String getRootParent(String tag) throws RemoteException {
		return (String) call("getRootParent", String.class, "tag", tag);
	}

	public ItemInfoType[] getItemInfo(String[] tags) throws RemoteException {
		return (ItemInfoType[]) call("getItemInfo", ItemInfoType[].class, "tags", tags);
	}

	/**
	 * Each CorrelatedMdmType gets its itemElement child as a detached DOM copy.
	 */
	public CorrelatedMdmType[] getProductInfo(String[] tags) throws RemoteException {
		return (CorrelatedMdmType[]) call("getProductInfo", CorrelatedMdmType[].class, "tags", tags);
	}
}
