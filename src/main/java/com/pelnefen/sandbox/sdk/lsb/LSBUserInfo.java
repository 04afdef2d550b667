/*
 * Parcelable pair of user token and member ID, sent across processes by the sign-in callback. Both
 * fields are written and read in the same order.
 */
package com.pelnefen.sandbox.sdk.lsb;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnefen.sandbox.sdk.huo.HuoUserInfo;

public class LSBUserInfo implements Parcelable {
	private String userToken;
	private String memId;

	/**
	 * Copies both values from the source object.
	 */
	public LSBUserInfo(HuoUserInfo src) {
		userToken = src.getUserToken();
		memId = src.getMemId();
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

	public void setMemId(String memId) {
		this.memId = memId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The token comes first and the member ID second; the Parcel constructor must read them in
		// that order.
		dest.writeString(this.userToken);
		dest.writeString(this.memId);
	}

	public static final Creator<LSBUserInfo> CREATOR = new Creator<LSBUserInfo>() {

		@Override
		public LSBUserInfo createFromParcel(Parcel in) {
			return new LSBUserInfo(in);
		}

		@Override
		public LSBUserInfo[] newArray(int size) {
			return new LSBUserInfo[size];
		}
	};

	public LSBUserInfo(Parcel in) {
		this.userToken = in.readString();
		this.memId = in.readString();
	}

	public LSBUserInfo() {
	}
}
