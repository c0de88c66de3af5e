package com.lorretec.evterel.was.app;

/**
 * 应用设置项定义（setting.xml 中的 setting 节点）<br/>
 * type: 1..3，3为列表，列表项在define中
 */
public class AppSettingDefine {
	private String appID;
	private String name;
	private String key;
	private String define;
	private int type;
	private int sortNum;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefine() {
		return define;
	}

	public void setDefine(String define) {
		this.define = define;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	@Override
	public String toString() {
		return "AppSettingDefine[" + appID + "," + key + "," + name + "," + type + "," + define + "," + sortNum + "]";
	}
}
