package com.lorretec.common.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母（GB2312一级汉字按拼音排序，按编码区间查首字母）
 */
public class ChineseUtil {
	private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
			'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
	/** 各首字母在GB2312中的起始编码，最后一个为一级汉字的结束 */
	private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1, 0xD7FA};

	/**
	 * 取一个字的首字母：字母返回其大写，一级汉字返回拼音首字母，其他返回"#"
	 */
	public static String getFirstLetter(String oneChar){
		if(oneChar == null || oneChar.length() == 0)
			return "#";
		char c = oneChar.charAt(0);
		if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return String.valueOf(Character.toUpperCase(c));
		try{
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if(b.length == 2){
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for(int i = 0; i < LETTERS.length; i++){
					if(code >= STARTS[i] && code < STARTS[i + 1])
						return String.valueOf(LETTERS[i]);
				}
			}
		}catch(UnsupportedEncodingException e){
		}
		return "#";
	}
}
