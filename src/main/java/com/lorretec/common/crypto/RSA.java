package com.lorretec.common.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名（SHA1withRSA），签名为Base64文本
 */
public class RSA {
	private static final String ALGORITHM = "SHA1withRSA";

	/**
	 * 用PKCS#8编码的私钥签名
	 */
	public static String sign(byte[] data, byte[] encodedPrivateKey) throws GeneralSecurityException {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encodedPrivateKey));
		Signature sign = Signature.getInstance(ALGORITHM);
		sign.initSign(key);
		sign.update(data);
		return Base64.encodeBytes(sign.sign());
	}

	public static boolean verify(byte[] data, PublicKey publicKey, String signature) throws GeneralSecurityException, IOException {
		Signature sign = Signature.getInstance(ALGORITHM);
		sign.initVerify(publicKey);
		sign.update(data);
		return sign.verify(Base64.decode(signature));
	}
}
