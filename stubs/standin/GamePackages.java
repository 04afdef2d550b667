// Stand-in for the platform's game package server (the packageurl of a game): the package of each game of the
// catalogue (LetoRoutes' "leto.games"), built from the game's own record when it is asked for. A mini game
// (classify 7) is a zip of game.json and service.html, an H5 game package (12) a zip of index.html, an H5 game or
// novel (10, 11) its page, a mini app (16) a .mgcpkg of app-config.json, app-service.js and its entry page, and an
// APK game (50) an APK holding the binary manifest of the game's package name and version with a launcher activity.
// Each package but the page holds the game's cover (a BMP in a colour of the game's own), stored uncompressed.
// Where a game names no packageurl the catalogue's answers name its package here (with its md5 for zip_md5).
// Ranges ("Range: bytes=a-b") are answered 206 with Content-Range, so a download knows its size and resumes.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GamePackages {
    static final String PATH = "/api/v7/standin/package/";

    /** The game as the catalogue answers it: with its package's url, md5 and (APK) package name where it has none. */
    static JsonObject describe(StandInServer s, JsonObject game) throws Exception {
        if (game.has("packageurl") || !game.has("id")) return game;
        JsonObject g = game.deepCopy();
        String id = g.get("id").getAsString();
        int classify = classify(g);
        if (classify == 50 && !g.has("packagename")) g.addProperty("packagename", "com.standin.game" + id);
        String file = classify == 50 ? "game.apk" : classify == 16 ? id + ".mgcpkg"
                : classify == 10 || classify == 11 ? "index.html" : "game.zip";
        g.addProperty("packageurl", s.base() + PATH + id + "/" + file);
        if (classify == 7 || classify == 12 || classify == 16) g.addProperty("zip_md5", md5(build(g)));
        return g;
    }

    /** Answers PATH + "<game id>/<file>" with the game's package, or the part of it a Range asks for. */
    static Object serve(StandInServer s, Map<String, JsonObject> games, StandInServer.Request r) throws Exception {
        String rest = r.path.substring(PATH.length());
        JsonObject game = games.get(rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest);
        if (game == null) return StandInServer.Reply.json(404, LetoRoutes.fail("404", "no such game"));
        JsonObject g = describe(s, game);
        int classify = classify(g);
        byte[] body = build(g);
        String type = classify == 10 || classify == 11 ? "text/html; charset=utf-8"
                : classify == 50 ? "application/vnd.android.package-archive" : "application/octet-stream";
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) return new StandInServer.Reply(200, type, body);
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0].trim());
        int to = ends.length > 1 && !ends[1].trim().isEmpty()
                ? Math.min(Integer.parseInt(ends[1].trim()), body.length - 1) : body.length - 1;
        StandInServer.Reply reply = new StandInServer.Reply(from > to ? 416 : 206, type,
                from > to ? new byte[0] : Arrays.copyOfRange(body, from, to + 1));
        reply.headers.put("Content-Range", from > to ? "bytes */" + body.length : "bytes " + from + "-" + to + "/" + body.length);
        return reply;
    }

    private static int classify(JsonObject g) {
        return g.has("classify") ? g.get("classify").getAsInt() : 7;
    }

    private static String text(JsonObject g, String key, String fallback) {
        return g.has(key) && !g.get(key).isJsonNull() ? g.get(key).getAsString() : fallback;
    }

    /** The package of the game (described), from its record. */
    static byte[] build(JsonObject g) throws IOException {
        String name = text(g, "name", "game " + text(g, "id", ""));
        String version = text(g, "version", "1.0.0");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name + "</h1><img src=\"cover.bmp\"><p>" + version + "</p></body></html>";
        Map<String, String> files = new LinkedHashMap<>();
        byte[] cover = cover(text(g, "id", ""));
        switch (classify(g)) {
            case 10:
            case 11:
                return page.getBytes(StandardCharsets.UTF_8);
            case 12:
                files.put("index.html", page);
                return zip(utf8(files), "cover.bmp", cover);
            case 16:
                JsonObject window = new JsonObject();
                window.addProperty("navigationBarTitleText", name);
                JsonObject global = new JsonObject();
                global.add("window", window);
                JsonObject config = new JsonObject();
                config.addProperty("entryPagePath", "pages/index/index");
                config.add("global", global);
                files.put("/app-config.json", StandInServer.GSON.toJson(config));
                files.put("/app-service.js", "App({});Page({data:{name:" + StandInServer.GSON.toJson(name) + "}});");
                files.put("/pages/index/index.html", page);
                Map<String, byte[]> app = utf8(files);
                app.put("/pages/index/cover.bmp", cover);
                return mgcpkg(app);
            case 50:
                return apk(text(g, "packagename", ""), version, name, cover);
            default:
                JsonObject gameJson = new JsonObject();
                gameJson.addProperty("name", name);
                gameJson.addProperty("version", version);
                gameJson.addProperty("deviceOrientation", text(g, "orientation", "portrait"));
                files.put("game.json", StandInServer.GSON.toJson(gameJson));
                files.put("service.html", page);
                return zip(utf8(files), "cover.bmp", cover);
        }
    }

    /** A zip of the files, deflated, and of one file stored as it is. */
    static byte[] zip(Map<String, byte[]> files, String storedName, byte[] stored) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            files.put(storedName, stored);
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(1_600_000_000_000L); // the same game gives the same bytes (and md5)
                if (e.getKey().equals(storedName)) {
                    CRC32 crc = new CRC32();
                    crc.update(stored);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(stored.length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The game's cover: a 64x64 BMP of one colour, the game's own (from its id). */
    static byte[] cover(String id) {
        int size = 64, pixels = size * size * 3, rgb = id.hashCode();
        ByteBuffer b = le(54 + pixels);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + pixels).putInt(0).putInt(54).putInt(40).putInt(size).putInt(size)
                .putShort((short) 1).putShort((short) 24).putInt(0).putInt(pixels).putInt(2835).putInt(2835).putInt(0).putInt(0);
        while (b.hasRemaining()) b.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
        return b.array();
    }

    static Map<String, byte[]> utf8(Map<String, String> files) {
        Map<String, byte[]> m = new LinkedHashMap<>();
        files.forEach((k, v) -> m.put(k, v.getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    /** A .mgcpkg as the mini-app engine reads it: 14 header bytes, the entry count, the entries
     * (name length, name, offset in the file, length), then the files. */
    static byte[] mgcpkg(Map<String, byte[]> data) throws IOException {
        int offset = 18;
        for (String name : data.keySet()) offset += 12 + name.getBytes(StandardCharsets.UTF_8).length;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[14]);
        out.writeInt(data.size());
        for (Map.Entry<String, byte[]> e : data.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
            out.writeInt(name.length);
            out.write(name);
            out.writeInt(offset);
            out.writeInt(e.getValue().length);
            offset += e.getValue().length;
        }
        for (byte[] content : data.values()) out.write(content);
        return bytes.toByteArray();
    }

    // ---- an APK of just a binary AndroidManifest.xml ----

    private static final int LABEL = 0, NAME = 1, VERSION_CODE = 2, VERSION_NAME = 3, ANDROID = 4, URI = 5;
    /** The framework ids of the attribute names (strings 0..3): label, name, versionCode, versionName. */
    private static final int[] ATTRIBUTE_IDS = {0x01010001, 0x01010003, 0x0101021b, 0x0101021c};

    static byte[] apk(String packageName, String version, String label, byte[] cover) throws IOException {
        List<String> strings = new ArrayList<>(Arrays.asList("label", "name", "versionCode", "versionName", "android",
                "http://schemas.android.com/apk/res/android", "package", "manifest", "application", "activity",
                "intent-filter", "action", "category", packageName, version, label, packageName + ".GameActivity",
                "android.intent.action.MAIN", "android.intent.category.LAUNCHER"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        chunk(body, 0x0100, 16, ints(1, -1, ANDROID, URI));
        // attributes: {namespace, name, raw string, type, data}, those with framework ids first, by id
        start(body, 7, new int[][]{{URI, VERSION_CODE, -1, 0x10, 1}, {URI, VERSION_NAME, 14, 0x03, 14}, {-1, 6, 13, 0x03, 13}});
        start(body, 8, new int[][]{{URI, LABEL, 15, 0x03, 15}});
        start(body, 9, new int[][]{{URI, NAME, 16, 0x03, 16}});
        start(body, 10, new int[0][]);
        start(body, 11, new int[][]{{URI, NAME, 17, 0x03, 17}});
        end(body, 11);
        start(body, 12, new int[][]{{URI, NAME, 18, 0x03, 18}});
        end(body, 12);
        for (int element : new int[]{10, 9, 8, 7}) end(body, element);
        chunk(body, 0x0101, 16, ints(1, -1, ANDROID, URI));

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        stringPool(xml, strings);
        chunk(xml, 0x0180, 8, ints(ATTRIBUTE_IDS));
        xml.write(body.toByteArray());
        ByteArrayOutputStream manifest = new ByteArrayOutputStream();
        chunk(manifest, 0x0003, 8, xml.toByteArray());
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("AndroidManifest.xml", manifest.toByteArray());
        return zip(files, "assets/cover.bmp", cover);
    }

    private static void start(ByteArrayOutputStream out, int name, int[][] attributes) throws IOException {
        ByteBuffer b = le(28 + 20 * attributes.length);
        b.putInt(1).putInt(-1).putInt(-1).putInt(name).putShort((short) 20).putShort((short) 20)
                .putShort((short) attributes.length).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int[] a : attributes) {
            b.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0).put((byte) a[3]).putInt(a[4]);
        }
        chunk(out, 0x0102, 16, b.array());
    }

    private static void end(ByteArrayOutputStream out, int name) throws IOException {
        chunk(out, 0x0103, 16, ints(1, -1, -1, name));
    }

    /** A UTF-16 string pool. */
    private static void stringPool(ByteArrayOutputStream out, List<String> strings) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            String s = strings.get(i);
            ByteBuffer b = le(2 + 2 * s.length() + 2);
            b.putShort((short) s.length());
            for (char c : s.toCharArray()) b.putChar(c);
            data.write(b.putShort((short) 0).array());
        }
        while (data.size() % 4 != 0) data.write(0);
        ByteBuffer head = le(20 + 4 * strings.size());
        head.putInt(strings.size()).putInt(0).putInt(0).putInt(28 + 4 * strings.size()).putInt(0);
        for (int o : offsets) head.putInt(o);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(head.array());
        all.write(data.toByteArray());
        chunk(out, 0x0001, 28, all.toByteArray());
    }

    /** A chunk: type, header size, total size, then the rest of the header and the body. */
    private static void chunk(ByteArrayOutputStream out, int type, int headerSize, byte[] rest) throws IOException {
        out.write(le(8).putShort((short) type).putShort((short) headerSize).putInt(8 + rest.length).array());
        out.write(rest);
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = le(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
