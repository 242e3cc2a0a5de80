package com.ibm.se.gw.ws.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of the sensoreventPublish operation of the event publishing service: its int result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensoreventPublishResponse", namespace = "http://www.ibm.com/", propOrder = {
    "_return"
})
public class SensoreventPublishResponse {

    @XmlElement(name = "return")
    protected int _return;

    public int getReturn() {
        return _return;
    }

    public void setReturn(int value) {
        this._return = value;
    }

}
