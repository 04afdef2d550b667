package com.pelnefen.sandbox.download;

public class DownloadStyle {
}
