/*
 * Builds lists of printer and printer type detail maps from the printer admin remote interface,
 * which each method looks up by name through the resource locator when called. Each method first
 * fetches a collection of ids, then makes one further remote call per id for its details map,
 * adding the maps in iterator order.
 */
package com.ibm.se.aui.utils;

import com.ibm.se.rt.admin.ejb.slsb.PrinterAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PrinterUtils {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	public PrinterUtils(PrinterAdminRemote printerAdmin) {
		super();
	}

	/**
	 * A null, empty or whitespace-only search string lists every printer id; any other string goes
	 * to getAllPrintersLike untrimmed, so " lab" is searched as " lab". The result holds one
	 * details map per returned id.
	 */
	public Collection getAllPrinters(String searchString) throws Exception{
		PrinterAdminRemote printerAdmin = (PrinterAdminRemote) WSEResourceLocator.singleton()
		.getEJBRemoteInterface("ejb/PrinterAdmin", PrinterAdminRemote.class);
		Collection printers = new ArrayList();
		Iterator rItr;
		if(searchString== null || searchString.trim().equals(""))
			rItr = printerAdmin.getAllPrinterIds().iterator();
		else
			rItr = printerAdmin.getAllPrintersLike(searchString).iterator();
		while (rItr.hasNext()) {
			String printerId = (String) rItr.next();
			Map printerDetails = printerAdmin.getPrinterDetails(printerId);
			printers.add(printerDetails);
		}
		return printers;
	}
	
	/**
	 * Makes one getPrinterTypeDetails call per type id; an empty collection of type ids gives an
	 * empty list.
	 */
	public Collection getAllPrinterTypes() throws Exception{
		PrinterAdminRemote printerAdmin = (PrinterAdminRemote) WSEResourceLocator.singleton()
		.getEJBRemoteInterface("ejb/PrinterAdmin", PrinterAdminRemote.class);
		Collection printerTypes = new ArrayList();
		Collection allPrinterTypes =printerAdmin.getAllPrinterTypes();
		Iterator printerTypesItr = allPrinterTypes.iterator();
		while (printerTypesItr.hasNext()) {
			String id = (String)printerTypesItr.next();
			Map printerTypeDetails = printerAdmin.getPrinterTypeDetails(id);
			printerTypes.add(printerTypeDetails);
		}
		return printerTypes;
	}
	
	public static boolean validateClassName(Collection  printerProperties){
		return true;
	}
	
	public PrinterAdminRemote getPrinterAdmin()throws Exception {
		PrinterAdminRemote printerAdmin = (PrinterAdminRemote) WSEResourceLocator.singleton()
		.getEJBRemoteInterface("ejb/PrinterAdmin", PrinterAdminRemote.class);
		return printerAdmin;
	}
}
