/*
 * Creates proxies for EventPublishDelegate: the constructor picks the WSDL and service name, and
 * getEventPublishPort asks the JAX-WS runtime for a proxy bound to EventPublishPort. The
 * no-argument constructor uses a WSDL file URL fixed once, when the class loads.
 */
package com.ibm.se.gw.ws.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "EventPublishService", 
                  wsdlLocation = "WEB-INF/wsdl/EventPublishService.wsdl",
                  targetNamespace = "http://www.ibm.com/") 
public class EventPublishService extends Service {

    /**
     * Set once in the static block, and null if the URL string fails to parse.
     */
    private final static URL EVENTPUBLISHSERVICE_WSDL_LOCATION;

    static {
        URL url = null;
        try {
            // A relative file path, resolved against the process working directory rather than the
            // wsdlLocation in the annotation.
            url = new URL("file:./WEB-INF/wsdl/EventPublishService.wsdl");
        } catch (MalformedURLException e) {
            // The error is only printed, so url stays null and class loading goes on.
            e.printStackTrace();
        }
        EVENTPUBLISHSERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets callers supply their own WSDL and service QName instead of the fixed file path.
     */
    public EventPublishService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public EventPublishService() {
        // This QName must match the service name declared in the WSDL.
        super(EVENTPUBLISHSERVICE_WSDL_LOCATION, new QName("http://www.ibm.com/", "EventPublishService"));
    }
    

    /**
     *
     * @return
     *     returns EventPublishDelegate
     */
    @WebEndpoint(name = "EventPublishPort")
    public EventPublishDelegate getEventPublishPort() {
        // Each call asks the runtime for a proxy, and this port QName must name a port in the
        // WSDL.
        return super.getPort(new QName("http://www.ibm.com/", "EventPublishPort"), EventPublishDelegate.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EventPublishDelegate
     */
    @WebEndpoint(name = "EventPublishPort")
    public EventPublishDelegate getEventPublishPort(WebServiceFeature... features) {
        // Features not passed here keep their default values.
        return super.getPort(new QName("http://www.ibm.com/", "EventPublishPort"), EventPublishDelegate.class, features);
    }

}
