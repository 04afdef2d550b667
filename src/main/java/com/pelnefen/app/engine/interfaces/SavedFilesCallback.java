/*
 * Receives an array of info beans that describe the files which were saved.
 */
package com.pelnefen.app.engine.interfaces;

import com.pelnefen.app.engine.bean.SavedFileInfoBean;

public interface SavedFilesCallback {
    void onFilesSaved(SavedFileInfoBean[] savedFileInfo);
}
