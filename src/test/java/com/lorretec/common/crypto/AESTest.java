package com.lorretec.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class AESTest {
	/** 16个字符的字符串密钥（SafeTool、CryptoPlugin的用法） */
	private static final String KEY = "0123456789abcdef";

	@Test
	public void stringRoundTrip(){
		try{
			String plain = "口令pass-1234567890";
			String cipher = AES.encrypt(KEY, plain);
			assertNotEquals(plain, cipher);
			assertEquals(plain, AES.decrypt(KEY, cipher));
		}catch(Exception e){
			throw new AssertionError(e);
		}
	}

	@Test
	public void bytesAreZeroPadded() throws Exception {
		byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
		byte[] enc = AES.encrypt(KEY, data);
		assertEquals(16, enc.length);
		byte[] dec = AES.decrypt(KEY, Base64.decode(Base64.encodeBytes(enc)));
		assertEquals("abc", new String(dec, StandardCharsets.UTF_8).substring(0, 3));
		assertEquals(0, dec[3]);
	}
}
