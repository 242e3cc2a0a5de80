package com.ibm.se.installer.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a Maximo XML file and POSTs it to /meaweb/os/<name>, where the name comes from its first
 * Sync element.
 */
public class MaximoImporter {
    
    private static final String RESULT_VAR = "MAXIMO_IMPORT_EXAMPLES_RESULT";
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. "
        + "5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2010 "
        + " All rights reserved. US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with Example Corp.";
    
    /**
     * Captures the text after "<Sync" up to whitespace or '>'; whitespace is allowed after '<'. Example:
     * <SyncMXASSET xmlns="..."> gives "MXASSET".
     */
    public static final String MAXIMO_IMPORT_XML_URL_MATCH = "<\\s*Sync([^\\s>]+)";

    private String url = null;
    
    protected String host = null;
    
    protected String port = null;
    
    protected String wse = null;
    
    /**
     * This function will be responsible for handling the Maximo import 
     * for WSE and file defined by filename
     * 
     * @param props (Properties)
     */
    public void doImport(Properties props) {
        
        this.host = (String)props.get("MAXIMO_SERVER_HOST");
        this.port = (String)props.get("MAXIMO_SERVER_PORT");
        // The port defaults to "80" when MAXIMO_SERVER_PORT is not given.
        this.port = (this.port == null ? "80" : this.port);
        this.wse = (String)props.get("WSE_HOME");
        
        String xmlFilename = (String)props.get("XML_FILENAME");
        // XML_FILENAME and MAXIMO_SERVER_HOST are required. WSE_HOME is only used when the file is
        // not found at the given path.
        if (xmlFilename != null && this.host != null) {
            
            File file = new File(xmlFilename);
            
            //If the file is not found, look for it in the examples path
            if (!file.exists()) {
                
                // The fallback path is not checked for existence; a missing file makes globFile
                // throw, and that is logged below.
                xmlFilename = this.getExamplePath() + xmlFilename;
            } 
            
            try {
                
                this.postMaximoImport(xmlFilename);
            } catch (Exception e) {
                
                // Errors are logged, not rethrown, so doImport returns normally when a read or the
                // HTTP post fails.
                this.debug("MaximoImporter exception:" + e.getMessage());
            }
        } else {
            
            this.debug("Missing Args. Required Arguments: MAXIMO_SERVER_HOST, XML_FILENAME\n" +
            		"Optional: MAXIMO_SERVER_PORT, WSE_HOME");
        }        
    }
    
    /**
     * This function will print the specified message with a Time stamp
     * at the front. This should be used for Debug logging purposes only
     * 
     * @param msg
     * @return void
     */
    public void debug(String msg) {
        
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        
        String dateStr = dateFormat.format(new Date());
        
        System.out.print("[" + dateStr + "] ");
        System.out.println(msg);
    }
    
    /**
     * This method will be invoked to retrieve the Name of the Action that will be 
     * displayed on the InstallationStatus Panel 
     * 
     * @return String
     */
    public String getInstallStatusMessage() {
        
        return "MaximoImport";
    }
    
    /**
     * Sends the given request body as an HTTP POST to the host, port and context
     * 
     * Returns a String of the result that was returned using the supplied
     * parameters
     * 
     * @param host
     * @param port
     * @param context
     * @param postRequestString
     * @return String
     * @throws Exception
     */
    public String post(String host, String port, String context, 
            String postRequestString) throws Exception {
        
        String url = "http://" + host + ":" + port + context;
        URL urlObj = new URL(url);
        
        StringBuffer response = new StringBuffer();
        URLConnection conn = urlObj.openConnection();
        // Enabling output makes the HTTP connection send a POST instead of a GET.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        
        conn.setRequestProperty("Content-Type", "text/xml");
        
        // The body is sent as UTF-8. Closing the writer finishes the request body before the
        // response is read.
        OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF8");
        try {
            writer.write(postRequestString);
        } finally {
            writer.close();
        }
        
        // The response is decoded with the platform default charset. readLine strips line breaks,
        // so the lines are joined with no separator.
        BufferedReader buf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        try {
            String line = null;
            while ((line = buf.readLine()) != null) {
            	response.append(line);
            }
        } finally {
            buf.close();
        }
        
        String resp = response.toString();
        return resp;
    }
    
    /**
     * This function accepts one parameter, an XML file name, and returns
     * the file's content
     * 
     * @param xmlFileName
     * @return
     * @throws Exception
     */
    public String globFile(String xmlFileName) throws Exception {
        
        StringBuilder builder = new StringBuilder();
        BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(xmlFileName), "UTF-8"));
        
        String line = null;
        while ((line = buf.readLine()) != null) {
        	// Every line, including the last, gets the platform line separator, so the body uses
        	// CRLF on Windows.
        	builder.append(line + System.getProperty("line.separator"));
		}
        String postRequestString = builder.toString();
        
        buf.close();
        buf = null;
        
        return postRequestString;
    }
    
    /**
     * This function will just return the Path as the file path where the 
     * maximo examples reside in WSE
     * 
     * @return String
     */
    public String getExamplePath() {
        
        // The trailing separator lets a bare file name be appended directly, giving
        // <WSE_HOME>/apps/rtal/xml/examples/<name>.
        String examplePath = this.wse + System.getProperty("file.separator") +
            "apps" + System.getProperty("file.separator") +
            "rtal" + System.getProperty("file.separator") +
            "xml" + System.getProperty("file.separator") + 
            "examples" + System.getProperty("file.separator");
        
        return examplePath;
    }
    
    /**
     * Reads the XML file, derives the post URL from its Sync element and
     * posts the XML to the Maximo server
     * 
     *  @return void
     */
    public void postMaximoImport(String xmlFileName) throws Exception {
    	
    	String resp = null;
    	String xml = globFile(xmlFileName);
    	
    	Pattern pattern = Pattern.compile(MAXIMO_IMPORT_XML_URL_MATCH);
    	Matcher matcher = pattern.matcher(xml);
    	
    	// Only the first Sync match is used.
    	boolean found = matcher.find();
    	System.out.println("find " + found);
    	String urlSuffix = found ? matcher.group(1) : null;
    	// With no Sync element nothing is posted, and only a debug line is written.
    	if ( urlSuffix == null || urlSuffix.length() < 1 ) {
    		debug("Could not determine post URL destination suffix from XML provided");
    		return;
    	} else {
    		urlSuffix = "/meaweb/os/" + urlSuffix;
    		resp = post(this.host, port, urlSuffix, xml);
    		debug(urlSuffix + ",content = " + resp );
    	}
    	
    }

	/**
	 * This main handles getting the arguments given to the console and executing them.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		Properties props = new Properties();

		//Assign the key=value console arguments to the Properties object
		for (String arg : args) {
			// Each argument is key=value, for example XML_FILENAME=assets.xml.
			String[] varAssignment = arg.split("=", 2); 

		    if (varAssignment.length == 2) {
		        props.put(varAssignment[0], varAssignment[1]);
		    }
		}

		MaximoImporter importer = new MaximoImporter(); 

		try {

			importer.doImport(props); 
		} catch (Exception e) {

			e.printStackTrace();   
		}
	}
}
