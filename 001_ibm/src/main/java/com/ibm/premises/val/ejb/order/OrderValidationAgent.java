/*
 * Tracks order validations in the agent store and reports on them as sensor events. Incoming
 * events are routed by event-type suffix to one of three commands. Adding an order defines and
 * subscribes an event cycle named by the order id and stores a serialized OrderResult under that
 * id. Removing an item rewrites that result. Removing an order deletes it, undefines the cycle and
 * broadcasts a final report. validate merges each completed cycle's ECReports into the stored
 * result and broadcasts that cycle's report, and every method that touches the store holds one
 * class-wide lock.
 */
package com.ibm.premises.val.ejb.order;

import com.ibm.premises.val.ejb.Locator;
import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderResponse;
import com.ibm.rfid.epcg.ale.client.validate.order.Order;
import com.ibm.rfid.epcg.ale.client.validate.order.OrderResult;
import com.ibm.rfid.epcg.ale.client.validate.order.OrderValidationReport;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveItemResponse;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.RemoveOrderResponse;
import com.ibm.rfid.epcg.ale.client.validate.order.Utility;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.epcg.ale.ejb.ALERemote;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

public class OrderValidationAgent extends AbstractRUCAgent {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM 5724-Y62" + " " +
        "WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
        " All rights reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    /**
     * Because the class object is the lock, every instance shares it, so the add, remove and
     * validate work never interleaves, even across agents made for different source ids.
     */
    private static final Object LOCK = OrderValidationAgent.class;
    
    public OrderValidationAgent() {
        this(null);
    }
    
    public OrderValidationAgent(String sourceId) {
        // The source id set next is passed as the sender id on every event this agent builds,
        // through getSourceid.
        super(com.ibm.premises.val.ejb.order.Constants.AgentName);
        setSourceid(sourceId);
    }
    
    /**
     * Each failure comes back inside the response rather than being thrown; for example, adding
     * order A1 twice returns OrderAlreadyExistsError the second time, without reaching the ALE.
     */
    public AddOrderResponse execute(AddOrderCommand command) {
        synchronized (LOCK) {
            // 1. Verify that the order id does not already exist.
            final Order order = command.getOrder(); 
            final String orderId = order.getId();
            final Map data;
            try {
                // If the store cannot be read, the response carries the exception and no ALE work
                // is done.
                data = getAgentStore();
            }
            catch (final Exception exception) {
                return new AddOrderResponse(orderId, exception);
            }
            // The store maps each order id to a serialized OrderResult byte array, so any non-null
            // entry means the id is already taken.
            final byte[] serializedOrderResult = (byte[])data.get(orderId);
            if (serializedOrderResult != null) {
                // Complain about the fact that the order id already exists.
                return new AddOrderResponse(
                    orderId, 
                    Constants.OrderAlreadyExistsError);
            }
            
            // 2. Define the event cycle, and subscribe for the completion
            //    report notification.
            final long stableSetInterval = 
                getLongProperty(
                    "stableSetInterval", 
                    3000L);
            // Like the stable-set interval above (default 3000 when the property is missing or not
            // a number), this flag and the logical-reader flag below shape the event-cycle spec
            // built from the command.
            final boolean includeSpecInReports = 
                getBooleanProperty(
                    com.ibm.premises.val.ejb.Constants.
                    IncludeSpecInReportsProperty, 
                    com.ibm.premises.val.ejb.Constants.
                    DefaultIncludeSpecInReports);
            final boolean controlLogicalReaders =
                getBooleanProperty(
                    "controlLogicalReaders",
                    true);
            final ECSpec spec = Utility.toEventCycleSpec(
                command, 
                stableSetInterval, 
                includeSpecInReports, 
                controlLogicalReaders);
            ALERemote ale = null;
            try {
                // If getAle returns null, define throws a NullPointerException that lands in the
                // catch below with ale still null, so no undefine is tried.
                ale = Locator.getAle();
                // The cycle is named by the order id; validate finds the order again through
                // ECReports.getSpecName, and removing the order undefines it by the same name.
                ale.define(orderId, spec);
                ale.subscribe(
                    orderId, 
                    getProperty(
                        com.ibm.premises.val.ejb.Constants.
                        NotificationUriProperty, 
                        com.ibm.premises.val.ejb.order.Constants.
                        DefaultNotificationUri));
            }
            catch (final Exception exception) {
                // Back out any event cycle definition.
                try {
                    // A non-null ale means the lookup worked but define or subscribe failed, so
                    // the cycle is undefined. A failure to undefine is only logged, and the
                    // original error is still returned.
                    if (ale != null) {
                        ale.undefine(orderId);
                    }
                }
                catch (final Exception e) {
                    RUCLogger.singleton().exception(this, "execute", e);
                }
                exception.fillInStackTrace();
                return new AddOrderResponse(
                    orderId, 
                    Constants.AleDefinitionOrSubscriptionError,
                    exception);
            }
            
            // 3. Prepare an OrderResult object to record the state of the order
            //    validation.
            final boolean unexpectedTagsAreRelevant = 
                getBooleanProperty(
                    "unexpectedTagsAreRelevant", 
                    true);
            // The result starts out marked complete and holds the order and the unexpected-tags
            // flag; each later validate merges one cycle's result into it.
            final OrderResult orderResult = 
                new OrderResult.Builder().
                    complete(true).
                    order(order).
                    unexpectedTagsAreRelevant(unexpectedTagsAreRelevant).
                    build();
            
            // 4. Write the order result to the state information.
            try {
                // The entry is written only after the ALE define and subscribe have succeeded, so
                // a failed setup leaves no stored order behind.
                data.put(orderId, com.ibm.premises.val.ejb.Utility.serialize(orderResult));
            }
            catch (final Exception exception) {
                return new AddOrderResponse(orderId, exception);
            }

            // A response holding only the id reports success.
            return new AddOrderResponse(orderId);
        }
    }
    
    /**
     * Takes one tag off an order's stored result and writes the updated result back. Failures
     * return the exception message along with the exception itself.
     */
    public RemoveItemResponse execute(RemoveItemCommand command) {
        synchronized (LOCK) {
            final String id = command.getId();
            final String tag = command.getTag();
            final Map data;
            try {
                data = getAgentStore();
            }
            catch (final Exception exception) {
                return new RemoveItemResponse(id, tag, exception.getMessage(), exception);
            }
            try {
                final OrderResult previous = 
                    (OrderResult)com.ibm.premises.val.ejb.Utility.deserialize((byte[])data.get(id));
                // A null from deserialize, as for an id with no entry, is reported as
                // OrderDoesNotExistError.
                if (previous == null) {
                    return new RemoveItemResponse(
                        id, 
                        tag, 
                        Constants.OrderDoesNotExistError);
                }
                final OrderResult current = Utility.removeItem(tag, previous);
                // Utility.removeItem returns null for a tag that is not in the order; the stored
                // result is then left unchanged.
                if (current == null) {
                    return new RemoveItemResponse(
                        id, 
                        tag, 
                        Constants.ItemDoesNotExistError);
                }
                // The updated result replaces the old bytes under the same id, so later validate
                // calls see the item removed.
                data.put(id, com.ibm.premises.val.ejb.Utility.serialize(current));
                return new RemoveItemResponse(id, tag);
            }
            catch (Exception exception) {
                return 
                    new RemoveItemResponse(
                        id, tag, 
                        exception.getMessage(), 
                        exception);
            }
        }
    }
    
    /**
     * The entry is removed first, and whether it was there decides whether the order existed; a
     * second remove of the same id returns OrderDoesNotExistError.
     */
    public RemoveOrderResponse execute(final RemoveOrderCommand command) {
        synchronized (LOCK) {
            final String orderId = command.getId();
            final Map data;
            try {
                data = getAgentStore();
            }
            catch (final Exception exception) {
                return new RemoveOrderResponse(orderId, exception);
            }
            final byte[] serializedOrderResult = 
                (byte[])data.remove(orderId);
            if (serializedOrderResult == null) {
                return new RemoveOrderResponse(
                    orderId, 
                    Constants.OrderDoesNotExistError);
            }
            final OrderResult orderResult;
            try {
                orderResult = (OrderResult)com.ibm.premises.val.ejb.Utility.deserialize(serializedOrderResult);
            }
            catch (final Exception exception) {
                return new RemoveOrderResponse(orderId, exception);
            }
            try {
                // A failure to reach the ALE or to undefine the cycle is only logged, so the final
                // report is still built and broadcast.
                final ALERemote ale = Locator.getAle();
                ale.undefine(orderId);
            }
            catch (final Exception exception) {
                RUCLogger.singleton().exception(this, "execute", exception);
            }
            final OrderValidationReport report = 
                new OrderValidationReport(orderResult);
            final ISensorEvent event;
            try {
                // Passes null where command responses pass the requester's source id.
                event = report.toSensorEvent(null, getSourceid(), getProfileid());
            }
            catch (final Exception exception) {
                return new RemoveOrderResponse(orderId, exception);
            }
            // This final report goes out before the RemoveOrderResponse, which the sensor-event
            // entry point then broadcasts as well.
            broadCast(event);
            return new RemoveOrderResponse(orderId);
        }
    }

    /**
     * Each incoming event is routed by event-type suffix and runs the matching command. The
     * response is broadcast as a new event that carries the incoming source id. If newInstance or
     * the command throws, the response is built from the exception alone.
     */
    public void execute(final ISensorEvent in) 
        throws SensorEventException {
        final IHeader header = in.getHeader();
        final String source = header.getSourceId();
        final String eventType = header.getEventType();
        ISensorEvent out;
        // Only the suffix is compared, so any prefix before it is accepted.
        if (eventType.endsWith("/validation/order/command/add")) {
            try {
                final AddOrderCommand command = 
                    AddOrderCommand.newInstance(getProfileid(), in);
                final AddOrderResponse response = execute(command);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
            catch (final Exception exception) {
                final AddOrderResponse response = new AddOrderResponse(exception);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
        }
        else if (eventType.endsWith("/validation/order/command/remove/item")) {
            try {
                final RemoveItemCommand command = 
                    RemoveItemCommand.newInstance(getProfileid(), in);
                final RemoveItemResponse response = execute(command);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
            catch (final Exception exception) {
                final RemoveItemResponse response = 
                    new RemoveItemResponse(exception);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
        }
        else {
            // Any event type that ends in neither the add suffix nor the remove-item suffix is
            // parsed as a remove-order command.
            try {
                final RemoveOrderCommand command = 
                    RemoveOrderCommand.newInstance(getProfileid(), in);
                final RemoveOrderResponse response = 
                    execute(command);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
            catch (final Exception exception) {
                final RemoveOrderResponse response = 
                    new RemoveOrderResponse(exception);
                out = 
                    response.toSensorEvent(
                        source, 
                        getSourceid(), 
                        getProfileid());
            }
        }
        // Every branch assigns out, so exactly one response is broadcast for each event that
        // reaches this point.
        broadCast(out);
        return;
    }

    /**
     * Handles a completed event-cycle report whose spec name is the order id. The stored result is
     * validated against the reports, merged and stored again, and the report for this cycle alone
     * (current, not the merged result) is broadcast. A null from Utility.validate means there is
     * nothing to record. Any exception is logged and swallowed, so the caller never sees a
     * failure.
     */
    public void validate(final ECReports reports) {
        synchronized (LOCK) {
            try {
                final Map data = getAgentStore();
                final String orderId = reports.getSpecName();
                OrderResult previous = 
                    (OrderResult)com.ibm.premises.val.ejb.Utility.deserialize((byte[])data.get(orderId));
                final OrderResult current = 
                    Utility.validate(previous.getOrder(), reports, previous);
                if (current == null) {
                    return;
                }
                // The store keeps the merged state so later cycles build on it, while the
                // broadcast below uses only this cycle's result.
                previous = Utility.merge(previous, current);
                data.put(orderId, com.ibm.premises.val.ejb.Utility.serialize(previous));
                final OrderValidationReport report = 
                    new OrderValidationReport(current);
                final ISensorEvent event = 
                    report.toSensorEvent(null, getSourceid(), getProfileid());
                broadCast(event);
            }
            catch (final Exception exception) {
                RUCLogger.singleton().exception(this, "validate", exception);
            }
        }
    }
    
    /**
     * Returns the default, after logging, when reading the agent property throws.
     */
    private String getProperty(final String name, final String defaultValue) {
        try {
            return getAgentProperty(name, defaultValue);
        }
        catch (final Exception exception) {
            RUCLogger.singleton().exception(this, "getProperty", exception);
            return defaultValue;
        }
    }
    
    private boolean getBooleanProperty(final String name, final boolean defaultValue) {
        try {
            // A missing value gives the default; any other text is false unless it equals true,
            // ignoring case, so "yes" gives false.
            final String value = getAgentProp(name);
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }
        catch (final Exception exception) {
            RUCLogger.singleton().exception(this, "getBooleanProperty", exception);
            return defaultValue;
        }
    }
    
    private long getLongProperty(final String name, final long defaultValue) {
        try {
            // Both a missing property, which makes parseLong throw on null, and non-numeric text
            // log the error and return the default; for example, "5000" gives 5000, while "5s"
            // gives the default.
            return Long.parseLong(getAgentProp(name));
        }
        catch (final Exception exception) {
            RUCLogger.singleton().exception(this, "getLongProperty", exception);
            return defaultValue;
        }
    }
}
