package com.lorretec.evterel.portal.setting;

import java.util.ArrayList;

/**
 * 应用设置项定义（app_setting_define表的一行）
 */
public class AppSettingInfo {

	/** 设置项类型，库中setting_type为1/2/3 */
	public enum SettingType {
		SWITCH, TEXT_FIELD, RADIO_LIST
	}

	private SettingType settingType;
	private ArrayList<AppTitleAndValue> appTitleAndValue;//RADIO_LIST的选项
	private String name;
	private String appId;
	private String define;
	private String settingKey;

	public void setSettingType(SettingType settingType) {
		this.settingType = settingType;
	}

	public void setAppTitleAndValue(ArrayList<AppTitleAndValue> appTitleAndValue) {
		this.appTitleAndValue = appTitleAndValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDefine(String define) {
		this.define = define;
	}

	public String getSettingKey() {
		return settingKey;
	}

	public void setSettingKey(String settingKey) {
		this.settingKey = settingKey;
	}
}
