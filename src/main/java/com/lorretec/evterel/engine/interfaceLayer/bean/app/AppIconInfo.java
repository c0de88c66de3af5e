/*
 * Holds one app's icon bytes with its app ID and a result code.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.app;

/**
 * App图标回应
 */
public class AppIconInfo {
	public String appID; 
	public int retCode;
	public byte[] icon;
}
