package com.lanravan.minigame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.network.UpdateGameAppVersionService;
import com.lanravan.minigame.ui.dialog.NotifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class NoticeTest {

    @Test
    public void aBulletinIsShownAfterTheVersionCheck() throws Exception {
        HostServer.login("o-notice");
        Map<String, Object> config = HostServer.config();
        config.put("versionCode", 1);
        config.put("bulletinType", 1);
        config.put("bulletinContent", "<b>今晚维护</b>");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HostServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotifyDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof NotifyDialog);
            assertEquals("今晚维护", ((TextView) dialog.findViewById(R.id.messEdit)).getText().toString());
            assertEquals("知道了", ((TextView) dialog.findViewById(R.id.notityBtn)).getText().toString());
            dialog.findViewById(R.id.notityBtn).performClick();
            assertTrue(!dialog.isShowing());
        } finally {
            config.put("bulletinType", 0);
        }
    }

    @Test
    public void aBulletinOfTypeThreeOpensItsPageAndOneOfTypeTwoOffersOnlyToQuit() throws Exception {
        HostServer.login("o-notice-types");
        Map<String, Object> config = HostServer.config();
        config.put("versionCode", 1);
        config.put("bulletinContent", "新活动");
        config.put("bulletinUrl", "https://activity.example/page");
        try {
            config.put("bulletinType", 3);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HostServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotifyDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("前往查看", ((TextView) dialog.findViewById(R.id.notityBtn)).getText().toString());
            dialog.findViewById(R.id.notityBtn).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://activity.example/page", view.getDataString());
            assertTrue(!dialog.isShowing());

            config.put("bulletinType", 2);
            Robolectric.buildActivity(MainActivity.class).setup();
            HostServer.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof NotifyDialog);
            Dialog quit = ShadowDialog.getLatestDialog();
            // its button ends the process (System.exit), which would end the test run too: only its offer is checked
            assertEquals("退出应用", ((TextView) quit.findViewById(R.id.notityBtn)).getText().toString());
        } finally {
            config.put("bulletinType", 0);
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        HostServer.login("o-update");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<String, Object> config = HostServer.config();
        config.put("versionCode", 2);
        config.put("desc", "修复已知问题");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HostServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.okBtn) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.descEdit)).getText().toString());
            UpdateGameAppVersionService service = Robolectric.buildService(UpdateGameAppVersionService.class).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), UpdateGameAppVersionService.class), service.onBind(null));
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            dialog.findViewById(R.id.okBtn).performClick();

            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(HostServer.get().base() + "/download/app-update.apk", intent.getStringExtra("url"));
            service.onStartCommand(intent, 0, 1);
            TextView progress = dialog.findViewById(R.id.progressEdit);
            HostServer.waitFor(() -> "100%".equals(progress.getText().toString()));
            assertEquals("100%", progress.getText().toString());
            File apk = service.getApkFile();
            assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in package"));
        } finally {
            config.put("versionCode", 1);
        }
    }
}
