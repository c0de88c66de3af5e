/*
 * One queued icon download: owner, source url, save path, version and priority.
 */
package com.lorretec.eweixin.portal.contact;

public class PreDownloadIcon
{
	public String userID;
	public String url;
	public String savePath;
	public String lastVersion;
	public int priority = 0;
	
}
