package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.AbstractObjClassDTO;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import java.rmi.RemoteException;
import javax.ejb.Remote;

/**
 * Remote view of the abstract object class bean (bound at ejb/AbstractObjClassAdmin): the kinds of configuration group and the categories with their metadata attributes.
 */
@Remote
public interface AbstractObjClassAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public AbstractObjClassDTO findByAbstractObjClassName(String name) throws RemoteException;

	public CategoryDTO getCategory(String categoryName) throws RemoteException;

}
