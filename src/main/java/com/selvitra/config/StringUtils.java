package com.selvitra.config;

public class StringUtils {
	/** True when every character is 7-bit ASCII. */
	public static boolean isPureAscii(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 127)
				return false;
		}
		return true;
	}
}
