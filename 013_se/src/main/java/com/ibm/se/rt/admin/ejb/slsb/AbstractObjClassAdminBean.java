package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.AbstractObjClassDTO;
import com.ibm.se.cmn.utils.dto.AbstractObjClassMetaDataDTO;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;

/**
 * The abstract object classes (DeviceType, ControllerType, LocationType ...) of SAGE.ENTITYTYPE with
 * the metadata attributes of their groups (SAGE.ENTITYTYPEMETADATA), and the categories of
 * SAGE.ENTITYCATEGORY with their metadata attributes and default values (SAGE.ENTITYCATEGORYMETADATA).
 * Attributes come in the order of their names.
 */
@Stateless
public class AbstractObjClassAdminBean implements AbstractObjClassAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	public AbstractObjClassDTO findByAbstractObjClassName(String name) throws RemoteException {
		try {
			if (store().row("SELECT ENTITY_TYPE_NAME FROM SAGE.ENTITYTYPE WHERE ENTITY_TYPE_NAME = ?", name) == null) { //$NON-NLS-1$
				throw new RemoteException("abstract object class " + name, new ObjectNotFoundException("abstract object class " + name + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			Collection<AbstractObjClassMetaDataDTO> metadata = new ArrayList<AbstractObjClassMetaDataDTO>();
			for (Object[] row : store().rows("SELECT ATTRNAME, ATTRDESCRIPTION FROM SAGE.ENTITYTYPEMETADATA WHERE ENTITY_TYPE_NAME = ? ORDER BY ATTRNAME", name)) { //$NON-NLS-1$
				AbstractObjClassMetaDataDTO attr = new AbstractObjClassMetaDataDTO();
				attr.setAttributename((String) row[0]);
				attr.setAttributedescription((String) row[1]);
				metadata.add(attr);
			}
			AbstractObjClassDTO type = new AbstractObjClassDTO();
			type.setAbstractobjclassname(name);
			type.setAbstractobjclass_metadata(metadata);
			return type;
		} catch (SQLException e) {
			throw failure("findByAbstractObjClassName", e); //$NON-NLS-1$
		}
	}

	/** @return the category with its attributes (their values the defaults); no attributes for an unknown category */
	public CategoryDTO getCategory(String categoryName) throws RemoteException {
		try {
			CategoryDTO category = new CategoryDTO();
			category.setCategoryname(categoryName);
			for (Object[] row : store().rows("SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.ENTITYCATEGORYMETADATA WHERE ENTITY_CATEGORY = ? ORDER BY ATTRNAME", categoryName)) { //$NON-NLS-1$
				category.addAttribute((String) row[0], (String) row[1], (String) row[2]);
			}
			return category;
		} catch (SQLException e) {
			throw failure("getCategory", e); //$NON-NLS-1$
		}
	}

	private RemoteException failure(String methodName, SQLException e) {
		SystemManagementLogger.singleton().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
