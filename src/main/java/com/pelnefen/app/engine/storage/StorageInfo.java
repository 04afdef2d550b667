package com.pelnefen.app.engine.storage;

/**
 * What a storage holds: its keys, and its size and limit in KB.
 */
public class StorageInfo {
    public String[] keys;
    public long currentSize;
    public long limitSize;
}
