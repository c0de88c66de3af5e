/*
 * Posts UTF-8 string bodies over HTTP with Apache HttpClient and turns the replies into either raw
 * text or a typed response object. One eagerly created instance holds the server URL prefix, which
 * init loads from configuration, and a 40-second timeout. send joins that prefix with each
 * request's relative url, so init has to run before send. Every call builds its own client and
 * shuts down that client's connection manager in finally, so no connection is reused between
 * calls. sendTest reports failures as text in its return value, while send reports them through
 * the response object's error fields.
 */
package com.lorretec.evterel.engine.httpserver;

import android.util.Log;

import com.lorretec.common.config.Config;
import com.lorretec.common.json.JSONParser;
import com.lorretec.common.util.IOUtil;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpServer {
    private final static String TAG = "HttpServer";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static HttpServer instance = new HttpServer();

    private HttpServer() {

    }

    public static HttpServer getInstance() {
        return instance;
    }

    private String serverUrlPrefix;
    /**
     * Milliseconds, used as both the connection timeout and the socket read timeout for every
     * request, so a stalled server ends a call after about 40 seconds at either stage.
     */
    int timeout = 40_000;

    public void init() {
        Config config = Config.getInstance();
        // Falls back to null when the Engine module has no server.httpServer item.
        serverUrlPrefix = config.getMoudle("Engine").getStringItem("server.httpServer", null);
    }


    /**
     * 向指定地址发送测试请求
     */
    public String sendTest(String url, String data) {
        // Holds the body on status 200, otherwise a summary such as
        // statusCode:500,statusText:Internal Server Error, or the exception message, which may be
        // null, when the call throws.
        String ret = "";
        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            httpClient = new DefaultHttpClient(httpParams);
            String reqUrl = url;
            Log.d(TAG, "reqUrl:" + reqUrl);
            HttpPost httpPost = new HttpPost(reqUrl);
            // Lets HttpClient follow redirects for this POST.
            HttpClientParams.setRedirecting(httpPost.getParams(), true);

            Log.d(TAG, "reqData:" + data);
            StringEntity entity = new StringEntity(data, "UTF-8");
            httpPost.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String statusText = httpResponse.getStatusLine().getReasonPhrase();

            Log.d(TAG, "statusCode:" + statusCode + ",statusText:" + statusText);

            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // returned as a status summary instead of the body.
            if (statusCode == 200) {
                HttpEntity rsqEntity = httpResponse.getEntity();

                byte[] bytes = IOUtil.readStreamBytes(rsqEntity.getContent());
                String responseStr = new String(bytes, "utf-8");
                Log.d(TAG, "content:" + responseStr);
                ret = responseStr;
            } else {
                ret = "statusCode:" + statusCode + ",statusText:" + statusText;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            ret = e.getMessage();
        } finally {
            if (httpClient != null) {
                // The client is created per call, so shutting down its connection manager here
                // releases that call's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return ret;
    }

    public Rsp send(Req req) {
        Log.e(TAG, "HttpServer.sned()");

        Rsp rsp = null;
        // Without a response class there is nothing to fill, so null is returned rather than a
        // response carrying an error code; callers must handle both null and errorCode.
        if (req.rspClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, null is
            // returned before any network work.
            rsp = req.rspClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return null;
        }

        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
            httpClient = new DefaultHttpClient(httpParams);
            String reqUrl = serverUrlPrefix + req.url;
            Log.d(TAG, "reqUrl:" + reqUrl);
            HttpPost httpPost = new HttpPost(reqUrl);
            HttpParams params = httpPost.getParams();
            HttpClientParams.setRedirecting(params, true);


            String data = req.getData();
            Log.d(TAG, "reqData:" + data);
            StringEntity entity = new StringEntity(data, "UTF-8");
            httpPost.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String statusText = httpResponse.getStatusLine().getReasonPhrase();

            Log.d(TAG, "statusCode:" + statusCode + ",statusText:" + statusText);
            if (statusCode == 200) {
                HttpEntity rsqEntity = httpResponse.getEntity();
                byte[] bytes = IOUtil.readStreamBytes(rsqEntity.getContent());
                String content = new String(bytes, "utf-8");
                Log.d(TAG, "content:" + content);


                // A body that is not valid JSON throws here and ends in the catch below with
                // errorCode -3.
                Map<String, Object> r = JSONParser.parse(content);

                rsp.setResult(r);
            } else {
                // The same -3 is used for a non-200 status and for any exception, so callers can
                // tell them apart only through errMsg.
                rsp.errorCode = -3;
                rsp.errMsg = "statusCode:" + statusCode + ",statusText:" + statusText;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            rsp.errorCode = -3;
            rsp.errMsg = e.getMessage();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return rsp;
    }
}
