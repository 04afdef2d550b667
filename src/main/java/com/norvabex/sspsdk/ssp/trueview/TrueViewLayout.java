/*
 * Builds and runs the full-screen rewarded video view. bind creates the player, cover, mute,
 * countdown, close and card views and lays them out by AwardViewStyle; player callbacks then drive
 * everything else. Play state changes reveal the controls, schedule a one-time trueview report, or
 * switch to the end card. Progress ticks slide the card in at 3 seconds, add a tappable close link
 * to the countdown once closeDelayMs is reached, and update the remaining seconds. showEndCard
 * runs only once, whether reached by completion, error or the scheduleHide timeout, and the
 * AdActionListener must be set before state callbacks arrive because they call it.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.AwardViewStyle;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.dialog.CloseDialog;
import com.norvabex.sspsdk.component.download.CountdownTextView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.player.PlayerController2;
import com.norvabex.sspsdk.component.player.PlayerImpl;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.listener.AdActionListener;
import com.norvabex.sspsdk.ssp.listener.VideoStateListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class TrueViewLayout extends ConstraintLayout implements View.OnClickListener,
        View.OnTouchListener, VideoStateListener, AdCallback {

    /**
     * Pending timeout from scheduleHide; states 3, 7 and -1 remove it, so it fires only if none of
     * them arrives in time.
     */
    private Runnable retryRunnable;

    /**
     * All delayed work, the timeout and the trueview report, is posted here on the main thread,
     * and onDetachedFromWindow clears it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    private String adId;

    private AdMaterial adMaterial;

    private String backgroundUrl = "";

    private String adLogo;

    private AdActionListener actionListener;

    private String sourceType;

    private String appIcon;
    private String appName;
    private String title;
    private String apkName;

    /**
     * Countdown length in ms, displayed as whole seconds, so 15000 first shows 15.
     */
    private int countDownMs;

    /**
     * The same builder is handed to the countdown button and later extended in place by
     * onProgressChanged with the close link.
     */
    private SpannableStringBuilder countDownText;

    /**
     * Desired mute state; it is applied to the player each time state 3 arrives and is flipped by
     * the mute icon.
     */
    private boolean isMuted = false;

    private boolean countDownClickable = false;

    private AwardViewStyle awardViewStyle;

    private JSONObject extraJson = null;

    /**
     * Playback position in ms at which the close link appears; with the default -1, or any
     * negative value, it never appears.
     */
    private int closeDelayMs = -1;

    private boolean isPlaying = false;

    /**
     * Set once the card has been shown at 3 seconds, so later progress ticks don't repeat the
     * animation.
     */
    private Boolean hasShownCard = false;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on the player or cover, reported with cover
     * clicks.
     */
    protected int touchDownX = 0;
    protected int touchDownY = 0;

    private AdInfo2 adInfo;

    private int unusedCode = 1001;

    private PlayerController2 player;

    /**
     * Guards playVideo so player.start runs only once.
     */
    private boolean playbackStarted = false;

    /**
     * Delay in ms between state 3 and the trueview report.
     */
    private int trueViewDelayMs = 0;

    /**
     * Ensures the trueview event is reported once, although every state 3 posts another delayed
     * report.
     */
    public AtomicBoolean hasReportedTrueView = new AtomicBoolean(false);

    /**
     * Set by the first showEndCard call; any later call returns at once.
     */
    public AtomicBoolean isEndingCard = new AtomicBoolean(false);

    /**
     * Ensures the close link is appended to the countdown text only once.
     */
    private boolean closeLinkAdded = false;

    private TrueViewCardView cardView;

    private QYNiceImageView coverImage;
    private ImageView muteImage;
    private ImageView badgeImage;
    private ImageView closeImage;
    private CountdownTextView countDownButton;

    /**
     * Kept as fields so bind can replace them per style and showEndCard can move the card onto
     * endCardLayoutParams.
     */
    private ConstraintLayout.LayoutParams playerLayoutParams;
    private ConstraintLayout.LayoutParams cardLayoutParams;
    private ConstraintLayout.LayoutParams endCardLayoutParams;
    private ConstraintLayout.LayoutParams coverLayoutParams;
    private ConstraintLayout.LayoutParams badgeLayoutParams;
    private ConstraintLayout.LayoutParams badgeBottomLayoutParams;
    private ConstraintLayout.LayoutParams closeLayoutParams;

    private PlayerImpl playerView;

    public TrueViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化 TrueViewLayout
     */
    public void bind(AdInfo2 info, AwardViewStyle awardViewStyle) {
        // bind creates every child view and the player, so it must run before the other methods
        // that use them. info.getExtraJson() must not be null, because optString is called on it.
        this.adInfo = info;
        this.awardViewStyle = awardViewStyle;
        extraJson = info.getExtraJson();

        // The layout's own id is the anchor that every child constraint below refers to, so it is
        // set before any params are built.
        setId(R.id.qy_trueview_view);

        adId = adInfo.getAdId();

        backgroundUrl = extraJson.optString("background");
        countDownMs = adInfo.getCountDownMs();
        closeDelayMs = adInfo.getCloseDelayMs();
        trueViewDelayMs = adInfo.getTrueViewDelayMs();
        adMaterial = adInfo.getAdMaterial();
        adLogo = adInfo.getAdLogo();
        sourceType = adInfo.getSourceType();
        appIcon = extraJson.optString("appIcon");
        appName = extraJson.optString("appName");
        title = extraJson.optString("title");
        apkName = extraJson.optString("apkName");

        // The icon reflects isMuted at bind time, which is false unless setMuted was called
        // earlier.
        muteImage = new ImageView(context);
        muteImage.setId(R.id.qy_video_voice_img);
        muteImage.setImageResource(isMuted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        muteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        muteImage.setOnClickListener(this);

        countDownButton = new CountdownTextView(context);
        countDownButton.setId(R.id.qy_count_down_btn);
        countDownText = new SpannableStringBuilder();
        countDownText.append("s\u540e\u53ef\u9886\u53d6\u5956\u52b1");
        countDownButton.setHighlightColor(getResources().getColor(android.R.color.transparent));
        countDownButton.setCountdownText(countDownText);
        // Whole seconds only: integer division turns 15500 ms into 15.
        countDownButton.setCountdown(countDownMs / 1000);
        countDownButton.setTextColor(Color.WHITE);
        countDownButton.setGravity(Gravity.CENTER);
        countDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_countdown_color));
        countDownButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 13.0F));
        // Starts hidden and not clickable; state 3 makes it visible, and the close link later
        // depends on LinkMovementMethod rather than on this flag.
        countDownButton.setClickable(countDownClickable);
        countDownButton.setVisibility(View.GONE);
        countDownButton.setOnClickListener(this);

        closeImage = new ImageView(context);
        closeImage.setId(R.id.qy_trueview_close_img);
        closeImage.setImageResource(R.drawable.qy_trueview_close_2x);
        closeImage.setScaleType(ImageView.ScaleType.CENTER);
        closeImage.setOnClickListener(this);
        // The close icon stays hidden until showEndCard.
        closeImage.setVisibility(View.GONE);

        coverImage = new QYNiceImageView(context);
        coverImage.setId(R.id.qy_trueview_cover_img);
        coverImage.setImageUrl(backgroundUrl);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setCallback(this);
        coverImage.setOnClickListener(this);
        // The touch listener records the press position that the cover click reports.
        coverImage.setOnTouchListener(this);

        playerView = new PlayerImpl(context);
        playerView.setId(R.id.qy_trueview_player);
        playerView.setOnClickListener(this);
        playerView.setOnTouchListener(this);
        // This layout receives the play state and progress callbacks that drive the rest of the
        // flow.
        playerView.setStateListener(this);

        player = new PlayerController2(context);
        player.init();
        playerView.setController(player);
        playerView.setVideo(adInfo.getVideoUrl(), countDownMs, closeDelayMs);

        badgeImage = new ImageView(context);
        badgeImage.setId(R.id.qy_ad_badge);
        badgeImage.setImageResource(R.drawable.qy_ad_icon);
        badgeImage.setClickable(false);

        cardView = new TrueViewCardView(context);
        cardView.setId(R.id.qy_card_view);
        cardView.setLayoutStyle(this.awardViewStyle);
        cardView.setAdMaterial(adMaterial);
        cardView.setDownloadUrl(adId);
        cardView.setButtonText(sourceType);
        cardView.setIconUrl(appIcon);
        cardView.setAppName(appName);
        cardView.setTitle(title);
        cardView.setShortName(apkName);
        cardView.setSeed(adInfo.getSeed());
        // Passes the actionListener value held at this moment, so setActionListener has to be
        // called before bind for the card to get the same listener.
        cardView.setClickHandler(actionListener);
        cardView.initViews();

        setBackgroundColor(Color.BLACK);

        // constraint
        playerLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Player and cover first fill the whole layout; the LANDSCAPE_IN_PORTRAIT branch below
        // replaces their params with 16:9 boxes.
        playerLayoutParams.leftToLeft = R.id.qy_trueview_view;
        playerLayoutParams.topToTop = R.id.qy_trueview_view;
        addView(playerView, playerLayoutParams);

        coverLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        coverLayoutParams.leftToLeft = R.id.qy_trueview_view;
        coverLayoutParams.rightToRight = R.id.qy_trueview_view;
        addView(coverImage, coverLayoutParams);

        badgeLayoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 30),
                DisplayUtils.dpToPx(context, 30));
        badgeLayoutParams.leftToLeft = R.id.qy_trueview_view;
        badgeLayoutParams.topToTop = R.id.qy_trueview_view;
        badgeLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 12);
        badgeLayoutParams.topMargin = DisplayUtils.dpToPx(context, 12);
        // badgeLayoutParams places the mute icon in the top-left corner, 12dp in from each edge.
        addView(muteImage, badgeLayoutParams);

        closeLayoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 30),
                DisplayUtils.dpToPx(context, 30));
        closeLayoutParams.rightToRight = R.id.qy_trueview_view;
        closeLayoutParams.topToTop = R.id.qy_trueview_view;
        closeLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 8.5f);
        closeLayoutParams.topMargin = DisplayUtils.dpToPx(context, 8.5f);
        addView(closeImage, closeLayoutParams);

        // Clips the countdown button's corners through the card view's helper, using 30dp.
        cardView.clipRoundCorners(countDownButton, DisplayUtils.dpToPx(context, 30));
        countDownLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The countdown sits top-right, in the same corner as the close icon, which only appears
        // once showEndCard hides the countdown.
        countDownLayoutParams.rightToRight = R.id.qy_trueview_view;
        countDownLayoutParams.topToTop = R.id.qy_trueview_view;
        countDownLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 12);
        countDownLayoutParams.topMargin = DisplayUtils.dpToPx(context, 12);
        countDownButton.setPadding(DisplayUtils.dpToPx(context, 12), DisplayUtils.dpToPx(context, 6), DisplayUtils.dpToPx(context, 12),
                DisplayUtils.dpToPx(context, 6));
        addView(countDownButton, countDownLayoutParams);

        badgeBottomLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        badgeBottomLayoutParams.leftToLeft = R.id.qy_trueview_view;
        badgeBottomLayoutParams.bottomToBottom = R.id.qy_trueview_view;
        addView(badgeImage, badgeBottomLayoutParams);

        // Only LANDSCAPE_IN_PORTRAIT changes the media layout: cover and player become full-width,
        // vertically centred boxes whose height is width*9/16, e.g. a 1080px width gives about
        // 608px.
        switch (awardViewStyle) {
            case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                coverLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                coverLayoutParams.topToTop = R.id.qy_trueview_view;
                coverLayoutParams.bottomToBottom = R.id.qy_trueview_view;
                coverLayoutParams.dimensionRatio = "H,16:9";
                coverImage.setLayoutParams(coverLayoutParams);

                playerLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                playerLayoutParams.topToTop = R.id.qy_trueview_view;
                playerLayoutParams.bottomToBottom = R.id.qy_trueview_view;
                playerLayoutParams.leftToLeft = R.id.qy_trueview_view;
                playerLayoutParams.rightToRight = R.id.qy_trueview_view;
                // 设置WH 16:9
                playerLayoutParams.dimensionRatio = "H,16:9";

                playerView.setLayoutParams(playerLayoutParams);
                break;
        }

        // Portrait: an 89dp card placed just below the layout's bottom edge, off-screen, with 16dp
        // side margins; its end card is full width with height = width*457/375.
        // Landscape-in-portrait: the card fills the layout and the end card fills the space under
        // the cover. Landscape styles: a 77dp full-width card below the bottom edge and a
        // 307x375dp end card just past the right edge.
        switch (awardViewStyle) {
            case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                cardLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        DisplayUtils.dpToPx(context, 89));
                cardLayoutParams.leftToLeft = R.id.qy_trueview_view;
                cardLayoutParams.rightToRight = R.id.qy_trueview_view;
                cardLayoutParams.topToBottom = R.id.qy_trueview_view;
                cardLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 16);
                cardLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 16);

                endCardLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                endCardLayoutParams.topToBottom = R.id.qy_trueview_view;
                endCardLayoutParams.leftToLeft = R.id.qy_trueview_view;
                endCardLayoutParams.rightToRight = R.id.qy_trueview_view;
                endCardLayoutParams.dimensionRatio = "H,375:457";
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                cardLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT);

                endCardLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                endCardLayoutParams.topToBottom = R.id.qy_trueview_cover_img;
                endCardLayoutParams.bottomToBottom = R.id.qy_trueview_view;

                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
            case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                cardLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context, 77));
                cardLayoutParams.topToBottom = R.id.qy_trueview_view;

                endCardLayoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 307),
                        DisplayUtils.dpToPx(context, 375));
                endCardLayoutParams.leftToRight = R.id.qy_trueview_view;
                endCardLayoutParams.topToTop = R.id.qy_trueview_view;
                endCardLayoutParams.bottomToBottom = R.id.qy_trueview_view;
                break;
        }

        // The card is laid out with 3 here and 7 later for the end card; both values go to
        // TrueViewCardView unchanged.
        cardView.layoutCard(3);
        addView(cardView, cardLayoutParams);

        // In this style the card, added last with MATCH_PARENT params, would cover the player, so
        // the player is raised above it.
        if (awardViewStyle == AwardViewStyle.QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT) {
            playerView.bringToFront();
        }
    }

    private ConstraintLayout.LayoutParams countDownLayoutParams;

    /**
     * 结束卡 2000ms展示，
     */
    public void scheduleHide() {
        // If none of play states 3, 7 or -1 arrives within 2000 ms, this shows the end card and
        // then calls playVideo; those states remove the runnable. Each call replaces
        // retryRunnable, so only the latest one can still be removed.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                showEndCard();
                playVideo();
            }
        };
        mainHandler.postDelayed(retryRunnable, 2000);
    }

    public void playVideo() {
        // playbackStarted turns repeated calls into no-ops; player is null until bind runs.
        if (!playbackStarted && player != null) {
            playbackStarted = true;
            player.start();
        }
    }

    public void resetCard() {
        // Does nothing before bind has created the card.
        if (cardView == null) {
            return;
        }
        cardView.stopAnimations();
    }


    public boolean isMuted() {
        return isMuted;
    }

    /**
     * Only records the flag; the player and icon follow it the next time state 3 arrives, or
     * through mute and unmute.
     */
    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void mute() {
        // Player, icon and flag change together, and bind must already have run.
        player.muteAudio();
        muteImage.setImageResource(R.drawable.qy_ic_player_mute);
        isMuted = true;
    }

    public void unmute() {
        player.unmuteAudio();
        muteImage.setImageResource(R.drawable.qy_ic_player_unmute);
        isMuted = false;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // -1 is handled in the else branch, and any state not listed is ignored.
        if (playState != -1) {
            switch (playState) {
                case 7:
                    // Completion goes straight to the end card; showEndCard's own guard keeps a
                    // later error from repeating it.
                    showEndCard();
                    mainHandler.removeCallbacks(retryRunnable);
                    actionListener.onVideoComplete();
                    return;
                case 3:
                    // The report waits trueViewDelayMs; if the view is detached first,
                    // onDetachedFromWindow drops it.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasReportedTrueView.compareAndSet(false, true)) {
                                AdEventReporter.getInstance();
                                AdEventReporter.report(adInfo, AdEvent.AD_EVENT_TRUEVIEW, null);
                            }
                        }
                    }, trueViewDelayMs);

                    // Playback reached this state, so the scheduleHide timeout is no longer
                    // needed.
                    mainHandler.removeCallbacks(retryRunnable);

                    // Re-applies the stored mute choice to the player every time this state
                    // arrives.
                    if (isMuted) {
                        mute();
                    } else {
                        unmute();
                    }
                    actionListener.onVideoStart();
                    isPlaying = true;
                    // The cover is hidden, and the mute icon and countdown are shown and raised
                    // above the player.
                    coverImage.setVisibility(View.GONE);
                    muteImage.setVisibility(View.VISIBLE);
                    countDownButton.setVisibility(View.VISIBLE);
                    muteImage.bringToFront();
                    countDownButton.bringToFront();
                    return;
                case 4:
                    // State 4 only clears isPlaying.
                    isPlaying = false;
                    return;
            }
        } else {
            // -1 shows the end card, cancels the timeout and passes error code 4 to the listener.
            showEndCard();
            mainHandler.removeCallbacks(retryRunnable);
            actionListener.onVideoError(4);
        }
    }

    @Override
    public void onProgressChanged(int currentPosition) {
        // 卡片3秒动画
        if (currentPosition >= 3000 && !hasShownCard) {
            // Portrait: the 89dp card starts just below the bottom edge, so moving it up 105dp
            // leaves a 16dp gap beneath it. Landscape styles: moving up 77dp, the card's full
            // height, sits it flush on the bottom edge. LANDSCAPE_IN_PORTRAIT gets no slide, only
            // the pulse.
            switch (awardViewStyle) {
                case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                    cardView.clipRoundCorners(cardView, DisplayUtils.dpToPx(context, 8));
                    cardView.setBackgroundColor(Color.WHITE);
                    TrueViewCardView.animateProperty(cardView, "translationY", -DisplayUtils.dpToPx(context, 105));

                    cardView.startHeartbeat();
                    break;
                case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
                    cardView.setBackgroundColor(Color.WHITE);
                    cardView.getBackground().setAlpha(240);
                    TrueViewCardView.animateProperty(cardView, "translationY", -DisplayUtils.dpToPx(context, 77));

                    cardView.startHeartbeat();
                    break;
            }

            cardView.startPulse();
            hasShownCard = true;
        }

        // A negative closeDelayMs disables this. Otherwise the link is added once, on the first
        // tick at or past closeDelayMs, e.g. with 5000 it appears on the first tick reporting 5000
        // ms or more.
        if (closeDelayMs >= 0 && currentPosition >= closeDelayMs && !closeLinkAdded) {
            countDownText.append("  |  ");
            countDownText.append("\u5173\u95ed");

            // Indices count back from the end: the 5-character separator spans length-7 to
            // length-2 and is greyed, and the last 2 characters become the CloseLinkSpan.
            countDownText.setSpan(new ForegroundColorSpan(Color.GRAY), countDownText.length() - 7,
                    countDownText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownText.setSpan(new CloseLinkSpan(this), countDownText.length() - 2,
                    countDownText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
            countDownButton.setMovementMethod(LinkMovementMethod.getInstance());
            closeLinkAdded = true;
        }

        // 更新倒计时
        if (countDownMs >= currentPosition) {
            // E.g. countDownMs 30000 at position 12500 gives 17500/1000 = 17; once the position
            // passes countDownMs the display stays at 0 instead of going negative.
            countDownButton.setCountdown((countDownMs - currentPosition) / 1000);
        } else {
            countDownButton.setCountdown(0);
        }
    }

    @Override
    public void handleClick(ClickBean clickBean) {
    }

    /**
     * Shown by CloseLinkSpan when its text is tapped; while it is null the tap does nothing.
     */
    CloseDialog closeDialog;

    private void showEndCard() {
        // Reached from completion, error and the scheduleHide timeout; only the first caller gets
        // past this check.
        if (!isEndingCard.compareAndSet(false, true)) {
            return;
        }

        // Stops the card's running animations before it is laid out again.
        cardView.stopAnimations();
        cardView.setBackgroundColor(Color.WHITE);

        switch (awardViewStyle) {
            case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                // Portrait: corners drop to 0dp and the card moves to the full-width end-card
                // params, which start below the bottom edge. It then slides up by screen height
                // minus 105dp, e.g. a 2000px screen at 3px per dp gives -(2000-315) = -1685px.
                cardView.clipRoundCorners(cardView, DisplayUtils.dpToPx(context, 0));
                cardView.getBackground().setAlpha(240);
                cardView.setLayoutParams(endCardLayoutParams);
                cardView.layoutCard(7);

                // Clears the -105dp slide-in offset, so the end-card slide starts from its new
                // laid-out position.
                cardView.setTranslationY(0);
                TrueViewCardView.animateProperty(cardView, "translationY",
                        -(DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 105)));
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                // Landscape-in-portrait: the card starts fully transparent and only fades in after
                // the cover has moved to the top.
                cardView.setAlpha(0);
                cardView.setLayoutParams(endCardLayoutParams);
                cardView.layoutCard(7);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this);
                constraintSet.clear(R.id.qy_trueview_cover_img);
                // The cover becomes screen width by width*9/16 tall, pinned to the top, left and
                // right; e.g. 1080 gives 607 by integer division.
                constraintSet.constrainWidth(R.id.qy_trueview_cover_img, DisplayUtils.getScreenWidth(context));
                constraintSet.constrainHeight(R.id.qy_trueview_cover_img, DisplayUtils.getScreenWidth(context) * 9 / 16);
                constraintSet.connect(R.id.qy_trueview_cover_img, ConstraintSet.TOP, getId(), ConstraintSet.TOP);
                constraintSet.connect(R.id.qy_trueview_cover_img, ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
                constraintSet.connect(R.id.qy_trueview_cover_img, ConstraintSet.RIGHT, getId(), ConstraintSet.RIGHT);
                constraintSet.setDimensionRatio(R.id.qy_trueview_cover_img, "H,16:9");
                constraintSet.applyTo(this);
                // On KITKAT and later the constraint change is animated over 500ms and the card
                // fades in when that ends; earlier releases skip the animation and fade the card
                // in over 1000ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AutoTransition transition = new AutoTransition();
                    transition.setDuration(500);
                    transition.addTarget(R.id.qy_trueview_cover_img);
                    transition.addListener(new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            TrueViewCardView.fadeIn(cardView, 500);
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {

                        }

                        @Override
                        public void onTransitionPause(Transition transition) {

                        }

                        @Override
                        public void onTransitionResume(Transition transition) {

                        }
                    });
                    TransitionManager.beginDelayedTransition(this, transition);
                } else {
                    TrueViewCardView.fadeIn(cardView, 1000);
                }

                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
            case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                // Landscape styles: the end card starts just past the right edge and slides left
                // by its own 307dp width, ending flush with the right edge.
                cardView.getBackground().setAlpha(240);
                cardView.setLayoutParams(endCardLayoutParams);
                cardView.layoutCard(7);
                cardView.setTranslationY(0);
                TrueViewCardView.animateProperty(cardView, "translationX", -DisplayUtils.dpToPx(context, 307));
                break;
        }

        // In every style the player is hidden, and the cover, the card's rotation and the close
        // icon take over.
        playerView.setVisibility(GONE);
        cardView.startRotation();
        coverImage.setVisibility(VISIBLE);
        countDownButton.setVisibility(GONE);
        muteImage.setVisibility(GONE);
        // The close icon shares the countdown's top-right corner, which is why the countdown is
        // hidden just before.
        closeImage.setVisibility(VISIBLE);
        closeImage.bringToFront();
    }

    @Override
    public void onCallback(Object args) {
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the scheduleHide timeout and any pending trueview report, so neither runs after
        // the view has left the window.
        mainHandler.removeCallbacksAndMessages(null);
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public void onClick(View view) {
        // Player taps are forwarded only if onTouch has seen no drag since the last press.
        if (view.getId() == R.id.qy_trueview_player) {
            if (canClickPlayer) {
                player.handlePlayerClick();
            }
        } else if (view.getId() == R.id.qy_trueview_close_img) {
            // The close icon, visible only after showEndCard, closes through the listener.
            actionListener.onClose();
        } else if (view.getId() == R.id.qy_video_voice_img) {
            if (isMuted) {
                unmute();
            } else {
                mute();
            }
        } else if (view.getId() == R.id.qy_trueview_cover_img) {
            // Cover taps are reported as BUTTON-area clicks with the view bounds and the press
            // position recorded by onTouch.
            ClickArea clickArea = ClickArea.BUTTON;
            ClickBean clickBean = new ClickBean.Builder()
                    .setClickArea(clickArea)
                    .setClickVideoLocation(ViewUtils.getViewBounds(view))
                    .setClickPosition(touchDownX, touchDownY)
                    .build();
            actionListener.onAdClick(clickBean);
        }
    }

    /**
     * Reset to true on every ACTION_DOWN and cleared by a drag.
     */
    private boolean canClickPlayer = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, truncated to int.
            touchDownX = (int) event.getRawX();
            touchDownY = (int) event.getRawY();
            canClickPlayer = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE &&
                (Math.abs(event.getRawX() - touchDownX) > 10.0f
                        || Math.abs(event.getRawY() - touchDownY) > 10.0f)) {
            // a drag cancels the pending player click
            canClickPlayer = false;
            // Moving more than 10px on either axis counts as a drag, and the event is consumed;
            // e.g. a press at x=100 that moves to x=112 counts.
            return true;
        }
        // Returning false in the other cases lets the click listener still receive the tap.
        return false;
    }

    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCloseDialog(CloseDialog closeDialog) {
        // CloseLinkSpan reads closeDialog directly, so setting it at any time before the link is
        // tapped is enough.
        this.closeDialog = closeDialog;
    }
}
