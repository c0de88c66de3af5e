/*
 * Provides HTTP GET helpers built on Apache HttpClient. A private method builds a fresh client and
 * request with 30-second timeouts and browser-like headers. The two public methods return either a
 * charset-decoded Reader, with gzip bodies decompressed, or the raw body stream. The caller owns
 * and must close what is returned.
 */
package com.lorretec.eweixin.portal.publicserver;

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
    	BasicHttpParams httpParams = new BasicHttpParams();
    	// Both the connect timeout and the socket read timeout are 30000 ms.
    	HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
    	HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient http = new DefaultHttpClient(httpParams);
        HttpUriRequest req=new HttpGet(url.startsWith("www") ? "http://" + url : url);//"www..."无协议头时按http访问
        req.addHeader("User-Agent","Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
        req.addHeader("Connection", "keep-alive");
        return http.execute(req);
    }
	
	public static Reader getHttpContentReader(String url) throws IOException{
		HttpResponse rsp=getHttpResponseFromURL(url);
		HttpEntity entity=rsp.getEntity();
		Header encodeHead=entity.getContentEncoding();
		Header typeHead=entity.getContentType();
		// The charset in Content-Type is used, else utf-8; a gzip Content-Encoding is
		// decompressed first. "text/html; charset=GBK" gives "gbk".
		String responseEncode="utf-8";
		if(typeHead!=null){
			String contentType=typeHead.getValue().toLowerCase();
			// pos+8 skips the eight characters of "charset=".
			int pos=contentType.indexOf("charset=");
			if(pos>=0){
				responseEncode=contentType.substring(pos+8);
			}
		}		
		InputStream content=entity.getContent();
		try{
			// The match is case-insensitive and ignores surrounding spaces, so " GZIP " counts as
			// gzip.
			if(encodeHead!=null && "gzip".equalsIgnoreCase(encodeHead.getValue().trim())){
				content=new GZIPInputStream(content);
			}
			return new InputStreamReader(content,responseEncode);
		}catch(IOException e){
			// An unsupported charset name makes InputStreamReader throw an IOException; the body
			// stream is closed before rethrowing, since no reader will own it.
			content.close();
			throw e;
		}
	}
	
	
	/**
	 * Returns the body undecoded, so gzip content arrives compressed.
	 */
	public static InputStream getHttpContentStream(String url) throws IOException{
		HttpResponse rsp=getHttpResponseFromURL(url);
		HttpEntity entity=rsp.getEntity();
		return entity.getContent();
	}
}
