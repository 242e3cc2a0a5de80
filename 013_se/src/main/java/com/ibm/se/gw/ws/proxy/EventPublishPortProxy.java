package com.ibm.se.gw.ws.proxy;

/**
 * Client of the event publishing service: publishes an event document through the service's
 * EventPublishPort.
 */
public class EventPublishPortProxy {

    private final EventPublishDelegate port;

    public EventPublishPortProxy() {
        port = new EventPublishService().getEventPublishPort();
    }

    /**
     * @return what the service answers
     */
    public int publish(String xml) {
        return port.publish(xml);
    }
}
