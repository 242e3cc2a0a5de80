package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the printer bean (bound at ejb/PrinterAdmin): print templates (name, URL, printer type) and the printers and printer types of the device store. Detail maps use the keys "Print Template Name", "Print Template Location URL", "Printer PrinterType", "Printer Id", "Printer User Name", "Printer Location", "PrinterType Name", "PrinterType IsLogical" and "Printer " / "PrinterType " followed by a metadata attribute name.
 */
@Remote
public interface PrinterAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllPrintTemplates() throws RemoteException;

	public Collection getAllPrintTemplatesLike(String searchString) throws RemoteException;

	public Map getPrintTemplateDetails(String name) throws RemoteException;

	public void createPrintTemplate(String name, String url, String printerType) throws DuplicateKeyException, RemoteException;

	public void updatePrintTemplate(String name, String url, String printerType) throws RemoteException;

	public void deletePrintTemplate(String name) throws RemoteException;

	public Collection getAllPrinterIds() throws RemoteException;

	public Collection getAllPrintersLike(String searchString) throws RemoteException;

	public Collection getAllPrintersForLocation(String locationId) throws RemoteException;

	public Map getPrinterDetails(String printerId) throws RemoteException;

	public Collection getAllPrinterTypes() throws RemoteException;

	public Map getPrinterTypeDetails(String printerType) throws RemoteException;

}
