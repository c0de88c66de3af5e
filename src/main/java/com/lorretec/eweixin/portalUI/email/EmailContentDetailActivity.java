package com.lorretec.eweixin.portalUI.email;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

/**
 * 邮件正文全屏查看：显示已下载的邮件内容文件（extra "path"），可缩放
 */
public class EmailContentDetailActivity extends EWeixinManagedActivity {

	public static final String EXTRA_PATH = "path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_content_detail);

		TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		WebView webview = (WebView) findViewById(R.id.wv_content);
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true); // 显示放大缩小
		settings.setUseWideViewPort(true); // 支持viewport宽度
		settings.setLoadWithOverviewMode(true); // 初始按整页宽度显示
		settings.setAllowFileAccess(true);
		// 与邮件详情相同：链接交给默认应用打开
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Was.getInstance().loadAppUrl(PreDefineApp.getDefaultAppID(), FaceModule.fitWWW(url));
				return true;
			}
		});

		String path = getIntent().getStringExtra(EXTRA_PATH);
		if (path != null && path.length() > 0) {
			webview.loadUrl("file://" + path);
		}
	}
}
