package com.lorretec.evterel.was.plugin;

import android.content.Intent;

/** 插件启动的界面返回结果时的回调 */
public interface PluginViewCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
