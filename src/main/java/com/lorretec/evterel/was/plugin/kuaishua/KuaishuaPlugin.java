package com.lorretec.evterel.was.plugin.kuaishua;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasEngine;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 快刷支付插件
 */
public class KuaishuaPlugin extends Plugin
{
	private static final String TAG = "KuaishuaPlugin";
	private String mCallbackID;
	/**
	 * Weak, so a pending payment does not keep a closed webview alive; sendResultToWas drops the
	 * result if it was collected.
	 */
	private WeakReference<WasWebview> webviewRef;

	public KuaishuaPlugin()
	{
		name = "kuaishua";
	}

	@Override
	public void doMethod(String appID, String method,
			Map<String, String> params, String callbackID, WasWebview webview)
	{
		Log.debug(TAG, "KuaishuaPlugin.doMethod(" + method + ")");
		mCallbackID = callbackID;
		webviewRef = new WeakReference<WasWebview>(webview);
		if ("requestPay".equals(method))
		{
			StringBuffer sb = new StringBuffer();
			try
			{
				sb.append("kuaishua://www.99bill.com/pay");
				// String.valueOf turns a missing orderId or amount into the text "null" before
				// encoding.
				sb.append("?orderId="+URLEncoder.encode(String.valueOf(params.get("orderId")),"UTF-8"));
				sb.append("&orderAmt="+URLEncoder.encode(String.valueOf(params.get("amount")),"UTF-8"));
				sb.append("&productName="+URLEncoder.encode(params.get("productName"),"UTF-8"));
				
				if(!TextUtils.isEmpty(params.get("payerMobile")))
				sb.append("&mobile="+URLEncoder.encode(params.get("payerMobile"),"UTF-8"));
				
				if(!TextUtils.isEmpty(params.get("payerId")))
				sb.append("&payerId="+URLEncoder.encode(params.get("payerId"),"UTF-8"));
				
				if(!TextUtils.isEmpty(params.get("requestId")))
				sb.append("&requestId="+URLEncoder.encode(params.get("requestId"),"UTF-8"));
				
				if(!TextUtils.isEmpty(params.get("payerName")))
				sb.append("&payerName="+URLEncoder.encode(params.get("payerName"),"UTF-8"));
				
				// The return address is itself URL-encoded because it travels as a single query
				// value.
				sb.append("&callbackUri="+URLEncoder.encode("evterel://kuaipay/"+appID,"UTF-8"));
			} catch (UnsupportedEncodingException e)
			{
				// On an encoding failure the partially built URI is still launched below.
				Log.error(TAG, "", e);
			}

			try
			{
				Log.info(TAG, sb.toString());
				Uri uri =Uri.parse(sb.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				// If no installed app handles the scheme, startActivity throws, and the catch
				// below reports error code 1.
				WasEngine.getInstance().getActivityContext().startActivity(intent);
			} catch (Exception e)
			{
				Log.error(TAG, "", e);
				sendError(callbackID, 1, "\u8bbe\u5907\u4e0a\u672a\u5b89\u88c5\u5feb\u5237\u5ba2\u6237\u7aef", webview);
			}
		}
	}

	public void sendResultToWas(Uri uri)
	{
		// webviewRef is set only by doMethod, so a payment must have been requested through it
		// first.
		WasWebview webview = webviewRef.get();
		if (webview != null)
		{
			Map<String, String> kuaishuaMap = new HashMap<String, String>();
			String q = uri.getEncodedQuery();
			Log.info(TAG, "query: " + q);

			String payResult = getParameterValue(q, "payResult");
			// payResult:00表示支付成功、01表示未支付、02表示支付失败，02时errorMsg为失败原因
			if("00".equals(payResult))
			{
				String orderId = getParameterValue(q, "orderId");
				String requestId = getParameterValue(q, "requestId");
				String txnReferenceId = getParameterValue(q, "txnReferenceId");
				String amount = getParameterValue(q, "payAmt");
				// The app's payAmt is reported to the page under the key amount; the other three
				// keys keep their names.
				kuaishuaMap.put("txnReferenceId", txnReferenceId);
				kuaishuaMap.put("amount", amount);
				kuaishuaMap.put("orderId", orderId);
				kuaishuaMap.put("requestId", requestId);
				Log.debug(TAG, kuaishuaMap.toString());
				PluginResult result = new PluginResult();
				for (String key : kuaishuaMap.keySet())
				{
					result.addParam(key, kuaishuaMap.get(key));
				}
				if (webview != null)
				{
					sendResult(mCallbackID, result, webview);
				}
			}
			else if("02".equals(payResult))
			{
				String errorMsg = getParameterValue(q, "errorMsg");
				// A failed payment is error code 9 carrying the app's own message; an unpaid one
				// is code 2. Any other payResult, including a missing one, sends nothing.
				sendError(mCallbackID, 9, errorMsg, webview);
			}
			else if("01".equals(payResult))
			{
				sendError(mCallbackID, 2, "\u672a\u652f\u4ed8", webview);
			}
		}
	}

	/**
	 * Returns the URL-decoded text between the first occurrence of paramName plus one character
	 * (the '=') and the next '&' or the end. For "payResult=00&orderId=A1" and "orderId",
	 * paramIndex is 13, there is no later '&' so the end is 23, and substring(21, 23) gives "A1".
	 * Returns null for a null or empty query, an absent name or a decode failure.
	 */
	private String getParameterValue(String src, String paramName)
	{
		if ((src == null) || src.length() == 0
				|| src.indexOf(paramName) == -1)
			return null;
		String value = null;
		int paramIndex = src.indexOf(paramName);
		int ampIndex = src.indexOf("&", paramIndex);
		if (ampIndex == -1)
		{
			ampIndex = src.length();
		}

		try
		{
			value = URLDecoder.decode(src.substring(paramIndex
					+ paramName.length() + 1, ampIndex), "utf-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
}
