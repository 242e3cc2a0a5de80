package com.ibm.se.aui.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import java.util.Base64;

/**
 * A utility class for hashing clear text passwords.
 * 
 */
public class PasswordHasher {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2005, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	public PasswordHasher() {
	}

	/**
	 * Take a password as clear text and hash it into SHA-1, store it as a
	 * base64 string
	 * 
	 * @return String value of the resulting clear text to SHA-1 conversion
	 */
	public static String hashSHA1(String plaintext) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(plaintext.getBytes(StandardCharsets.UTF_8));
			byte[] bytes = md.digest();
			String base64HashedPword = encodeBase64(bytes);
			return base64HashedPword;

		}catch(Exception e) {
			RuntimeException re = new RuntimeException(); 
	        re.initCause(e); 
	        throw re; 
		}
	}
	
	/**
	 * Converts a string to a base64 encoded string
	 * @param original Text to encode
	 * @return String Base64 form of the text
	 */
	public static String encodeBase64(String original) 
	{
		try {
			Base64.Encoder encoder = Base64.getEncoder();
			String encoded = encoder.encodeToString(original.getBytes());

			return encoded;
		} catch (Exception e) {
			RuntimeException re = new RuntimeException();
			re.initCause(e);
			throw re;
		}
	}

	public static String encodeBase64(byte[] original) 
	{
		try {
			Base64.Encoder encoder = Base64.getEncoder();
			String encoded = encoder.encodeToString(original);
	
			return encoded;
		} catch (Exception e) {
			RuntimeException re = new RuntimeException();
			re.initCause(e);
			throw re;
		}
	}
	
	public static void main(String[] args) {
		String original = "ThisIsMyPassword";
		PasswordHasher.hashSHA1(original);
	}
}
