package com.ibm.se.gw.ws.proxy;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.ibm.se.gw.ws.proxy package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These QNames must match the localName and namespace of the RequestWrapper and
     * ResponseWrapper entries in EventPublishDelegate. If they differ, SOAP messages cannot be
     * mapped to the wrapper classes.
     */
    private final static QName _PublishResponse_QNAME = new QName("http://www.ibm.com/", "publishResponse");
    private final static QName _SensoreventPublishResponse_QNAME = new QName("http://www.ibm.com/", "sensoreventPublishResponse");
    private final static QName _SensoreventPublishWithSourceID_QNAME = new QName("http://www.ibm.com/", "sensoreventPublishWithSourceID");
    private final static QName _SensoreventPublishWithSourceIDResponse_QNAME = new QName("http://www.ibm.com/", "sensoreventPublishWithSourceIDResponse");
    private final static QName _Publish_QNAME = new QName("http://www.ibm.com/", "publish");
    private final static QName _SensoreventPublish_QNAME = new QName("http://www.ibm.com/", "sensoreventPublish");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.se.gw.ws.proxy
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SensoreventPublishWithSourceIDResponse }
     * 
     */
    public SensoreventPublishWithSourceIDResponse createSensoreventPublishWithSourceIDResponse() {
        // The no-argument create methods return bare content objects. The overloads that take a
        // value wrap one as a named element that can serve as a message root.
        return new SensoreventPublishWithSourceIDResponse();
    }

    /**
     * Create an instance of {@link Publish }
     * 
     */
    public Publish createPublish() {
        return new Publish();
    }

    /**
     * Create an instance of {@link SensoreventPublishResponse }
     * 
     */
    public SensoreventPublishResponse createSensoreventPublishResponse() {
        return new SensoreventPublishResponse();
    }

    /**
     * Create an instance of {@link SensoreventPublish }
     * 
     */
    public SensoreventPublish createSensoreventPublish() {
        return new SensoreventPublish();
    }

    /**
     * Create an instance of {@link SensoreventPublishWithSourceID }
     * 
     */
    public SensoreventPublishWithSourceID createSensoreventPublishWithSourceID() {
        return new SensoreventPublishWithSourceID();
    }

    /**
     * Create an instance of {@link PublishResponse }
     * 
     */
    public PublishResponse createPublishResponse() {
        return new PublishResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PublishResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "publishResponse")
    public JAXBElement<PublishResponse> createPublishResponse(PublishResponse value) {
        return new JAXBElement<PublishResponse>(_PublishResponse_QNAME, PublishResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SensoreventPublishResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "sensoreventPublishResponse")
    public JAXBElement<SensoreventPublishResponse> createSensoreventPublishResponse(SensoreventPublishResponse value) {
        // The annotation's name and namespace repeat the QName constant used inside the method, so
        // change both together.
        return new JAXBElement<SensoreventPublishResponse>(_SensoreventPublishResponse_QNAME, SensoreventPublishResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SensoreventPublishWithSourceID }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "sensoreventPublishWithSourceID")
    public JAXBElement<SensoreventPublishWithSourceID> createSensoreventPublishWithSourceID(SensoreventPublishWithSourceID value) {
        return new JAXBElement<SensoreventPublishWithSourceID>(_SensoreventPublishWithSourceID_QNAME, SensoreventPublishWithSourceID.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SensoreventPublishWithSourceIDResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "sensoreventPublishWithSourceIDResponse")
    public JAXBElement<SensoreventPublishWithSourceIDResponse> createSensoreventPublishWithSourceIDResponse(SensoreventPublishWithSourceIDResponse value) {
        return new JAXBElement<SensoreventPublishWithSourceIDResponse>(_SensoreventPublishWithSourceIDResponse_QNAME, SensoreventPublishWithSourceIDResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Publish }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "publish")
    public JAXBElement<Publish> createPublish(Publish value) {
        // Marshalling this element produces a publish request. Its single string field arg0
        // becomes the only child element, and that child is left out when the field is null.
        return new JAXBElement<Publish>(_Publish_QNAME, Publish.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SensoreventPublish }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/", name = "sensoreventPublish")
    public JAXBElement<SensoreventPublish> createSensoreventPublish(SensoreventPublish value) {
        return new JAXBElement<SensoreventPublish>(_SensoreventPublish_QNAME, SensoreventPublish.class, null, value);
    }

}
