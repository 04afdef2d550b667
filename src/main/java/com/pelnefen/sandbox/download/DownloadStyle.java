/*
 * Holds a button text and a loading text as two public, mutable fields.
 */
package com.pelnefen.sandbox.download;

public class DownloadStyle {
    public String mButtonText;
    public String mLoadingText;
}
