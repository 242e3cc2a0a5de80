package com.ibm.se.ruc.asnparser.backend.ejb.slsb;

import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserBackendInterface;

import javax.ejb.Local;

/**
 * Local view of the ASN parser backend.
 */
@Local
public interface ASNParserBackendBeanLocal extends ASNParserBackendInterface {
}
