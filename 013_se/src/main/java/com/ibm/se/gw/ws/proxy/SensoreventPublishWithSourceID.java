/*
 * Holds the four string arguments of a sensoreventPublishWithSourceID request. JAXB binds the
 * fields directly, so the setters only fill in values, and propOrder fixes the element order from
 * arg0 to arg3.
 */
package com.ibm.se.gw.ws.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of the sensoreventPublishWithSourceID operation of the event publishing service: 4 string arguments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensoreventPublishWithSourceID", namespace = "http://www.ibm.com/", propOrder = {
    "arg0", "arg1", "arg2", "arg3"
})
public class SensoreventPublishWithSourceID {

    protected String arg0;

    protected String arg1;

    protected String arg2;

    // arg3 is the one argument beyond the three of sensoreventPublish. Like the others, it is
    // written as an element under its own field name and left out when null.
    protected String arg3;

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

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String value) {
        this.arg3 = value;
    }
}
