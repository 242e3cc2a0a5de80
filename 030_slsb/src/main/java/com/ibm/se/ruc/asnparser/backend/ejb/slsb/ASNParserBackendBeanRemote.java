package com.ibm.se.ruc.asnparser.backend.ejb.slsb;

import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserBackendInterface;

import javax.ejb.Remote;

/**
 * Remote view of the ASN parser backend.
 */
@Remote
public interface ASNParserBackendBeanRemote extends ASNParserBackendInterface {
}
