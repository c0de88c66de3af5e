/*
 * Shows a document or web page in a WebView beneath a top bar and returns which top-bar button the
 * user tapped. The caller's Intent supplies filepath, an optional comma-separated otherButton
 * label list and a fullScreen flag. That same Intent comes back as the result with a buttonIndex
 * extra: 0 for the back button, and 1 upward for the custom buttons. A waiting dialog is opened
 * just before loading starts and is closed by the WebViewClient when a page finishes. The hardware
 * back key is ignored, so the user leaves through the bar's buttons.
 */
package com.lorretec.evterel.was.plugin.file;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.res.Res;
import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.evterel.was.activity.WasActivity;

public class DocViewActivity extends WasActivity
{
	private static String TAG = "DocViewAct";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Full screen is set before super.onCreate so it applies from the start; it is undone
		// below unless the caller asked for it.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// Boolean.valueOf gives true only for the string "true", ignoring case, so a missing extra
		// means the window is not full screen.
		boolean fullScreen = Boolean.valueOf(intent
				.getStringExtra("fullScreen"));
		if (!fullScreen)
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		LinearLayout mainLayout = new LinearLayout(this); // 主界面布局
		LinearLayout topbLayout = null; // 顶部工具栏
		LinearLayout buttonsLayout = null; // 按钮栏
		WebView webView = null;

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainParams.gravity = Gravity.CENTER;
		
		// 主布局
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Followed links load in this same WebView instead of being handed to another app.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url){
				// Closes the dialog opened before loadUrl; this also runs for pages reached
				// through followed links, which open no dialog.
				WaittingDialog.endWaittingDialog();
			}
		});
		LinearLayout.LayoutParams webViewparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewparams);
		
		// 顶部
		topbLayout = new LinearLayout(this);
		TextView back = new TextView(this);
		back.setText(" 返回");
		// Heights, paddings and margins in this layout are plain pixel values, not scaled by
		// screen density.
		back.setHeight(40);
		back.setTextColor(Color.WHITE);
		back.setTextSize(14);
		back.setPadding(20, 0, 10, 0);
		back.setBackgroundResource(Res.getInstance().getDrawable(
				"co_docview_back"));
		back.setGravity(Gravity.CENTER);// 居中
		LinearLayout.LayoutParams backBtnLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backBtnLP.setMargins(15, 12, 0, 12);
		backBtnLP.gravity = Gravity.CENTER;
		back.setLayoutParams(backBtnLP);

		LinearLayout.LayoutParams topbParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topbLayout.setLayoutParams(topbParams);
		topbLayout.setGravity(Gravity.CENTER);// 居中
		topbLayout.setOrientation(LinearLayout.HORIZONTAL);
		topbLayout.addView(back);
		topbLayout.setBackgroundResource(Res.getInstance().getDrawable(
				"co_docview_top"));

		// 按钮栏
		buttonsLayout = new LinearLayout(this);
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Together with the row's MATCH_PARENT width, right gravity pushes the custom buttons to
		// the far end of the bar, away from back.
		buttonsParams.gravity = Gravity.RIGHT;
		buttonsLayout.setLayoutParams(buttonsParams);
		buttonsLayout.setPadding(10, 12, 15, 12);
		buttonsLayout.setGravity(Gravity.RIGHT);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 获取参数
		String otherButtons = intent.getStringExtra("otherButton");
		String filepath = intent.getStringExtra("filepath");

		setContentView(mainLayout);

		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The result is the launching Intent itself, carrying buttonIndex "0" for back.
				setResult(RESULT_OK, intent);
				intent.putExtra("buttonIndex", "0");
				finish();
			}
		});

		if (otherButtons != null)
		{
			Log.debug(TAG, "otherButtons ==" + otherButtons);
			// Labels are split on commas. For example, "Save,Share" gives two buttons that return
			// buttonIndex "1" and "2"; split drops trailing empty labels.
			String[] userButtons = otherButtons.split(",");
			for (int i = 0; i < userButtons.length; i++)
			{
				TextView userButton = new TextView(this);
				userButton.setGravity(Gravity.CENTER);
				userButton.setText(userButtons[i]);
				userButton.setTextColor(Color.WHITE);
				userButton.setBackgroundResource(Res.getInstance().getDrawable(
						"co_docview_btn"));
				userButton.setTextSize(14);
				userButton.setPadding(10, 0, 10, 0);
				userButton.setHeight(40);
				// The tag holds the zero-based position; the click handler adds 1 so that index 0
				// stays reserved for back.
				userButton.setTag(i);
				userButton.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						setResult(RESULT_OK, intent);
						intent.putExtra("buttonIndex", String
								.valueOf(((Integer) userButton.getTag())+1));
						finish();
					}
				});

				LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				buttonLP.setMargins(10, 0, 0, 0);
				userButton.setLayoutParams(buttonLP);
				buttonsLayout.addView(userButton);
			}
		}

		// The button row follows back in the same horizontal bar, and the bar is added before the
		// WebView so it sits above the page.
		topbLayout.addView(buttonsLayout);
		mainLayout.addView(topbLayout);
		mainLayout.addView(webView);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		String filepathUseForLoad = filepath;
		if(! (filepath.toLowerCase().startsWith("http://") || filepath.toLowerCase().startsWith("https://")) ){ 
			filepathUseForLoad = "file://"+filepath;
		}
		
		Log.debug(TAG, "filepath==" + filepathUseForLoad);
		// The dialog has to be opened before loadUrl so that onPageFinished has one to close.
		WaittingDialog.initWaittingDialog(this, "加载中，请稍后...");
		webView.loadUrl(filepathUseForLoad);

	}

	/**
	 * Left empty so the back key does nothing; leaving goes through a top-bar button, and each one
	 * sets a buttonIndex result.
	 */
	@Override
	public void onBackPressed()
	{
	}
}
