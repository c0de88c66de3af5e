/*
 * One title/value option of a RADIO_LIST setting; SettingDAO.getSettingInfo builds one of these
 * for each "title:value" entry in the define text and keeps them in AppSettingInfo.
 */
package com.lorretec.evterel.portal.setting;

import java.io.Serializable;

public class AppTitleAndValue implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String Title;
	public String value;
	
	public AppTitleAndValue(){
		
	}
	public AppTitleAndValue(String title,String value){
		this.Title = title;
		this.value = value;
	}

	public void setTitle(String title){
		this.Title = title;
	}
	
	public String getTitle(){
		return this.Title;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
