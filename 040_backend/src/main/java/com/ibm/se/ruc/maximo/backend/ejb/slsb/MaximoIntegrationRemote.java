package com.ibm.se.ruc.maximo.backend.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Remote;

/**
 * Remote view of the asset-server backend: the asset and asset type backend of the agents, and the
 * observation of events (the asset locations and other attributes they tell of).
 */
@Remote
public interface MaximoIntegrationRemote extends AssetMgmtBackendInterface, AssetTypeMgmtBackendInterface {

	public void observe(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public void observe(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public void observe(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
