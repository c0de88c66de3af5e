package com.lorretec.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * 字符串（UTF-8）的MD5，32位小写十六进制
	 */
	public static String getHexMD5Str(String s){
		try{
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}catch(NoSuchAlgorithmException e){
			throw new IllegalStateException(e);
		}
	}
}
