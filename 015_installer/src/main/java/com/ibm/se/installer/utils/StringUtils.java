package com.ibm.se.installer.utils;

/**
 * Common string method
 *
 */
public class StringUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * These are the action codes for convertSlash; any other value makes it return null.
	 */
	public static final int actionBackward	= 0;
	public static final int actionForward	=1;
	
	/**
	 * These are the position codes for isSubstringExist; none, or any unknown code, accepts plain
	 * containment.
	 */
	public static final int startWith = 0;
	public static final int endwith = 1;
	public static final int exactlyMatch = 2;
	public static final int none = 99;
	
	
	/**
	 * change either backward from "/" to "\" or forward from "\" to "/".
	 * Any other action returns null.
	 * 
	 * @param sourceStr
	 * @param action
	 * @return
	 */
	public static String convertSlash(String sourceStr,int action){
		if(sourceStr ==null){
			return null;
		}
		// An empty string returns "" for every action, including an unknown one.
		if(sourceStr.length() == 0){
			return "";
		}
		else if(action== actionBackward){
			// For example, "c:/a/b" becomes "c:\a\b".
			return sourceStr.replace('/','\\');
		}
		else if(action == actionForward){
			return sourceStr.replace('\\','/');
		}
		return null;
	}

	/**
	 * Add backslash for string like c:\newstring\sdf to c:\\newstring\\sdf
	 */
	public static String addBackSlash(String sourceStr){
		if(sourceStr ==null){
			return null;
		}
		if(sourceStr.length() == 0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Each backslash is kept and another is appended after it, so "c:\a\b" becomes "c:\\a\\b".
		while(sourceStr.indexOf("\\") > -1){
			int i = sourceStr.indexOf("\\");
			sb.append(sourceStr.substring(0, i+1)+"\\");
			sourceStr = sourceStr.substring(i+1);
		}
		sb.append(sourceStr);
		return sb.toString();
	}

	/**
	 * Appends four backslashes after each backslash in the string.
	 */
	public static String addFourBackSlash(String sourceStr){
		if(sourceStr ==null){
			return null;
		}
		if(sourceStr.length() == 0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		while(sourceStr.indexOf("\\") > -1){
			int i = sourceStr.indexOf("\\");
			// Each backslash is kept and four more follow it, so "a\b" becomes "a", five
			// backslashes, then "b".
			sb.append(sourceStr.substring(0, i+1)+"\\\\\\\\");
			sourceStr = sourceStr.substring(i+1);
		}
		sb.append(sourceStr);
		return sb.toString();
	}
	/**
	 * To judge whether a String contains one of the given substrings,
	 * with start, end or exact match selected by position.
	 * Returns false if the String is null or empty, true if the index array
	 * is null or empty. For a position other than startWith, endwith or
	 * exactlyMatch, any contained substring matches.
	 */			
	public static boolean isSubstringExist(String data, String[] index, int position){
		
		if(data==null || data.length()==0){
			return false;
		}
		else if((index==null) || (index.length==0)){
			return true;
		}
		
		int index_len = index.length;
		for(int i=0;i<index_len;i++){
			if(exactlyMatch==position){
				if(data.equals(index[i])){
					return true;
				}
			}
			else{
				// Containment is tested first; startsWith and endsWith can only hold when it
				// passes.
				if( data.indexOf(index[i])!=-1 ){
					if (startWith==position) {
						if( data.startsWith(index[i]) ){
							return true;
						}
					} 
					else if(endwith==position) {
						if( data.endsWith(index[i]) ){
							return true;
						}
					}
					else{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * To check whether the lenth of a data is valid or not. 
	 */
	public static boolean isLengthValid(String data, int length){
		
		if(data==null){
			return false;
		}
		else if(length<0){
			return false;
		}
		else if(data.length()>length){
			return false;
		}
	
		return true;
	}
	
	/**
	 * To judge whether a String is Ascii character string
	 */
	public static boolean isAsciiChar(String datas){
		if(datas==null || datas.length()==0){
			return false;
		}
		
		// Java bytes are signed, so any byte of a non-ASCII character is negative and fails b <
		// 32. Tab and newline fail too, and 127 passes.
		byte[] b = datas.getBytes();
		for(int i=0, length=b.length;i<length;i++){
			if(b[i]<32 || b[i]>127){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * To get a char from a string by using specified order (1-based).
	 */
	public static Character getChar(String datas, int order){
		if(datas == null){
			return null;
		}
		
		int length = datas.length();
		// order is 1-based: getChar("abc", 1) gives 'a', while order 0 or 4 gives null.
		if(length==0 || order<1 || order>length){
			return null;
		}
		
		return new Character(datas.charAt(order-1));
	}
	
}
