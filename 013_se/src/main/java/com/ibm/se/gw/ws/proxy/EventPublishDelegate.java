package com.ibm.se.gw.ws.proxy;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Operations and wrapper elements take this namespace, while the empty targetNamespace on
 * parameters and results leaves arg0..argN and the return element unqualified.
 */
@WebService(targetNamespace = "http://www.ibm.com/", name = "EventPublishDelegate")
@XmlSeeAlso({ObjectFactory.class})
public interface EventPublishDelegate {

    // Sends three strings as arg0, arg1 and arg2 in parameter order inside a sensoreventPublish
    // element; the int comes back in sensoreventPublishResponse.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sensoreventPublish", targetNamespace = "http://www.ibm.com/", className = "com.ibm.SensoreventPublish")
    @ResponseWrapper(localName = "sensoreventPublishResponse", targetNamespace = "http://www.ibm.com/", className = "com.ibm.SensoreventPublishResponse")
    public int sensoreventPublish(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2
    );

    // Single-string variant, sent as arg0 inside a publish element; the Publish schema marks arg0
    // optional (minOccurs 0).
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "publish", targetNamespace = "http://www.ibm.com/", className = "com.ibm.Publish")
    @ResponseWrapper(localName = "publishResponse", targetNamespace = "http://www.ibm.com/", className = "com.ibm.PublishResponse")
    public int publish(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    );

    // Like sensoreventPublish, but with a fourth string sent as arg3; wire order follows the Java
    // parameter order.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sensoreventPublishWithSourceID", targetNamespace = "http://www.ibm.com/", className = "com.ibm.SensoreventPublishWithSourceID")
    @ResponseWrapper(localName = "sensoreventPublishWithSourceIDResponse", targetNamespace = "http://www.ibm.com/", className = "com.ibm.SensoreventPublishWithSourceIDResponse")
    public int sensoreventPublishWithSourceID(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.lang.String arg3
    );
}
