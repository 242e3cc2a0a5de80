/*
 * Holds the three string arguments of a sensoreventPublish request. JAXB reads and writes the
 * fields directly, and propOrder writes them as arg0, arg1, arg2 in that order.
 */
package com.ibm.se.gw.ws.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of the sensoreventPublish operation of the event publishing service: 3 string arguments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensoreventPublish", namespace = "http://www.ibm.com/", propOrder = {
    "arg0", "arg1", "arg2"
})
public class SensoreventPublish {

    // With field access and no XmlElement, each element takes its field's name, and a null field
    // is left out of the XML.
    protected String arg0;

    protected String arg1;

    protected String arg2;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String value) {
        this.arg1 = value;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String value) {
        this.arg2 = value;
    }
}
