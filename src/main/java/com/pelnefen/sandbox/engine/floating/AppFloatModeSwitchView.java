/*
 * Runs a settings popup over the floating panel. Its buttons switch between the mini and traditional
 * float modes, toggle mute for all apps through LSBEngine, and open the ad-free coupon view. Short
 * status messages appear in an inline toast that a main-thread Handler hides after three seconds.
 * Child views and strings are looked up once on first attach, and every later path assumes they
 * exist. Orientation, display rotation and system UI flags are captured on attach and refreshed by
 * the configuration and system-UI callbacks, and each refresh recomputes the background margins so
 * the popup keeps clear of the navigation bar.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.tools.NavBarUtils;
import com.pelnefen.sandbox.tools.ResUtils;

public class AppFloatModeSwitchView extends FrameLayout implements View.OnClickListener,
    View.OnSystemUiVisibilityChangeListener
{
    /**
     * The what code of the delayed message that hides the toast.
     */
    private static final int MSG_HIDE_TOAST = 1000;

    private View background;
    private TextView miniButton;
    private TextView traditionalButton;
    private View cancelButton;
    private View muteButton;
    private ImageView muteOnIcon;
    private ImageView muteOffIcon;
    private TextView toastView;

    private View adFreeButton;
    private ImageView adFreeOnIcon;
    private ImageView adFreeOffIcon;
    private TextView adFreeLabel;

    /**
     * Orientation, Display rotation constant (0 to 3) and system UI flags that updateMargins
     * reads; they are set on attach and refreshed by the callbacks below.
     */
    protected boolean landscape;
    protected int rotation;
    protected int systemUiFlags;

    private Handler handler;

    private String muteOnText;
    private String muteOffText;
    private String enableAdFreeText;
    private String adFreeEnabledText;
    private String noAdFreeCouponText;

    public AppFloatModeSwitchView(Context context)
    {
        super(context);
    }

    public AppFloatModeSwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AppFloatModeSwitchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatModeSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Created once and reused across attaches; its only job is hiding the toast, and any other
        // message goes to the default handling.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == MSG_HIDE_TOAST)
                    {
                        if (toastView != null)
                            toastView.setVisibility(View.GONE);
                    }
                    else
                        super.handleMessage(msg);
                }
            };

        if (background == null)
            background = findViewById(ResUtils.getResourceId("R.id.bg"));

        if (miniButton == null)
            miniButton = (TextView) findViewById(ResUtils.getResourceId("R.id.mini"));

        if (traditionalButton == null)
            traditionalButton = (TextView) findViewById(ResUtils.getResourceId("R.id.traditional"));

        if (cancelButton == null)
            cancelButton = findViewById(ResUtils.getResourceId("R.id.cancel"));

        if (muteButton == null)
            muteButton = findViewById(ResUtils.getResourceId("R.id.mute"));

        if (muteOnIcon == null)
            muteOnIcon = (ImageView) findViewById(ResUtils.getResourceId("R.id.mute_on"));

        if (muteOffIcon == null)
            muteOffIcon = (ImageView) findViewById(ResUtils.getResourceId("R.id.mute_off"));

        if (toastView == null)
            toastView = (TextView) findViewById(ResUtils.getResourceId("R.id.toast"));

        if (adFreeButton == null)
            adFreeButton = findViewById(ResUtils.getResourceId("R.id.ad_free"));

        if (adFreeLabel == null)
            adFreeLabel = (TextView) findViewById(ResUtils.getResourceId("R.id.ad_free_label"));

        if (adFreeOnIcon == null)
            adFreeOnIcon = (ImageView) findViewById(ResUtils.getResourceId("R.id.ad_free_on"));

        if (adFreeOffIcon == null)
            adFreeOffIcon = (ImageView) findViewById(ResUtils.getResourceId("R.id.ad_free_off"));

        if (muteOnText == null)
            muteOnText = getContext().getString(ResUtils.getResourceId("R.string.mute_on"));

        if (muteOffText == null)
            muteOffText = getContext().getString(ResUtils.getResourceId("R.string.mute_off"));

        if (enableAdFreeText == null)
            enableAdFreeText = getContext().getString(ResUtils.getResourceId("R.string.enable_ad_free"));

        if (adFreeEnabledText == null)
            adFreeEnabledText = getContext().getString(ResUtils.getResourceId("R.string.ad_free_enabled"));

        if (noAdFreeCouponText == null)
            noAdFreeCouponText = getContext().getString(ResUtils.getResourceId("R.string.no_ad_free_coupon"));

        // The root and every button route to onClick; the root's listener is what lets a tap
        // outside the popup body close it.
        setOnClickListener(this);
        background.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        miniButton.setOnClickListener(this);
        traditionalButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        adFreeButton.setOnClickListener(this);

        // Each attach starts with the toast hidden.
        toastView.setVisibility(View.GONE);

        // The ad-free button is hidden when there is no helper or the helper does not report the
        // ad-free version; setVisibility applies the same rule again on each show.
        AdFreeStat helper = AppFloatPanel.getAdFreeHelper();
        if (helper == null || !helper.isAdFreeVersion())
            adFreeButton.setVisibility(GONE);

        setOnSystemUiVisibilityChangeListener(this);

        // Custom icons from FloatIconConfig replace the layout's drawables only when set; the
        // local variables shadow the fields, hence the this. prefix.
        Drawable muteOnIcon = FloatIconConfig.muteOnIcon;
        if (muteOnIcon != null)
            this.muteOnIcon.setImageDrawable(muteOnIcon);
        Drawable muteOffIcon = FloatIconConfig.muteOffIcon;
        if (muteOffIcon != null)
            this.muteOffIcon.setImageDrawable(muteOffIcon);

        Drawable adFreeOnIcon = FloatIconConfig.adFreeOnIcon;
        if (adFreeOnIcon != null)
            this.adFreeOnIcon.setImageDrawable(adFreeOnIcon);
        Drawable adFreeOffIcon = FloatIconConfig.adFreeOffIcon;
        if (adFreeOffIcon != null)
            this.adFreeOffIcon.setImageDrawable(adFreeOffIcon);

        // On attach, landscape is worked out from screen size (width greater than height), while
        // onConfigurationChanged later uses the reported orientation.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        landscape = dm.widthPixels > dm.heightPixels;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            rotation = wm.getDefaultDisplay().getRotation();

        // Combines the view's own flags with the window-wide ones so that a navigation bar hidden
        // by either is detected.
        systemUiFlags = getSystemUiVisibility() | getWindowSystemUiVisibility();

        updateMargins();
    }

    /**
     * Hides the popup and its toast together and drops any pending hide message so no stale timer
     * remains.
     */
    private void hide()
    {
        setVisibility(GONE);
        toastView.setVisibility(GONE);
        handler.removeMessages(MSG_HIDE_TOAST);
    }

    @Override
    public void onClick(View v)
    {
        // The root or cancel closes the popup. Taps on the background match no branch, so they are
        // swallowed instead of closing it.
        if (v == this || v.getId() == cancelButton.getId())
            hide();
        else if (v.getId() == miniButton.getId())
            switchMode(AppFloatPanel.MODE_MINI);
        else if (v.getId() == traditionalButton.getId())
            switchMode(AppFloatPanel.MODE_TRADITIONAL);
        else if (v.getId() == muteButton.getId())
        {
            // Flips the engine-wide mute state, then sets the icons and message from the new value
            // rather than rereading the engine.
            boolean mute = !LSBEngine.get().isAllAppMuted();
            LSBEngine.get().setAllAppMute(mute, true);
            muteOnIcon.setVisibility(mute ? View.VISIBLE : View.GONE);
            muteOffIcon.setVisibility(mute ? View.GONE : View.VISIBLE);

            showToast(mute ? muteOnText : muteOffText);
        }
        else if (v.getId() == adFreeButton.getId())
        {
            AdFreeStat helper = AppFloatPanel.getAdFreeHelper();
            if (helper != null)
            {
                // With no usable coupons the popup stays open and only a toast explains why.
                // Otherwise the popup closes, the coupon view is found in the parent panel by its
                // fixed id and shown, and the panel is raised.
                if (helper.getUsableCoupons().isEmpty())
                    showToast(noAdFreeCouponText);
                else
                {
                    hide();

                    AppFloatAdFreeCouponView couponView = (AppFloatAdFreeCouponView) getPanel().findViewById(AppFloatPanel.VIEW_ID_AD_FREE_COUPON);
                    if (couponView != null)
                    {
                        couponView.setVisibility(VISIBLE);
                        bringPanelToFront();
                    }
                }
            }
            else
                hide();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            rotation = wm.getDefaultDisplay().getRotation();

        updateMargins();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
        // The callback value replaces the flags captured on attach.
        systemUiFlags = visibility;

        updateMargins();
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Each time the popup becomes visible it resyncs the mute icons with the engine, and the
        // ad-free button, icons and label with the helper, because those states can change while
        // it is hidden.
        super.setVisibility(visibility);

        if (visibility == VISIBLE)
        {
            boolean allMuted = LSBEngine.get().isAllAppMuted();
            muteOnIcon.setVisibility(allMuted ? View.VISIBLE : View.GONE);
            muteOffIcon.setVisibility(allMuted ? View.GONE : View.VISIBLE);

            AdFreeStat helper = AppFloatPanel.getAdFreeHelper();
            if (helper != null && helper.isAdFreeVersion())
                adFreeButton.setVisibility(VISIBLE);
            else
                adFreeButton.setVisibility(GONE);

            // The button is visible only when helper is non-null, so helper is never null inside
            // this block.
            if (adFreeButton.getVisibility() == VISIBLE)
            {
                boolean enabled = helper.hasAdFree();
                adFreeOnIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
                adFreeOffIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);
                adFreeLabel.setText(enabled ? adFreeEnabledText : enableAdFreeText);
            }
        }
    }

    private void showToast(String text)
    {
        toastView.setVisibility(VISIBLE);
        toastView.setText(text);

        // Clearing the pending hide first gives each new message a full three seconds; for
        // example, a second toast 2 s after the first still stays 3 s.
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, 3000);
    }

    private void updateMargins()
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) background.getLayoutParams();

        // The navigation bar counts as shown whenever SYSTEM_UI_FLAG_HIDE_NAVIGATION is clear.
        boolean navShown = (systemUiFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

        if (landscape)
        {
            // In landscape the bar sits on one side. ROTATION_90 (value 1) puts it on the right
            // and any other rotation on the left, so with a 120 px bar and rotation 1 the margins
            // become right 120 and left 0.
            if (!navShown)
                layoutParams.rightMargin = layoutParams.leftMargin = 0;
            else
            {
                // rotation 3 means rotate 270 degrees
                if (rotation == Surface.ROTATION_90)
                {
                    layoutParams.rightMargin = NavBarUtils.getNavigationBarHeight(getContext());
                    layoutParams.leftMargin = 0;
                }
                else
                {
                    layoutParams.leftMargin = NavBarUtils.getNavigationBarHeight(getContext());
                    layoutParams.rightMargin = 0;
                }
            }

            layoutParams.bottomMargin = 0;
        }
        else
        {
            layoutParams.rightMargin = layoutParams.leftMargin = 0;

            // In portrait the bar is at the bottom, and no bottom margin is reserved when it is
            // hidden or the display is upside down (rotation 2).
            if (rotation == Surface.ROTATION_180 || !navShown)
                layoutParams.bottomMargin = 0;
            else
                layoutParams.bottomMargin = NavBarUtils.getNavigationBarHeight(getContext());
        }

        // Assigning the params again makes the new margins take effect on the next layout pass.
        background.setLayoutParams(layoutParams);
    }

    private void switchMode(int toMode)
    {
        FrameLayout panel = getPanel();

        BaseAppFloatView mini = (BaseAppFloatView) panel.findViewById(AppFloatPanel.VIEW_ID_MINI);
        BaseAppFloatView traditional = (BaseAppFloatView) panel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL);

        // The current mode is read from which child is visible, not from the stored setting.
        int currentMode = traditional.getVisibility() == View.VISIBLE ?
            AppFloatPanel.MODE_TRADITIONAL : AppFloatPanel.MODE_MINI;

        // When the modes differ, the new mode is stored. The target view then appears at the old
        // view's position so the float does not jump, and the old view gets onDragEnd. The popup
        // hides in every case.
        if (toMode != currentMode)
        {
            getPanel().setFloatMode(toMode);
            if (mini != null)
            {
                if (toMode == AppFloatPanel.MODE_MINI)
                {
                    mini.showAt(traditional.getX(), traditional.getY());
                    traditional.onDragEnd();
                }
                else
                {
                    traditional.showAt(mini.getX(), mini.getY());
                    mini.onDragEnd();
                }
            }
        }

        hide();
    }

    private void bringPanelToFront()
    {
        FrameLayout panel = getPanel();
        if (panel != null)
            panel.bringToFront();
    }

    /**
     * Casts the parent, so a parent of any other type throws ClassCastException here.
     */
    private AppFloatPanel getPanel()
    {
        return (AppFloatPanel) getParent();
    }
}
