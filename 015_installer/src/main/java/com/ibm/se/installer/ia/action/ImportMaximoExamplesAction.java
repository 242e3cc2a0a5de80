/*
 * Loads a set of example records into a remote server by posting XML files shipped under the
 * installation directory to its web service endpoints. install reads the target host, port and
 * WSE_HOME into fields, then postMaximoExamples sends four files in a fixed order: location,
 * statuses, asset type domain, then assets. Each send goes through post, which builds the URL,
 * sends the file as a text/xml body and returns the response text. The first exception stops the
 * sequence and is reported in MAXIMO_IMPORT_EXAMPLES_RESULT together with the last URL tried.
 */
package com.ibm.se.installer.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ImportMaximoExamplesAction extends CustomCodeAction {
	private static final String RESULT_VAR = "MAXIMO_IMPORT_EXAMPLES_RESULT";

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// last requested server URL
	private String url = null;
	
	// import asset file specific variables
	protected String host = null;
	protected String port = null;
	protected String wse = null;   

	@Override
	public void install(InstallerProxy ip) throws InstallException {
		// These fields must be set before postMaximoExamples runs, because it reads them instead
		// of taking parameters.
		host = (String) ip.getVariable("MAXIMO_SERVER_HOST");
		port = (String) ip.getVariable("MAXIMO_SERVER_PORT");
		wse = (String) ip.getVariable("WSE_HOME");
		
		try{
			// import assets
			postMaximoExamples(ip);
	        
		}catch(Exception e){
			debug("Import Maximo Examples exception:"+e.getMessage());
			// Only the failure path sets the result variable; the url field shows which of the
			// four posts failed, since it holds the last one started.
			ip.setVariable(RESULT_VAR,"Import Maximo Examples exception:"+e.getMessage()+" maximoServerUrlString="+url);
		}
	}
	
	/**
	 * Print a timestamped message to standard output
	 * 
	 * @param msg
	 *            The message to log
	 */
	public void debug(String msg) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	public String getInstallStatusMessage() {
		return "Importing Maximo Examples";
	}

	public String getUninstallStatusMessage() {
		return "un-Import of Maximo Examples not supported. Manually remove. See documentation.";
	}
	/**
	 * Post POST request to server and return response
	 * @param host
	 * @param port
	 * @param context
	 * @param xmlFileName file holding the request body
	 * @return
	 * @throws Exception
	 */
    public String post(String host, String port, String context, String xmlFileName) throws Exception {
    	// build server URL
        String url  = "http://" + host + ":" + port + context;
        // Recorded before any connection attempt, so a malformed URL or a failed connection still
        // leaves the attempted URL for install's error message.
        this.url = url;
        URL u = new URL(url);
        
        // read request body from the XML file
        StringBuilder bldr = new StringBuilder();
        // The file is read as UTF-8 line by line, and each line is re-terminated with the platform
        // line separator, so the body's line endings follow the platform rather than the file.
        BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(xmlFileName), "UTF-8"));
        String line = null;
        while((line = buf.readLine()) != null){
          bldr.append(line + System.getProperty("line.separator"));
        }
        String postRequestString = bldr.toString();
        buf.close(); buf = null;
        StringBuffer get = new StringBuffer();
        // For an http URL this is an HTTP connection; enabling output and then writing the body
        // makes the request a POST.
        URLConnection conn = u.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type", "text/xml");
        
        OutputStreamWriter o = new OutputStreamWriter(conn.getOutputStream(), "UTF8");
        try {
            o.write(postRequestString);
        } finally {
            // Closing the writer in finally completes the request body before the response is
            // read.
            o.close();
        }

        // getInputStream throws for an HTTP error status, which ends the whole import; the
        // response is decoded with the platform default charset, and its lines are joined without
        // separators.
        buf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        try {
            while ((line = buf.readLine()) != null) {
                get.append(line);
            }
        } finally {
            buf.close();
        }
        String resp = get.toString();
        return resp;
    	
    }
    
    /**
     * Posts the example location, status, asset type and asset files to Maximo
     * @param ip
     * @throws Exception
     */
	public void postMaximoExamples(InstallerProxy ip) throws Exception {
    		// Builds WSE_HOME/apps/rtal/xml/examples/ with the platform separator, ending in a
    		// separator so file names can be appended directly.
    		String examplePath = wse + System.getProperty("file.separator") + "apps"+ System.getProperty("file.separator")+ "rtal" + System.getProperty("file.separator") + "xml"+System.getProperty("file.separator") + "examples" + System.getProperty("file.separator");
    		
    		String resp = null;
    		String urlSuffix = null;
    		
    		// add the default location
    		urlSuffix = "/meaweb/os/MXOPERLOC";
    		// Each post must return before the next starts; an exception skips the remaining
    		// posts, and the ones already sent are not undone.
    		resp = post(host,port,urlSuffix,examplePath+"addLocation.xml");
		debug(urlSuffix+",content = "+resp);
			

    		// add statuses
    		urlSuffix= "/meaweb/os/MXDOMAIN";
    		// The statuses and the asset type domain both go to the MXDOMAIN endpoint, each with
    		// its own request file.
    		resp = post(host,port,urlSuffix,examplePath+"addStatus.xml");
		debug(urlSuffix+",content = "+resp);
		
		// create our default assettype domain
		urlSuffix= "/meaweb/os/MXDOMAIN";
    		resp = post(host,port,urlSuffix,examplePath+"DefaultAssetType.xml");
		debug(urlSuffix+",content = "+resp);
			
		
		// create a default set of assets
		urlSuffix= "/meaweb/os/MXASSET";
    		// Assets are sent last, after the location, statuses and asset type domain; every
    		// response is only logged, not checked.
    		resp = post(host,port,urlSuffix,examplePath+"DefaultAssets.xml");
		debug(urlSuffix+",content = "+resp);
	

	}

}
