/*
 * Fetches a URL with an HTTP GET and returns the body either as a raw byte stream or as a
 * character reader. Both public methods call getHttpResponseFromURL, which builds a new client
 * with ten-second connect and read timeouts on every call, so nothing is shared between requests.
 */
package com.lorretec.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtil {
	
	private static HttpResponse getHttpResponseFromURL(String url) throws IOException{
		BasicHttpParams httpParams=new BasicHttpParams(); 
		  
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		  
		HttpConnectionParams.setSoTimeout(httpParams, 10000); 
		  
		HttpClient http=new DefaultHttpClient(httpParams);
		HttpUriRequest req=new HttpGet(url);
		  
		return http.execute(req);
	}
	
	public static InputStream getHttpContentStream(String url) throws IOException{
		// The stream is returned exactly as sent, so a gzip-encoded body stays compressed here,
		// unlike in getHttpContentReader.
		HttpResponse rsp=getHttpResponseFromURL(url);
		HttpEntity entity=rsp.getEntity();
		
		return entity.getContent();
	}
	
	/**
	 * 根据url从HTTP服务器取回内容<br>
	 * 注意，该方法调用后，应关闭对应的HTTP连接
	 * @throws IOException
	 */
	public static Reader getHttpContentReader(String url) throws IOException{
		HttpResponse rsp=getHttpResponseFromURL(url);
		HttpEntity entity=rsp.getEntity();
		
		//尝试从HTTP请求头中获取请求编码
		Header encodeHead=entity.getContentEncoding();
		Header typeHead=entity.getContentType();
		
		//默认编码utf-8
		String responseEncode="utf-8";
		// Content-Encoding names a compression, not a charset; the charset comes from Content-Type.
		if(typeHead!=null){
			//从ContentType中解析编码
			String contentType=typeHead.getValue().toLowerCase();
			int pos=contentType.indexOf("charset=");
			
			if(pos>=0){
				// Takes everything after "charset=" in the lowercased value; for example,
				// "text/html; charset=GBK" yields "gbk".
				responseEncode=contentType.substring(pos+8);
			}
		}
		
		InputStream in=entity.getContent();
		try{
			if(encodeHead!=null && "gzip".equalsIgnoreCase(encodeHead.getValue())){
				in=new GZIPInputStream(in);
			}
			return new InputStreamReader(in, responseEncode);
		}catch(IOException e){
			in.close();
			throw e;
		}
	}
}
