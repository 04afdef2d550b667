/*
 * Holds the settings of one download, built through the nested Builder: name, target directory,
 * file name, mode and two flags. Only the file name and size can change after build, and a path
 * exists only once a non-negative size has been set.
 */
package com.norvabex.sspsdk.component.download2;

import java.io.File;

public final class DownloadConfig {
    private String name = "";
    private File dir = null;
    private String fileName = "";
    private String cachedPath = null;
    /**
     * Stays -1 until setSize is called; getPath treats a negative size as no path yet.
     */
    private long size = -1L;
    /**
     * Builder fields start at zero, so a config built without setDefaultMode ends up with mode 0,
     * not this 3.
     */
    private int mode = 3;
    private int level = 0;
    private boolean resumable = false;

    /**
     * Copies every builder field except size, so a new config starts with size -1 and no path.
     */
    private DownloadConfig(Builder builder) {
        this.name = builder.name;
        this.mode = builder.mode;
        this.level = builder.level;
        this.resumable = builder.resumable;
        this.fileName = builder.fileName;
        this.dir = builder.dir;
    }

    public final String getName() {
        return this.name;
    }

    final File getDir() {
        return this.dir;
    }

    public final String getFileName() {
        return this.fileName;
    }

    final void setFileName(String value) {
        this.fileName = value;
    }

    final void setSize(long value) {
        this.size = value;
    }

    final int getMode() {
        return this.mode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getPath() {
        // Returns null while size is negative; otherwise it joins dir and file name on first call
        // and caches the result, so a later setFileName no longer changes it. For example, dir /a
        // and name b.apk give /a/b.apk.
        return this.size < 0L ? null : (this.cachedPath != null ? this.cachedPath : (this.cachedPath = this.dir + File.separator + this.fileName));
    }

    public static final class Builder {
        private String name;
        private int mode;
        private int level;
        private boolean resumable;
        private String fileName;
        private File dir;

        private Builder() {
        }

        public final DownloadConfig build() {
            return new DownloadConfig(this);
        }

        public final Builder setName(String name) {
            this.name = name;
            return this;
        }

        public final Builder setDefaultMode() {
            this.mode = 3;
            return this;
        }

        public final Builder setLevel(int value) {
            this.level = value;
            return this;
        }

        public final Builder enableResume() {
            this.resumable = true;
            return this;
        }

        public final Builder setFileName(String value) {
            this.fileName = value;
            return this;
        }

        public final Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }
    }
}
