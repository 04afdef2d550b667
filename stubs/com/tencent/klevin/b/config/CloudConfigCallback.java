// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its cloud config answer: a
// config that parses becomes the loaded AdConfig and is kept as .AdConfigCloud for the next start.
package com.tencent.klevin.b.config;

import android.util.Log;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.core.network.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class CloudConfigCallback implements HttpClient.Callback {
    private final ConfigLoader loader;

    CloudConfigCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(int code, String body) {
        if (code != 200 || !AdConfig.getInstance().parseConfig(body)) {
            Log.w("KLEVINSDK_DefaultConfig", "cloud config refused: " + code);
            return;
        }
        File file = new File(KlevinManager.getInstance().getConfigDir(), ".AdConfigCloud");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("KLEVINSDK_DefaultConfig", "cloud config not kept", e);
        }
    }

    @Override
    public void onFailure(IOException e) {
        Log.w("KLEVINSDK_DefaultConfig", "cloud config request failed", e);
    }
}
