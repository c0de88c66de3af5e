/*
 * Holds a service id and its update time as a plain record.
 */
package com.lorretec.eweixin.portal.publicserver;

public class NeedPublicSrv {
	public String sid; // primaryKey
	public String update_time; // 更新时间
}
