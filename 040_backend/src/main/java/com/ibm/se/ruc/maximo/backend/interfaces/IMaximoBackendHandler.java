/*
 * Contract for sending an XML request string to a settable URL and reading the reply as an
 * InputStream.
 */
package com.ibm.se.ruc.maximo.backend.interfaces;

import java.io.IOException;
import java.io.InputStream;

public interface IMaximoBackendHandler 
{
	public InputStream sendMaximoRequest(String maximoXMLRequest)
			throws IOException;
	public void setMaximoURL(String aURL);
}
