/*
 * Tracks the files in one or more cache folders as CacheEntry objects, ordered by descending start
 * time, with a cap on their count. Construction creates the folders and rebuilds the list from
 * disk: .zip files are unpacked, .cdf files are skipped, and expired files may be dropped. add
 * evicts from the tail, where the oldest start times are, and skips entries whose URL CacheManager
 * still has queued. contains and findPath match a URL by its md5 against an entry's name or path.
 * add, remove, contains and findPath lock on this, and the list is also a synchronized list.
 */
package com.norvabex.sspsdk.component.media;

import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class FileCache {
    private CacheConfig config;
    /**
     * Kept ordered by insertSorted, so index 0 holds the latest startTime.
     */
    private List<CacheEntry> entries = Collections.synchronizedList(new ArrayList<>());

    /**
     * files are the folders to scan, and maxCount is the cap on the number of entries.
     */
    static final class CacheConfig {
        File[] files;
        int maxCount;
    }

    FileCache(CacheConfig cacheConfig) {
        this.config = cacheConfig;
        scanDirectories();
    }

    private void scanDirectories() {
        if (this.config.files != null) {
            for (File cacheDir : this.config.files) {
                // A failure to create a folder is only logged, and listFiles then returns null,
                // which the scan below skips.
                if (!(cacheDir.exists() || cacheDir.mkdirs())) {
                    Logger.error("CupidAdsFileCache init creates the directory error!");
                }
            }
            // The list is cleared before the rescan so that scanning again does not duplicate
            // entries.
            this.entries.clear();
            for (File cacheDir : this.config.files) {
                if (!(cacheDir.listFiles() == null)) {
                    for (File file : cacheDir.listFiles()) {
                        // Archives never become entries. They are handed to HtmlUnzipper
                        // asynchronously instead.
                        if (file.getName().endsWith(".zip")) {
                            HtmlUnzipper.unzipAsync(file.getAbsolutePath());
                        } else if (!file.getName().endsWith(".cdf")) {
                            CacheEntry entry = new CacheEntry(file);
                            insertSorted(entry);
                        }
                    }
                }
            }
            // Expired files are removed at startup only when IdDispatcher enables it.
            if (IdDispatcher.getInstance().isCleanExpiredEnabled()) {
                evictExpired();
            }
        }
    }

    final void add(File file) {
        synchronized (this) {
            // A file whose absolute path is already listed is ignored, so adding it twice has no
            // effect.
            boolean alreadyCached = false;
            if (file != null) {
                Iterator<CacheEntry> it = this.entries.iterator();
                while (it.hasNext()) {
                    if (it.next().path.equals(file.getAbsolutePath())) {
                        alreadyCached = true;
                        break;
                    }
                }
            }
            if (!alreadyCached) {
                // A maxCount below 1 turns off eviction, and the file is still added.
                if (1 > this.config.maxCount) {
                    Integer.valueOf(this.config.maxCount);
                } else {
                    // Example: with maxCount 7 and 7 entries, evictCount is 1. If evictExpired
                    // then removes 2 entries, the limit becomes 5+1-7 = -1 and nothing more is
                    // evicted.
                    int evictCount = (this.entries.size() + 1) - this.config.maxCount;
                    if (evictCount > 0) {
                        evictExpired();
                        int evictLimit = (this.entries.size() + 1) - this.config.maxCount;
                        // The limit can never ask for more entries than the list holds.
                        if (evictLimit > this.entries.size()) {
                            evictLimit = this.entries.size();
                        }
                        int size = this.entries.size();
                        int evicted = 0;
                        // Walks backward from the tail, the oldest start times, toward the newest.
                        int idx = size - 1;
                        // Entries still queued for download are never evicted
                        while (evicted < evictLimit && idx >= 0) {
                            CacheEntry entry = this.entries.get(idx);
                            boolean isQueued = false;
                            List<String> list = CacheManager.getInstance().getQueuedUrls();
                            if (list != null) {
                                for (String queuedUrl : list) {
                                    String cacheName = ViewUtils.md5(queuedUrl);
                                    if (cacheName.equals(entry.name) || entry.path.contains(cacheName)) {
                                        isQueued = true;
                                        break;
                                    }
                                }
                            }
                            // An entry is dropped only if its file was actually deleted. Otherwise
                            // it is skipped, so fewer than evictLimit entries may go and the list
                            // can stay above maxCount.
                            if (!isQueued && HtmlUnzipper.deleteRecursively(new File(entry.path))) {
                                // The post-decrement steps to the previous entry after the
                                // removal.
                                this.entries.remove(idx--);
                                size--;
                                evicted++;
                                continue;
                            }
                            idx--;
                        }
                    }
                }
                insertSorted(new CacheEntry(file));
            }
        }
    }

    final void remove(File file) {
        synchronized (this) {
            if (file != null) {
                Iterator<CacheEntry> it = this.entries.iterator();
                while (it.hasNext()) {
                    if (it.next().path.equals(file.getAbsolutePath())) {
                        it.remove();
                    }
                }
            }
        }
    }

    // Keeps the list ordered by start time, newest first
    private void insertSorted(CacheEntry entry) {
        // The loop steps past equal start times, so ties go after existing entries. Example:
        // startTimes [30,20,20,10] with a new 20 give index 3.
        int i = 0;
        while (i < this.entries.size() && entry.startTime <= this.entries.get(i).startTime) {
            i++;
        }
        this.entries.add(i, entry);
    }

    /**
     * Returns false for an empty URL. Otherwise it matches md5(url) against the entry name, or as
     * a substring of the path.
     */
    final boolean contains(String str) {
        boolean matched;
        synchronized (this) {
            matched = false;

            if (!StringUtils2.isEmpty(str)) {
                String fileName = ViewUtils.md5(str);
                Iterator<CacheEntry> it = this.entries.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CacheEntry entry = it.next();
                    if (fileName.equals(entry.name) || entry.path.contains(fileName)) {
                        matched = true;
                        break;
                    }
                }
            }

        }
        return matched;
    }

    /**
     * Returns the first match in list order, which is the newest start time, or null when nothing
     * matches.
     */
    final String findPath(String url) {
        synchronized (this) {
            String cacheName = ViewUtils.md5(url);
            int matchIndex = -1;
            for (int i = 0; i < this.entries.size(); i++) {
                if (this.entries.get(i).name.equals(cacheName) || this.entries.get(i).path.contains(cacheName)) {
                    matchIndex = i;
                    break;
                }
            }

            String path = matchIndex >= 0 ? this.entries.get(matchIndex).path : null;
            return path;

        }
    }

    /**
     * expiry is compared with the current time in epoch seconds. An expiry of 0 or less, or the
     * default Long.MAX_VALUE, never expires, and an entry whose file cannot be deleted is kept.
     */
    private void evictExpired() {
        Iterator<CacheEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            CacheEntry entry = it.next();
            boolean isExpired = entry.expiry > 0 && entry.expiry < System.currentTimeMillis() / 1000 && !StringUtils2.isEmpty(entry.path);
            if (isExpired && HtmlUnzipper.deleteRecursively(new File(entry.path))) {
                it.remove();
            }
        }
    }
}
