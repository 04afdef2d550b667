/*
 * Plain holder for a key/value pair with start and end times; it has no logic.
 */
package com.norvabex.sspsdk.ssp.model;

/**
 * 数据模型
 */
public final class TimedEntry {
    public long startTime;
    public long endTime;
    public String key = null;
    public String value = null;
}
