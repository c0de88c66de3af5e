package com.lorretec.common.crypto;

import com.lorretec.common.util.FileUtil;

import java.io.IOException;

/**
 * 标准Base64，不换行
 */
public class Base64 {

	public static String encodeBytes(byte[] source){
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) throws IOException {
		try{
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		}catch(IllegalArgumentException e){
			throw new IOException("bad base64 text", e);
		}
	}

	/**
	 * 文件内容的Base64编码
	 */
	public static String encodeFromFile(String path) throws IOException {
		return encodeBytes(FileUtil.readFileContent(path));
	}
}
