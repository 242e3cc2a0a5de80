/*
 * Runs ValidationWSE7Action's install step outside a real installer, against an InstallerProxy
 * whose variables live in a local Hashtable seeded from key=value command-line arguments. Every
 * variable is printed before and after the call so the action's reads and writes can be compared.
 * An InstallException is printed and the after-listing still runs.
 */
package com.ibm.se.installer.utils;

import com.ibm.se.installer.ia.action.ValidationWSE7Action;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.util.Enumeration;
import java.util.Hashtable;

public class TestValidator {

	public static final String SEP = "---------------";
	
	public static void main(String[] args) {
		CustomCodeAction v = new ValidationWSE7Action();
		InstallerProxy ip = new InstallerProxy(null) {
			
			// Hashtable rejects null keys and values, so setVariable ignores a null key and turns
			// a null value into a removal.
			Hashtable vars = new Hashtable();
			
			@Override
			public Object setVariable(String key, Object val) {
				if(key==null) return null;
				if(val==null) return vars.remove(key);
				return vars.put(key, val);
			}

			@Override
			public Enumeration getVariables() {
				return vars.keys();
			}
			
			@Override
			public Object getVariable(String key) {
				return vars.get(key);
			}
			
		};

		// Each argument is key=value; one without '=' is skipped, and "a=b=c" sets a to "b=c".
		for(String arg:args) {
			String[] ss = arg.split("=", 2);
			if(ss.length == 2) {
				ip.setVariable(ss[0], ss[1]);
			}
		}
		
		System.out.println("BEFORE "+v.getClass().getName()+":");
		System.out.println(SEP);
		outputVariables(ip);
		System.out.println(SEP);

		System.out.println("TEST "+v.getClass().getName()+":");
		System.out.println("===============");
		try {
			v.install(ip);
		}catch(InstallException e) {
			e.printStackTrace();
		}
		
		System.out.println("===============\n"+"AFTER "+v.getClass().getName()+":");
		System.out.println(SEP);
		outputVariables(ip);
		System.out.println(SEP);
	}

	/**
	 * Keys come out in Hashtable enumeration order, not argument order. The cast holds because
	 * setVariable only accepts String keys.
	 */
	public static void outputVariables(InstallerProxy ip) {
		Enumeration e = ip.getVariables();
		while(e.hasMoreElements()) {
			String key = (String)e.nextElement();
			System.out.println(" "+key+" = "+ip.getVariable(key));
		}
	}
	
}
