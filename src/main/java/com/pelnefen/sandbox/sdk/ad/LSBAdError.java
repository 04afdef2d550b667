package com.pelnefen.sandbox.sdk.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why an ad for a sandboxed app failed, as it crosses to the app.
 */
public class LSBAdError implements Parcelable {
    private String errMsg;

    public LSBAdError() {
    }

    protected LSBAdError(Parcel in) {
        errMsg = in.readString();
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LSBAdError> CREATOR = new Creator<LSBAdError>() {
        @Override
        public LSBAdError createFromParcel(Parcel in) {
            return new LSBAdError(in);
        }

        @Override
        public LSBAdError[] newArray(int size) {
            return new LSBAdError[size];
        }
    };
}
