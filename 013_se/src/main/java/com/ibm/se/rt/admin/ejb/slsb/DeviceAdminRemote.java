/*
 * Declares the device operations that DeviceAdminBean serves; devices travel as DeviceSDO objects
 * whose category carries the metadata values.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.sdo.DeviceSDO;
import java.rmi.RemoteException;
import java.util.Collection;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the device bean (bound at ejb/DeviceAdmin): devices with their configuration group, location and metadata.
 */
@Remote
public interface DeviceAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllDeviceIds() throws RemoteException;

	public Collection getAllWrdiReaderIds() throws RemoteException;

	public Collection getAllWrdiPrinterIds() throws RemoteException;

	/**
	 * This and getAllDevicesLike return devices without metadata. findDeviceById fills metadata
	 * in, or returns null for an unknown id.
	 */
	public Collection findAllDevices() throws RemoteException;

	/**
	 * Returns device ids, not DeviceSDO objects.
	 */
	public Collection findAllDevicesByName(String name) throws RemoteException;

	public Collection getAllDevicesLike(String searchString) throws RemoteException;

	public DeviceSDO findDeviceById(String deviceId) throws RemoteException;

	/**
	 * True only for an existing device whose group's category ends in Reader.
	 */
	public boolean isReaderDevice(String deviceId) throws RemoteException;

	/**
	 * Throws DuplicateKeyException when the database reports a duplicate key on insert.
	 */
	public void createDevice(DeviceSDO device) throws DuplicateKeyException, RemoteException;

	public void updateDevice(DeviceSDO device) throws RemoteException;

	public void deleteDevice(String deviceId) throws RemoteException;

}
