/*
 * Track and trace operations as a java.rmi.Remote port type, implemented over SOAP by
 * TrackAndTraceServiceSOAPStub; the child and parent lookups take one tag, the info lookups a tag
 * array.
 */
package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

/**
 * Track and trace service, the operations its callers use.
 */
public interface TrackAndTraceService_PortType extends java.rmi.Remote {

	public String[] getImmediateChildren(String tag) throws java.rmi.RemoteException;

	public String[] getLeafChildren(String tag) throws java.rmi.RemoteException;

	public String getImmediateParent(String tag) throws java.rmi.RemoteException;

	public String getRootParent(String tag) throws java.rmi.RemoteException;

	public com.ibm.se.ruc.backend.ws.epcis.ItemInfoType[] getItemInfo(String[] tags) throws java.rmi.RemoteException;

	public CorrelatedMdmType[] getProductInfo(String[] tags) throws java.rmi.RemoteException;
}
