package com.lorretec.common.crypto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB，数据以0字节补足16字节的整数倍；密钥为16个字符的字符串（AES-128）。
 * 字符串形式的密文为Base64文本，解密后去掉末尾的0字节。
 */
public class AES {

	public static byte[] encrypt(String key, byte[] data) throws GeneralSecurityException {
		byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded);
	}

	public static byte[] decrypt(String key, byte[] data) throws GeneralSecurityException {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	public static String encrypt(String key, String plain) throws GeneralSecurityException {
		return Base64.encodeBytes(encrypt(key, plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String key, String cipherText) throws GeneralSecurityException, IOException {
		byte[] plain = decrypt(key, Base64.decode(cipherText));
		int len = plain.length;
		while(len > 0 && plain[len - 1] == 0)
			len--;
		return new String(plain, 0, len, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
