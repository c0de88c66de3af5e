package com.lorretec.common.config;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 配置：从asset中的配置文件（config/config.xml）读取各模块的配置项，格式：
 * <pre>
 * &lt;config&gt;
 *   &lt;module name="Engine"&gt;
 *     &lt;item key="server.timeout" value="50000"/&gt;
 *   &lt;/module&gt;
 * &lt;/config&gt;
 * </pre>
 */
public class Config {
	private static Config instance = new Config();

	private final Map<String, ConfigModule> modules = new HashMap<String, ConfigModule>();

	private Config(){}

	public static Config getInstance(){
		return instance;
	}

	public void init(Context context, String assetPath) throws Exception {
		InputStream in = context.getAssets().open(assetPath);
		try{
			load(in);
		}finally{
			in.close();
		}
	}

	void load(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		NodeList list = root.getElementsByTagName("module");
		for(int i = 0; i < list.getLength(); i++){
			Element m = (Element)list.item(i);
			ConfigModule module = getMoudle(m.getAttribute("name"));
			NodeList items = m.getElementsByTagName("item");
			for(int j = 0; j < items.getLength(); j++){
				Element item = (Element)items.item(j);
				module.setItem(item.getAttribute("key"), item.getAttribute("value"));
			}
		}
	}

	/**
	 * 取模块配置，模块不存在时返回空模块（各项取默认值）
	 */
	public synchronized ConfigModule getMoudle(String name){
		ConfigModule module = modules.get(name);
		if(module == null){
			module = new ConfigModule();
			modules.put(name, module);
		}
		return module;
	}
}
