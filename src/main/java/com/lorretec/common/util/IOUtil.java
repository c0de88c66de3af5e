package com.lorretec.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

	/**
	 * 读取流中的全部内容（不关闭流）
	 */
	public static byte[] readStreamBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while((len = in.read(buf)) != -1)
			out.write(buf, 0, len);
	}

	public static void closeInputStream(InputStream in){
		if(in != null){
			try{
				in.close();
			}catch(IOException e){
			}
		}
	}

	public static void closeOutputStream(OutputStream out){
		if(out != null){
			try{
				out.close();
			}catch(IOException e){
			}
		}
	}
}
