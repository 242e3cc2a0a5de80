package com.ibm.se.installer.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Was70 Utilities
 */

public class Was70Utils {

	public static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor "
	    + "Events (c) Copyright IBM Corp. 2009  All rights reserved. US "
	    + "Government Users Restricted Rights - Use, duplication or disclosure " 
	    + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Joins the temp directory and getNode.py in getFederatedNodeList.
	 */
	private String file_separator = System.getProperty("file.separator");
	
	private String message = "";
	private String nodeName = "";
	private String cellName = "";
	private String security = "";

	/* 
	 * JACL Script run with wsadmin -f under the profile to check if security is enabled,
	 * if the given cell name is correct, if a web server exists and if the given node
	 * name is managed by this profile
	 */
	private static String jacl =
		"set cells [$AdminConfig list Cell]\n" +
		"set sec [$AdminConfig list Security]\n" +
		"set ans [$AdminConfig showAttribute $sec enabled]\n" +
		"puts \"security=$ans\"\n" +
		
		"foreach x $cells {\n" +
		  "set cellName [$AdminConfig showAttribute $x name]\n" +
		  "set validcell 1\n" +
		  "if {[string compare $cellName [lindex $argv 0]] == 0} {\n"+
		   "puts \"[lindex $argv 0] validcell=true\"\n" +
		   "set validcell 0\n" +
		  "}\n" +
		"}\n" +
		"if {$validcell == 1} {\n"+
		  "puts \"[lindex $argv 0] validcell=false\"\n" +
		"}\n" +
		
		"set webServer [$AdminConfig list WebServer]\n" +
		"set webserverexist 1\n" +
		"if {[string compare $webServer \"\"] == 0} {\n" +
		"\tputs \"webserver=false\"\n" +
		"\tset webserverexist 0\n" +
		"}\n" +
		"if {$webserverexist == 1} {\n" +
		  "puts \"webserver=true\"\n" +
		"}\n" +

		"set nodes [$AdminConfig list Node]\n" +
		"foreach x $nodes {\n" +
		"\tset nodeName [$AdminConfig showAttribute $x name]\n" +
		"\tif {[string compare $nodeName [lindex $argv 1]] == 0} {\n" +
		"\t\tputs \"[lindex $argv 1] validnode=true\"\n" +		
		"\t\texit 0\n" +
		"\t}\n" +
		"}\n" +
		"puts \"[lindex $argv 1] validnode=false\"\n" +
		"exit  -1\n";

	
	/**
	 * Method set the properties about the WebSphere Application Server
	 * to JVM
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return true if set property successfully
	 * */ 
	public boolean setWasProperty(String waspath, String profile, String node, String cell){
		
		// checkSecandNode already returns null for a missing profile, and the profile is looked up
		// again below.
		String[] ans = checkSecandNode(waspath, profile, node, cell);
		
		if (getProfilePath(waspath, profile) == null){
			debug("Was70Utils.isNodeValid(): The profile name is invalid");
			return false;
		}
		
		try {
			// When checkSecandNode returned null, indexing ans throws NullPointerException and the
			// catch returns false. When the node was invalid, ans[2] and ans[3] are null and
			// System.setProperty rejects a null value. In that case Was70_sec, Was70_nodevalid and
			// Was70_cellvalid stay set and the method returns false.
			System.setProperty("Was70_sec", ans[0]);
			System.setProperty("Was70_nodevalid", ans[1]);
			System.setProperty("Was70_cellvalid", ans[4]);
			System.setProperty("Was70_profile", ans[2]);
			System.setProperty("Was70_profilepath", ans[3]);
			System.setProperty("Was70_webserver", ans[5]);

			
		} catch (NullPointerException nullpoint) {
			debug("Was70Utils.setWasProperty(): Cannot set the result");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Method check if WebServer exist in the given cell or not 
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return True if exist, false if not
	 */
	public boolean isWebServerExist(String waspath, String profile, String node, String cell) {
		boolean success;
		String ret = null;
		
		try {
			ret = System.getProperty("Was70_webserver");
			
			// System.getProperty returns null until setWasProperty has run, so on the first call
			// equals throws NullPointerException and the catch below runs the check. Once the
			// property is set, the stored value is returned whatever arguments are passed.
			if (!ret.equals("")){
				return ret.equals("true");
			}else {
				success = setWasProperty(waspath, profile, node, cell);
				if (success){
					return (System.getProperty("Was70_webserver").equals("true"));
				} else {
					debug("Was70Utils.isWebServerExist(): Cannot get the result");					
				}
			}
		} catch (Exception e) {
			// This is the usual first-call path: the property is still unset, and this call runs
			// wsadmin.
			success = setWasProperty(waspath, profile, node, cell);
			if (success){
				return (System.getProperty("Was70_webserver").equals("true"));
			} else {
				debug("Was70Utils.isWebServerExist(): Cannot get the result");					
			}
		}
		
		return false;
	}
	
	/**
	 * Method check if the given node is valid or not
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return True if valid, false if not
	 */
	public boolean isNodeValid(String waspath, String profile, String node, String cell) {
		boolean success;
		String ret = null;
		
		try {
			System.clearProperty("Was70_nodevalid");
			ret = System.getProperty("Was70_nodevalid");
			
			// The stored value is cleared above, so the unset property throws here and the catch
			// runs the check for the given node.
			if (!ret.equals("")){
				return ret.equals("true");
			}else {
				success = setWasProperty(waspath, profile, node, cell);
				if (success){
					return (System.getProperty("Was70_nodevalid").equals("true"));
				} else {
					debug("Was70Utils.isNodeValid(): Cannot get the result");					
				}
			}
		} catch (Exception e) {
			success = setWasProperty(waspath, profile, node, cell);
			if (success){
				return (System.getProperty("Was70_nodevalid").equals("true"));
			} else {
				debug("Was70Utils.isNodeValid(): Cannot get the result");					
			}
		}
		
		return false;
	}
	
	/**
	 * Method check if the given cell is valid or not
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return True if valid, false if not
	 */
	public boolean isCellValid(String waspath, String profile, String node, String cell) {
		boolean success;
		String ret = null;
		
		try {
			System.clearProperty("Was70_cellvalid");
			ret = System.getProperty("Was70_cellvalid");
			
			// The stored value is cleared above, so the unset property ends up in the catch and the
			// check runs for the given cell.
			if (!ret.equals("")){
				return ret.equals("true");
			}else {
				success = setWasProperty(waspath, profile, node, cell);
				if (success){
					return (System.getProperty("Was70_cellvalid").equals("true"));
				} else {
					debug("Was70Utils.isCellValid(): Cannot get the result");					
				}
			}
		} catch (Exception e) {
			success = setWasProperty(waspath, profile, node, cell);
			if (success){
				return (System.getProperty("Was70_cellvalid").equals("true"));
			} else {
				debug("Was70Utils.isCellValid(): Cannot get the result");					
			}
		}
		
		return false;
	}
	
	/**
	 * Method check if Security enabled
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return True if enabled, false if not
	 */
	public boolean isSecurityEnabled(String waspath, String profile, String node, String cell) {
		
		String securityFilePath = getProfilePath(waspath, profile) + "/config/cells/"
								+ cell + "/security.xml";
		
		File securityFile = new File(securityFilePath);
		
		// A missing security.xml counts as security disabled.
		if (!securityFile.exists()){
			return false;
		}
		
		String temp;
		String searchString1 = "security:Security";
		String searchString2 = "enabled=\"true\"";
		
		FileReader fr 	 = null;
		BufferedReader br = null;

		try {
			fr = new FileReader(securityFile);
			br = new BufferedReader(fr);

			temp = br.readLine();
			
			while (temp != null) {
				// Both strings must be on the same line. An enabled attribute on a later line of
				// the element is not seen.
				if (temp.indexOf(searchString1) != -1) {
					if (temp.indexOf(searchString2) != -1) {
						return true;
					}
				}
				
				temp = br.readLine();
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (br != null)
					br.close();
				if (fr != null)
					fr.close();
			} catch (Exception e1) {
				// do nothing
			}
		}

		return false;
	}
	
	/**
	 * Method check if Security enabled or not and the validation of the node name
	 * @param waspath WebSphereAppServer installation directory
	 * @param profile WebSphereAppServer settings to be associate with
	 * @param node WebSphereAppServer node name
	 * @param cell WebSphereAppServer cell name
	 * @return the check results, or null if the profile check failed
	 * */
	public String[] checkSecandNode(String waspath, String profile, String node, String cell) {
		
		// was[0] -> security
		// was[1] -> node valid
		// was[2] -> profile
		// was[3] -> profile path
		// was[4] -> cell valid
		// was[5] -> webserver exist
		String[] was = new String[6];
		
		/*
		 * 	result[0] -> security
		 *  result[1] -> validednode
		 *  result[2] -> cell valid
		 *  result[3] -> webserver exist
		 */
		boolean[] result = checkSecNodeInProfile(waspath, profile, node, cell);
		
		// result is null when the profile does not exist or the script could not be written, run
		// or parsed.
		if (result == null){
			debug("Was70Utils.checkSecandNode(): The given profile does not exist");
			return null;
		}
		
		// With an invalid node, every flag is reported false and the profile and profile path are
		// null, whatever the script printed.
		if (result[1]){ // node valid
			was[0] = (result[0]) ? "true":"false";
			was[1] = "true";  
			was[2] = profile;	// profile got from parameter
			was[3] = getProfilePath(waspath, was[2]);
			was[4] = (result[2]) ? "true":"false";
			was[5] = (result[3]) ? "true":"false";
			
		} else {
			was[0] = "false";
			was[1] = "false";
			was[2] = null;
			was[3] = null;
			was[4] = "false";
			was[5] = "false";
		}
		
		return was;
	}
	
	
	/**
	 * Runs the jacl check script with wsadmin under the given profile
	 * and parses its output
	 */
	public boolean[] checkSecNodeInProfile(String waspath, String profile, String node, String cell){
		
		// The cell and node are passed last, so the script sees the cell as argv 0 and the node as
		// argv 1.
		String jaclpath = System.getProperty("java.io.tmpdir")+"/IBM/wasnodecheck.jacl";
		
		// Command used to run the jacl script with wsadmin
		String[] command = {
				waspath + "/bin/wsadmin." + getSuffix(),
				"-profileName",
				profile,
				"-conntype",
				"none",
				"-f",	
				jaclpath,
				cell, 
				node
				};
		
		// result of wsadmin and the script
		String[] result = new String[5];
		//ans[0] -> security
		//ans[1] -> validednode
		//ans[2] -> cell valid
		//ans[3] -> webserver exist
		boolean[] ans = new boolean[4];
		
		File jaclFile = null;
		StringTokenizer st = null;
		
		// check if the given profile exist or not
		if (getProfilePath(waspath, profile) == null){
			debug("Was70Utils.checkSecNodeInProfile(): The profile name is invalid");
			return null;
		}
			
		// write jacl code into <tmpdir>/IBM/wasnodecheck.jacl 
		// file
		try {
			// If writing fails, the error is only logged and the canRead check below decides
			// whether to go on.
			FileWriter fw = new FileWriter(jaclpath);
			fw.write(jacl);
			fw.close();	
		} catch (Exception e) {
			debug("Can't write the jacl script in to file $J(temp)/IBM/wasnodecheck.jacl");
			e.printStackTrace();
		}
		
	    // check if the jacl file exists in the target system
	    try{
	    	jaclFile = new File(jaclpath);
	    	
	    	if (!jaclFile.canRead()){
	    		return null;
	    	}
	    	
			result = exec(command);
			
	    	// exec returns null on a nonzero exit code or on empty output.
	    	if (result == null){
				debug("Was70Utils.checkSecNodeInProfile(): No result available from WAS");
				return null;
			}
			
				// tokenize the return value in order to get the result
	    	for (int i = 0; i < result.length; i++) {    
				// Each output line is split on "=". The script prints "security=<bool>", "<cell>
				// validcell=<bool>", "webserver=<bool>" and "<node> validnode=<bool>", so the key
				// includes the argument and a space. Any value other than "true" counts as false,
				// and a flag whose line is missing stays false.
				st = new StringTokenizer(result[i], "=");
					
	    		if (st.hasMoreTokens()) {
	    			String id = st.nextToken();
	    			
	    			if (id.equals("security")) {
	    				ans[0] = st.nextToken().equals("true");
	    			}
	    	
	    			else if (id.equals(node + " validnode")) {
	    				ans[1] = st.nextToken().equals("true");
	    			} 
	    	
	    			else if (id.equals(cell + " validcell")) {
	    				ans[2] = st.nextToken().equals("true");
	    			}

	    			else if (id.equals("webserver")) {
	    				ans[3] = st.nextToken().equals("true");
	    			}
	    			
	    			
	    		}	
			}	
	    	
	    	// delete the temporary file
	    	jaclFile.delete();
	    	// The temporary script is deleted only on this path. Early returns and exceptions
	    	// leave it in place.
	    	return ans;
	    		    	
	    } catch (Exception e){
	    	debug("Was70Utils.checkNodeName()" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    return null;
		
	}
	
    /**
     * Method to get the WebSphere Application Server profiles that have
     * been installed
     */
	public String[] getProfileList(String waspath){
		
		String[] command = {
				waspath + "/bin/manageprofiles." + getSuffix(),
				"-listProfiles",	
				};
			
								
		String[] profiles = null;
		String[] ans = null;
		
		try{			
			ans = exec(command);
			
    		// exec never returns an empty array, so ans[0] exists. An empty first line gives null
    		// rather than an empty array.
    		if (ans == null || ans[0].length() <= 0){
    			return profiles;
    		}
    		
    		
    		// manageprofiles -listProfiles is expected to print one line like "[AppSrv01,
    		// Dmgr01]". Dropping the first and last character and splitting on commas gives
    		// {"AppSrv01", "Dmgr01"}. Only the first output line is read.
    		ans[0] = ans[0].substring(1, ans[0].length()-1);

    		StringTokenizer tokens = new StringTokenizer(ans[0], ",");
    		int count = tokens.countTokens();
    	
    		profiles = new String[count];
    		
    		for (int i = 0; i < count; i++){
    			profiles[i] = tokens.nextToken().trim();   	    			
    		}

	    } catch (Exception e){
    		debug("Was70Utils.getProfileList():" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    return profiles;
	}
	
	
    /**
     * Method To get List of augmented profile
     * @param waspath WebSphereAppServer installation directory
     * @param profilename Name of the profile been check
     */
	public String[] getProfileAugmentList(String waspath, String profilename){
		
		String[] command = {
				waspath + "/bin/manageprofiles." + getSuffix(),
				"-listAugments",
				"-profileName",
				profilename
				};
		
		String[] augments = null;
		String[] ans 	  = null;
		
		try{			
			ans = exec(command);
			
    		// ans.length < 1 cannot occur because exec returns null for empty output; in both
    		// cases null is returned.
    		if (ans == null || ans.length < 1){
    			return ans;
    		}
    		
    		// The first output line is skipped and every later line is taken as an augment. Output
    		// of a single line gives an empty array.
    		augments = new String[ans.length-1];

    		for (int i=1; i<ans.length; i++){
    			augments[i-1] = ans[i];
    		}
	    } catch (Exception e){
    		debug("Was70Utils.getProfileAugmentList():" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    return augments;
	}
	
	
    /**
     * Method To get the installed products and their versions
     * @param waspath WebSphereAppServer installation directory
     */
	public Hashtable getComponentVersion(String waspath){
		
		String[] command = {
				waspath + "/bin/installRegistryUtils." + getSuffix(),
				"-listProducts",
				};
		
		Hashtable productInfos = new Hashtable();
		String[] ans 	  = null;
		
		try{			
			ans = exec(command);
			
    		// A failed command gives null here, while a run with no products gives an empty table.
    		if (ans == null){
    			return null;
    		}
    		for (int i=0; i<ans.length; i++){
    			// Each product is three consecutive lines: offering ID, installation location and
    			// version, with the value starting at column 28. A block cut short at the end of
    			// the output, or a line shorter than 28 characters, throws. The exception is
    			// caught and the products found so far are returned.
    			if(ans[i].startsWith("Offering ID")){
		    		ProductInfo pi = new ProductInfo();
		    		System.out.println(ans[i].substring(28).trim());
		    		pi.setOfferingID(ans[i].substring(28).trim());
		    		System.out.println(ans[i+1].substring(28).trim());
		    		pi.setInstallationLocation(ans[i+1].substring(28).trim());
		    		System.out.println(ans[i+2].substring(28).trim());
		    		pi.setVersion(ans[i+2].substring(28).trim());
		    		// Products are keyed by offering ID, so a repeated ID keeps only the last
		    		// block.
		    		productInfos.put(ans[i].substring(28).trim(), pi);
    			}
    		}
	    } catch (Exception e){
    		debug("Was70Utils.getWASCompVersion():" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    return productInfos;
	}
	
    /**
     * Method To check if the profile was augmented or not
     * @param waspath WebSphereAppServer installation directory
     * @param profilename Name of the profile been check
     */
	public boolean isProfileAugment(String augmentName, String waspath, String profilename){
		String[] augments;
		boolean  augmented = false;
		
		augments = getProfileAugmentList(waspath, profilename);
		
	    try{
			if (augments != null){
				for (int i=0; i<augments.length; i++){
					if (augments[i].indexOf(augmentName) != -1){
						augmented = true;
						break;
					}
	    		}
			}
	    	
	    } catch (Exception e){
    		debug("Was70Utils.isProfileAugment():" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    return augmented;
	}
	
	
    /**
     * Method to get the WebSphere Application Server profile path
     * @param waspath WebSphereAppServer installation directory
     * @param profile WebSphereAppServer settings to be associate with
     */
	public String getProfilePath(String waspath, String profile){
		
		String[] command = {
				waspath + "/bin/manageprofiles." + getSuffix(),
				"-profileName",
				profile,
				"-getPath",	
				};
				
		String[] path = null;
		
		try{			
			path = exec(command);
	    } catch (Exception e){
    		debug("Was70Utils.getProfilePath():" + e.getMessage());
    		e.printStackTrace();
	    }
	    
	    // Only the first output line is used. It is checked for readability before trimming. Null
	    // is returned if the command failed or the path is not readable.
	    if ((path != null) && (new File(path[0]).canRead())){
	    	return (path[0].trim());
	    } else {
	    	debug("Was70Utils.getProfilePath(): Can't get the profile path");
	    }
		
		return null;
	}
	
    /**
     * Method Execuate the shell or bat file provide by the parameter
     * @param command WSAdmin Command to be execuate
     */
	private String[] exec(String[] command) throws Exception {
		Process process = null;
		BufferedReader buffer = null;
		ArrayList result = new ArrayList();
		Object[] obj;
		String[] ret;
		String tmp = null;
		
		try{
			process = Runtime.getRuntime().exec(command);
			
			buffer  = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			drain(process.getErrorStream());
			
			// Standard output is drained fully before waitFor, so the child cannot block on a full
			// pipe. Standard error is drained on a separate thread.
			while((tmp = buffer.readLine())!=null){
				result.add(tmp);
			} 
				
			// A nonzero exit discards all output read so far.
			if(process.waitFor() != 0){
				debug("Was70Utils.exec(" + command + "): " + "The command execution process didn't terminate normally");
				return null;
			}
			
			buffer.close();
		} catch (Exception e){
			// On an exception, the output read before it is still returned below.
			debug("Was70Utils.exec(" + command + "): " + "Not able to get the return process.");
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null)
					buffer.close();
				if (process != null) {
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
			} catch (Exception e1) {
				// do nothing
			}
		}
		
		if (result.isEmpty()){
			debug("Was70Utils.exec(): Can't get the return string or no result returned.");
			return null;
		}
		debug("result Array = " + result);
		obj = result.toArray();
		ret = new String[obj.length];
		
		for (int i=0; i<obj.length; i++){
			ret[i] = (String)obj[i];
		}
		
		return ret;
	}

	private void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					byte[] b = new byte[1024];
					while (in.read(b) != -1) {
					}
				} catch (Exception e) {
					// do nothing
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private String[] exec(String command) throws Exception {
		Process process = null;
		BufferedReader buffer = null;
		ArrayList result = new ArrayList();
		Object[] obj;
		String[] ret;
		String tmp = null;
		
		try{
			debug("Was70Utils.exec(" + command + ")");

			process = Runtime.getRuntime().exec(command);
			
			Thread.sleep(500);
			process.waitFor(); 
		
			buffer  = new BufferedReader(new InputStreamReader(process.getInputStream()));

			
			while((tmp = buffer.readLine())!=null){
				debug("tmp string = " + tmp);
			} 
			
			result.add(tmp);
			
			if(process.waitFor() != 0){
				debug("Was70Utils.exec(" + command + "): " + "The command execution process didn't terminate normally");
				return null;
			}
			
			buffer.close();
		} catch (Exception e){
			debug("Was70Utils.exec(" + command + "): " + "Not able to get the return process.");
			e.printStackTrace();
		}
			
		if (result.isEmpty()){
			debug("Was70Utils.exec(): Can't get the return string or no result returned.");
			return null;
		}
		
		obj = result.toArray();
		ret = new String[obj.length];
		
		for (int i=0; i<obj.length; i++){
			ret[i] = (String)obj[i];
		}
		
		return ret;
	}

	public String getFederatedNodeList(String was_home, String hostname, String port){
		
		String ret_string = null;
		String[] nodes;
		Process process = null;
		
		try{
			// java.io.tmpdir may or may not end with the separator, so the separator is added only
			// when missing.
			String tmpPythonFile = System.getProperty("java.io.tmpdir"); 

			if (tmpPythonFile.endsWith(file_separator)){
			    tmpPythonFile = tmpPythonFile + "getNode.py";
			} else {
			    tmpPythonFile = tmpPythonFile + file_separator + "getNode.py";
			}
			
		    debug("tmpPythonFile = "+tmpPythonFile);
		    FileWriter fw = new FileWriter(tmpPythonFile);
		  
		    String command = null;
		    if (OsUtils.isWindows()) {
		        fw.write("print AdminControl.getNode()\n");
		        fw.write("print AdminConfig.list('Node')\n");
		        fw.close();	 
		        command   = "cmd /c \"" + was_home + "\\bin\\wsadmin.bat\" " 
                            + "-conntype SOAP " 
                            + "-host " + hostname 
                            + " -port " + port + " -lang jython"
                            + " -f " + tmpPythonFile;
		    } else {   
		        fw.write("print AdminControl.getNode()\r\n");
		        fw.write("print AdminConfig.list('Node')\r\n");
		        fw.close();
		        command   = was_home+"/bin/wsadmin.sh " 
                            + "-conntype SOAP " 
                            + "-host " + hostname 
                            + " -port " + port + " -lang jython"
                            + " -f " + tmpPythonFile;
		    }
		 
			process = Runtime.getRuntime().exec(command);
			
			Thread.sleep(500);

	        // The output and error streams are read on separate threads while waitFor runs, so
	        // wsadmin cannot stall on a full pipe. join makes sure the output reader has finished
	        // before its result is used.
	        HandleInputStreamThread outThread = new HandleInputStreamThread(process.getInputStream());
	        outThread.start();
	        drain(process.getErrorStream());
	        
			process.waitFor(); 
			
			outThread.join();

			int returnCode = process.exitValue();
			debug("return code:"+returnCode);
			String result = HandleInputStreamThread.result;
			debug("return result:"+result);
			// Exit code 105 with a "WASX7023E:" prefix is passed to the caller as the bare
			// "WASX7023E:" marker instead of a node list. A null result with exit code 105 throws
			// NullPointerException, which is caught below, giving null.
			if ( returnCode == 105 && 
			        result.startsWith("WASX7023E:")) {
			    ret_string = "WASX7023E:";
			} else if (result != null) {
			    StringBuffer nodesStringBuffer= new StringBuffer();;
			    nodes = result.split(getDelimiter());
			    
			    // The first output line is skipped and the second is taken as the node wsadmin is
			    // connected to. Later lines are configuration IDs such as
			    // "node01(cells/cell01/nodes/node01|node.xml#Node_1)", of which only the part
			    // before "(" is kept, giving "node01". Output of fewer than two lines throws and
			    // gives null.
			    String managerNode = nodes[1];
			    for ( int i = 2; i < nodes.length; i++ ) {
			        // skip the nodes which is not in cells/*
			        if ( nodes[i].indexOf("(cells/")>0 ) {
			            String federateNode = nodes[i].substring(0, nodes[i].indexOf('('));
			            if (!managerNode.equalsIgnoreCase(federateNode)) {
			                // The result is a comma-separated list without the connected node,
			                // compared ignoring case. It is an empty string when no other node is
			                // found.
			                if (nodesStringBuffer.length()==0) {
			                    nodesStringBuffer.append(federateNode);
			                } else {
			                    nodesStringBuffer.append(",").append(federateNode); 
			                }
			            }
			        }
			    }
			    ret_string = nodesStringBuffer.toString();
				debug("federateNodes = "+ret_string);

			} else {
				debug("return code= "+ returnCode+ " and return string is "+result);
			}
		} catch (Exception e){
			debug("Exception = "+e.toString());
			e.printStackTrace();
		} 
		
		return ret_string;
	}

	public boolean getCellNodeName(String was_home, String profileName) {
		String profilePath = getProfilePath(was_home, profileName);
		boolean status = false;
		if (OsUtils.isWindows()) {
			try {
				// <profile>/bin/setupCmdLine.bat
				String path = profilePath + "\\bin\\setupCmdLine.bat";
				File file = new File(path);
				if (file.exists()) {

					String temp;

					FileReader fr = null;
					BufferedReader br = null;

					try {
						fr = new FileReader(file.getPath());
						br = new BufferedReader(fr);

						temp = br.readLine();
						boolean getFlag = false;

						while (temp != null) {

							// Matching is case-sensitive and the value is everything after the
							// first "=", trimmed: "SET WAS_CELL=cell01" gives "cell01".
							if (!getFlag && temp.indexOf("SET WAS_CELL=") != -1) {
								getFlag = true;
								int index = temp.indexOf("=");
								cellName = temp.substring(index + 1, temp
										.length()).trim();
								break;
							}
							temp = br.readLine();
						}

						// the node entry is searched after the cell entry
						temp = br.readLine();
						// The node entry is searched only after the cell line, so a WAS_NODE line
						// that comes before WAS_CELL is not found.
						getFlag = false;
						while (temp != null) {

							if (!getFlag && temp.indexOf("SET WAS_NODE=") != -1) {
								getFlag = true;
								int index = temp.indexOf("=");
								nodeName = temp.substring(index + 1, temp
										.length()).trim();
								break;
							}
							temp = br.readLine();
						}

					} catch (Exception e) {
						// do nothing
					} finally {
						try {
							if (br != null)
								br.close();
							if (fr != null)
								fr.close();
						} catch (Exception e1) {
							// do nothing
						}
					}
				}
			}

			catch (Exception e) {
			}
		} else if (OsUtils.isLinux() || OsUtils.isAix()) {
			
			try {
				
				// <profile>/bin/setupCmdLine.sh
				String path = profilePath + "/bin/setupCmdLine.sh";
				File file = new File(path);
				if (file.exists()) {

					String temp;

	
					FileReader fr 	 = null;
					BufferedReader br = null;

					try {
						fr = new FileReader(file.getPath());
						br = new BufferedReader(fr);

						temp = br.readLine();
						boolean getFlag = false;
						
						while (temp != null) {

							// This matches any line containing WAS_CELL=, with or without a
							// leading keyword.
							if ((!getFlag)&&(temp.indexOf("WAS_CELL=") != -1)) {
								getFlag = true;
								int index = temp.indexOf("=");
								cellName = temp.substring(index + 1,
										temp.length()).trim();
								break;
							}
							temp = br.readLine();
						}
						
						// the node entry is searched after the cell entry
						temp = br.readLine();
						
						getFlag = false;
						while (temp != null) {

							if ((!getFlag)&&(temp.indexOf("WAS_NODE=") != -1)) {
								getFlag = true;
								int index = temp.indexOf("=");
								nodeName  = temp.substring(index + 1,
										temp.length()).trim();
								break;
							}
							temp = br.readLine();
						}


					} catch (Exception e) {
						// do nothing
					} finally {
						try {
							if (br != null)
								br.close();
							if (fr != null)
								fr.close();
						} catch (Exception e1) {
							// do nothing
						}
					}
				}
			}

			catch (Exception e) {
			}
		}
		
		// cellName and nodeName are instance fields that start as "" and are never reset here.
		// Values from an earlier call or a setter therefore count when the file gives none. On
		// systems other than Windows, Linux and AIX no file is read.
		if (cellName.trim().equals("") || nodeName.trim().equals(""))
			status = false;
		else {
			status = true;
			// security holds "true" or "false" as text.
			security = Boolean.toString(this.isSecurityEnabled(was_home, profileName, nodeName, cellName));
		}
		return status;
	}

	/**
	 * @return Returns the cellName.
	 */
	public String getCellName() {
		return cellName;
	}

	/**
	 * @param cellName The cellName to set.
	 */
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	/**
	 * @return Returns the nodeName.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @param nodeName The nodeName to set.
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * @return Returns the security.
	 */
	public String getSecurity() {
		return security;
	}

	/**
	 * @param security The security to set.
	 */
	public void setSecurity(String security) {
		this.security = security;
	}

    
    public void debug(String msg){
    	// Each message goes to standard output, prefixed with the local time in yyyy/MM/dd
    	// HH:mm:ss form.
    	DateFormat dateFormat = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
    	String dateStr = dateFormat.format(new Date());
    	System.out.print("[" + dateStr + "] ");
    	System.out.println(msg);
    }
    
    
    /**
     * Used to split the wsadmin output in getFederatedNodeList into lines.
     */
    private String getDelimiter() {
        if (OsUtils.isWindows()) {
            return "\r\n";
        } else {
            return "\n";
        }
    }

	/**
	 * Returns null on any system other than Windows, Linux and AIX.
	 */
	public String getSuffix(){
		if(OsUtils.isWindows()){
		    return "bat";
		} else if (OsUtils.isLinux()) {
		    return "sh";
		}else if (OsUtils.isAix()) {
	       return "sh";
		} else {
		    return null;
		}
	}
	
	public static void main(String[] args){
		Was70Utils utils = new Was70Utils();
		utils.getComponentVersion("C:/Program Files/IBM/SDP/runtimes/base_v7");
	}
}
