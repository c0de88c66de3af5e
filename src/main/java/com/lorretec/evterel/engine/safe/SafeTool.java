package com.lorretec.evterel.engine.safe;

import android.util.Log;

import com.lorretec.common.crypto.AES;
import com.lorretec.common.crypto.RSA;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Static helpers for the fixed platform AES key and for the device private key and certificate,
 * kept as two files under Constants.ROOTDIR.
 */
public class SafeTool {
	private static final String KEY = "xxxxxxxxxxxxxxxx";
	private static final String CERTFILE = "device_cert.der";
	private static final String PRIVATEKEYFILE = "p.dat";
	
	@SuppressWarnings("rawtypes")
	public static String encodeWithPlatformKey(String content) throws Exception{
		// Uses the same fixed key as decodeWithPlatformKey, so each method undoes the other.
		return AES.encrypt(KEY, content);
	}
	
	public static String decodeWithPlatformKey(String encodeStr) throws Exception{
		return AES.decrypt(KEY, encodeStr);
	}
	
	/**
	 * 保存设备的私钥
	 * @param keyBytes
	 * @throws Exception
	 */
	public static void saveDevicePrivateKey(byte[] keyBytes) throws Exception{
		String keyFile = Constants.ROOTDIR +PRIVATEKEYFILE;
		FileUtil.saveFileContent(keyFile, keyBytes);
	}
	
	
	/**
	 * 保存设备的证书
	 * @param certBytes
	 * @throws IOException
	 */
	public static void saveDeviceCert(byte[] certBytes) throws IOException{
		String certFile = Constants.ROOTDIR +CERTFILE;;
		FileUtil.saveFileContent(certFile, certBytes);
	}
	
	/**
	 * Both files must exist. A key without a certificate, or the reverse, counts as absent.
	 */
	public static boolean hasDeviceKeyAndCert(){
		return (new File(Constants.ROOTDIR +PRIVATEKEYFILE).exists())
				&& (new File(Constants.ROOTDIR +CERTFILE).exists());
	}
	
	public static String getCertMac() throws Exception{
		FileInputStream is = null;
		String mac = null;
		try{
			is = new FileInputStream(Constants.ROOTDIR +CERTFILE);
			CertificateFactory cf = CertificateFactory.getInstance("X.509"); 
			X509Certificate cert = (X509Certificate)cf.generateCertificate(is);
			String[] infos = cert.getSubjectDN().getName().split("@@");
			if(infos == null || infos.length != 3){
				return null;
			}
			mac = infos[1];
		}finally{
			// Runs on both the null return and the normal return.
			FileUtil.closeInputStream(is);
		}
		
		return mac;
	}
	
	/**
	 * Signs with the stored private key, then checks the signature against the public key in the
	 * stored certificate. The check result is only logged; the signature is returned either way.
	 */
	public static String signWithPrivateKey(byte[] source) throws Exception{
		
		byte[] encodeKey = FileUtil
				.readFileContent(Constants.ROOTDIR + PRIVATEKEYFILE);

		String sign = RSA.sign(source,encodeKey);
		Log.d("TEST", "sign2:"+sign);
		
		FileInputStream is;
			is = new FileInputStream(Constants.ROOTDIR + CERTFILE);
		CertificateFactory cf;

		X509Certificate cert;
		try {
			cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) cf.generateCertificate(is);
		} finally {
			FileUtil.closeInputStream(is);
		}
		PublicKey pubKey = cert.getPublicKey();
		
		// 用证书中的公钥校验刚生成的签名
		boolean passed = RSA.verify(source, pubKey,sign);
		Log.d("TEST", "verify:"+(passed));
		
		return sign;
	}
	
	/**
	 * The results of delete are ignored, so a file that is already gone does not stop the other
	 * deletion.
	 */
	public static void clearDeviceKeyAndCert(){
		(new File(Constants.ROOTDIR +PRIVATEKEYFILE)).delete();
		(new File(Constants.ROOTDIR +CERTFILE)).delete();
	}
}
