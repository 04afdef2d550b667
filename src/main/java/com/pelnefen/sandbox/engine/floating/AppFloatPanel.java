/*
 * Hosts the floating views of one app and holds their shared state. Sibling views reach one
 * another through this panel by the fixed VIEW_ID_ constants. On attach, the mode stored in the
 * app's settings file decides whether the mini or traditional view is visible. Mode is read from and
 * written to that file on every call rather than cached, and the show-hint flag lives in the
 * global settings file.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnefen.sandbox.engine.EngineHelper;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.engine.settings.AppSettingsStore;
import com.pelnefen.sandbox.engine.settings.GlobalSettingsStore;

public class AppFloatPanel extends FrameLayout
{
    public static final int MODE_MINI = 0;
    public static final int MODE_TRADITIONAL = 1;
    /**
     * Child views must carry these ids for the findViewById lookups in this panel and its siblings
     * to find them.
     */
    public static final int VIEW_ID_MINI = 0x70000001;
    public static final int VIEW_ID_TRADITIONAL = 0x70000002;
    public static final int VIEW_ID_MODE_SWITCH = 0x70000003;
    public static final int VIEW_ID_TOUCH_COVER = 0x70000004;
    public static final int VIEW_ID_EXIT_DIALOG = 0x70000005;
    public static final int VIEW_ID_HINT_LAYER = 0x70000006;
    public static final int VIEW_ID_AD_FREE_COUPON = 0x70000007;

    /**
     * Package whose settings file backs getFloatMode and setFloatMode; it must be set before the
     * panel is attached.
     */
    private String appPackage;
    /**
     * Static and so shared by every panel and popup; null keeps the ad-free button hidden.
     */
    private static AdFreeStat adFreeHelper;

    public AppFloatPanel(Context context)
    {
        super(context);
    }

    public AppFloatPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AppFloatPanel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getAppPkg()
    {
        return appPackage;
    }

    public void setAppPkg(String appPackage)
    {
        this.appPackage = appPackage;
    }

    public int getFloatMode()
    {
        // A fresh store is loaded on each call, so the value always reflects the file; when no
        // settings load, the mode falls back to MODE_MINI.
        AppSettingsStore settingsStore = new AppSettingsStore(EngineHelper.getAppSettingsFile(appPackage));
        settingsStore.load();

        if (settingsStore.getSettings() != null)
            return settingsStore.getSettings().getFloatMode();
        else
            return MODE_MINI;
    }

    public void setFloatMode(int floatMode)
    {
        AppSettingsStore settingsStore = new AppSettingsStore(EngineHelper.getAppSettingsFile(appPackage));
        settingsStore.load();

        // When no settings load, the request is dropped and nothing is written.
        if (settingsStore.getSettings() != null)
        {
            settingsStore.getSettings().setFloatMode(floatMode);
            settingsStore.save();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        int floatMode = getFloatMode();

        BaseAppFloatView miniView = (BaseAppFloatView) findViewById(VIEW_ID_MINI);
        // The other view is made INVISIBLE rather than GONE, so it keeps its place and position
        // for switchMode to copy.
        if (miniView != null)
            miniView.setVisibility(floatMode == MODE_MINI ? View.VISIBLE : View.INVISIBLE);

        BaseAppFloatView traditionalView = (BaseAppFloatView) findViewById(VIEW_ID_TRADITIONAL);
        if (traditionalView != null)
            traditionalView.setVisibility(floatMode == MODE_TRADITIONAL ? View.VISIBLE : View.INVISIBLE);
    }

    public static boolean isMuteHintChannel()
    {
        // TextUtils.equals returns false for a null channel id, so only an exact match with this
        // fixed id enables the mute hint.
        String channelId = LSBEngine.getChannelId();
        if (TextUtils.equals("1001782", channelId))
            return true;

        return false;
    }

    public static boolean isShowFloatHint()
    {
        GlobalSettingsStore settingsStore = new GlobalSettingsStore(EngineHelper.getGlobalSettingsFile());
        settingsStore.load();

        // Assumes the global settings loaded, since getSettings is dereferenced without a null
        // check here and in setShowFloatHint.
        return settingsStore.getSettings().isShowFloatHint();
    }

    public static void setShowFloatHint(boolean showHint)
    {
        GlobalSettingsStore settingsStore = new GlobalSettingsStore(EngineHelper.getGlobalSettingsFile());
        settingsStore.load();

        // Each call loads the whole global settings, changes one flag and saves them all.
        settingsStore.getSettings().setShowFloatHint(showHint);

        settingsStore.save();
    }

    public static AdFreeStat getAdFreeHelper()
    {
        return adFreeHelper;
    }

    public static void setAdFreeHelper(AdFreeStat helper)
    {
        adFreeHelper = helper;
    }
}
