/*
 * Holds one package's storage settings, an on/off flag and a path, and lets them travel through a
 * Parcel between processes or to disk. writeToParcel and the Parcel constructor must keep the same
 * field order: one byte for the flag, then the path string.
 */
package com.pelnefen.sandbox.container.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class LSBStorageConfig implements Parcelable {
    private boolean enable;
    public String _storagePath;

    public LSBStorageConfig() {
    }

    public String getStoragePath() {
        return _storagePath;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStoragePath(final String path) {
        _storagePath = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a single byte, 1 or 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this._storagePath);
    }

    protected LSBStorageConfig(Parcel in) {
        this.enable = in.readByte() != 0;
        this._storagePath = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances by class, for example when a map of these configs is
     * read back with readHashMap.
     */
    public static final Creator<LSBStorageConfig> CREATOR = new Creator<LSBStorageConfig>() {
        @Override
        public LSBStorageConfig createFromParcel(Parcel source) {
            return new LSBStorageConfig(source);
        }

        @Override
        public LSBStorageConfig[] newArray(int size) {
            return new LSBStorageConfig[size];
        }
    };
}
