/*
 * Static helpers used across the SDK: ids and MD5 hex digests, time formatting, URL query
 * building, JSON conversions, XOR-plus-Base64 string coding, view geometry for click reports, and
 * bit operations on an int flags word. The only shared state is requestCounter, which nextSequence
 * advances atomically so concurrent callers get distinct counts. Most helpers catch their own
 * exceptions and return an empty or null result instead of throwing. generateId relies on md5, and
 * buildQueryWithSeparators relies on urlEncode.
 */
package com.norvabex.sspsdk.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;
import com.norvabex.sspsdk.device.IdDispatcher;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 通用工具方法集合
 *
 */
public final class ViewUtils {

    /**
     * Counts nextSequence calls for the whole process; AtomicInteger keeps the increments correct
     * across threads.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);

    public static String generateId(String tag) {
        // Mixes a random UUID, the current time, the Android id and the caller's tag, then hashes
        // them, which normally yields 32 lowercase hex characters.
        String str = UUID.randomUUID().toString() + System.currentTimeMillis() + IdDispatcher.getInstance().getAndroidId() + tag;
        return ViewUtils.md5(str);
    }

    /**
     * @return 返回当前的时间("yyyy-MM-dd HH:mm:ss")
     */
    public static String getCurrentTime() {
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            // Uses the device's default locale and time zone, unlike formatTimestamp and
            // formatNow, which fix GMT+08:00.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            Logger.logErrorThrowable("getCurrentTime(): ", e);
        }
        return "";
    }

    /**
     * @return 返回当前的时间戳（毫秒数）
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        long interval = 24 * 3600 * 1000;           // 一天的毫秒数
        // 按本地时区换算成天数
        long oneDay1 = (timestamp1 + TimeZone.getDefault().getOffset(timestamp1)) / interval;
        long oneDay2 = (timestamp2 + TimeZone.getDefault().getOffset(timestamp2)) / interval;
        // Timestamps more than 24 hours apart are never the same day; closer ones are decided by
        // the day indexes. For example 23:00 and 01:00 the next local day are 2 hours apart but
        // get different indexes, so the result is false.
        if (Math.abs(timestamp2 - timestamp1) > interval) {
            return false;
        }

        return oneDay1 == oneDay2;
    }

    /**
     * 判断并追加pv参数
     *
     * @param url 原始url
     * @return 结果url
     */
    public static String appendPvParam(String url) {
        // MP4视频且url中没有pv=0.2时追加pv参数
        if (url.contains(".mp4") && !url.contains("pv=0.2")) {
            return ViewUtils.appendQuery(url, "pv=0.2");
        }
        return url;
    }

    /**
     * 追加参数
     *
     * @param base  原始url
     * @param query 追加的参数
     * @return 结果url
     */
    public static String appendQuery(String base, String query) {
        String url;
        // A null base yields the query alone, and a base that already has '?' gets '&'. So
        // ("a.mp4", "pv=0.2") gives "a.mp4?pv=0.2", and ("a.mp4?x=1", "pv=0.2") gives
        // "a.mp4?x=1&pv=0.2".
        if (null == base) {
            url = query;
        } else if (base.contains("?")) {
            url = base + "&" + query;
        } else {
            url = base + "?" + query;
        }
        return url;
    }

    public static JSONArray toJsonArray(List<String> values) {
        JSONArray jsonArray = null;
        try {
            // Null or empty input returns null rather than an empty array, so callers must check
            // for null.
            if (values != null && !values.isEmpty()) {
                jsonArray = new JSONArray();
                for (String value : values) {
                    jsonArray.put(value);
                }
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("generateJsonArray(): ", e);
        }
        return jsonArray;
    }

    /**
     * 将时间戳转换为时间
     *
     * @param timestamp 时间戳
     * @param dateFormat 需要的时间格式，如yyyy-MM-dd HH:mm:ss, 若无需求可传null
     * @return 格式化后的时间，默认yyyy-MM-dd
     */
    public static String formatTimestamp(long timestamp, String dateFormat) {
        String pattern = StringUtils2.isBlank(dateFormat) ? "yyyy-MM-dd" : dateFormat;
        // A blank pattern falls back to yyyy-MM-dd. The long is formatted as epoch milliseconds in
        // GMT+08:00, whatever the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(timestamp);
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }

    public static String urlEncode(String param) {
        if (StringUtils2.isBlank(param)) {
            return "";
        }
        try {
            // Blank input, including the text "null", returns an empty string. URLEncoder applies
            // form encoding, so a space becomes '+'.
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            Logger.logErrorThrowable("URLEncode: ", e);
        }
        return "";
    }

    /**
     * 获取递增序号(左移12位).
     *
     * @return 结果
     */
    public static int nextSequence() {
        // The counter is reduced modulo 524287 and shifted 12 bits left, so while the counter is
        // positive the result fits a positive int and its low 12 bits stay zero. The first call
        // gives 4096, and the largest value, 524286 << 12, is 2147475456.
        return (requestCounter.addAndGet(1) % 524287) << 12;
    }

    public static String join(final List<String> list, final String seperator) {
        // An empty list gives "". Otherwise the separator goes only between items, so [a, b, c]
        // with "," gives "a,b,c".
        if (list.isEmpty()) {
            return "";
        }

        final StringBuilder stringBuilder = new StringBuilder();
        final int count = list.size();
        for (int i = 0; i < count; i++) {
            stringBuilder.append(list.get(i));
            if (i != count - 1) {
                stringBuilder.append(seperator);
            }
        }
        return stringBuilder.toString();
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Integers are returned directly; anything else is parsed from its String.valueOf text, so
        // 7L gives 7 but 3.5 or "x" give 0.
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 把json字符转转换成Map
     *
     * @param jsonObject JSONObject
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> mapData = new ConcurrentHashMap<>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                Object value = jsonObject.opt(key);
                // ConcurrentHashMap rejects null values, so those are skipped. A JSON null comes
                // back from opt as JSONObject.NULL, which is non-null and is stored.
                if (value != null) {
                    mapData.put(key, value);
                }
            }
        }
        return mapData;
    }


    public static void putJsonValue(JSONStringer jsonStringer, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            // A null value adds no key at all. A JSONException, such as writing a key outside an
            // object, is printed and ignored.
            jsonStringer.key(key).value(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int[] toIntArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        // Null or empty input gives null, and entries that are not numbers become 0 through
        // optInt.
        if (length <= 0) {
            return null;
        }

        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            intArray[i] = jsonArray.optInt(i);
        }

        return intArray;
    }

    public static String md5(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        // Stays empty if hashing fails, so the method then returns an empty string.
        byte[] buffer = new byte[0];
        final char[] md5Str = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            buffer = messageDigest.digest(original.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.logErrorThrowable("md5(): Exception: ", e);
        }
        char[] strings = new char[buffer.length << 1];
        // Each digest byte becomes two hex characters, high nibble first, so the 16-byte MD5
        // digest yields 32 characters.
        for (int i = 0, k = 0; i < buffer.length; ++i) {
            strings[k++] = md5Str[(buffer[i] & 0xF0) >>> 4];
            strings[k++] = md5Str[buffer[i] & 0x0F];
        }
        return new String(strings);
    }

    public static <T> String buildQuery(Map<String, T> param, boolean encoded) {
        return buildQueryWithSeparators(param, "&", "=", encoded);
    }

    public static <T> String buildQueryWithSeparators(Map<String, T> param, String interval, String equalSign,
                                               boolean encoded) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, T>> iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, T> kv = iterator.next();
            T v = kv.getValue();
            // Null values and values whose text is blank, including "null", are left out; keys are
            // never encoded. For example {a=1, b=null, c="x y"} with encoding gives "a=1&c=x+y",
            // in the map's iteration order.
            if (v == null) {
                continue;
            }
            String val = String.valueOf(v);
            if (StringUtils2.isBlank(val)) {
                continue;
            }
            String value = encoded ? ViewUtils.urlEncode(val) : val;
            // The separator goes before every kept entry except the first, so skipped entries
            // leave no stray separators.
            if (sb.length() > 0) {
                sb.append(interval);
            }
            sb.append(kv.getKey()).append(equalSign).append(value);
        }
        return sb.toString();
    }

    //使用key数组，依次与源数据异或，key用完循环使用
    private static byte[] xorBytes(byte[] dataBytes, byte[] keyBytes, int maxKeyByteLength) {
        int resultSize = dataBytes.length;
        // Only the last keyByteSize bytes of the key are used. With an 8-byte key and a limit of
        // 4, diffSize is 4 and the data cycles over key[4..7]. A zero limit or an empty key makes
        // the modulo divide by zero, and the callers' catch turns that into an empty string.
        int keyByteSize = Math.min(maxKeyByteLength, keyBytes.length);

        int keyArrayIndex = 0;
        int diffSize = keyBytes.length - keyByteSize;
        for (int i = 0; i < resultSize; i++) {
            keyArrayIndex = i % keyByteSize;
            keyArrayIndex += diffSize;
            // Overwrites dataBytes in place. XOR with the same key bytes undoes itself, so
            // decryptBase64 reverses encryptBase64 when given the same key and keySize.
            dataBytes[i] = (byte) (dataBytes[i] ^ keyBytes[keyArrayIndex]);
        }
        return dataBytes;
    }

    //加密, key数组，最大允许使用keySize个byte
    public static String encryptBase64(String dataSource, String key, int keySize) {
        try {
            // Key and data use the platform default charset, which matches the new String call in
            // decryptBase64.
            final byte[] keyBytes = key.getBytes();
            final byte[] dataBytes = dataSource.getBytes();
            final byte[] resultBytes = xorBytes(dataBytes, keyBytes, keySize);

            // NO_WRAP keeps the output on one line, with no newline characters.
            return Base64.encodeToString(resultBytes, Base64.NO_WRAP);
        } catch (Exception ex) {
            Logger.logErrorFull("ssp_utils", "encrypt: ", ex);
        }
        return "";
    }

    //解密, key数组，最大允许使用keySize个byte
    public static String decryptBase64(String base64Encoded, String key, int keySize) {
        try {
            final byte[] keyBytes = key.getBytes();
            final byte[] dataBytes = Base64.decode(base64Encoded, Base64.NO_WRAP);
            final byte[] resultBytes = xorBytes(dataBytes, keyBytes, keySize);
            return new String(resultBytes);
        } catch (Exception ex) {
            Logger.logErrorFull("ssp_utils", "encrypt: ", ex);
        }
        return "";
    }

    public static String getViewBounds(View view) {
        final int[] location = new int[2];
        // Gives the screen position of the top-left corner; width and height are added for the
        // opposite corner. For example, location (10, 20) and size 100x50 give "10_20_110_70".
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        Rect r = new Rect(left, top, right, bottom);
        return r.left + "_" + r.top + "_" + r.right + "_" + r.bottom;
    }

    /**
     * 获取点击参数
     *
     * @param  clickBean 点击参数
     * @param view 控件
     * @return [click_area(点击区域),view_coordinate(控件在屏幕上位置),
     *          click_coordinate(点击在屏幕上坐标),click_view_coordinate(相对于控件坐标)]
     */
    public static Map<ReportKey, Object> buildClickParams(ClickBean clickBean, View view) {
        // The four click values are keyed by ReportKey; the view bounds come from getViewBounds
        // and the rest from clickBean.
        Map<ReportKey, Object> param = new HashMap<>(4);
        param.put(ReportKey.KEY_CLICK_AREA, clickBean.getClickArea());
        final String viewLocation = ViewUtils.getViewBounds(view);
        param.put(ReportKey.KEY_VIEW_COORDINATE, viewLocation);
        param.put(ReportKey.KEY_CLICK_COORDINATE, clickBean.getClickPosition());
        param.put(ReportKey.KEY_CLICK_VIEW_COORDINATE, clickBean.getClickVideoLocation());
        Logger.warn("ssp_utils", "clickBean:", clickBean.toString(), ",viewLocation:", viewLocation);
        return param;
    }

    /**
     * 原样返回flags
     *
     * @param flags 原始flags
     * @return flags
     */
    public static int normalizeFlags(int flags) {
        // OR with zero returns flags unchanged.
        return flags | 0;
    }

    public static int mergeFlags(int flags, int add) {
        return flags | add;
    }

    public static int clearLow12Bits(int flags) {
        // Keeps the upper 20 bits and zeroes the low 12 bits, the range that nextSequence leaves
        // empty.
        return flags & 0xfffff000;
    }
}
