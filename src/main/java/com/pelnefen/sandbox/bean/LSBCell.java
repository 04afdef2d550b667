package com.pelnefen.sandbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mobile cell an app in the sandbox is shown instead of the real one (ILocationManager's virtual cell).
 */
public class LSBCell implements Parcelable {
	public int type;
	public int mcc;
	public int mnc;
	public int lac;
	public int cid;

	public LSBCell() {
	}

	protected LSBCell(Parcel in) {
		type = in.readInt();
		mcc = in.readInt();
		mnc = in.readInt();
		lac = in.readInt();
		cid = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(mcc);
		dest.writeInt(mnc);
		dest.writeInt(lac);
		dest.writeInt(cid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LSBCell> CREATOR = new Creator<LSBCell>() {
		@Override
		public LSBCell createFromParcel(Parcel in) {
			return new LSBCell(in);
		}

		@Override
		public LSBCell[] newArray(int size) {
			return new LSBCell[size];
		}
	};
}
