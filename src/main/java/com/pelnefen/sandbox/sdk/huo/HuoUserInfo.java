package com.pelnefen.sandbox.sdk.huo;

import android.os.Parcel;
import android.os.Parcelable;

public class HuoUserInfo implements Parcelable {
	private String userToken;
	private String memId;

	public HuoUserInfo(String memId, String userToken) {
		this.memId = memId;
		this.userToken = userToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMemId() {
		return this.memId;
	}

	public String getUserToken() {
		return this.userToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userToken);
		dest.writeString(this.memId);
	}

	public static final Creator<HuoUserInfo> CREATOR = new Creator<HuoUserInfo>() {

		@Override
		public HuoUserInfo createFromParcel(Parcel in) {
			return new HuoUserInfo(in);
		}

		@Override
		public HuoUserInfo[] newArray(int size) {
			return new HuoUserInfo[size];
		}
	};

	public HuoUserInfo(Parcel in) {
		this.userToken = in.readString();
		this.memId = in.readString();
	}

}
