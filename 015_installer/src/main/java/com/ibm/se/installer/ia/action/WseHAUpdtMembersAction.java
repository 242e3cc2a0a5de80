/*
 * Turns the cluster members that the installer panel stored as installer variables into entries in
 * createCluster.properties under WSE_HOME. install reads MEMBER_COUNT, then for each position
 * fetches MEMBER_NAME_n and MEMBER_WEIGHT_n and splits the name into member and node. It hands
 * these to append, which opens the file in append mode once per member. No state is kept between
 * calls, and uninstall does nothing.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.OsUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WseHAUpdtMembersAction extends CustomCodeAction{

	/******************************************************************************
	 * Appends the cluster members collected by the installer
	 * (MEMBER_COUNT, MEMBER_NAME_x, MEMBER_WEIGHT_x) to createCluster.properties.
	 * 
	 * @param ip
	 * @throws InstallException
	 ****************************************************************************/		   
    public void install(InstallerProxy ip) throws InstallException {
    	try {
			String wse_home = (String)ip.getVariable("WSE_HOME");
			String fName = wse_home+"/ha/install/createCluster.properties";
			String mem_count = (String)ip.getVariable("MEMBER_COUNT");
			// A missing or non-numeric MEMBER_COUNT throws here and becomes the InstallException
			// below; a count of zero or less writes nothing.
			int count = Integer.parseInt(mem_count);
			if (count <=0) 
				return;
			
			// Variables are numbered from 1 but the index passed on is zero-based, so
			// MEMBER_NAME_1 = "m1,nodeA" with MEMBER_WEIGHT_1 = "2" becomes clustermember.0.node =
			// nodeA, clustermember.0.name = m1 and clustermember.0.weight = 2.
			for (int i=0; i<count; i++) {
				String var_name = "MEMBER_NAME_"+String.valueOf((i+1));
				String var_wt = "MEMBER_WEIGHT_"+String.valueOf((i+1));
				String member_name = (String)ip.getVariable(var_name);
				String member_wt = (String)ip.getVariable(var_wt);
				// member_name has the form "<member>,<node>"
				String[] name = member_name.split(",");
				// append catches its own errors, so a failed write is only logged and the loop
				// goes on to the next member.
				append(fName, name[0], name[1], member_wt, i);
			}
    	} catch (Exception e) {
			// A missing or non-numeric variable, or a name without a comma, ends the loop here
			// and fails the install. Members already appended stay in the file.
			debug("Exception: "+e.getMessage());
			throw new InstallException();
    	}
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException {    }
    
    public String getInstallStatusMessage() {
    	return "Update cluster members Action";
    }
    
    public String getUninstallStatusMessage() {
    
    	return "Update cluster members Action";
    }
    
    public void debug(String msg) {
    	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	String dateStr = dateFormat.format(new Date());
    	System.out.print("["+dateStr+"] ");
    	System.out.println(msg);
    }
    
    public void append(String fileName, String memberName, String nodeName, String weight, int index)
    {  
       debug("WseHAUpdtMembersAction:append()");
       debug("filename:"+fileName);   
       debug("memberName:"+memberName);
       debug("nodeName:"+nodeName);
       debug("weight:"+weight);
       debug("index:"+index);
       try{

           // The file is reopened and closed for each member, so every call adds one block after
           // whatever the file already holds, including blocks from earlier runs.
           FileWriter fstream = new FileWriter(fileName, true); //true tells to append data.
           BufferedWriter out = new BufferedWriter(fstream);

           // Only the property lines differ by OS: both branches start the block with a CRLF blank
           // line, then end each property with CRLF on Windows or LF elsewhere.
           if (OsUtils.isWindows()) {
	    	   out.write("\r\n");
	    	   out.write("clustermember."+String.valueOf(index)+".node = "+nodeName+"\r\n");
    		   out.write("clustermember."+String.valueOf(index)+".name = "+memberName+"\r\n");
    		   out.write("clustermember."+String.valueOf(index)+".weight = "+weight+"\r\n");
           } else {
	           out.write("\r\n");
	           out.write("clustermember."+String.valueOf(index)+".node = "+nodeName+"\n");
		       out.write("clustermember."+String.valueOf(index)+".name = "+memberName+"\n");
		       out.write("clustermember."+String.valueOf(index)+".weight = "+weight+"\n");
           }
           out.close();
       }catch (Exception e){
    	   debug("Exception: "+e.getMessage());
       }
    }
}
