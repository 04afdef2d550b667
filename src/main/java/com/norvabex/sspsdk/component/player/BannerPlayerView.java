/*
 * Shows a video banner ad's player controls and reacts to the integer states passed to
 * onStateChanged, where each state toggles overlay views and forwards to the Listener. State 1
 * requests audio focus, wires window-focus and volume handling and copies ad fields from the
 * BannerState. State 10 builds an end card whose clicks are reported, then handled by
 * ClickActionHandler or by this class's own download and deep-link logic. Playback pauses and
 * resumes through window focus and a VisibilityMonitor. setBannerState must come before attaching
 * or any state change, since those paths use playState without a null check.
 */
package com.norvabex.sspsdk.component.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.download2.DownloadRequest;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.BitmapLoader;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.VisibilityMonitor;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.download.DownloadManager2;
import com.norvabex.sspsdk.ssp.provider.AdProviderHelper;
import com.norvabex.sspsdk.ssp.trueview.AdCallback;
import com.norvabex.sspsdk.ssp.trueview.AdEndView;
import com.norvabex.sspsdk.ssp.trueview.BannerState;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;

import org.json.JSONObject;

public final class BannerPlayerView extends BasePlayerView implements View.OnClickListener {
    /**
     * When true, no audio focus is requested, the player is held at zero volume, the volume button
     * is hidden and has no click handler, and setMuted does nothing.
     */
    private boolean silent;
    /**
     * Chooses how end-card clicks are handled: true hands them to ClickActionHandler, false runs
     * the direct-download and deep-link branches inline.
     */
    boolean nativeClick = true;

    private Listener listener;
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

    private VisibilityMonitor visibilityMonitor;
    /**
     * onVisible resumes only in states 2 or 4, and togglePlay receives isPlaying(), which after
     * isVisible is set is true only when the BannerState is also visible; onHidden pauses only in
     * state 3.
     */
    private VisibilityMonitor.VisibilityCallback visibilityCallback = new VisibilityMonitor.VisibilityCallback() {
        @Override
        public void onVisible() {
            isVisible = true;
            if (playState.getState() == 2
                    || playState.getState() == 4) {
                togglePlay(isPlaying());
            }
        }

        @Override
        public void onHidden() {
            isVisible = false;
            if (playState.getState() == 3) {
                pausePlayback();
            }
        }
    };

    private VolumeController volumeController;
    private AudioManager audioManager;
    Context context;

    // banner ad general parameters
    BannerState playState;
    /**
     * Filled from the ad item and its extra JSON in state 1 and read back when the end card is
     * shown in state 10; optString leaves missing keys as empty strings.
     */
    private AdMaterial adType = AdMaterial.UNKNOWN;
    private String adId = "";
    private String appIconUrl = "";
    private String appName = "";
    private String apkName = "";
    String imageUrl = "";
    private String backgroundUrl = "";
    private String clickUrl = "";

    // views
    private ImageView playButton;
    ImageView volumeButton;
    QYNiceImageView coverImage;
    private LinearLayout errorView;
    private TextView retryButton;
    private TextView replayButton;
    private FrameLayout completedView;
    private LinearLayout loadingView;

    // volume button
    private boolean muted = false;
    /**
     * Last result from the visibility callback, combined with the BannerState's own visibility in
     * isPlaying.
     */
    private boolean isVisible;

    /**
     * Inflates the controller layout into this view and routes clicks on the play, volume, retry,
     * replay and error views to onClick.
     */
    public BannerPlayerView(Context context, boolean silent) {
        super(context);
        this.context = context;
        this.silent = silent;
        LayoutInflater.from(context).inflate(R.layout.qy_layout_banner_video_ad_palyer_controller, this, true);
        playButton = (ImageView) findViewById(R.id.qy_banner_ad_player_center_start);
        volumeButton = (ImageView) findViewById(R.id.qy_banner_ad_player_volume);
        coverImage = (QYNiceImageView) findViewById(R.id.qy_banner_ad_player_cover_image);
        errorView = (LinearLayout) findViewById(R.id.qy_banner_ad_player_error);
        retryButton = (TextView) findViewById(R.id.qy_banner_ad_player_retry);
        replayButton = (TextView) findViewById(R.id.qy_banner_ad_player_completed_replay);
        completedView = (FrameLayout) findViewById(R.id.qy_banner_ad_player_completed);
        loadingView = (LinearLayout) findViewById(R.id.qy_banner_ad_player_loading);
        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        errorView.setOnClickListener(this);

        volumeController = new VolumeController(context);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setNativeClick(boolean nativeClick) {
        this.nativeClick = nativeClick;
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        super.setPlayerController(playerController);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBannerState(BannerState playState) {
        this.playState = playState;
    }

    /**
     * Example: state 3 hides every overlay except the volume button; state 1 shows the cover plus
     * either the loading view, when the BannerState is visible, or the play button, when it is
     * not.
     */
    private void updateControls(int playState) {
        playButton.setVisibility(View.GONE);
        playButton.setVisibility(playState == 1 && !this.playState.isVisible() ?
                View.VISIBLE : View.GONE);

        loadingView.setVisibility(playState == 1 && this.playState.isVisible() ?
                View.VISIBLE : View.GONE);
        coverImage.setVisibility((playState == 1 || playState == 4)
                ? View.VISIBLE : View.GONE);
        errorView.setVisibility(playState == -1 ? View.VISIBLE : View.GONE);
        completedView.setVisibility(playState == 10 ? View.VISIBLE : View.GONE);
        replayButton.setVisibility(playState == 10 ? View.VISIBLE : View.GONE);
        volumeButton.setVisibility(silent || playState == 10 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the BannerState's max progress, the value pausePlayback records, not a state code; 0
     * before a BannerState is set.
     */
    public int getPlayStatus() {
        return this.playState != null ? this.playState.getMaxProgress() : 0;
    }

    @Override
    protected void onStateChanged(final int state) {
        switch (state) {
            case 1:
                // Transient focus is requested; on API 26+ the AudioFocusRequest is built once and
                // kept so releaseAudioFocus can abandon that same request. A denied request is
                // released at once.
                if (!silent) {
                    int result;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (focusRequest == null) {
                            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setOnAudioFocusChangeListener(audioFocusListener).build();
                        }
                        result = audioManager.requestAudioFocus(focusRequest);
                    } else {
                        result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        releaseAudioFocus();
                    }
                }
                // Removing the previous listener first keeps repeated state 1 calls from stacking
                // window-focus listeners. Regaining focus restarts a completed ad or resumes
                // visibility monitoring; losing it pauses and stops monitoring and volume
                // tracking.
                ViewTreeObserver observer = getViewTreeObserver();
                observer.removeOnWindowFocusChangeListener(windowFocusListener);
                windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            if (playState.isComplete()) {
                                startPlayback();
                            } else {
                                startMonitoring();
                            }
                        } else {
                            pausePlayback();
                            stopMonitoring();
                            stopVolume();
                        }
                    }
                };
                observer.addOnWindowFocusChangeListener(windowFocusListener);
                // Silent mode detaches the volume button and forces zero volume; otherwise system
                // volume changes are mirrored to the player, and the icon shows mute only at
                // exactly 0.
                if (silent) {
                    volumeButton.setOnClickListener(null);
                    playerController.setVolume(0f, 0f);
                } else {
                    volumeController.setListener(new VolumeController.VolumeListener() {
                        @Override
                        public void onVolumeChanged(float volume) {
                            playerController.setVolume(volume, volume);
                            volumeButton.setImageResource(volume == 0f
                                    ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
                        }
                    });
                    volumeController.register();
                }
                // Ad fields are copied here so the end card in state 10 can use them.
                AdInfo2 adItem = playState.getAdItem();
                adType = adItem.getAdMaterial();
                adId = adItem.getAdId();
                imageUrl = adItem.getImageUrl();
                clickUrl = adItem.getClickUrl();
                JSONObject jsonObject = adItem.getExtraJson();
                appIconUrl = jsonObject.optString("appIcon");
                appName = jsonObject.optString("appName");
                apkName = jsonObject.optString("apkName");
                backgroundUrl = jsonObject.optString("background");
                // A background URL takes priority for the cover; otherwise the image is loaded
                // once through TaskExecutor and cached on the BannerState, with the view update
                // posted to TaskExecutor.handler. A null load is stored as null, so the next state
                // 1 tries again.
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    coverImage.setImageUrl(backgroundUrl);
                } else {
                    if (this.playState.getBitmap() == null) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap bitmap = BitmapLoader.load(imageUrl);
                                TaskExecutor.prepare();
                                TaskExecutor.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playState.setBitmap(bitmap);
                                        if (bitmap != null) {
                                            coverImage.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
                updateControls(1);
                break;
            // State 2 changes no controls and only reports the start position. States 2, 3, -1, 4
            // and 10 all skip the listener call when either the listener or the player controller
            // is unset.
            case 2:
                if (listener == null || playerController == null) {
                    break;
                }
                listener.onStart(playerController.getCurrentPosition());
                break;
            case 3:
                updateControls(3);
                if (listener == null || playerController == null) {
                    break;
                }
                listener.onPlaying();
                break;
            case -1:
                updateControls(-1);
                if (listener == null || playerController == null) {
                    break;
                }
                listener.onError();
                break;
            case 4:
                updateControls(4);
                if (listener == null || playerController == null) {
                    break;
                }
                listener.onPaused();
                break;
            case 10:
                // Focus is given up before the end card is built; removeAllViews clears the card
                // from any earlier completion so replays don't stack them.
                releaseAudioFocusAndStop();
                updateControls(10);
                completedView.removeAllViews();
                AdEndView adEndView = new AdEndView(getContext());
                adEndView.setCallback(new AdCallback() {
                    @Override
                    public void onCallback(Object object) {
                        ClickBean bean = (ClickBean) object;
                        // target records what the click did; only a value of 4, from either
                        // branch, adds the deep-link event report below.
                        int target = -1;
                        // The click event is reported before any handling, so it is sent even when
                        // the click leads nowhere.
                        AdEventReporter.init();
                        AdEventReporter.report(playState.getAdItem(), AdEvent.AD_EVENT_CLICK,
                                ViewUtils.buildClickParams(bean, BannerPlayerView.this));
                        if (nativeClick) {
                            target = ClickActionHandler.handleClick(context, playState.getAdItem(), bean);
                        } else {
                            AdInfo2 adItem = playState.getAdItem();
                            AdMaterial type = adItem.getAdMaterial();
                            String area = bean.getClickArea().name();
                            JSONObject jsonObject = adItem.getExtraJson();
                            String detailPage = jsonObject.optString("detailPage");
                            if (AdMaterial.DIRECT_DOWNLOAD == type) {
                                // The package name comes from the clicked view's extra info,
                                // falling back to the ad's apkName; an installed app is opened
                                // instead of downloaded.
                                String appName = bean.getExtraInfo();
                                if (TextUtils.isEmpty(appName)) {
                                    appName = adItem.getExtraJson().optString("apkName");
                                }
                                if (AppInstallUtils.isInstalled(appName)) {
                                    AppInstallUtils.openApp(context, appName);
                                    target = 8;
                                } else {
                                    // Downloads on a first click, on any area ending in BUTTON, or
                                    // on an area ending in GRAPHIC when no detail page exists.
                                    // Example: a second click on a GRAPHIC area downloads when
                                    // detailPage is empty and does nothing when it is set.
                                    boolean download = (bean.getClickCount() == 1
                                            || area.endsWith(ClickArea.BUTTON.name())
                                            || (StringUtils2.isEmpty(detailPage)
                                            && area.endsWith(ClickArea.GRAPHIC.name())));
                                    if (download) {
                                        String adId = adItem.getAdId();
                                        long size = adItem.getApkSize();
                                        // The request is named by the package name and carries the
                                        // ad id and the ad's APK size.
                                        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                                                .setName(appName).setAdId(adId).setSize(size).build();
                                        DownloadManager2.getInstance();
                                        DownloadManager2.addApkDownloadTask(request);
                                        target = 2;
                                    }
                                }
                            } else {
                                if (AdMaterial.DEEPLINK == type) {
                                    String appName = adItem.getExtraJson().optString("apkName");
                                    String deeplink = adItem.getExtraJson().optString("deeplink");
                                    // A deep link opens only when it is non-empty, the app is
                                    // installed and openDeepLink succeeds; otherwise the click is
                                    // only reported.
                                    boolean canOpen = (!StringUtils2.isEmpty(deeplink) && AppInstallUtils.isInstalled(appName));
                                    if (canOpen && AppInstallUtils.openDeepLink(context, deeplink, appName)) {
                                        target = 4;
                                    }
                                }
                            }
                        }
                        if (target == 4) {
                            AdEventReporter.init();
                            AdEventReporter.report(playState.getAdItem(), AdEvent.AD_EVENT_DEEPLINK, null);
                        }
                    }
                });
                // Passes whether the ad is a direct download, plus the fields copied in state 1.
                adEndView.show(AdMaterial.DIRECT_DOWNLOAD == this.adType, this.appName, apkName, adId,
                        appIconUrl, clickUrl);
                // The background is added before the end card, so the card draws on top of it in
                // the FrameLayout; with no background URL the cached cover bitmap is used, and if
                // none was loaded no background is added.
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    QYNiceImageView backImage = new QYNiceImageView(context);
                    backImage.setImageUrl(backgroundUrl);
                    completedView.addView(backImage);
                } else {
                    Bitmap bitmap = this.playState.getBitmap();
                    if (bitmap != null) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageBitmap(bitmap);
                        completedView.addView(imageView);
                    }
                }
                completedView.addView(adEndView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // After completion, monitoring and volume tracking stop; onAttachedToWindow won't
                // restart monitoring for a complete BannerState, though regaining window focus
                // restarts playback.
                stopMonitoring();
                stopVolume();
                if (listener == null || playerController == null) {
                    break;
                }
                listener.onComplete(playerController.getCurrentPosition());
                break;
        }
    }

    private AudioFocusRequest focusRequest;
    /**
     * Every kind of focus loss, including loss that allows ducking, mutes the player; only a full
     * AUDIOFOCUS_GAIN unmutes it, and other codes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            setMuted(true);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            setMuted(false);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Unmuting restores VolumeController.getVolume() rather than a saved level, so the mute icon
     * stays when that volume is 0.
     */
    private void setMuted(boolean muted) {
        if (silent) {
            return;
        }
        if (muted) {
            playerController.setVolume(0f, 0f);
            volumeButton.setImageResource(R.drawable.qy_ic_player_mute);
        } else {
            float volume = VolumeController.getVolume();
            playerController.setVolume(volume, volume);
            volumeButton.setImageResource(volume == 0 ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        }
    }

    final void stopVolume() {
        if (volumeController != null) {
            volumeController.unregister();
        }
    }

    /**
     * Progress reaches the listener only while the controller reports playing; duration and
     * buffered time are ignored, and with no listener nothing happens.
     */
    @Override
    protected void onProgressUpdate(int progress, int duration, int bufferedTime) {
        if (listener == null) {
            return;
        }
        if (playerController.isPlaying()) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height) {

    }

    @Override
    protected void onPlayerPause() {

    }

    @Override
    protected void onPlayerRelease() {

    }

    /**
     * Not the controller's state: true only when the visibility monitor last reported this view
     * visible and the BannerState is visible too.
     */
    @Override
    public boolean isPlaying() {
        return isVisible && playState.isVisible();
    }

    @Override
    public void onClick(View v) {
        // The play button resumes, or restarts a completed ad; retry and replay always reload from
        // the start; the volume button flips the muted flag.
        if (v == playButton) {
            togglePlay(true);
        } else if (v == retryButton || v == replayButton) {
            startPlayback();
        } else if (v == volumeButton) {
            muted = !muted;
            setMuted(muted);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needs setBannerState first; monitoring, and so visibility-driven resume, is skipped once
        // the ad is complete.
        if (!playState.isComplete()) {
            startMonitoring();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("ssp_player", "onDetachedFromWindow: ");
        // Detaching pauses, which records progress, and stops monitoring and volume tracking;
        // audio focus is kept until state 10 or release.
        pausePlayback();
        stopMonitoring();
        stopVolume();
    }

    final void startMonitoring() {
        // The monitor is created on first use and reused across start and stop cycles.
        if (null == visibilityMonitor) {
            visibilityMonitor = new VisibilityMonitor(this);
        }
        visibilityMonitor.start(visibilityCallback);
    }

    final void stopMonitoring() {
        if (null != visibilityMonitor) {
            visibilityMonitor.stop();
        }
    }

    private void releaseAudioFocus() {
        // On API 26+ only a request built in state 1 can be abandoned; below that, focus is
        // abandoned through the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    final void startPlayback() {
        //  play video
        if (this.playerController != null && this.playState != null) {
            // Does nothing unless both a controller and a BannerState are set. Stops the player,
            // resets the BannerState and reloads the ad item; the controller must be a PlayerImpl
            // or the cast throws.
            this.playerController.stop();
            this.playState.reset();
            ((PlayerImpl) this.playerController).load(this.playState.getAdItem());
            startMonitoring();
        }
    }

    /**
     * Starts playback when the param is true, restarting it once complete.
     */
    private void togglePlay(boolean play) {
        // A false argument or a missing controller does nothing; this never pauses.
        if (playerController != null && play) {
            if (playState.isComplete()) {
                startPlayback();
            } else {
                playerController.play();
            }
        }
    }

    final void pausePlayback() {
        // Before pausing, passes the full duration for a complete ad, or else the current
        // position, to updateMaxProgress, which getPlayStatus reads back. Skipped without a
        // BannerState or in state 0. Example: pausing 4000 ms into playback passes 4000.
        if (playState != null && playState.getState() != 0) {
            int maxProgress = playState.isComplete() ? playerController.getDuration()
                    : playerController.getCurrentPosition();
            playState.updateMaxProgress(maxProgress);
        }
        if (playerController != null) {
            playerController.pause();
        }
    }

    public void release() {
        // Releases the controller, abandons audio focus, removes every child view and clears
        // AdProviderHelper, so the inflated controls are gone afterwards.
        if (playerController != null) {
            playerController.release();
        }
        releaseAudioFocusAndStop();
        removeAllViews();
        AdProviderHelper.clear();
    }

    private void releaseAudioFocusAndStop() {
        // getSystemService can return null, so the AudioManager is checked before abandoning
        // focus.
        if (null != audioManager) {
            releaseAudioFocus();
        }
    }

    /**
     * onStart and onComplete receive the controller's current position; onProgress receives the
     * progress passed to onProgressUpdate.
     */
    public interface Listener {
        void onStart(int playHead);
        void onProgress(int playHead);
        void onPlaying();
        void onError();
        void onPaused();
        void onComplete(int playHead);
    }
}
