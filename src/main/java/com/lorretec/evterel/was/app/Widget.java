/*
 * Holds one widget's id, owning app id, name, refresh interval and URL as a plain get/set bean;
 * the XML parser fills every field except the id.
 */
package com.lorretec.evterel.was.app;

public class Widget{

	private int widgetID;
	private String name;
	private String appID;
	private int refreshInterval;
	private String widgetURL;

	public int getWidgetID(){
		return widgetID;
	}

	public String getName(){
		return name;
	}

	public String getAppID(){
		return appID;
	}

	public int getRefreshInterval(){
		return refreshInterval;
	}

	public String getWidgetURL(){
		return widgetURL;
	}

	public void setWidgetID(int widgetID){
		this.widgetID = widgetID;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setAppID(String appID){
		this.appID = appID;
	}

	public void setRefreshInterval(int refreshInterval){
		this.refreshInterval = refreshInterval;
	}

	public void setWidgetURL(String widgetURL){
		this.widgetURL = widgetURL;
	}

	/**
	 * Builds Widget[id,appID,name,refreshInterval,url] in that field order, e.g.
	 * Widget[0,a1,Clock,60,clock.html]; null fields print as "null".
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Widget[");
		sb.append(widgetID);
		sb.append(',');
		sb.append(appID);
		sb.append(',');
		sb.append(name);
		sb.append(',');
		sb.append(refreshInterval);
		sb.append(',');
		sb.append(widgetURL);
		sb.append(']');
		return sb.toString();
	}
}
