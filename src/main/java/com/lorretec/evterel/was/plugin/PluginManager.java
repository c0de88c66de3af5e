package com.lorretec.evterel.was.plugin;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.barcode.BarcodePlugin;
import com.lorretec.evterel.was.plugin.clock.ClockPlugin;
import com.lorretec.evterel.was.plugin.cookie.CookiePlugin;
import com.lorretec.evterel.was.plugin.crypto.CryptoPlugin;
import com.lorretec.evterel.was.plugin.db.SqlitedbPlugin;
import com.lorretec.evterel.was.plugin.device.DevicePlugin;
import com.lorretec.evterel.was.plugin.download.DownloadPlugin;
import com.lorretec.evterel.was.plugin.file.FilePlugin;
import com.lorretec.evterel.was.plugin.image.ImagePlugin;
import com.lorretec.evterel.was.plugin.kuaishua.KuaishuaPlugin;
import com.lorretec.evterel.was.plugin.location.LocationPlugin;
import com.lorretec.evterel.was.plugin.message.MessagePlugin;
import com.lorretec.evterel.was.plugin.phone.PhonePlugin;
import com.lorretec.evterel.was.plugin.sms.SmsPlugin;
import com.lorretec.evterel.was.plugin.upload.UploadPlugin;
import com.lorretec.evterel.was.plugin.weixin.WeixinPlugin;
import com.lorretec.evterel.was.plugin.zip.ZipPlugin;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件管理：按名称注册插件，并把JS的调用分发给插件
 */
public class PluginManager {
	private static final String TAG = "Plugin";
	private static PluginManager instance = new PluginManager();
	private Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		return instance;
	}

	/** 加载所有内置插件 */
	public void loadPlugins() {
		Plugin[] builtin = { new AppPlugin(), new ContextPlugin(), new BarcodePlugin(), new ClockPlugin(),
				new CookiePlugin(), new CryptoPlugin(), new SqlitedbPlugin(), new DevicePlugin(),
				new DownloadPlugin(), new UploadPlugin(), new FilePlugin(), new ImagePlugin(),
				new KuaishuaPlugin(), new LocationPlugin(), new MessagePlugin(), new PhonePlugin(),
				new SmsPlugin(), new WeixinPlugin(), new ZipPlugin() };
		for (Plugin p : builtin) {
			loadPlugin(p);
		}
	}

	/** 加载一个插件 */
	public void loadPlugin(Plugin plugin) {
		Log.debug(TAG, "loadPlugin(" + plugin.getName() + ")");
		plugins.put(plugin.getName(), plugin);
		plugin.init();
	}

	/** 卸载所有插件 */
	public void unloadPlugins() {
		for (Plugin p : new ArrayList<Plugin>(plugins.values())) {
			p.destroy();
		}
		plugins.clear();
	}

	public Plugin getPlugin(String name) {
		return name == null ? null : plugins.get(name);
	}

	/**
	 * 执行插件方法
	 * @param appID 为null时取webview所属应用
	 */
	public void exec(String pluginName, String method, Map<String, String> args, String callbackID,
			WasWebview webview, String appID) {
		if (appID == null && webview != null) {
			appID = webview.getContext().getAppID();
		}
		if (args == null) {
			args = new HashMap<String, String>();
		}
		Plugin plugin = getPlugin(pluginName);
		if (plugin == null) {
			Log.error(TAG, "plugin [" + pluginName + "] not found!");
			Plugin.sendErrorJS(callbackID, 9, "plugin [" + pluginName + "] not found", webview);
			return;
		}
		try {
			plugin.doMethod(appID, method, args, callbackID, webview);
		} catch (Throwable e) {
			Log.error(TAG, pluginName + "." + method + " failed!", e);
			plugin.sendError(callbackID, 9, e, webview);
		}
	}
}
