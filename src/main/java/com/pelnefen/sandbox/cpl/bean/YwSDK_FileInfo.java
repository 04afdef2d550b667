/*
 * Plain data holder for one download: where to fetch a file, what it is called, its total and
 * downloaded sizes, and the task ids it belongs to. It is Serializable, so it can be passed or
 * stored as a single object. No method checks or derives any value, so callers must work out
 * progress themselves from finished and length.
 */
package com.pelnefen.sandbox.cpl.bean;

import java.io.Serializable;

/**
 * @Description File information.
 */
public class YwSDK_FileInfo implements Serializable {
    /**
     * Zero unless the full constructor or setTaskId sets it.
     */
    private int taskId;

    /**
     * Download link
     */
    private String url;

    /**
     * File name
     */
    private String fileName;

    /**
     * File size
     */
    private long length;

    /**
     * Downloaded length
     */
    private long finished;

    /**
     * File type
     */
    private int contentType;

    /**
     * Also left at zero by the two-argument constructor.
     */
    private int taskDataId;

    /**
     * Sets only url and fileName. Every numeric field starts at zero, so progress begins at 0 of
     * 0.
     */
    public YwSDK_FileInfo(String url, String fileName) {
        super();
        this.url = url;
        this.fileName = fileName;
    }

    public int getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFinished() {
        return finished;
    }

    public long getLength() {
        return length;
    }

    public int getTaskDataId() {
        return taskDataId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setTaskDataId(int taskDataId) {
        this.taskDataId = taskDataId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * contentType and taskDataId are not included in the text.
     */
    @Override
    public String toString() {
        return "YwSDK_FileInfo{" +
                "taskId=" + taskId +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", length=" + length +
                ", finished=" + finished +
                '}';
    }

    /**
     * Sets every field. In the argument order, contentType and taskDataId come before length and
     * finished.
     */
    public YwSDK_FileInfo(int taskId, String url, String fileName, int contentType, int taskDataId, long length, long finished) {
        super();
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
        this.contentType = contentType;
        this.taskDataId = taskDataId;
        this.length = length;
        this.finished = finished;
    }
}
