/*
 * Mutable holder for one file's name, path, type and size; each value is stored as given by the
 * constructor or a setter and returned unchanged by its getter, with no checks or conversions.
 */
package com.pelnefen.app.engine.bean;

public class ChooseFileInfoBean {

    private String mFileName;

    private String mFilePath;

    private String mFileType;

    private long mFileSize;

    /**
     * Size is a long in whatever unit the caller supplies; none of the four values is validated,
     * so null strings are kept as they are.
     */
    public ChooseFileInfoBean(String fileName, String filePath, String fileType, long size) {
        this.mFileName = fileName;
        this.mFilePath = filePath;
        this.mFileType = fileType;
        this.mFileSize = size;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public String getFileType() {
        return this.mFileType;
    }

    public long getFileSize() {
        return this.mFileSize;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

}
