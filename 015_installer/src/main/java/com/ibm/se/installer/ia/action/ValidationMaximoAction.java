/*
 * Checks during an install whether a server at the host and port in the installer variables
 * MAXIMO_SERVER_HOST and MAXIMO_SERVER_PORT answers a version query with a version inside a
 * configured range, and records the outcome in MAXIMO_VALIDATION_RESULT. install first reads
 * optional bounds from a properties file into the instance fields, then MaximoConnectionValidation
 * posts an XML request through CheckUrlPostConnectionVersion, whose checkResponse parses the
 * version and hands it to VersionChecker. The inner classes are non-static and read the outer
 * bounds, so the bounds must be loaded before validation runs. A null result means success; other
 * values hold a message with the reply or error text.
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
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;

public class ValidationMaximoAction extends CustomCodeAction {
	public static final String DEFAULT_MAXIMO_MINUMUM_VERSION = "7.1.1.7";
	public static final String DEFAULT_MAXIMO_MAXIMUM_EXLUDED_VERSION = "7.5.1";
	public static final String BASE_SERVICES_RESPONSE = "<return>Base Services ";
	public static final String BASE_SERVICES_RESPONSE_75 = "<return>Tivoli's process automation engine ";
	/**
	 * Null is what gets written to MAXIMO_VALIDATION_RESULT on success, so a null variable marks a
	 * passing check.
	 */
	public static final String VALID_RESPONSE = null;
	public static final String UNREACHABLE_RESPONSE = "UNREACHABLE";
	public static final String INVALID_RESPONSE = "INVALID_VERSION";
	
	public static final String KEY_MAXIMO_MINUMUM_VERSION = "MAXIMO_MINUMUM_VERSION";
	public static final String KEY_MAXIMO_MAXIMUM_EXLUDED_VERSION = "MAXIMO_MAXIMUM_EXLUDED_VERSION";
	
	/**
	 * Read through the outer instance each time CheckUrlPostConnectionVersion.checkResponse builds
	 * a VersionChecker, so a new value takes effect on the next check.
	 */
	public String maximoMinimumVersion;
	{
		maximoMinimumVersion = DEFAULT_MAXIMO_MINUMUM_VERSION;
	}
	public String maximoMaximumExcludedVersion;
	{
		maximoMaximumExcludedVersion = DEFAULT_MAXIMO_MAXIMUM_EXLUDED_VERSION;
	}

	
	/**
	 * A relative path, resolved against the working directory; if the file is missing or load
	 * throws, neither bound is assigned and the initializer defaults stay.
	 */
	public static final String MAXIMO_CONFIG_FILE = "maxcfg.properties";
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events " +
            "(c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
 
    /**
     * Kept as a field so the catch in install can report the URL being tried; it stays null if
     * buildUrl was never reached.
     */
    private String url = null;
    protected String host = null;
    protected String port = null;
    
    @Override
    public void install(InstallerProxy ip) throws InstallException {
         host = (String) ip.getVariable("MAXIMO_SERVER_HOST");
         port = (String) ip.getVariable("MAXIMO_SERVER_PORT");

         Properties p = new Properties();
         try {
        	 p.load(new FileInputStream(MAXIMO_CONFIG_FILE));
        	 maximoMinimumVersion = p.getProperty(KEY_MAXIMO_MINUMUM_VERSION, DEFAULT_MAXIMO_MINUMUM_VERSION);
        	 maximoMaximumExcludedVersion = p.getProperty(KEY_MAXIMO_MAXIMUM_EXLUDED_VERSION, DEFAULT_MAXIMO_MAXIMUM_EXLUDED_VERSION);
         } catch (Exception e) {
        	 debug("Maximo validation optional file:" + e.getMessage());
		}
        
         // Any exception from building the URL, connecting, reading, or parsing a version part
         // (NumberFormatException from versionString2Ints) ends here and is reported as
         // UNREACHABLE with the URL.
         try {
                 MaximoConnectionValidation(ip);
         } catch (Exception e) {
            debug("Maximo validation exception:" + e.getMessage());
            ip.setVariable("MAXIMO_VALIDATION_RESULT", UNREACHABLE_RESPONSE + " Maximo Exception occurred during validation : " + e.getMessage() +
                           " maximoServerUrlString=" + url);
         }
     }

     public void debug(String msg) {
    	 DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	 Date date = new Date();
    	 String dateStr = dateFormat.format(date);
    	 System.out.print("[" + dateStr + "] ");
    	 System.out.println(msg);
     }

     @Override
     public void uninstall(UninstallerProxy up) throws InstallException {
     }

     @Override
     public String getInstallStatusMessage() {
         return "Validating Maximo Connection";
     }

     @Override
     public String getUninstallStatusMessage() {
         return "Validating Maximo Connection";
     }

    /**
     * A caller uses the steps in order: buildUrl from host and port, getResponse on that URL, then
     * checkResponse on the returned text.
     */
    public interface CheckConnection {
    	/**
         * Gets the response to an HTTP request to the given URL
         *
         * @param u The URL used in the request
         * @return a String representation of the server response
         * @throws Exception Unable to connect or read the response
         */
        public String getResponse(URL u) throws Exception;
        public boolean checkResponse(String resp);
        public String buildUrl(String host, String port);

    }

    /**
     * Probes with a plain GET and passes when the body contains the servlet's idle message; no
     * version is read.
     */
    public class CheckUrlGetConnection implements CheckConnection {
    	public static final String MAXIMO_SERVER_EXPECTED = "Servlet is running. Please use HTTP POST to post data";
    	public static final String CONTEXT_STRING = "/meaweb/os/MXASSET";

		public String getResponse(URL u) throws Exception {
            StringBuffer get = new StringBuffer();
            
            // openStream issues a GET; readLine strips line terminators, so the lines are joined
            // with no separators.
            BufferedReader buf = new BufferedReader(new InputStreamReader(u.openStream()));

            // Read the server's response
            for (String line = buf.readLine(); line != null; line = buf.readLine())
                    get.append(line);
            buf.close();

            String ctnt = get.toString();
            return ctnt;
    }

		@Override
		public boolean checkResponse(String resp) {
			if (resp != null && resp.toString().indexOf(MAXIMO_SERVER_EXPECTED) > -1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public String buildUrl(String host, String port) {
			return "http://" + host + ":" + port + CONTEXT_STRING;
		}	
	}
    
    /**
     * Posts a version query as XML and passes when the reply contains either banner, whatever
     * version follows it.
     */
    public class CheckUrlPostConnection implements CheckConnection {
    	public static final String MAXIMO_SERVER_EXPECTED = "<return>Base Services ";
    	public static final String MAXIMO_SERVER_EXPECTED_75 = "<return>Tivoli's process automation engine ";
    	public static final String CONTEXT_STRING = "/meaweb/ss/SYSTEM";
    	public static final String POST_REQUEST_STRING = 
    			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    			"<max:systemgetMXServerVersion xmlns:max=\"http://www.ibm.com/maximo\" transLanguage=\"EN\" />";
    	
    	public String response;
    	{
    		response = null;
    	}
    	
		public String getResponse(URL u) throws Exception {
            StringBuffer get = new StringBuffer();
            URLConnection conn = u.openConnection();
            // setDoOutput must be set before getOutputStream is called; on an HTTP connection it
            // makes the request a POST carrying the body written below.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "text/xml");
            
            OutputStreamWriter o = new OutputStreamWriter(conn.getOutputStream(), "UTF8");
            o.write(POST_REQUEST_STRING);
            // Closing the writer completes the body before getInputStream reads the reply; an HTTP
            // error status makes getInputStream throw.
            o.close();
            
            BufferedReader buf = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Read the server's response
            for (String line = buf.readLine(); line != null; line = buf.readLine())
                    get.append(line);
            buf.close();
    		
            response = get.toString();
            return response;
		}

		public boolean checkResponse(String resp) {
			if (resp != null && (resp.toString().indexOf(MAXIMO_SERVER_EXPECTED) > -1 ||
					resp.toString().indexOf(MAXIMO_SERVER_EXPECTED_75) > -1 )) {
				return true;
			} else {
				return false;
			}
		}

		public String buildUrl(String host, String port) {
			return "http://" + host + ":" + port + CONTEXT_STRING;
		}	
	}
    
    /**
     * Narrows the parent's banner check: the number after a banner must also fall inside the outer
     * range.
     */
    public class CheckUrlPostConnectionVersion extends CheckUrlPostConnection {

    	@Override
    	public boolean checkResponse(String resp) {
    		VersionChecker chk = new VersionChecker(maximoMinimumVersion, maximoMaximumExcludedVersion);
    		if (resp != null) {
            	Pattern p = Pattern.compile(BASE_SERVICES_RESPONSE);
            	String[] s = p.split(resp);
            	// Without this banner the split returns the whole reply as one element, so the
            	// newer banner is tried next.
            	if (s.length > 1) {
            		p = Pattern.compile(" Build");
            		s= p.split(s[1]);
            		p = Pattern.compile("-");
            		s= p.split(s[0]);
            		System.out.println("VERSION:" + s[0] + " ..." + chk);
            		return chk.check(s[0]);
            	}
            	// Newer product name in the version response
            	p = Pattern.compile(BASE_SERVICES_RESPONSE_75);
            	s = p.split(resp);
            	if (s.length > 1) {
            		p = Pattern.compile(" Build");
            		s = p.split(s[1]);
            		p = Pattern.compile("-");
            		s = p.split(s[0]);
            		System.out.println("VERSION:" + s[0] + " ..." + chk);
            		return chk.check(s[0]);
            	} 
    			
    		}
    		return false;
    	}
    }
    
    /**
     * Sets null when the version is in range, an INVALID_VERSION message when a banner is present
     * but the version is out of range, and otherwise an unreachable message carrying the raw
     * reply.
     */
    public void MaximoConnectionValidation(InstallerProxy ip) throws Exception {
    	CheckConnection check = new CheckUrlPostConnectionVersion();
    		
        url = check.buildUrl(host, port);
        URL u = new URL(url);

    	String resp = check.getResponse(u);

        debug(url + "content = " + resp);
        if (check.checkResponse(resp)) {
            debug("isValidMaximo " + resp);
            ip.setVariable("MAXIMO_VALIDATION_RESULT", VALID_RESPONSE);
        } else if (Pattern.compile(CheckUrlPostConnection.MAXIMO_SERVER_EXPECTED).matcher(resp).find() 
        		|| Pattern.compile(CheckUrlPostConnection.MAXIMO_SERVER_EXPECTED_75).matcher(resp).find()) {
            debug("INVALID_VERSION Maximo " + resp);
            ip.setVariable("MAXIMO_VALIDATION_RESULT",
                    "INVALID_VERSION Maximo server found running! " + resp);
        } else {
        	debug("Maximo server unexpected response, UNREACHABLE");
        	ip.setVariable("MAXIMO_VALIDATION_RESULT",
                    "Maximo server UNREACHABLE : Maximo server unexpected response : " + resp);
        }

    }
    
    /**
     * Holds a half-open range [min, max) of dotted numeric versions; the one-argument constructor
     * leaves no upper bound.
     */
    public class VersionChecker {
    	public static final String VERSION_SEPARATOR = "\\.";
    	int[] minVersion = null;
    	String minVersionString = null;
    	int[] maxVersion = null;
    	String maxVersionString = null;

    	public VersionChecker(String minVersionAllowed) {
    		minVersionString = minVersionAllowed;
    		this.minVersion = versionString2Ints(minVersionAllowed);
    	}
    	public VersionChecker(String minVersionAllowed, String maxVersionAllowed) {
    		this(minVersionAllowed);
    		this.maxVersionString = maxVersionAllowed;
			this.maxVersion = versionString2Ints(maxVersionAllowed);
		}

		public int[] versionString2Ints(String versionString) {
    		int[] temp = new int[1];
    		Pattern p = Pattern.compile(VERSION_SEPARATOR);
    		String[] subComponents = p.split(versionString);
			temp = new int[subComponents.length];
    		for(int i = 0; i < subComponents.length; i++) {
    			temp[i] = Integer.parseInt(subComponents[i]);
    		}
    		return temp;
    	}
    	
    	public int compare(int[] a, int[] b) {
    		int len = Math.max(a.length, b.length);
    		for(int i = 0; i < len; i++) {
    			int ai = a.length > i ? a[i] : 0;
    			int bi = b.length > i ? b[i] : 0;
    			if (ai > bi) {
    				return 1;
    			} else if (ai < bi) {
    				return -1;
    			}
    		}
			return 0;
    	}
    	
    	public boolean check(String version) {
    		int[] checkVersion = versionString2Ints(version);
    		
    		final boolean minCheck = (compare(checkVersion, minVersion) >= 0);
    		if (maxVersion == null) {
    			return minCheck;
    		}
    		if (minCheck && compare(maxVersion, checkVersion) > 0) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	
    	@Override
    	public String toString() {
    		return "VersionChecker [" + minVersionString + ", " + maxVersionString + ")"; 
    	}
    }
    
    public static void main(String[] args) {
    	ValidationMaximoAction vma = new ValidationMaximoAction();
    	InstallerProxy ip = new InstallerProxy(null);
    	ip.setVariable("MAXIMO_SERVER_HOST", "maximo-test.example");
    	ip.setVariable("MAXIMO_SERVER_PORT", "9080");
    	try {
			vma.install(ip);
		} catch (InstallException e) {
			e.printStackTrace();
		}
    	// VersionChecker is a non-static inner class, so it is created through an outer instance.
    	VersionChecker vc = vma.new VersionChecker("7.1.1.7","7.5.1");
    	System.out.println(vc.check("7.5.1.0"));
    }
}
