/*
 * Sends XML requests over HTTP POST to a configured URL and returns the raw response stream. Each
 * sendMaximoRequest call runs init, which closes the previous connection, optionally installs
 * process-wide password credentials and opens a new connection. It then calls connect and writes
 * the request body. Whether authentication is used is read from a system setting into a static
 * flag shared by every instance. Credentials are fetched once per instance from a remote security
 * bean and then reused. The static test methods and XML strings drive manual requests against
 * fixed endpoints.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.api.client.system.access.WSESystemAccessException;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.maximo.backend.ejb.slsb.MaximoSecurityRemote;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

public class MaximoBackendHttpHandler implements IMaximoBackendHandler {

	/**
	 * When null, init opens no connection and sendMaximoRequest returns null.
	 */
	private String maximoURL = null;
	/**
	 * Replaced on every init, after disconnect has closed the previous one.
	 */
	private HttpURLConnection httpConnection;
	/**
	 * Filled on the first authenticated init; a non-null password is what marks them as already
	 * fetched.
	 */
	private String maximoUsername, maximoPassword; 
	
	private static final String USE_MAXIMO_AUTH_PROP = "com.ibm.se.maximo.use.auth";
	private static final String MAXIMO_USER_ALIAS = "com.ibm.se.maximo.user.alias";
	
	private static final String MAXIMO_SECURITY_EJB= "ejb/ruc/MaximoSecurity";
	
	/**
	 * Returns the same stored user and password for every authentication challenge, whatever host
	 * or scheme asks. password must be non-null, because toCharArray is called on each challenge.
	 */
	static class MyAuthenticator extends Authenticator {
			private String username;
			private String password;

			public MyAuthenticator(String user, String pass) {
				username = user;
				password = pass;
			}

			public PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password.toCharArray());
			}
	}

	/**
	 * Static and tri-state: null means not yet read. The lookup repeats until one read succeeds,
	 * and the value is then shared by all instances in the JVM.
	 */
	public static Boolean useHttpAuth = null;
	
	/**
	 * Create a handler for the given Maximo URL
	 * 
	 * @param maximoURL The Maximo backend URL
	 */
	public MaximoBackendHttpHandler(String maximoURL)
			throws MalformedURLException, IOException {
		this.maximoURL = maximoURL;

    }

	/**
	 * Set the Maximo URL
	 * 
	 * @param maximoURL The Maximo backend URL
	 */
	public void setMaximoURL(String maximoURL) {
		this.maximoURL = maximoURL;
	}
	
/**
 * Get value of USE_MAXIMO_AUTH_PROP System Param
 */
 	public boolean getUseHttpAuth() {
 		String method = "getUseHttpAuth";
 		// While the flag is still null the read is retried on each call. A failed read is logged,
 		// and the Boolean.TRUE check then reports false.
 		if (useHttpAuth == null) {
 			try {
 				useHttpAuth = WSESystemContext.getWSESystemAccess().getSystemAgentValue(USE_MAXIMO_AUTH_PROP).equalsIgnoreCase("true");
 			} catch (WSESystemAccessException e) {
 				RUCLogger.singleton().exception(this, method, e);
 			}
 		}
 		return Boolean.TRUE.equals(useHttpAuth);
 	}

	/**
	 * Initialise the Maximo Connection
	 * 	 
	 */	
	public void init() throws MalformedURLException, IOException {
		String method = "init";
		// Closes the previous connection first, so each request starts on a new one.
		disconnect();
    	try {
    		// This local shadows the static field, and the catch blocks below test the static
    		// field. So if the setting itself cannot be read, the error is only logged and the
    		// connection proceeds without credentials.
    		boolean useHttpAuth = getUseHttpAuth();
    		if (useHttpAuth) {
    			// credentials are fetched once and then reused
    			if (this.maximoPassword == null) {
        			// The alias is passed to the security bean's connect before its user name and
        			// password getters are read.
        			String alias = WSESystemContext.getWSESystemAccess().getSystemAgentValue(MAXIMO_USER_ALIAS);
                    MaximoSecurityRemote maximoSecurity =  (MaximoSecurityRemote)WSEResourceLocator.singleton().getEJBRemoteInterface(MAXIMO_SECURITY_EJB, MaximoSecurityRemote.class);                                          
                    maximoSecurity.connect(alias);
               		this.maximoUsername = maximoSecurity.getUserName();
               		this.maximoPassword = maximoSecurity.getPassword();                                              
        			if (RUCLogger.singleton().isTraceEnabled()) {
        				RUCLogger.singleton().trace(this, method, "Maximo username for alias: " + alias + " is " + maximoUsername);
        			}
    			}
               	// Authenticator.setDefault is process-wide, so these credentials also answer
               	// challenges on other HTTP connections in the JVM. It is reinstalled on every
               	// authenticated init.
               	Authenticator.setDefault(new MyAuthenticator(maximoUsername, maximoPassword));
    		}
    	}    	
    	catch (WSESystemAccessException e) {
    		RUCLogger.singleton().exception(this, method, e);
    		if (Boolean.TRUE.equals(useHttpAuth)) {
    			// With authentication on, any failure aborts the request as an IOException with
    			// the cause attached; with it off, the failure is only logged.
    			throw (IOException) new IOException("Could not obtain Maximo credentials").initCause(e);
    		}
    	}
    	catch (Exception e) {
    		RUCLogger.singleton().exception(this, method, e);
    		if (Boolean.TRUE.equals(useHttpAuth)) {
    			throw (IOException) new IOException("Could not obtain Maximo credentials").initCause(e);
    		}
    	}
		if (maximoURL != null) {
			URL url = new URL(maximoURL);
			// openConnection does not contact the server; the socket opens on connect or on the
			// first stream access.
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			// Read timeout of 600000 ms, which is ten minutes; no connect timeout is set, so the
			// platform default applies.
			httpConnection.setReadTimeout(600000);		
		}
	}

	/**
	 * Connect to Maximo ( socket connection established )
	 * 
	 */	
	public void connect() throws IOException {
		// Does nothing when init opened no connection because the URL is null.
		if (httpConnection != null) {
			httpConnection.connect();		
		}
	}
	
	/**
	 * End connection to Maximo 
	 * 
	 */	
	public void disconnect() throws IOException {
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
	}
	
	/**
	 * Send Request to Maximo
	 * 
	 * @param requestXML Maximo XML request
	 */
	public InputStream sendMaximoRequest(String requestXML) throws IOException {
		init();
		connect();
		// A null URL yields a null stream rather than an exception, so callers must handle null.
		if (httpConnection == null) {
			return null; 
		}
		// No charset is given, so the platform default encoding is used. The writer is flushed but
		// not closed; getInputStream then completes the POST and throws IOException for an HTTP
		// error status.
		BufferedWriter output = new BufferedWriter(new OutputStreamWriter(httpConnection.getOutputStream()));
		output.write(requestXML);
		output.flush();		
		return httpConnection.getInputStream();
	}

	/**
	 * Reads the whole stream line by line and joins the lines with no separator, so line breaks in
	 * the response are lost.
	 */
	public static String getResponseXMLString(InputStream inputStream)
			throws IOException {
		BufferedReader input = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuffer response = new StringBuffer(1024);
		String line = input.readLine();
		while (line != null) {
			response.append(line);
			line = input.readLine();
		}
		return response.toString();
	}
	
	/**
	 * Manual check: prints and sends the fixed asset query, prints the raw reply, then sends the
	 * factory's query XML and parses that reply for QueryMXASSETResponse elements. Each send opens
	 * its own connection.
	 */
	public static void testQuery() throws Exception {
		String maximoAssetOSURL = "http://maximo-test1.example:9080/meaweb/os/MXASSET";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.queryTest();
		System.out.println(requestAssetXMLString); 
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestAssetXMLString));
		System.out.println(responseXML);
		MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("QueryMXASSETResponse");
		objectParser.parse(handler.sendMaximoRequest(requestXML.getXMLString()));		
	}

	/**
	 * Same flow as testQuery, but the first request is the fixed create string; the second send
	 * still uses the factory's query XML.
	 */
	public static void testCreate() throws Exception {
		String maximoAssetOSURL = "http://maximo-test1.example:9080/meaweb/os/MXASSET";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.queryTest();
		System.out.println(requestCreateAssetXMLString); 
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestCreateAssetXMLString));
		System.out.println(responseXML);
		MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("QueryMXASSETResponse");
		objectParser.parse(handler.sendMaximoRequest(requestXML.getXMLString()));		
	}

	/**
	 * Sends the factory's property query twice: once to print the raw reply and once to parse it.
	 */
	public static void testPropQuery() throws Exception {
		String maximoAssetOSURL = "http://maximo-test2.example:9080/meaweb/os/MXASSET";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.queryAssetPropsTest();
		System.out.println(requestXML.getXMLString()); 
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestXML.getXMLString()));
		System.out.println(responseXML);
		MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("QueryMXASSETResponse");
		objectParser.parse(handler.sendMaximoRequest(requestXML.getXMLString()));		
	}

	/**
	 * Posts the fixed class query to the class-structure endpoint, then sends the factory's class
	 * request and parses that reply for the asset response element name.
	 */
	public static void testClass() throws Exception {
		String maximoAssetOSURL = "http://maximo-test2.example:9080/meaweb/os/MXCLASSSTRUCTURE";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.classTest();
		System.out.println(requestClassXMLString); 
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestClassXMLString));
		System.out.println(responseXML);
		MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("QueryMXASSETResponse");
		objectParser.parse(handler.sendMaximoRequest(requestXML.getXMLString()));		
	}
	
	/**
	 * Posts the factory's sync XML to the direct endpoint and prints the reply without parsing it.
	 */
	public static void testSyncNoqueue() throws Exception {
		String maximoAssetOSURL = "http://203.0.113.10:9080/meaweb/es/EXTSYS1/MXASSETInterface";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.syncTest();
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestXML.getXMLString()));
		System.out.println(responseXML);
	}

	/**
	 * Same as testSyncNoqueue, but posts to the queued endpoint path and also prints the request.
	 */
	public static void testSyncQueue() throws Exception {
		String maximoAssetOSURL = "http://203.0.113.10:9080/meaweb/esqueue/EXTSYS1/MXASSETInterface";
		IMaximoBackendHandler handler = new MaximoBackendHttpHandler(maximoAssetOSURL);
		IMaximoXMLElement requestXML = MaximoXMLFactory.syncTest();
		System.out.println(requestXML.getXMLString());
		String responseXML = getResponseXMLString(handler.sendMaximoRequest(requestXML.getXMLString()));
		System.out.println(responseXML);
	}
	
	/**
	 * Runs only testCreate.
	 */
	public static void main (String[] args) throws Exception {
		testCreate();
	}

	public static String requestXMLString =
		"<QueryMXCLASSIFICATION xmlns=\"http://www.ibm.com/maximo\">\n" +
		"\t<MXCLASSIFICATIONQuery>\n" +
		"\t\t<CLASSSTRUCTURE>\n" +
		"\t\t\t<PARENTCLASSIFICATIONID operator=\"=\">100</PARENTCLASSIFICATIONID>\n" +
		"\t\t</CLASSSTRUCTURE>\n" +
		"\t</MXCLASSIFICATIONQuery>\n" +
		"</QueryMXCLASSIFICATION>";

	/**
	 * Sent verbatim by testQuery.
	 */
	public static String requestAssetXMLString =
			"<QueryMXASSET xmlns=\"http://www.ibm.com/maximo\">\n" +
			"\t<MXASSETQuery>\n" +
			"\t\t<ASSET>\n" +
			"\t\t\t<ASSETID operator=\"=\">1</ASSETID>\n" +
			"\t\t</ASSET>\n" +
			"\t</MXASSETQuery>\n" +
			"</QueryMXASSET>";

	/**
	 * Sent verbatim by testCreate.
	 */
	public static String requestCreateAssetXMLString =
			"<QueryMXASSET xmlns=\"http://www.ibm.com/maximo\">\n" +
			"\t<MXASSETCreate>\n" +
			"\t\t<ASSET>\n" +
			"\t\t\t<ASSETNUM operator=\"=\">TESTASSET</ASSETNUM>\n" +
			"\t\t</ASSET>\n" +
			"\t</MXASSETCreate>\n" +
			"</QueryMXASSET>";

	/**
	 * Sent verbatim by testClass.
	 */
	public static String requestClassXMLString =
			"<QueryMXCLASSSTRUCTURE xmlns=\"http://www.ibm.com/maximo\">\n" +
			"\t<MXCLASSSTRUCTUREQuery>\n" +
			"\t\t<CLASSSTRUCTURE>\n" +
			"\t\t\t<PARENT operator=\"=\">1000</PARENT>\n" +
			"\t\t</CLASSSTRUCTURE>\n" +
			"\t</MXCLASSSTRUCTUREQuery>\n" +
			"</QueryMXCLASSSTRUCTURE>";

}
