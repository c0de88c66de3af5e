package com.lorretec.evterel.portal.clientUpdate;

/**
 * 升级对话框中用户取消的记录（dialog_flag表）
 */
public class ClientDialogCancelFlag {
	public String version;
	public boolean isSetup;
	public boolean isDown;
}
