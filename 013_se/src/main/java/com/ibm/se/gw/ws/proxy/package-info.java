/**
 * Sets the default namespace for all JAXB-bound types and elements in this package.
 */
@XmlSchema(namespace = "http://www.ibm.com/")
package com.ibm.se.gw.ws.proxy;

import javax.xml.bind.annotation.XmlSchema;
