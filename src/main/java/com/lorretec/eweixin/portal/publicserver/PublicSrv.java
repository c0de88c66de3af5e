/*
 * Holds one public_srv row; isNew is filled only by getAllCanPublicSrvs from can_public_srv.
 */
package com.lorretec.eweixin.portal.publicserver;

public class PublicSrv {
	public String sid;
	public String name;
	public int priority = 0;
	public String s_update_time;
	public boolean isForce = false;
	public String descs;
	
	public String iconPath;
	public String appId;
	
	public boolean isNew = false; // 是否为新的可订阅公共号
}
