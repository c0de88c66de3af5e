package com.lorretec.evterel.was.app;

import java.util.List;

/**
 * 解析应用的 app.xml / widget.xml / setting.xml 时的临时结果
 */
class ParseTempObj {
	String appID;
	String index;
	int hardwareAccelerated;
	int fullScreen;
	List<String> commandList;
	List<AppService> serviceList;
	Widget widget;
	List<AppSettingDefine> appSettingDefineList;
}
