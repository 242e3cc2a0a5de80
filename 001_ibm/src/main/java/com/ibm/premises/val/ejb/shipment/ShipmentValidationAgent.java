/*
 * Keeps expected shipment contents in the agent store, keyed by shipment id, and ties each entry
 * to an ALE spec of the same name. Add and remove commands arrive either as typed objects or as
 * sensor events. They define or undefine the spec and update the store, and the sensor-event path
 * turns the result into a sensor event and broadcasts it. ALE reports come back through validate,
 * which finds the shipment by the report's spec name, compares it with the report and broadcasts
 * the outcome. Every store access runs under one class-wide lock.
 */
package com.ibm.premises.val.ejb.shipment;

import com.ibm.premises.val.ejb.Locator;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentResponse;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevelResult;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.RemoveShipmentResponse;
import com.ibm.rfid.epcg.ale.client.validate.shipment.ShipmentValidationReport;
import com.ibm.rfid.epcg.ale.client.validate.shipment.Utility;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.epcg.ale.ejb.ALERemote;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Collection;
import java.util.Map;

public class ShipmentValidationAgent extends AbstractRUCAgent
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Systems 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Systems Ltd. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by"  
			+ " GSA ADP Schedule Contract with Acme Systems Ltd.";
	
	/**
	 * The class object is shared by all instances, so adds, removes and validations on any agent,
	 * whatever its source id, run one at a time.
	 */
	private static final Object Lock = ShipmentValidationAgent.class;
	
	public ShipmentValidationAgent()
	{
		// A null source id goes to setSourceid as is and is later stamped on outgoing events
		// through getSourceid.
		this(null);
	}
	
	public ShipmentValidationAgent(String sourceid)
	{
		super(Constants.AgentName);
		setSourceid(sourceid);
	}
	

	//
	// Executes the supplied add shipment command
	//
	public AddShipmentResponse execute(AddShipmentCommand command)
	{
		synchronized (Lock)
		{
			// The package level's id serves as store key, ALE spec name and subscription name
			// alike.
			String id = command.getPackageLevel().getId();
			
			// acquire access to storage
			
			Map store = null;
									
			try
			{
				store = getAgentStore();
			}
			catch (Exception exception)
			{
				// If the store cannot be reached, the add ends before any ALE call, with the
				// exception carried in the response.
				return new AddShipmentResponse(id, exception);
			}

			// Duplicate check: an id already in the store is rejected without touching ALE.
			PackageLevel packageLevel = (PackageLevel) store.get(id);
			
			// Error if an shipment already exists with this identifier
			
			if (packageLevel != null)
			{	
				return new AddShipmentResponse(id, Constants.ShipmentAlreadyExistsError);
			}
			
			packageLevel = command.getPackageLevel();

			// Define a new shipment
			
			long stableSetInterval = getLongProperty("stableSetInterval", 3000);
			// These properties shape the spec: stableSetInterval falls back to 3000 when unset or
			// not a number, and both flags default to true.
			boolean includeSpecInReports = getBooleanProperty("includeSpecInReports", true);
			boolean controlLogicalReaders = getBooleanProperty("controlLogicalReaders", true);
			ECSpec ecSpec = Utility.toEcSpec(command, stableSetInterval, includeSpecInReports, controlLogicalReaders);
			
			ALERemote ale = null;
			
			try
			{
				ale = Locator.getAle();
				ale.define(id, ecSpec);
				// Subscribe runs only after define succeeds; the notificationUri property, or the
				// default from Constants, is where ALE is asked to send this spec's reports.
				ale.subscribe(id, getProperty("notificationUri", Constants.DefaultNotificationUri));
			}
			catch (Exception exception)
			{
				// undefine the shipment if we were able to define it
			
				try
				{
					// ale is null only when the locator failed, so there is nothing to undefine;
					// if define itself failed, the undefine is still tried and its error only
					// logged.
					if (ale != null)
					{
						ale.undefine(id);
					}
				}
				catch (Exception e)
				{
					RUCLogger.singleton().exception(this, "execute", e);
				}
				
				// record the current stack trace in the exception
				
				exception.fillInStackTrace();
				
				// Nothing was stored, so a failed add leaves no entry and the same id can be added
				// again.
				return new AddShipmentResponse(id, Constants.AleDefinitionOrSubscriptionError, exception);
			}
			
			// The entry is written only after both define and subscribe succeed, keeping store and
			// ALE in step.
			store.put(id, packageLevel);
			
			return new AddShipmentResponse(id);
		}
	}
	
	//
	// Executes the supplied remove shipment command
	//
	public RemoveShipmentResponse execute(RemoveShipmentCommand command)
	{
		synchronized (Lock)
		{
			String id = command.getId();
			
			// acquire access to storage
			
			Map store = null;
									
			try
			{
				store = getAgentStore();
			}
			catch (Exception exception)
			{
				return new RemoveShipmentResponse(id, exception);
			}

			// remove both looks up and deletes, so the entry is gone before ALE is touched.
			PackageLevel packageLevel = (PackageLevel) store.remove(id);
			
			// Error if an shipment does not exist with this identifier
			
			if (packageLevel == null)
			{	
				return new RemoveShipmentResponse(id, Constants.ShipmentDoesNotExistError);
			}
			
			// Undefine the ec spec
			
			try
			{
				ALERemote ale = Locator.getAle();
				// An undefine failure is only logged and the shipment is still reported as
				// removed; later reports for this spec are dropped by validate because the store
				// no longer has it.
				ale.undefine(id);
			}
			catch (Exception exception)
			{
				RUCLogger.singleton().exception(this, "execute", exception);
			}
										
			return new RemoveShipmentResponse(id);
		}
	}	
	
	public void execute(ISensorEvent sensorEvent) throws SensorEventException
	{
		IHeader header = sensorEvent.getHeader();
		
		// The sender's source id becomes the target passed to toSensorEvent for the reply.
		String url = header.getSourceId();
		String action = header.getEventType();

		ISensorEvent response;
		
		// Any event type not ending in the add suffix is handled as a remove, whether it ends in
		// remove or something unrelated.
		if (action.endsWith("/validation/shipment/command/add"))
		{
			try
			{
				AddShipmentCommand command = 
					AddShipmentCommand.newInstance(getProfileid(), sensorEvent);
				
				AddShipmentResponse addProductResponse = execute(command);
				
				response = addProductResponse.toSensorEvent(url, getSourceid(), getProfileid());
			}
			catch (Exception exception)
			{
				// If building the command or its response fails, an error response without an id
				// is sent instead.
				AddShipmentResponse addProductResponse = new AddShipmentResponse(exception);
				response = addProductResponse.toSensorEvent(url, getSourceid(), getProfileid());
			}			
		}
		else
		{
			try
			{
				RemoveShipmentCommand command = 
					RemoveShipmentCommand.newInstance(getProfileid(), sensorEvent);
				
				RemoveShipmentResponse removeProductResponse = execute(command);

				response = removeProductResponse.toSensorEvent(url, getSourceid(), getProfileid());
			}
			catch (Exception exception)
			{
				RemoveShipmentResponse removeProductResponse = new RemoveShipmentResponse(exception);
				response = removeProductResponse.toSensorEvent(url, getSourceid(), getProfileid());
			}				
		}
		
		// Each branch broadcasts one response; only a failure in the catch blocks' own conversion
		// escapes to the caller.
		broadCast(response);
	}
	
	public void validate(ECReports report)
	{
		synchronized (Lock)
		{
            try
            {
                // acquire access to storage

                String ecSpecName = report.getSpecName();

                Map store = getAgentStore();
                // The spec name equals the shipment id used in define, which links the report to
                // its stored package level.
                PackageLevel packageLevel = (PackageLevel) store.get(ecSpecName);

                // We can safely ignore the report if this shipment has been undefined
                // Unable to handle a report with no shipment defined

                if (packageLevel == null)
                {
                    return;
                }

                // Determine whether comparisons should be strict or not

                boolean isStrictMode = getBooleanProperty("unexpectedTagsAreRelevant", true);
                // unexpectedTagsAreRelevant, defaulting to true, is read on each report, so a
                // change applies from the next report on.
                Collection productResults = Utility.validate(packageLevel, report, isStrictMode);

                ShipmentValidationReport notification =
                    new ShipmentValidationReport((PackageLevelResult[]) productResults.toArray(new PackageLevelResult[productResults.size()]));

                // No target url is given here, unlike the replies to commands.
                ISensorEvent sensorEvent = notification.toSensorEvent(null, getSourceid(), getProfileid());

                broadCast(sensorEvent);
            }
            catch (Exception exception)
            {
                // Any failure, a store error included, is logged and no notification is sent.
                RUCLogger.singleton().exception(this, "validate", exception);
            }
		}
	}
	
	// 
	// Returns a property for this agent with a default value
	//
	private String getProperty(String key, String defaultValue)
	{
		// getAgentProperty also receives the default; if it throws, the default is returned after
		// logging.
		String value = defaultValue;
		
		try
		{
			value = getAgentProperty(key, defaultValue);
		}
		catch (Exception exception)
		{
			RUCLogger.singleton().exception(this, "getProperty", exception);
			value = defaultValue;
		}
		
		return value;
	}
	
	// 
	// Returns a boolean property for this agent with a default value
	//
	private boolean getBooleanProperty(String key, boolean defaultValue)
	{
		boolean value = defaultValue;
		
		try
		{
			String text = getAgentProp(key);
			// A missing property gives the default; other text goes to Boolean.parseBoolean, so
			// only "true" in any case gives true, and "yes" gives false even when the default is
			// true.
			value = text == null ? defaultValue : Boolean.parseBoolean(text);
		}
		catch (Exception exception)
		{
			RUCLogger.singleton().exception(this, "getBooleanProperty", exception);
			value = defaultValue;
		}
		
		return value;
	}
	
	// 
	// Returns a long property for this agent with a default value
	//
	private long getLongProperty(String key, long defaultValue)
	{
		long value = defaultValue;
		
		try
		{
			// An absent property makes parseLong(null) throw NumberFormatException, so the default
			// comes back with a logged exception each call; "abc" likewise yields 3000 for
			// stableSetInterval.
			value = Long.parseLong(getAgentProp(key));
		}
		catch (Exception exception)
		{
			RUCLogger.singleton().exception(this, "getLongProperty", exception);
			value = defaultValue;
		}
		
		return value;
	}
	
}
