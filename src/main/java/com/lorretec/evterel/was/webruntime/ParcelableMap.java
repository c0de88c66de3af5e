package com.lorretec.evterel.was.webruntime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 可在Intent/AIDL中传递的字符串Map，map可为null
 */
public class ParcelableMap implements Parcelable {
	private Map<String, String> args;

	public ParcelableMap(Map<String, String> args) {
		this.args = args;
	}

	public Map<String, String> getArgs() {
		return args;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** 先写条目数（null为-1），再依次写键和值 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (args == null) {
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(args.size());
		for (Map.Entry<String, String> e : args.entrySet()) {
			dest.writeString(e.getKey());
			dest.writeString(e.getValue());
		}
	}

	public static final Parcelable.Creator<ParcelableMap> CREATOR = new Parcelable.Creator<ParcelableMap>() {
		@Override
		public ParcelableMap createFromParcel(Parcel source) {
			int n = source.readInt();
			HashMap<String, String> map = null;
			if (n >= 0) {
				map = new HashMap<String, String>();
				for (int i = 0; i < n; i++) {
					map.put(source.readString(), source.readString());
				}
			}
			return new ParcelableMap(map);
		}

		@Override
		public ParcelableMap[] newArray(int size) {
			return new ParcelableMap[size];
		}
	};
}
