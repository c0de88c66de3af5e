package com.lorretec.evterel.was.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用后台服务定义（app.xml 中的 service 节点）
 */
public class AppService implements Parcelable {
	private String appId;
	private String name;
	private String path;

	public AppService() {
	}

	/** 读取顺序与writeToParcel一致：appId, name, path */
	public AppService(Parcel pl) {
		appId = pl.readString();
		name = pl.readString();
		path = pl.readString();
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "AppService[" + appId + "," + name + "," + path + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(name);
		dest.writeString(path);
	}

	public static final Parcelable.Creator<AppService> CREATOR = new Parcelable.Creator<AppService>() {
		@Override
		public AppService createFromParcel(Parcel source) {
			return new AppService(source);
		}

		@Override
		public AppService[] newArray(int size) {
			return new AppService[size];
		}
	};
}
