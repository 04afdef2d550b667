/*
 * Draws the controls over a roll-ad video and turns player states, progress, clicks and touches
 * into changes to its own views and into events for the ad's AdCallback. The PlayerController
 * given through setPlayerController drives it: onStateChanged swaps the loading, cover, end and
 * bar layers for each state code. On state 1 it reads the ad's metadata, and shortly after state 3
 * it lays out the action button. Every state is then passed on to the callback. onProgressUpdate
 * refreshes the remaining seconds and the close countdown. Touches on the player area, cover image
 * and action button become ClickBean objects sent through the same callback, and window focus
 * changes pause and resume playback by clicking the centre start button.
 */
package com.norvabex.sspsdk.component.player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.DeliverType;
import com.norvabex.sspsdk.component.download.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.DownloadButtonPresenter;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.listener.AdCallback;
import com.norvabex.sspsdk.ssp.trueview.AdEndView;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;
import com.norvabex.sspsdk.ssp.trueview.ResultCallback;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 视频广告控制面板
 *
 */
public final class RollAdVideoController extends BasePlayerView implements View.OnClickListener, View.OnTouchListener{

    /**
     * Kept for resource lookups, dp conversions and immersive mode.
     */
    private Context viewContext;
    private ImageView centerStartButton;// player start/resume button
    private RelativeLayout topLayer;// top layer
    private TextView countdownText;// show count down text
    private RelativeLayout bottomLayer;// bottom layer
    private LinearLayout bottomButtonContainer;// holds the action button
    private LinearLayout loadingView;// Loading
    private LinearLayout errorView;// Error
    private TextView retryButton;// Retry
    private LinearLayout completedView;// End view
    private QYNiceImageView coverImage;// Background

    private boolean countdownEnded = false;// 标记倒计时是否结束
    /**
     * After buildActionButton at most one of downloadView and actionButton is non-null; onTouch
     * reads downloadView's state to fill the click count.
     */
    private DownloadButtonView downloadView = null;
    private TextView actionButton = null;

    // Ad meta
    private AdMaterial interactionType = AdMaterial.UNKNOWN;
    /**
     * downloadUrl, appIcon, appName, apkName and buttonText are filled on state 1 and used by the
     * action button and the end view.
     */
    private String downloadUrl = "";
    private String appIcon = "";// App icon
    private String appName = "";// App name
    private String apkName = "";
    private String buttonText = "";// button text
    private int interactiveStyle = 1;// interaction style, 1: player area and cover image are not clickable
    private String backgroundUrl = "";// background url
    private boolean closeEnabled = false;// If true, show close count down
    private DeliverType deliverType = DeliverType.DELIVER_UNSUPPORTED;

    // false while playback is paused because the window lost focus
    private AtomicBoolean focusGuard = new AtomicBoolean(true);

    /**
     * Stays null below API 18, where focus changes are not observed.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;

    /**
     * setPlayerController must be called before the view is attached or receives focus changes,
     * clicks or states, because those paths use playerController directly.
     */
    public RollAdVideoController(Context context){
        super(context);

        viewContext = context;

        // Inflates into this view, so the lookups below search its own children.
        LayoutInflater.from(context).inflate(R.layout.qy_layout_roll_ad_video_palyer_controller,this,true);
        this.centerStartButton = (ImageView)this.findViewById(R.id.qy_roll_ad_player_center_start);
        this.coverImage = (QYNiceImageView)this.findViewById(R.id.qy_roll_ad_player_image);
        this.topLayer = (RelativeLayout)this.findViewById(R.id.qy_roll_ad_player_top);
        this.countdownText = (TextView)this.findViewById(R.id.qy_roll_ad_player_countdown);
        this.closeCountdownText = (TextView)this.findViewById(R.id.qy_roll_ad_player_close_countdown);
        this.bottomLayer = (RelativeLayout)this.findViewById(R.id.qy_roll_ad_player_bottom);
        this.bottomButtonContainer = (LinearLayout)this.findViewById(R.id.qy_roll_ad_player_bottom_button);
        this.loadingView = (LinearLayout)this.findViewById(R.id.qy_roll_ad_player_loading);
        this.errorView = (LinearLayout)this.findViewById(R.id.qy_roll_ad_player_error);
        this.retryButton = (TextView)this.findViewById(R.id.qy_roll_ad_player_retry);
        this.completedView = (LinearLayout)this.findViewById(R.id.qy_roll_ad_player_completed);

        this.centerStartButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        this.closeCountdownText.setOnClickListener(this);
        // Touches on the cover and on the controller itself are sorted by onTouch; the start,
        // retry and close views use onClick instead.
        this.coverImage.setOnTouchListener(this);
        this.setOnTouchListener(this);

        // 兼容低版本API
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // On focus loss while playing, buffering or prepared, clicking the start button pauses
            // playback (see onClick) and clears focusGuard. On regain, compareAndSet undoes only
            // that focus-caused pause, so a pause the user chose survives a focus change, and the
            // click restarts playback when it is paused.
            focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if(hasFocus){
                        if(focusGuard.compareAndSet(false,true)) {
                            if(RollAdVideoController.this.playerController.isPaused() || RollAdVideoController.this.playerController.isBufferingPaused()){
                                RollAdVideoController.this.centerStartButton.performClick();
                            }
                            if(RollAdVideoController.this.playerController.shouldRestoreOnFocus()){
                                // Re-enters immersive mode when the controller asks for it after
                                // focus returns.
                                FullScreenHelper.enterImmersiveMode(viewContext);
                            }
                        }
                    }
                    else{
                        if(RollAdVideoController.this.playerController.isPlaying()
                                || RollAdVideoController.this.playerController.isBufferingPlaying()
                                || RollAdVideoController.this.playerController.isPrepared()){
                            RollAdVideoController.this.centerStartButton.performClick();
                            focusGuard.set(false);
                        }
                    }
                }
            };
            getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        }
    }

    private TextView closeCountdownText;// 关闭倒计时


    /**
     * Takes effect on the next updateCountdown call; while false the close countdown is never
     * shown.
     */
    public final void setCloseEnabled(final boolean enabled) {
        this.closeEnabled = enabled;
    }

    /**
     * Empties the container and drops both old references first, so attachButton adds exactly one
     * fresh view. DIRECT_DOWNLOAD gets a DownloadButtonView wired to a presenter bound to
     * downloadUrl and apkName, any other known type gets a plain text button, and UNKNOWN gets
     * nothing.
     */
    private void buildActionButton(int width, int height){

        // 清空布局
        this.bottomButtonContainer.removeAllViews();
        this.downloadView = null;
        this.actionButton = null;

        if(AdMaterial.DIRECT_DOWNLOAD.equals(interactionType)){
            this.downloadView = new DownloadButtonView(this.getContext());
            this.downloadView.setHeight(height);
            this.downloadView.setWidth(width);
            this.downloadView.markComplete();
            DownloadButtonPresenter buttonPresenter = new DownloadButtonPresenter(this.downloadView);
            buttonPresenter.bindData(this.downloadUrl, this.apkName);
            this.downloadView.setListener(buttonPresenter);
        }
        else if(!AdMaterial.UNKNOWN.equals(interactionType)){
            this.actionButton = new TextView(this.getContext());

            // setBackground needs API 16; older devices get a flat color instead of the corner
            // drawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                this.actionButton.setBackground(ContextCompat.getDrawable(viewContext,
                        R.drawable.qy_player_button_corners_bg));
            }
            else{
                this.actionButton.setBackgroundColor(ContextCompat.getColor(viewContext,R.color.qy_button_bg));
            }

            this.actionButton.setTextColor(ContextCompat.getColor(viewContext,R.color.qy_player_btn_text_color));
            this.actionButton.setText(this.buttonText);
            this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            this.actionButton.setGravity(Gravity.CENTER);
            this.actionButton.setWidth(width);
            this.actionButton.setHeight(height);
        }
    }

    /**
     * 调整按钮位置；
     * 竖版：底部居中；
     * 横版：右下角；
     */
    public final void updateLayout() {
        // Without an interaction type no button is built, and the container stays as state 1 left
        // it.
        if (AdMaterial.UNKNOWN.equals(this.interactionType)) {
            return;
        }

        int height = getHeight();
        // An unmeasured view (height 0) is treated as 1.7 and so takes the landscape branch; a
        // square view counts as portrait.
        float aspectRatio = height != 0 ? getWidth()/(float)height : 1.7f;

        if (aspectRatio <= 1.0f) {// 竖版视频，底部居中按钮
            int bottomBtnWidth = DisplayUtils.getScreenWidth(this.viewContext) - DisplayUtils.dp2px(this.viewContext, 105.0f);
            // 高度：40dp
            int bottomBtnHeight = DisplayUtils.dp2px(this.viewContext, 40.0f);

            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(bottomBtnWidth,
                    bottomBtnHeight);
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Centres the button in the strip below a vertically centred 16:9 frame: the strip is
            // (height - width*9/16)/2, and the margin is half of it minus half the button's
            // height. For a 1080 x 1920 view and a 120 px button: 1080*9/16 = 607, (1920 - 607)/4
            // = 328, 328 - 60 = 268 px, all in integer division.
            buttonParams.bottomMargin = ((getHeight() - getWidth() * 9 / 16) / 4) - (bottomBtnHeight / 2);
            this.bottomButtonContainer.setLayoutParams(buttonParams);

            // 创建按钮
            buildActionButton(bottomBtnWidth, bottomBtnHeight);
            attachButton();
        }
        else {// 横版视频，右下角按钮
            // 宽度：100dp
            int cornerBtnWidth = DisplayUtils.dp2px(this.viewContext, 100.0f);
            // 高度：30dp
            int cornerBtnHeight = DisplayUtils.dp2px(this.viewContext, 30.0f);

            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(cornerBtnWidth, cornerBtnHeight);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // 右边距：55dp
            buttonParams.rightMargin = DisplayUtils.dp2px(this.viewContext, 55.0f);
            // 下边距：10dp
            buttonParams.bottomMargin = DisplayUtils.dp2px(this.viewContext, 10.0f);
            this.bottomButtonContainer.setLayoutParams(buttonParams);

            // 创建按钮
            buildActionButton(cornerBtnWidth, cornerBtnHeight);
            attachButton();
        }
    }

    private void attachButton(){

        if(this.downloadView != null){
            this.bottomButtonContainer.addView(this.downloadView);
        }
        else if(this.actionButton != null){
            this.bottomButtonContainer.addView(this.actionButton);
        }

        this.bottomButtonContainer.setVisibility(View.VISIBLE);
        this.bottomButtonContainer.setOnTouchListener(this);
    }

    /**
     * Stores into the inherited field that every other method here uses.
     */
    @Override
    public final void setPlayerController(PlayerController controller) {
        this.playerController = controller;
    }

    @Override
    protected final void onStateChanged(int state) {
        // The codes are the player's own; only the listed ones change views, but every code
        // reaches the AdCallback at the end.
        switch (state) {
            case -1:
                this.loadingView.setVisibility(View.GONE);
                break;
            case 8:
                this.showCompleted();
                break;
            case 1:
                if(playerController != null){
                    // Copies the ad's fields once per state 1, so later states, touches and
                    // layouts read them without going back to the AdInfo2.
                    AdInfo2 adInfo = playerController.getAdInfo();
                    this.interactionType = adInfo.getInteractionType();
                    this.downloadUrl = adInfo.getDownloadUrl();
                    this.deliverType = adInfo.getDeliverType();
                    this.buttonText = adInfo.getButtonText();

                    JSONObject materialMeta = adInfo.getExtraJson();
                    // optString yields an empty string and optInt 0 for a missing key, so an ad
                    // without interactiveStyle gets style 0, with a clickable player area and
                    // cover.
                    this.appIcon = materialMeta.optString("appIcon");
                    this.appName = materialMeta.optString("appName");
                    this.apkName = materialMeta.optString("apkName");
                    this.interactiveStyle = materialMeta.optInt("interactiveStyle");
                    this.backgroundUrl = materialMeta.optString("background");

                    // Shows whole seconds; for example a duration of 15500 ms displays 15.
                    this.countdownText.setText(String.format(Locale.ENGLISH,"%d",playerController.getDuration() / 1000));
                    this.updateCountdown(playerController.getSkipTime());
                    if(AdMaterial.UNKNOWN.equals(this.interactionType)){
                        this.bottomButtonContainer.setVisibility(View.GONE);
                    }
                }

                this.loadingView.setVisibility(View.VISIBLE);
                this.errorView.setVisibility(View.GONE);
                this.completedView.setVisibility(View.GONE);
                this.topLayer.setVisibility(View.VISIBLE);
                this.bottomLayer.setVisibility(View.VISIBLE);
                this.centerStartButton.setVisibility(View.GONE);
                break;
            case 2:
                // Preloads the cover and rebuilds the end view; removeAllViews keeps a repeated
                // state 2 from stacking end views, and the view stays hidden until showCompleted.
                if(this.coverImage != null && !TextUtils.isEmpty(this.backgroundUrl)){
                    this.coverImage.loadImage(this.backgroundUrl);
                }

                this.completedView.removeAllViews();

                AdEndView adEndView = new AdEndView(this.getContext());
                adEndView.show(
                        AdMaterial.DIRECT_DOWNLOAD.equals(this.interactionType),
                        this.appName,this.apkName,
                        this.downloadUrl,
                        this.appIcon,
                        buttonText);
                adEndView.setCallback(new com.norvabex.sspsdk.ssp.trueview.AdCallback<ClickBean>() {
                    @Override
                    public void onCallback(ClickBean clickBean) {
                        dispatchEvent(clickBean);
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.completedView.addView(adEndView, params);
                break;
            case 3:
                // lay out the action button once the view has been measured
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RollAdVideoController.this.updateLayout();
                    }
                }, 100);

                // The cover is hidden once playback shows frames; showCompleted and
                // onPlayerRelease bring it back.
                this.coverImage.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);

                this.topLayer.setVisibility(View.VISIBLE);
                this.bottomLayer.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
                this.loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs for every state after the view changes above, including 11 sent by the close
        // button.
        AdCallback callback = playerController.getAdCallback();
        if(callback != null){
            callback.onEvent(state);
        }
    }

    /**
     * The top bar is left as it is.
     */
    private void  showCompleted() {
        this.coverImage.setVisibility(View.VISIBLE);
        this.completedView.setVisibility(View.VISIBLE);// 显示
        this.bottomLayer.setVisibility(View.GONE);// 隐藏底边栏
    }

    @Override
    protected final void onSizeChanged(int width, int height) {
    }

    /**
     * Returns to the idle look, where only the start button and cover are visible.
     */
    @Override
    protected final void onPlayerRelease() {
        this.centerStartButton.setVisibility(View.VISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
        this.bottomLayer.setVisibility(View.GONE);
        this.topLayer.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.completedView.setVisibility(View.GONE);
    }

    @Override
    protected final void onPlayerPause() {
        // A pause shows the end view over the video and hides the remaining-seconds text.
        this.countdownText.setVisibility(View.GONE);
        this.showCompleted();
    }

    /**
     * The start button cycles playback: idle starts; playing, prepared or buffering while playing
     * pauses; paused, completed or buffering while paused restarts. The focus listener relies on
     * this same mapping.
     */
    @Override
    public final void onClick(final View view) {
        if (view == this.centerStartButton) {
            if (this.playerController.isIdle()) {
                this.playerController.start();
            }
            else if(this.playerController.isPlaying() || this.playerController.isPrepared() || this.playerController.isBufferingPlaying()){
                this.playerController.pause();
            }
            else if(this.playerController.isPaused() || this.playerController.isCompleted() || this.playerController.isBufferingPaused()){
                this.playerController.restart();
            }
        } else if (view == this.retryButton) {
            this.playerController.restart();
        } else if (view == this.closeCountdownText) {
            // Ignored until updateCountdown has seen the skip time drop below one second; then
            // state 11 is reported before the controller closes.
            if(countdownEnded){
                onStateChanged(11);
                this.playerController.close();
            }
        }
    }

    /**
     * A position past the duration sends event 10 to the callback and skips every update below.
     */
    @Override
    protected final void onProgressUpdate(int position, int duration, int skipTime) {

        if(duration < position){
            AdCallback callback = playerController.getAdCallback();
            if(callback != null){
                callback.onEvent(10);
            }
            return;
        }


        // Remaining whole seconds; for example duration 15000 and position 4200 give 10800 / 1000
        // = 10.
        this.countdownText.setText(String.valueOf((duration - position) / 1000));

        this.updateCountdown(skipTime);

        // Progress is reported only while playing, not while paused or buffering.
        if(this.playerController.isPlaying()){
            AdCallback callback = this.playerController.getAdCallback();
            if(callback != null){
                callback.onProgress(position);
            }
        }
    }

    /**
     * 倒计时逻辑
     * @param skipTime 到关闭倒计时时间
     */
    private void updateCountdown(int skipTime) {

        // Integer.MAX_VALUE means there is no skip time, and the close text is left as it is.
        if(skipTime != Integer.MAX_VALUE && this.closeEnabled){
            this.closeCountdownText.setVisibility(VISIBLE);

            // Integer division counts down in whole seconds: 2500 ms shows 2s, and anything below
            // 1000 ms, such as 800, ends the countdown. countdownEnded is never cleared here, so
            // closing stays possible after that.
            int seconds = skipTime / 1000;
            if(seconds > 0){
                this.closeCountdownText.setText(
                        String.format(Locale.SIMPLIFIED_CHINESE, "%ds 后可关闭广告", seconds));
            }
            else{
                this.countdownEnded = true;
                this.closeCountdownText.setText("关闭广告");
            }
        }
    }


    @Override
    public final void onAttachedToWindow() {
        // Removing before adding keeps the listener registered once, even though the constructor
        // already added it, and registers it again after each reattach; attaching also starts
        // playback.
        super.onAttachedToWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && focusListener != null){
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        }
        this.playerController.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaching unregisters the listener and pauses playback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && focusListener != null){
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        }
        super.onDetachedFromWindow();
        this.playerController.pause();
    }


    /**
     * 组装点击数据派发给SDK
     *
     * @param clickBean 点击数据
     */
    private void dispatchEvent(ClickBean clickBean){
        // Shared by end-view clicks and onTouch; the click is dropped when no callback is set.
        AdCallback callback = this.playerController.getAdCallback();
        if(callback != null){
            callback.onClick(clickBean);
        }
    }

    /**
     * 视频区域点击屏蔽
     * @param view View
     * @param motionEvent Motion event
     * @return Handled
     */

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Every event is consumed, but only ACTION_DOWN produces a click, so each gesture is
        // reported once.
        if(motionEvent.getAction() != MotionEvent.ACTION_DOWN){
            return true;
        }

        if(AdMaterial.UNKNOWN.equals(this.interactionType)){
            return true;
        }

        // The controller itself counts as the player area, the button container as BUTTON and the
        // cover as LAYER_GRAPHIC; interactiveStyle 1 blocks the player area and cover but never
        // the button, and other views are ignored.
        ClickArea clickArea = ClickArea.CLICK_AREA_PLAYER;
        if(view != this){
            if(view == this.bottomButtonContainer){
                clickArea = ClickArea.BUTTON;
            }
            else if(view == this.coverImage){
                if(this.interactiveStyle == 1){
                    return true;
                }
                else{
                    clickArea = ClickArea.LAYER_GRAPHIC;
                }
            }
            else{
                return true;
            }
        }
        else if(this.interactiveStyle == 1){
            return true;
        }

        // Records the touched view's bounds and the raw screen coordinates of the touch.
        ClickBean clickBean = new ClickBean.Builder()
                .setClickArea(clickArea)
                .setClickVideoLocation(ViewUtils.getViewBounds(view))
                .setClickPosition(motionEvent.getRawX(), motionEvent.getRawY()).build();

        // A download button adds a click count: state 5 gives 1 plus the button's extra data, any
        // other non-zero state gives 2, and state 0 leaves the count unset.
        if (this.downloadView != null) {
            if (this.downloadView.getState() == 5) {
                clickBean.setClickCount(1);
                clickBean.setExtraInfo(this.downloadView.getExtra());
            } else if (this.downloadView.getState() != 0) {
                clickBean.setClickCount(2);
            }
        }

        this.dispatchEvent(clickBean);

        return true;
    }

    @Override
    public final boolean isPlaying() {
        return true;
    }
}
