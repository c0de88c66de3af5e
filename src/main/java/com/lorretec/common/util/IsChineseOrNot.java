/*
 * Checks strings for particular characters; a null argument throws NullPointerException.
 */
package com.lorretec.common.util;

public class IsChineseOrNot {
	public static final boolean isChineseCharacter(String chineseStr) {
		char[] charArray = chineseStr.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			// Fails only on U+FFFD or U+FFFF; every other char passes, and so does an empty
			// string.
			if (!((charArray[i] >= 0x0000 && charArray[i] < 0xFFFD) || (charArray[i] > 0xFFFD && charArray[i] < 0xFFFF))) {
				return false;
			}
		}
		return true;
	}
	
	public static final boolean isSpecialCharacter(String str){
		return str.contains("ï¿½");
	}
}
