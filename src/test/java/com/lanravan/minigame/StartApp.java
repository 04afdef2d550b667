package com.lanravan.minigame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravan.minigame.ui.activity.LogoOtherActivity;
import com.lanravan.minigame.ui.activity.LogonActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.StandInServer;

/**
 * The start command (README): with -Dminigame.start=<dir for screenshots>, starts the stand-in server, boots the app
 * through its Application and launcher, agrees to the privacy terms, signs in by SMS and opens the main tabs, printing
 * what each screen shows and saving a screenshot of each. Without the property it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String out = System.getProperty("minigame.start");
        Assume.assumeTrue(out != null);
        StandInServer server = HostServer.get();
        System.out.println("stand-in server at " + server.base());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        org.robolectric.android.controller.ActivityController<LogonActivity> controller = Robolectric.buildActivity(LogonActivity.class).setup();
        LogonActivity logon = controller.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy", privacy.getWindow().getDecorView(), out);
        privacy.findViewById(R.id.agreeBtn).performClick();
        HostServer.waitFor(() -> logon.findViewById(R.id.wxLogonBtn).getVisibility() == View.VISIBLE);
        show("logon", logon.getWindow().getDecorView(), out);

        logon.findViewById(R.id.button).performClick();
        Intent other = shadowOf(logon).getNextStartedActivity();
        LogoOtherActivity sms = Robolectric.buildActivity(LogoOtherActivity.class, other).setup().get();
        ((EditText) sms.findViewById(R.id.phoneLabel)).setText("13800000000");
        sms.findViewById(R.id.codeBtn).performClick();
        Map<String, String> codes = server.map("host.codes");
        HostServer.waitFor(() -> codes.containsKey("13800000000"));
        ((EditText) sms.findViewById(R.id.codeLabel)).setText(codes.get("13800000000"));
        ((android.widget.CheckBox) sms.findViewById(R.id.checkBox)).setChecked(true);
        sms.findViewById(R.id.logonBtn).performClick();
        HostServer.waitFor(sms::isFinishing);

        controller.pause().resume();
        Intent next = shadowOf(logon).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(com.lanravan.minigame.ui.MainActivity.class, next).setup().get();
        HostServer.waitFor(() -> server.requests().contains("POST /player/geByIdPlayerlist"));
        show("main", main.getWindow().getDecorView(), out);
    }

    private static void show(String name, View root, String dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        System.out.println("[" + name + "] " + sb.toString().trim());
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        int w = Math.max(1, root.getMeasuredWidth()), h = Math.max(1, root.getMeasuredHeight());
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[" + name + "] screenshot " + file.getAbsolutePath());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
