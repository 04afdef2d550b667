/*
 * Mutable record of a saved file's path, creation time and size, filled through setters only;
 * until a setter runs, the path is null and both numbers are zero.
 */
package com.pelnefen.app.engine.bean;

public class SavedFileInfoBean {

    private String mFilePath;

    private long mCreateTime;

    private long mSize;

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public long getCreateTime() {
        return this.mCreateTime;
    }

    public long getSize() {
        return this.mSize;
    }
}
