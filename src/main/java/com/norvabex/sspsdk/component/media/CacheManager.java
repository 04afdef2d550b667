/*
 * Lazily created singleton that prefetches ad creatives into per-type folders under an app-private
 * directory and reports which local file holds a given URL. prefetch drops empty, duplicate and
 * already-seen URLs and records them in seenUrls and queuedUrls. It then filters out URLs that are
 * already cached and starts one download per remaining creative, naming the file
 * md5(url)_e<expiry>_s<startTime>. When a non-html download finishes, DownloadCallback calls add,
 * which takes the URL off the queue and registers the file with a FileCache. Image creatives use
 * one FileCache and every other type shares a second one; each is built on first use.
 */
package com.norvabex.sspsdk.component.media;

import android.content.Context;

import com.norvabex.sspsdk.component.download2.DownloadConfig;
import com.norvabex.sspsdk.component.download2.FileDownloader2;
import com.norvabex.sspsdk.ssp.model.CreativeInfo;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {
    private static volatile CacheManager instance;
    private File cacheRoot;
    private Map<String, FileCache> cacheMap;
    /**
     * URLs handed to prefetch by this instance. Entries are only ever added here, so prefetch
     * schedules each URL at most once.
     */
    private List<String> seenUrls = new ArrayList();
    /**
     * URLs scheduled but not yet passed to add. FileCache reads this list and skips evicting their
     * entries.
     */
    private List<String> queuedUrls = new ArrayList();

    private CacheManager() {
        Context context = AppContext.get();
        this.cacheRoot = new File(context.getFilesDir(), ".issp_splash");
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is constructed even when
     * several threads call this at once.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Any type other than image searches the dynamic cache. The result is null when no entry's
     * name or path contains md5(url).
     */
    public final String getCachedPath(String url,String type) {
        return getCache(type).findPath(url);
    }

    public final void prefetch(PreloadedAd preloadedAd) {
        // Builds the image cache even when there is nothing to fetch, so its folder is scanned,
        // and expired files may be removed, on the first call.
        getCache("image");
        if(preloadedAd==null||preloadedAd.creatives==null){
            return;
        }
        List<CreativeInfo> list=preloadedAd.creatives;
        List<CreativeInfo> unique=new ArrayList<>();
        if(list!=null){
            for(CreativeInfo creative:list){
                if(StringUtils2.isEmpty(creative.url)){
                    continue;
                }
                boolean isNew=true;
                // Linear search that drops a URL already taken earlier in this same call.
                for(int i=0;i<unique.size();i++){
                    if(creative.url.equals(unique.get(i).url)){
                        isNew=false;
                        break;
                    }
                }
                if(!isNew){
                    continue;
                }
                if(this.seenUrls.contains(creative.url)){
                    continue;
                }
                unique.add(creative);
                this.seenUrls.add(creative.url);
                this.queuedUrls.add(creative.url);
            }
        }
        // removeCached edits unique in place and returns that same list.
        List<CreativeInfo> notCached=this.removeCached(unique);
        if(notCached==null||notCached.isEmpty()){
            return;
        }
        for(CreativeInfo creative:notCached){
            if (StringUtils2.isEmpty(creative.url)) {
                continue;
            }
            String url = creative.url;
            long expiry = creative.expireTime;
            long startTime = creative.startTime;
            // Example: expireTime 500 and startTime 100 give "<md5>_e500_s100", which CacheEntry
            // parses back into the same three fields.
            StringBuilder sbBuilder = new StringBuilder(ViewUtils.md5(url));
            sbBuilder.append("_e");
            sbBuilder.append(expiry);
            sbBuilder.append("_s");
            sbBuilder.append(startTime);
            String fileName = sbBuilder.toString();
            // The .zip suffix makes DownloadCallback and FileCache pass these files to
            // HtmlUnzipper.
            if ("html".equals(creative.type)) {
                fileName = fileName + ".zip";
            }
            // The folder is named after the creative type, while initCache scans only the image
            // and video folders.
            String dirName = creative.type;
            if (StringUtils2.isEmpty(dirName)) {
                dirName = "image";
            }

            // The level is 1 for image, 2 for video, 3 for html and 0 for any other type.
            // Downloads are set to resume.
            DownloadConfig config = DownloadConfig.newBuilder()
                    .setName(creative.url)
                    .setDir(this.queryDir(dirName))
                    .setFileName(fileName).setDefaultMode().setLevel("image".equals(creative.type) ? 1 : "html".equals(creative.type) ? 3 : "video".equals(creative.type) ? 2 : 0).enableResume().build();
            FileDownloader2.download(config, new DownloadCallback(creative.startTime,creative.url,creative.type));
        }
    }

    /**
     * Returns null when the key leads outside cacheRoot (for example "../x") or when the folder
     * cannot be created.
     */
    private File queryDir(String key){
        File folder=new File(this.cacheRoot,key);
        if(!isInsideRoot(folder)){
            return null;
        }
        return folder.exists()||folder.mkdirs()?folder:null;
    }

    /**
     * The trailing separator stops a sibling folder whose name merely begins with the root's name
     * from matching. An IOException counts as outside.
     */
    private boolean isInsideRoot(File folder){
        try{
            String rootPath=this.cacheRoot.getCanonicalPath()+File.separator;
            return folder.getCanonicalPath().startsWith(rootPath);
        }catch(IOException e){
            return false;
        }
    }

    /**
     * The URL leaves the queue before the file is inserted, so FileCache's eviction no longer
     * protects it.
     */
    final void add(File file, String type) {
        this.unqueue(file);
        this.getCache(type).add(file);
    }

    /**
     * Matches by the md5(url)+"_e" prefix that prefetch uses in file names, and removes every
     * queued URL that matches.
     */
    private void unqueue(File file) {
        String name = file.getName();
        Iterator<String> it = this.queuedUrls.iterator();
        while (it.hasNext()) {
            if (name.startsWith(ViewUtils.md5(it.next()) + "_e")) {
                it.remove();
            }
        }
    }

    public final void remove(File file,String type) {
        this.getCache(type).remove(file);
    }

    /**
     * Returns the live list itself, so FileCache sees changes as they happen.
     */
    final List<String> getQueuedUrls() {
        return this.queuedUrls;
    }

    private List<CreativeInfo> removeCached(List<CreativeInfo> urls) {
        Iterator<CreativeInfo> it = urls.iterator();
        while (it.hasNext()) {
            CreativeInfo creative = it.next();
            if (this.getCache(creative.type).contains(creative.url)) {
                it.remove();
            }
        }

        return urls;
    }

    // Images share one cache, every other type goes to the "dynamic" cache
    private FileCache getCache(String key) {
        // The FileCache for each key is built once and reused, because building it rescans the
        // disk.
        if (this.cacheMap == null) {
            this.cacheMap = new HashMap<>();
        }
        if (!"image".equals(key) )
            key = "dynamic";
        FileCache cache = cacheMap.get(key);
        if (cache == null) {
            cache = this.initCache(key);
            this.cacheMap.put(key, cache);
        }

        return cache;
    }

    /**
     * Both caches are capped at 7 entries. The dynamic cache is backed only by the video folder.
     */
    private FileCache initCache(String param) {
        File root = this.cacheRoot;
        FileCache.CacheConfig cacheConfig = new FileCache.CacheConfig();
        if ("image".equals(param)) {
            cacheConfig.files = new File[]{new File(root, "image")};
            cacheConfig.maxCount =7;
        } else {
            cacheConfig.files = new File[]{new File(root, "video")};
            cacheConfig.maxCount =7;
        }

        return new FileCache(cacheConfig);
    }
}
