/*
 * Re-encodes text by taking its bytes in one charset and decoding them as another, returning the
 * input unchanged when that fails.
 */
package com.garrara;

public class Str2Str {
	public static String conv(String src, String from, String to) {
		String ret = "";
		try {
			ret = new String(src.getBytes(from), to);
		} catch (Exception e) {
			ret = src;
		}
		
		return ret;
	}
	
	public static String conv(String src, String to) {
		return conv(src, "UTF-8", to);
	}
	
	/**
	 * Defaults to UTF-8 bytes decoded as ISO-8859-1.
	 */
	public static String conv(String src) {
		return conv(src, "UTF-8", "ISO-8859-1");
	}

}
