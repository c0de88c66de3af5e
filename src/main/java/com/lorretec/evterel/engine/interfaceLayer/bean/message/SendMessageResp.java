/*
 * A reply to a custom send that carries a result code, content and error text, and can be passed
 * between Android components as a Parcel.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义发送后信息回应
 */
public class SendMessageResp implements Parcelable {
	public int retCode;
	public String content;
	public String errMsg;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel: the int, then content, then errMsg. If the
		// orders differ, every value read after the mismatch is read wrongly.
		dest.writeInt(retCode);
		dest.writeString(content);
		dest.writeString(errMsg);
	}
	
	public void readFromParcel(Parcel source){
		retCode = source.readInt();
		content = source.readString();
		errMsg = source.readString();
	}
	
	public static final Parcelable.Creator<SendMessageResp> CREATOR = new Creator<SendMessageResp>() {
		
		@Override
		public SendMessageResp[] newArray(int size) {
			return new SendMessageResp[size];
		}
		
		@Override
		public SendMessageResp createFromParcel(Parcel source) {
			// Builds an empty response and then fills it from the Parcel through readFromParcel.
			SendMessageResp resp = new SendMessageResp();
			resp.readFromParcel(source);
			return resp;
		}
	};
	
}
