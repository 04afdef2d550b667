/*
 * Reports progress as a length with its URL, then the resulting file path.
 */
package com.pelnefen.app.engine.interfaces;

public interface FileCallback {

    void onProgress(long length, String url);

    void onFile(String filePath);
}
