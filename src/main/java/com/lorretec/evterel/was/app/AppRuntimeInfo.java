/*
 * Holds one app's runtime settings: the index page, plus full-screen and hardware-acceleration
 * flags kept as ints. It also carries the app's code, name and icon path, and implements
 * Parcelable so it can travel through an Android Parcel. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so both sides must change together.
 */
package com.lorretec.evterel.was.app;

import android.os.Parcel;
import android.os.Parcelable;

public class AppRuntimeInfo implements Parcelable
{
	private int isHardwareAccelerated=0;
	/**
     * 该app是否全屏显示
     */
    private int fullScreen = 0;
	private String appID;
	/**
	 * 应用的CODE
	 */
	private String appCode;
	private String indexURL;
	/**
	 * 应用的名称
	 */
	private String name;
	/**
	 * 应用的图标地址
	 */
	private String iconpath;
	
	public AppRuntimeInfo()
	{
	}
	
	/**
	 * Read order must match writeToParcel: appID, appCode, indexURL, isHardwareAccelerated, name,
	 * iconpath, fullScreen; a mismatch shifts values into the wrong fields.
	 */
	public AppRuntimeInfo(Parcel pl)
	{
		appID=pl.readString();
		appCode = pl.readString();
		indexURL=pl.readString();
		isHardwareAccelerated = pl.readInt();
		name=pl.readString();
		iconpath=pl.readString();
		fullScreen = pl.readInt();
	}
	
	public int getFullScreen()
    {
        return fullScreen;
    }
	
	public void setFullScreen(int fullScreen)
    {
        this.fullScreen = fullScreen;
    }

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppID()
	{
		return appID;
	}
	
	public String getAppCode()
	{
		return appCode;
	}
	
	public String getIndexURL()
	{
		return indexURL;
	}

	public void setAppID(String appID)
	{
		this.appID = appID;
	}
	
	public void setAppCode(String appCode)
    {
        this.appCode = appCode;
    }
	
	public void setIndexURL(String indexURL)
	{
		this.indexURL = indexURL;
	}
	
	public void setisHardwareAccelerated(int isHardwareAccelerated)
	{
		this.isHardwareAccelerated = isHardwareAccelerated;
	}
	
	public int getisHardwareAccelerated()
	{
		return isHardwareAccelerated;
	}
	
	@Override
	public String toString() {
		// Omits name, icon and fullScreen, and appends the flag straight after indexURL, e.g.
		// AppRuntimeInfo[a1,c1,index.html1].
		return "AppRuntimeInfo["+appID+","+appCode+","+indexURL+isHardwareAccelerated+"]";
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(appID);
		dest.writeString(appCode);
		dest.writeString(indexURL);
		dest.writeInt(isHardwareAccelerated);
		dest.writeString(name);
		dest.writeString(iconpath);
		dest.writeInt(fullScreen);
	}

    /**
     * Android rebuilds instances through this field when unparcelling; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<AppRuntimeInfo> CREATOR = new Parcelable.Creator<AppRuntimeInfo>()
	{
		@Override
		public AppRuntimeInfo createFromParcel(Parcel source)
		{
			return new AppRuntimeInfo(source);
		}

		@Override
		public AppRuntimeInfo[] newArray(int size)
		{
			return new AppRuntimeInfo[size];
		}
	};
}
