/*
 * Shows a function bar with a "more" button and an optional close button, separated by a divider.
 * `updateButton` sets the more button's text and action from global state in `LetoEvents`,
 * choosing between an active ad-free display, turning on an ad-free coupon, getting a coupon, or a
 * plain daily-task button that calls `onMore`. `refresh` runs `updateButton`, decides whether the
 * close side is shown, reports the device's system condition, and then lays out visibility and
 * backgrounds through `updateVisibility`. `refresh` runs once when views are built and again
 * whenever `setAppConfig` supplies a new config. Both the close button and `performClose` forward
 * to the shared function listener's `onClose`.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnefen.game.base.interact.SystemConditionReporter;
import com.pelnefen.game.base.listener.ILetoGameFunctionListener;
import com.pelnefen.game.base.listener.ILetoGameFunctionView;
import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.utils.UIUtil;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.listener.ILetoAdFreeCountDownListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeResult;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class LetoGameAdFreeFunctionView extends LinearLayout implements ILetoGameFunctionView {

    LinearLayout operateLayout;
    RelativeLayout closeLayout;
    RelativeLayout moreLayout;
    TextView moreText;
    View splitView;
    Context context;

    ILetoGameFunctionListener listener;

    /**
     * These two flags drive `updateVisibility`: `showFunction` controls the more button, and
     * `showAdFree` controls the close button; the divider appears only when both are true.
     */
    boolean showFunction = true;
    boolean showAdFree = false;
    private AppConfig appConfig;
    private String cachedAppId;

    public LetoGameAdFreeFunctionView(Context context, AppConfig appConfig) {
        super(context);
        // `appConfig` is assigned before `initViews` because `initViews` ends by calling
        // `refresh`, which reads it.
        this.appConfig = appConfig;
        initViews(context);
    }

    public LetoGameAdFreeFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LetoGameAdFreeFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Needs a non-null config whose app id equals `cachedAppId`; when `cachedAppId` is null,
     * `String.equals` returns false.
     */
    private boolean isSameApp(){
        return appConfig != null && appConfig.getAppId().equals(cachedAppId);
    }

    /**
     * Whenever a global ad-free listener or callback is registered, this reads
     * `appConfig.getAppId()`, so `appConfig` must already be set on those paths. It is re-run
     * after each successful request and when a countdown ends, rebuilding the button each time.
     */
    private void updateButton(){
        if(LetoEvents.getLetoAdFreeListener() != null && LetoEvents.getLetoAdFreeListener().isAdFree(appConfig.getAppId(), -1)){
            moreText.setText("免广告中");
            moreText.setTextColor(ColorUtil.parseColor("#3BCA72"));
            moreLayout.setOnClickListener(null);

            // A countdown callback is registered for this app id. When `timeLeft` reaches 0, the
            // button is rebuilt and drops out of this branch; any other tick keeps the active
            // text.
            LetoEvents.setLetoAdFreeCountDownCallBack(appConfig.getAppId(), new ILetoAdFreeCountDownListener() {
                @Override
                public void onAdFreeCountDownRequest(Context context, long timeLeft) {
                    if(timeLeft == 0){
                        updateButton();
                    }else{
                        moreText.setText(String.format("免广告中"));
                    }
                }
            });
            return;
        }
        // When no ad-free callback is registered, the coupon flow is skipped entirely, and the
        // button becomes the plain daily-task entry that calls `onMore`.
        if(LetoEvents.getLetoAdFreeCallBack() != null){
            moreText.setTextColor(ColorUtil.parseColor("#FFFFFF"));
            if(LetoEvents.getLetoAdFreeListener() != null && LetoEvents.getLetoAdFreeListener().hasAdFreeCoupon(appConfig.getAppId(), -1)){
                moreText.setText("开启免广告");
                moreLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        // The global callback is checked again at click time, because it may have
                        // been cleared after the button was built.
                        if(LetoEvents.getLetoAdFreeCallBack() != null){
                            LetoEvents.getLetoAdFreeCallBack().onAdFreeRequest(context, new AdFreeRequest() {
                                @Override
                                public void notifyEnterResult(AdFreeResult result) {
                                    // Only a non-null result with status 0 rebuilds the button.
                                    // Any other outcome leaves the current text and action in
                                    // place.
                                    if(result != null && result.getStatus() == 0){
                                        updateButton();
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            }else{
                moreText.setText("获取免广告券");
                moreLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        if(LetoEvents.getLetoAdFreeCallBack() != null){
                            LetoEvents.getLetoAdFreeCallBack().onGetAdFreeRequest(getContext(), new AdFreeRequest() {
                                @Override
                                public void notifyEnterResult(AdFreeResult result) {
                                    if(result != null && result.getStatus() == 0){
                                        updateButton();
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            }
        }else{
            // The int overload of `setText` resolves the id as a string resource.
            moreText.setText(MResource.getIdByName(context, "R.string.leto_mgc_daily_task"));
            moreLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    // The listener is copied to a local so the null check and the call use the
                    // same object even if a setter replaces the field in between.
                    ILetoGameFunctionListener l = listener;
                    if (l != null) {
                        l.onMore();
                    }
                    return true;
                }
            });
        }
    }

    private void refresh(){
        updateButton();
        // Reads the `MGC_BOX` boolean from the app's manifest metadata. In that mode the close
        // side depends only on `MGCSharedModel.openType` being 2; otherwise it needs a config that
        // is not a standalone game and not the same app as `cachedAppId`.
        boolean isMGCBox = BaseAppUtil.getMetaBooleanValue(context, "MGC_BOX");
        if(isMGCBox){
            showAdFree = MGCSharedModel.openType == 2;
        }else{
            showAdFree = appConfig != null && !appConfig.isStandaloneGame() && !isSameApp();
        }
        // Codes above 1 also show a toast: 2 shows the system-version message and any higher code
        // shows the memory message. Every code, including 0 and 1, is reported once.
        int errorType = UIUtil.checkSystemCondition(context);
        if (errorType > 1) {
            LetoTrace.d("ToastView", "the device not support: " + (errorType == 2 ? "android version is low to 6.0" : "device memory is low to 2G"));
            SystemConditionReporter.report(context.getApplicationContext(), errorType);
            if (errorType == 2) {
                ToastUtil.show(context, getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_system_version_low")));
            } else {
                ToastUtil.show(context, getResources().getString(MResource.getIdByName(context, "R.string.leto_toast_the_memory_low")));
            }
        } else {
            SystemConditionReporter.report(context.getApplicationContext(), errorType);
        }
        // Runs last because it reads `showAdFree`, which is computed just above.
        updateVisibility();
    }
    /**
     * Example: with `showFunction` and `showAdFree` both true, the divider shows and the two
     * buttons get the left-half and right-half backgrounds. With `showAdFree` false, the divider
     * and close button are hidden and the more button gets its full-width background.
     */
    public void updateVisibility(){
        splitView.setVisibility(showFunction&&showAdFree ? VISIBLE : GONE);
        moreLayout.setVisibility(showFunction ? VISIBLE : GONE);

        closeLayout.setVisibility(showAdFree ? VISIBLE : GONE);
        if(moreLayout.getVisibility() == VISIBLE){
            if(splitView.getVisibility() == VISIBLE){
                moreLayout.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_btn_half_left_selector"));
            }else{
                moreLayout.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_btn_more_selector"));
            }
        }
        if(closeLayout.getVisibility() == VISIBLE){
            if(splitView.getVisibility() == VISIBLE){
                closeLayout.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_btn_half_right_selector"));
            }else{
                closeLayout.setBackgroundResource(MResource.getIdByName(context, "R.drawable.leto_btn_close_selector"));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        refresh();
    }

    /**
     * Both setters write the same field, so the last call wins, and one listener receives both
     * `onMore` and `onClose`.
     */
    public void setExitListener(ILetoGameFunctionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFunctionListener(ILetoGameFunctionListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.leto_game_layout_function_ad_free, this);

        operateLayout = findViewById(MResource.getIdByName(context, "R.id.leto_ll_operate"));
        splitView = findViewById(MResource.getIdByName(context, "R.id.leto_v_split"));
        closeLayout = findViewById(MResource.getIdByName(context, "R.id.leto_rl_close"));
        // The close button starts hidden, and `refresh` below decides whether to show it.
        closeLayout.setVisibility(GONE);
        moreLayout = findViewById(MResource.getIdByName(context, "R.id.leto_rl_more"));
        moreText = findViewById(MResource.getIdByName(context, "R.id.leto_tv_more"));

        closeLayout.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ILetoGameFunctionListener l = listener;
                if (l != null) {
                    l.onClose();
                }
                return true;
            }
        });
        // Called only after every view is found, because `refresh` touches `moreText`,
        // `moreLayout`, `splitView` and `closeLayout`.
        refresh();
    }

    /**
     * 获取屏幕上的位置
     */
    @Override
    public Rect getLocationRectOnScreen() {
        // Example: the layout at screen position (40, 100) with size 200×60 gives `Rect(40, 100,
        // 240, 160)`. The integer inputs pass through the doubles without loss.
        final int[] screenPos = new int[2];
        double left, top, right, bottom;
        operateLayout.getLocationOnScreen(screenPos);
        int width = operateLayout.getWidth();
        int height = operateLayout.getHeight();
        left = screenPos[0];
        top = screenPos[1];
        right = left + width;
        bottom = top + height;
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    public void performClose() {
        // `callOnClick` invokes the close button's click listener directly without a touch event,
        // so the same `onClose` path runs.
        closeLayout.callOnClick();
    }
}
