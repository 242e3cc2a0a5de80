package com.ibm.se.ruc.asnparser.backend.interfaces;

import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;

import java.io.IOException;
import java.util.Map;

/**
 * Backend that reads an advance ship notice (ASN) into its package levels.
 */
public interface ASNParserBackendInterface {

	/**
	 * @param asnURL where the ASN document is (a file path)
	 * @return the ASN's root level
	 */
	public PackageLevel parseASN(String asnURL) throws IOException, ASNParserException;

	/**
	 * @param properties the caller's settings, handed to the parser
	 */
	public PackageLevel parseASN(String asnURL, Map properties) throws IOException, ASNParserException;
}
