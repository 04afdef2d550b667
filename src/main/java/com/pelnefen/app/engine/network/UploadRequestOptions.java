/*
 * Adds the multipart details UploadTask needs to the request options. These are the form field
 * name for the file, extra text fields as a JSON object string, and the local path of the file to
 * send.
 */
package com.pelnefen.app.engine.network;

public class UploadRequestOptions extends RequestOptions2 {
    private String name;
    private String formData;
    private String filePath;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public String getFormData() {
        return this.formData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }
}
