/*
 * Reads three XML descriptors of an app (the app file, the settings file and the widget file) and
 * stores what it finds in a shared ParseTempObj. Each package-visible method opens the file,
 * consumes its first three bytes and hands the stream to a private overload of the same name. It
 * turns any exception into a false return and closes the stream in finally. The private overloads
 * walk XmlPullParser events in one loop, tracking element depth so that START + 1 means a child of
 * the root and START + 2 a grandchild. A false return from any of them means that call wrote
 * nothing into obj.
 */
package com.lorretec.evterel.was.app;

import com.lorretec.common.log.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppXMLParser{

	private static String TAG = "WebRuntime";
	private static final String ENCODE = "utf-8";
	/**
	 * START is the depth of the root element; the IN_* values record which element the last start
	 * tag opened, and status 0 means none of interest.
	 */
	private static final int START = 1;
	private static final int IN_INDEX = 1;
	private static final int IN_COMMAND = 2;
	private static final int IN_SERVICE = 3;
	private static final int IN_SERVICE_NAME = 4;
	private static final int IN_SERVICE_PATH = 5;
	private static final int IN_FULLSCREEN = 6;

	/***
	 * 解析应用xml
	 */
	static boolean parseAppXML(String filepath,ParseTempObj obj){
		Log.info(TAG, "parseAppXML()");
		InputStream is = null;
		try{
			is = new FileInputStream(filepath);
			// The first three bytes are read, logged in hex and discarded, so the XML parser
			// receives the stream from the fourth byte on.
			for(int i = 0 ;i<3;i++){
				int r = is.read();
				Log.debug(TAG, i+" byte:"+Integer.toHexString(r));
			}
			return parseAppXML(is, obj);
		}catch(Exception e){
			Log.error(TAG, "Parse ["+filepath+"] failed!", e);
			// Any exception from opening, reading or parsing ends here as false rather than
			// propagating to the caller.
			return false;
		}finally{
			// The stream is closed on every path, and a failing close is ignored so it cannot
			// replace the method's return value.
			if(is!=null){
				try{
					is.close();
				}catch(Exception e){}
			}
		}
	}

	/***
	 * 解析应用xml
	 * 
	 * @param is：文件流
	 * @param obj:应用临时参数
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static boolean parseAppXML(InputStream is, ParseTempObj obj) throws XmlPullParserException, IOException{

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, ENCODE);

		int eventType;
		// status is set only on start tags and not cleared on end tags, so it still names the last
		// element opened.
		int status = 0;

		String index = "";
		List<String> commandList = new ArrayList<String>();
		List<AppService> serviceList = new ArrayList<AppService>();
		AppService tempAppService = null;
		boolean hardwareAccelerated = false;
		boolean fullScreen = false;

		// Entering the root makes deep 1, its children 2 and their children 3.
		int deep = 0;// 层次
		// XmlPullParser.START_DOCUMENT:文档级开始标签
		// XmlPullParser.END_DOCUMENT:文档级结束标签
		// XmlPullParser.START_TAG:元素级开始标签
		// XmlPullParser.END_TAG:元素级结束标签
		// XmlPullParser.TEXT:文本
		while ((eventType = xpp.getEventType()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				deep++;
				String name = xpp.getName();
				Log.debug(TAG, "find a Tag:" + name);
				// For example, <app><service><name> gives deep 2 for service and deep 3 for name;
				// a name tag directly under the root gets status 0.
				if (deep == START + 1 && name.equals("index"))
					status = IN_INDEX;
				else if (deep == START + 1 && name.equals("command"))
					status = IN_COMMAND;
				else if (deep == START + 1 && name.equals("service")) {
					status = IN_SERVICE;
					// A new AppService is created for each service element; its name and path come
					// from the grandchildren that follow.
					tempAppService = new AppService();
				} else if (deep == START + 2 && name.equals("name"))
					status = IN_SERVICE_NAME;
				else if (deep == START + 2 && name.equals("path"))
					status = IN_SERVICE_PATH;
				else if (deep == START + 1 && name.equals("fullScreen"))
					status = IN_FULLSCREEN;
				else
					status = 0;
				
				// hardwareAccelerated is matched at any depth, separately from the status chain
				// above.
				if(name.equals("hardwareAccelerated")){
					hardwareAccelerated = Boolean.parseBoolean(xpp.nextText());
					// nextText leaves the parser on this element's end tag, which next() skips.
					deep--;
				}

			} else if (eventType == XmlPullParser.TEXT) {
				// Only non-whitespace text directly inside a child of the root is used; each
				// command element appends one entry, while a repeated index or fullScreen keeps
				// the last value.
				if (deep == START + 1 && !xpp.isWhitespace()) {
					if (status == IN_INDEX)
						index = xpp.getText();
					else if (status == IN_COMMAND)
						commandList.add(xpp.getText());
					else if (status == IN_FULLSCREEN) {
						fullScreen = Boolean.parseBoolean(xpp.getText());
					}
				} else if (deep == START + 2 && !xpp.isWhitespace()) {
					if (status == IN_SERVICE_NAME)
						tempAppService.setName(xpp.getText());
					else if (status == IN_SERVICE_PATH)
						tempAppService.setPath(xpp.getText());
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				String name = xpp.getName();

				// A finished service is kept when neither its name nor its path equals the empty
				// string.
				if (name.equals("service")) {
					if (!"".equals(tempAppService.getName()) && !"".equals(tempAppService.getPath()))
						serviceList.add(tempAppService);
				}

				deep--;
			}
			// The loop reads the current event at its top, so the parser advances exactly once per
			// pass here.
			xpp.next();
		}

		// index is required; it is trimmed only for this test and stored as written.
		if ("".equals(index.trim())) {
			Log.error(TAG, "[index] is not defined in app.xml!!!["+obj.appID+"]");
			return false;
		} else
			obj.index = index;
		// The lists replace obj's fields only when non-empty, so an app with no command or service
		// elements leaves those fields unchanged.
		if (commandList.size() > 0)
			obj.commandList = commandList;
		if (serviceList.size() > 0)
			obj.serviceList = serviceList;

		// The booleans are stored as ints: 1 for true, 0 for false.
		if(hardwareAccelerated)
			obj.hardwareAccelerated = 1;
		else
			obj.hardwareAccelerated = 0;
		
		obj.fullScreen = (fullScreen?1:0);
		return true;
	}

	/***
	 * 解析设置文件
	 * @param filepath：设置文件 路径
	 * @param obj：临时参数
	 * @return
	 */
	static boolean parseSettingXML(String filepath,ParseTempObj obj){
		Log.info(TAG, "parseSettingXML()");
		InputStream is = null;
		try{
			is = new FileInputStream(filepath);
			for(int i = 0 ;i<3;i++){
				int r = is.read();
				Log.debug(TAG, i+" byte:"+Integer.toHexString(r));
			}
			return parseSettingXML(is, obj);
		}catch(Exception e){
			Log.error(TAG, "Parse [" + filepath + "] failed!",e);
			return false;
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(Exception e){}
			}
		}
	}
	
	/***
	 * 解析设置内容
	 * @param is：设置文件
	 * @param obj：临时参数
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static boolean parseSettingXML(InputStream is, ParseTempObj obj) throws XmlPullParserException, IOException{

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, ENCODE);

		int eventType;
		// tagName holds the name of the most recent start or end tag, which selects the field that
		// following text fills.
		String tagName = "";

		List<AppSettingDefine> settingDefineList = new ArrayList<AppSettingDefine>();
		AppSettingDefine settingDefine = null;
		// Settings are numbered in document order from 1, e.g. three setting elements get 1, 2 and
		// 3.
		int settingSortNum = 1;
		int deep = 0;// 层次
		// XmlPullParser.START_DOCUMENT:文档级开始标签
		// XmlPullParser.END_DOCUMENT:文档级结束标签
		// XmlPullParser.START_TAG:元素级开始标签
		// XmlPullParser.END_TAG:元素级结束标签
		// XmlPullParser.TEXT:文本
		while ((eventType = xpp.getEventType()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				deep++;
				tagName = xpp.getName();
				// A setting element is a child of the root, and its fields are grandchildren at
				// depth 3.
				if (deep == START + 1 && "setting".equals(tagName)) {
					settingDefine = new AppSettingDefine();
					settingDefine.setAppID(obj.appID);
				}

			} else if (eventType == XmlPullParser.TEXT) {
				// The text of name, key and define is trimmed, but type is parsed untrimmed; a
				// NumberFormatException reaches the public wrapper, which returns false.
				if (deep == START + 2 && !xpp.isWhitespace()) {
					if ("name".equals(tagName))
						settingDefine.setName(xpp.getText().trim());
					else if ("key".equals(tagName))
						settingDefine.setKey(xpp.getText().trim());
					else if ("define".equals(tagName))
						settingDefine.setDefine(xpp.getText().trim());
					else if ("type".equals(tagName))
						settingDefine.setType(Integer.parseInt(xpp.getText()));
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				tagName = xpp.getName();
				// Each setting is checked when it closes, and the first invalid one rejects the
				// whole file.
				if (deep == START + 1 && tagName.equals("setting")) {
					if (settingDefine.getName() == null || "".equals(settingDefine.getName())) {
						Log.info(TAG, "Setting name is empty!["+obj.appID+"]");
						return false;
					}
					if (settingDefine.getKey() == null || "".equals(settingDefine.getKey())) {
						Log.info(TAG, "Setting key is empty!["+obj.appID+"]");
						return false;
					}
					// type must lie in 1..3; for example 4, or 0 when no type element was given,
					// fails here.
					if (settingDefine.getType() > 3 || settingDefine.getType() < 1) {
						Log.info(TAG, "Setting type value:" + settingDefine.getType() + " is not define or invalid!["+obj.appID+"]");
						return false;
					}
					// Type 3 is a list and additionally requires a non-empty define.
					if (settingDefine.getType() == 3) {
						// 列表
						if (settingDefine.getDefine() == null || "".equals(settingDefine.getDefine())) {
							Log.info(TAG, "Setting define must NOT be empty for list type![" + obj.appID + "]");
							return false;
						}
					}
					settingDefine.setSortNum(settingSortNum++);
					settingDefineList.add(settingDefine);
					settingDefine = null;
				}
				deep--;
			}
			xpp.next();
		}
		// The list replaces obj's field only when at least one setting was found.
		if (settingDefineList.size() > 0)
			obj.appSettingDefineList = settingDefineList;
		return true;
	}

	/***
	 * 解析widget文件
	 * @param filepath：widget文件 路径
	 * @param obj：临时参数
	 * @return
	 */
	static boolean parseWidgetXML(String filepath,ParseTempObj obj){
		Log.info(TAG, "parseWidgetXML()");
		InputStream is = null;
		try{
			is = new FileInputStream(filepath);
			for(int i = 0 ;i<3;i++){
				int r = is.read();
				Log.debug(TAG, i+" byte:"+Integer.toHexString(r));
			}
			return parseWidgetXML(is, obj);
		}catch(Exception e){
			Log.error(TAG, "Parse [" + filepath + "] failed!",e);
			return false;
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(Exception e){}
			}
		}
	}
	
	/***
	 * 解析widget内容
	 * @param is：widget文件
	 * @param obj：临时参数
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static boolean parseWidgetXML(InputStream is, ParseTempObj obj) throws XmlPullParserException, IOException{

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, ENCODE);

		int eventType;
		String tagName = "";

		// refreshInterval starts at -1, so a file without that element fails the check after the
		// loop.
		Widget widget = new Widget();
		widget.setAppID(obj.appID);
		widget.setRefreshInterval(-1);
		int deep = 0;// 层次
		// XmlPullParser.START_DOCUMENT:文档级开始标签
		// XmlPullParser.END_DOCUMENT:文档级结束标签
		// XmlPullParser.START_TAG:元素级开始标签
		// XmlPullParser.END_TAG:元素级结束标签
		// XmlPullParser.TEXT:文本
		while ((eventType = xpp.getEventType()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				deep++;
				tagName = xpp.getName();
				
			} else if (eventType == XmlPullParser.TEXT) {
				// Widget fields are direct children of the root at depth 2, and only their
				// non-whitespace text is used.
				if (deep == START + 1 && !xpp.isWhitespace()) {
					if ("name".equals(tagName)){
						widget.setName(xpp.getText().trim());
					}else if ("url".equals(tagName)){
						widget.setWidgetURL(xpp.getText().trim());
					}else if("refreshInterval".equals(tagName)){
						widget.setRefreshInterval(Integer.parseInt(xpp.getText()));
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				deep--;
			}
			xpp.next();
		}
		// Name, URL and interval are validated only after the whole document is read, and
		// obj.widget is set only when all three pass.
		if(widget.getName()==null||"".equals(widget.getName())){
			Log.info(TAG, "widget name is empty![" + obj.appID + "]");
			return false;
		}
		if(widget.getWidgetURL()==null||"".equals(widget.getWidgetURL())){
			Log.info(TAG, "widget url is empty![" + obj.appID + "]");
			return false;
		}
		// The interval must be positive; for example "0" or the default -1 is rejected.
		if(widget.getRefreshInterval()<=0){
			Log.info(TAG, "widget RefreshInterval is not define or invalid![" + obj.appID + "]");
			return false;
		}
		obj.widget = widget;
		return true;
	}
}
