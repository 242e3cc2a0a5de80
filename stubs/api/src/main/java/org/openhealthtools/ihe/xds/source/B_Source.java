package org.openhealthtools.ihe.xds.source;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.openhealthtools.ihe.atna.auditor.XDSSourceAuditor;
import org.openhealthtools.ihe.atna.nodeauth.SecurityDomain;
import org.openhealthtools.ihe.atna.nodeauth.context.NodeAuthModuleContext;
import org.openhealthtools.ihe.xds.response.XDSResponseType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.oht.Rim;

/**
 * Stand-in for the OpenHealthTools XDS.b document source (not served): submits a
 * SubmitTransactionData to a document repository as a SOAP 1.2 Provide and Register Document
 * Set-b request (ITI-41, documents inline) over HTTP, or over HTTPS with the default security
 * domain, and reads the RegistryResponse.
 */
public class B_Source {

	private static final String ACTION = "urn:ihe:iti:2007:ProvideAndRegisterDocumentSet-b";

	private final URI destination;

	public B_Source(URI destination) {
		this.destination = destination;
	}

	public XDSResponseType submit(SubmitTransactionData data) throws IOException {
		// Unlike an IHE ITI-41 document source, which sends each document as an MTOM/XOP
		// attachment, this stub posts one plain SOAP 1.2 message with the documents base64-encoded
		// inside the body that toRequest builds.
		String envelope = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">"
				+ "<soap:Header><wsa:Action soap:mustUnderstand=\"true\">" + ACTION + "</wsa:Action><wsa:MessageID>" + Rim.uuid()
				+ "</wsa:MessageID><wsa:To>" + destination + "</wsa:To></soap:Header><soap:Body>" + data.toRequest() + "</soap:Body></soap:Envelope>";
		HttpURLConnection con = (HttpURLConnection) destination.toURL().openConnection();
		SecurityDomain domain = NodeAuthModuleContext.getContext().getSecurityDomainManager().getDefaultSecurityDomain();
		if (con instanceof HttpsURLConnection && domain != null) {
			try {
				((HttpsURLConnection) con).setSSLSocketFactory(domain.createSSLContext().getSocketFactory());
			} catch (Exception e) {
				throw new IOException("security domain " + domain.getName(), e);
			}
		}
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/soap+xml; charset=UTF-8; action=\"" + ACTION + "\"");
		OutputStream out = con.getOutputStream();
		try {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		XDSResponseType response;
		try {
			Element body = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList statuses = body.getElementsByTagNameNS("*", "RegistryResponse");
			NodeList errors = body.getElementsByTagNameNS("*", "RegistryError");
			List<String> errorList = new ArrayList<String>();
			for (int i = 0; i < errors.getLength(); i++) {
				errorList.add(((Element) errors.item(i)).getAttribute("codeContext"));
			}
			response = new XDSResponseType(statuses.getLength() == 0 ? "Failure" : ((Element) statuses.item(0)).getAttribute("status"), errorList);
		} catch (Exception e) {
			throw new IOException("no RegistryResponse from " + destination + " (HTTP " + con.getResponseCode() + ")", e);
		} finally {
			in.close();
		}
		XDSSourceAuditor.getAuditor().auditProvideAndRegister(destination.toString(), response.getStatus().getName());
		return response;
	}
}
