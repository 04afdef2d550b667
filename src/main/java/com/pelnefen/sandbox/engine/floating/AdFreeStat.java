/*
 * Caches a JSON state document read through a content URI under the host package's FileProvider
 * authority, and exposes its ad-free end time, VIP flags and coupon lists. Getters call
 * refreshIfChanged, which compares the provider's "last_modified" column with the cached stamp and
 * reloads only when it is newer, dropping the parsed coupon lists. Coupon lists are parsed lazily
 * from "ad_free_coupons" and share the same coupon objects. Consuming a coupon edits the cached
 * JSON, extends the end time, writes the whole document back, notifies observers, then stores the
 * new stamp so the write is not reloaded.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFreeStat {
    private String hostPkgName;
    private Uri statUri;
    private JSONObject stateJson;
    private List<AdFreeCoupon> coupons;
    private List<AdFreeCoupon> usableCoupons;
    private long lastModified;

    public AdFreeStat(String hostPkgName) {
        this.hostPkgName = hostPkgName;
        // The same URI is used for reading, writing, stamp queries and change notifications.
        statUri = Uri.parse("content://" + hostPkgName + ".lsb.FileProvider/files/__leto_ad_free_stat.json");
        // lastModified starts at 0, so state loads here only if the provider reports a positive
        // stamp; otherwise stateJson stays null and the getters return their defaults.
        refreshIfChanged();
    }

    /**
     * Overwrites the provider file with the full JSON in UTF-8; it does nothing without state or a
     * context, and failures are only logged.
     */
    private void saveToProvider() {
        if (stateJson == null) {
            return;
        }
        OutputStream os = null;
        try {
            Context context = LSBEngine.get().getContext();
            if (context != null) {
                os = context.getContentResolver().openOutputStream(statUri);
                os.write(stateJson.toString().getBytes(StandardCharsets.UTF_8));
                os.flush();
                // Tells content observers on this URI that the file changed.
                context.getContentResolver().notifyChange(statUri, null);
            }
        } catch (Throwable e) {
            Logger.error("failed to save __leto_ad_free_stat: %s", e.getLocalizedMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds both lists only while coupons is null, which refreshIfChanged restores after a
     * reload; missing fields read as 0 through optInt.
     */
    private void parseCoupons() {
        if (coupons == null) {
            coupons = new ArrayList<>();
            usableCoupons = new ArrayList<>();
            if (stateJson != null) {
                JSONArray array = stateJson.optJSONArray("ad_free_coupons");
                if (array != null) {
                    for (int i = 0, length = array.length(); i < length; i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            AdFreeCoupon c = new AdFreeCoupon();
                            c.setDuration(obj.optInt("duration"));
                            c.setCount(obj.optInt("count"));
                            c.setVideo(obj.optInt("video"));
                            c.setVideoNeed(obj.optInt("video_need"));
                            coupons.add(c);
                            // A zero-count coupon stays in coupons, so it is still persisted, but
                            // it is left out of usableCoupons.
                            if (c.getCount() > 0) {
                                usableCoupons.add(c);
                            }
                        }
                    }
                }
            }
            // Both lists are sorted by ascending duration, e.g. durations 30, 5, 15 become 5, 15,
            // 30, so index 0 is the shortest.
            Collections.sort(coupons, Comparator.comparingInt(AdFreeCoupon::getDuration));
            Collections.sort(usableCoupons, Comparator.comparingInt(AdFreeCoupon::getDuration));
        }
    }

    /**
     * Reads the whole stream in 1 KiB chunks; any failure, including malformed JSON, is logged and
     * yields null.
     */
    private JSONObject loadFromProvider() {
        InputStream is = null;
        try {
            Context context = LSBEngine.get().getContext();
            if (context != null) {
                is = context.getContentResolver().openInputStream(statUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int r;
                while ((r = is.read(buffer)) >= 0) {
                    baos.write(buffer, 0, r);
                }
                String text = new String(baos.toByteArray(), StandardCharsets.UTF_8);
                return new JSONObject(text);
            }
        } catch (Throwable e) {
            Logger.error("failed to load __leto_ad_free_stat: %s", e.getLocalizedMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 when there is no context, the cursor is empty, the column is missing or the query
     * throws.
     */
    private long queryLastModified() {
        Cursor cursor = null;
        try {
            Context context = LSBEngine.get().getContext();
            if (context != null) {
                cursor = context.getContentResolver().query(statUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int lastModifiedIndex = cursor.getColumnIndex("last_modified");
                    if (lastModifiedIndex != -1) {
                        return cursor.getLong(lastModifiedIndex);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("failed to query __leto_ad_free_stat last modified: %s", e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    private void refreshIfChanged() {
        long lm = queryLastModified();
        // A strictly newer stamp is needed, so a failed query returning 0 keeps the cached state.
        if (lm > lastModified) {
            stateJson = loadFromProvider();
            coupons = null;
            usableCoupons = null;
            lastModified = lm;
        }
    }

    public long getAdFreeEndTime() {
        refreshIfChanged();
        if (stateJson != null) {
            return stateJson.optLong("ad_free_end_time");
        }
        return 0;
    }

    /**
     * Takes one from the first usable coupon with exactly this duration, extends the end time and
     * persists; returns false when no coupon matches or there is no state.
     */
    public boolean consumeCoupon(int duration) {
        if (stateJson == null) {
            return false;
        }
        boolean consumed = false;
        for (int i = 0, size = usableCoupons.size(); i < size; i++) {
            AdFreeCoupon c = usableCoupons.get(i);
            if (c.getDuration() != duration || c.getCount() <= 0) {
                continue;
            }
            c.setCount(c.getCount() - 1);
            if (c.getCount() <= 0) {
                // Removing while indexing is fine here because the loop breaks right after.
                usableCoupons.remove(i);
            }
            extendAdFreeTime(duration);
            consumed = true;
            break;
        }
        if (consumed) {
            // Re-serialises every coupon, including ones now at zero, because usableCoupons holds
            // the same objects whose counts were changed.
            JSONArray array = new JSONArray();
            for (AdFreeCoupon c : coupons) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("duration", c.getDuration());
                    obj.put("count", c.getCount());
                    obj.put("video", c.getVideo());
                    obj.put("video_need", c.getVideoNeed());
                    array.put(obj);
                } catch (JSONException e) {
                }
            }
            try {
                stateJson.put("ad_free_coupons", array);
            } catch (JSONException e) {
            }
            saveToProvider();
            // Taking the stamp after our own write keeps the next refreshIfChanged from reloading
            // what was just saved.
            lastModified = queryLastModified();
        }
        return consumed;
    }

    public List<AdFreeCoupon> getCoupons() {
        parseCoupons();
        return coupons;
    }

    public List<AdFreeCoupon> getUsableCoupons() {
        parseCoupons();
        return usableCoupons;
    }

    public long getVipExpireTime() {
        refreshIfChanged();
        if (stateJson != null) {
            return stateJson.optLong("vip_expire_time");
        }
        return 0;
    }

    public boolean isAdFreeVersion() {
        refreshIfChanged();
        if (stateJson != null) {
            return stateJson.optBoolean("is_ad_free_version");
        }
        return false;
    }

    public boolean hasAdFree() {
        // The end time is compared with System.currentTimeMillis, so it is stored as epoch
        // milliseconds.
        return isVip() || getAdFreeEndTime() > System.currentTimeMillis();
    }

    public boolean isVip() {
        refreshIfChanged();
        if (stateJson != null) {
            return stateJson.optBoolean("is_vip");
        }
        return false;
    }

    public boolean useFirstUsableCoupon() {
        if (stateJson == null) {
            return false;
        }
        parseCoupons();
        if (usableCoupons.isEmpty()) {
            return false;
        }
        // Because the list is sorted, this spends the shortest-duration coupon.
        AdFreeCoupon c = usableCoupons.get(0);
        return consumeCoupon(c.getDuration());
    }

    public void setStateJson(JSONObject stateJson) {
        this.stateJson = stateJson;
        saveToProvider();
        // The stamp is stored after saving so this state is not reloaded as an outside change.
        lastModified = queryLastModified();
    }

    // Duration is in minutes; extends from now if the ad-free period has already ended
    private void extendAdFreeTime(int duration) {
        // getAdFreeEndTime may itself refresh the state first. Example: duration 15 becomes 900000
        // ms; with the end time already past, the new end is now + 900000, otherwise the old end +
        // 900000.
        long expire = getAdFreeEndTime();
        long now = System.currentTimeMillis();
        duration *= 60000;
        if (expire < now) {
            expire = now + duration;
        } else {
            expire += duration;
        }
        if (stateJson != null) {
            try {
                stateJson.put("ad_free_end_time", expire);
            } catch (JSONException ex) {
            }
        }
    }

    /**
     * Sums the remaining counts of usable coupons, e.g. counts 2 and 3 give 5.
     */
    public int getUsableCouponCount() {
        parseCoupons();
        int count = 0;
        for (AdFreeCoupon c : usableCoupons) {
            count += c.getCount();
        }
        return count;
    }
}
