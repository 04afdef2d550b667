/*
 * Parses a cached file's name of the form name_e<expiry>_s<startTime> back into fields and records
 * the file's absolute path, keeping the defaults for whatever cannot be parsed.
 */
package com.norvabex.sspsdk.component.media;

import com.norvabex.sspsdk.util.StringUtils2;

import java.io.File;

final class CacheEntry {
    String name = "";
    String path = "";
    long expiry = Long.MAX_VALUE;
    long startTime;

    // File names look like <name>_e<expiry>_s<startTime>
    CacheEntry(File file) {
        String str = file.getName();
        try {
            // The markers are found from the end. When a marker is missing, a substring call
            // throws, and the caught exception leaves every field not yet assigned at its default.
            int s1=str.lastIndexOf("_s");
            startTime=StringUtils2.parseLong(str.substring(s1+2),0L);

            int s2=str.lastIndexOf("_e");
            expiry=StringUtils2.parseLong(str.substring(s2+2,s1),Long.MAX_VALUE);
            name=str.substring(0,s2);
        } catch (IndexOutOfBoundsException e) {
        } finally {
            Long.valueOf(startTime);
            Long.valueOf(expiry);
        }
        path = file.getAbsolutePath();
    }
}
