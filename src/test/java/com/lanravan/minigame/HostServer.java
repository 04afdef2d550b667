package com.lanravan.minigame;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/** One stand-in server for the host's tests (the app's URLs are fixed once per class loader), and waiting for answers. */
public final class HostServer {
    private static StandInServer server;

    private HostServer() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            server = new StandInServer(0).start();
            System.setProperty(StandInServer.PROPERTY, server.base());
        }
        return server;
    }

    public static Map<String, Object> config() throws IOException {
        return get().map("host.config");
    }

    /** Runs the main looper until the condition holds (answers come back through it), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** POSTs JSON to the stand-in server as a client other than the app would (e.g. to sign a user up). */
    public static String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(get().base() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
