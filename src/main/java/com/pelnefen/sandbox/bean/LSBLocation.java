package com.pelnefen.sandbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position an app in the sandbox is shown instead of the real one (ILocationManager's virtual GPS).
 */
public class LSBLocation implements Parcelable {
	public double latitude;
	public double longitude;
	public double altitude;
	public float accuracy;

	public LSBLocation() {
	}

	protected LSBLocation(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		altitude = in.readDouble();
		accuracy = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeFloat(accuracy);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LSBLocation> CREATOR = new Creator<LSBLocation>() {
		@Override
		public LSBLocation createFromParcel(Parcel in) {
			return new LSBLocation(in);
		}

		@Override
		public LSBLocation[] newArray(int size) {
			return new LSBLocation[size];
		}
	};
}
