/*
 * Builds an overlay of playback controls for a video view, sends user actions to a PlayerControl
 * supplied by the host, and listens to ILetoMediaPlayer callbacks to show buffering, errors and
 * completion. A Handler runs two timed jobs: message 1 refreshes the seek bar and time labels
 * every 500 ms until stopProgressUpdates clears it, and message 2 hides the bottom bar about 3 s
 * after an interaction. The seeking flag is set while the user drags the seek bar, so the timer
 * does not overwrite the drag preview. The host must call setControl before any click, seek,
 * callback or progress update, and applyConfiguration on rotation to resize the bar.
 */
package com.pelnefen.app.extui.media.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.interfaces.IImageLoader;
import com.galrenex.leto.game.base.utils.MResource;

import java.text.DecimalFormat;

public class VideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ILetoMediaPlayer.OnBufferingUpdateListener,
        ILetoMediaPlayer.OnCompletionListener, ILetoMediaPlayer.OnErrorListener, ILetoMediaPlayer.OnInfoListener,
        ILetoMediaPlayer.OnPreparedListener, ILetoMediaPlayer.OnSeekCompleteListener, ILetoMediaPlayer.OnVideoSizeChangedListener
{
    private ImageView posterView;
    private View maskView;
    private View bottomBar;
    private ImageView bigPlayButton;
    private ImageView playButton;
    private ImageView danmakuButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private View rootView;
    private View loadingView;
    private boolean landscape = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the controller, so
     * both timed jobs run on that thread, normally the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The next tick is queued before the refresh runs, so the 500 ms loop keeps
                    // going until stopProgressUpdates removes the queued message.
                    sendEmptyMessageDelayed(1, 500);
                    updateProgress();
                    break;
                case 2:
                    // INVISIBLE rather than GONE keeps the bar's space in the layout, so the seek
                    // bar and labels do not shift when it reappears.
                    bottomBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    private PlayerControl control;
    private ImageView fullscreenButton;
    /**
     * When false, the bottom bar stays hidden on big-play taps and taps on the mask view are
     * ignored.
     */
    private boolean controlsEnabled = true;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch, so updateProgress skips its work
     * while a drag preview is on screen.
     */
    private boolean seeking = false;
    private View errorView;
    private View completedView;
    private ImageView errorIcon;
    private ImageView completedIcon;
    private TextView completedInfoView;

    /**
     * Host-side player actions; every use in this class calls through control with no null check.
     */
    public interface PlayerControl {
        boolean togglePlay();

        boolean toggleDanmaku();

        boolean toggleFullscreen();

        int getDuration();

        int getCurrentPosition();

        boolean seekTo(int progress);

        boolean isPrepared();

        void restart();
    }

    public VideoController(Context context) {
        // Layout and view ids are looked up by resource name through MResource at runtime.
        // Inflating with a null parent means no parent layout params apply until the host attaches
        // getView().
        rootView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.video_controller"), null, false);
        posterView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_iv_poster"));
        playButton = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_iv_play"));
        currentTimeView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_tv_nowtime"));
        seekBar = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_sb_seek"));
        totalTimeView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_tv_totaltime"));
        danmakuButton = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_iv_danmaku"));
        fullscreenButton = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_iv_fullscreen"));
        bottomBar = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_bottom"));
        maskView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_v_bg"));
        loadingView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_pb_loading"));
        bigPlayButton = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_iv_bigplay"));
        errorView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_error"));
        completedView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_completed"));
        errorIcon = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_error_icon"));
        completedIcon = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_completed_icon"));
        completedInfoView = rootView.findViewById(MResource.getIdByName(context,"R.id.vp_ll_completed_info"));
        playButton.setOnClickListener(this);
        danmakuButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Starts with the bottom bar and error overlay hidden; showPlayingState,
        // setControlsEnabled and clicks later reveal them.
        bottomBar.setVisibility(View.INVISIBLE);
        completedView.setOnClickListener(this);
        errorView.setVisibility(View.INVISIBLE);
        errorIcon.setOnClickListener(this);//重新加载
        completedIcon.setOnClickListener(this);

    }

    public View getView() {
        return rootView;
    }

    public void setControl(PlayerControl control) {
        this.control = control;
    }

    public void startProgressUpdates() {
        handler.sendEmptyMessage(1);
    }

    public void stopProgressUpdates() {
        // Passing null removes every pending message, so this also cancels a scheduled hide of the
        // bottom bar, not just the 500 ms refresh.
        handler.removeCallbacksAndMessages(null);
    }

    public void setDanmakuVisible(boolean visible) {
        danmakuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        // Turning controls on makes the bar visible at once, but no hide is scheduled until the
        // next click or seek-bar change.
        bottomBar.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBigPlayVisible(boolean visible) {
        bigPlayButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Live mode hides the seek bar, play button and both time labels but leaves the danmaku and
     * fullscreen buttons as they are.
     */
    public void setLiveMode(boolean live) {
        seekBar.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        playButton.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        currentTimeView.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        totalTimeView.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
    }

    public void setFullscreenVisible(boolean visible) {
        fullscreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPoster(String url) {
        // If no image loader is registered, the poster is silently left unchanged.
        IImageLoader loader = LetoApp.getImageLoader();
        if (loader != null) {
            loader.displayImage(posterView.getContext(), url, posterView);
        }
    }

    /**
     * Schedules a hide only while the bar is visible. A click first removes every pending hide, so
     * the 3 s restarts from that click. Programmatic progress changes add another hide without
     * removing older ones, so the earliest pending one still fires.
     */
    private void resetHideTimer(boolean clicked) {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            if (clicked) {
                handler.removeMessages(2);
            }
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * Works in whole seconds, because integer division by 1000 drops the milliseconds. Example
     * with duration 125000 ms, position 62500 ms and a seek bar max of 100: total 125, cur 62,
     * progress 100*62/125 = 49, labels "1:02" and "2:05". A zero duration gives progress 0 and
     * "0:00".
     */
    private void updateProgress() {
        if (seeking) {
            return;
        }
        int total = control.getDuration() / 1000;
        int cur = control.getCurrentPosition() / 1000;
        seekBar.setProgress(total > 0 ? seekBar.getMax() * cur / total : 0);
        int totalMin = total / 60;
        int totalSec = total % 60;
        int curMin = cur / 60;
        int curSec = cur % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        currentTimeView.setText(curMin + ":" + decimalFormat.format((long) curSec));
        totalTimeView.setText(totalMin + ":" + decimalFormat.format((long) totalSec));
    }

    /**
     * Shows the time under the drag point without seeking. It treats progress as a percentage of
     * 100, so progress 40 of a 125 s video gives chosen 50 and "0:50".
     */
    private void updateSeekPreview(int progress) {
        int total = control.getDuration() / 1000;
        int chosen = progress * total / 100;
        int totalMin = total / 60;
        int totalSec = total % 60;
        int chosenMin = chosen / 60;
        int chosenSec = chosen % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        currentTimeView.setText(chosenMin + ":" + decimalFormat.format((long) chosenSec));
        totalTimeView.setText(totalMin + ":" + decimalFormat.format((long) totalSec));
    }

    public void applyConfiguration(Configuration newConfiguration) {
        // Any orientation other than landscape, including undefined, takes the portrait sizes.
        landscape = newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyLayoutParams();
    }

    /**
     * Public so the host can re-apply the sizes of the last known orientation. Landscape uses a 58
     * dp bar, 16 sp labels and the "unfull" icon. Portrait uses a 42 dp bar, 14 sp labels and the
     * "full" icon. Each button's params are cast to LinearLayout.LayoutParams, so the buttons must
     * sit in a LinearLayout.
     */
    public void applyLayoutParams() {
        if (landscape) {
            bottomBar.getLayoutParams().height = dp(58);
            currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            LinearLayout.LayoutParams play_params = (LinearLayout.LayoutParams) playButton.getLayoutParams();
            play_params.width = dp(54);
            play_params.height = dp(58);
            playButton.setPadding(dp(18), dp(17), dp(12), dp(17));
            playButton.setLayoutParams(play_params);
            LinearLayout.LayoutParams danmaku_params = (LinearLayout.LayoutParams) danmakuButton.getLayoutParams();
            danmaku_params.width = dp(50);
            danmaku_params.height = dp(58);
            danmakuButton.setPadding(0, dp(18), 0, dp(18));
            danmakuButton.setLayoutParams(danmaku_params);
            LinearLayout.LayoutParams fullscreen_params = (LinearLayout.LayoutParams) fullscreenButton.getLayoutParams();
            fullscreen_params.width = dp(56);
            fullscreen_params.height = dp(58);
            fullscreenButton.setPadding(dp(16), dp(17), dp(16), dp(17));
            fullscreenButton.setLayoutParams(fullscreen_params);
            fullscreenButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_unfull"));
        } else {
            bottomBar.getLayoutParams().height = dp(42);
            currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            LinearLayout.LayoutParams play_params = (LinearLayout.LayoutParams) playButton.getLayoutParams();
            play_params.width = dp(48);
            play_params.height = dp(42);
            playButton.setPadding(dp(18), dp(12), dp(12), dp(12));
            playButton.setLayoutParams(play_params);
            LinearLayout.LayoutParams danmaku_params = (LinearLayout.LayoutParams) danmakuButton.getLayoutParams();
            danmaku_params.width = dp(36);
            danmaku_params.height = dp(42);
            danmakuButton.setPadding(0, dp(13), 0, dp(13));
            danmakuButton.setLayoutParams(danmaku_params);
            LinearLayout.LayoutParams fullscreen_params = (LinearLayout.LayoutParams) fullscreenButton.getLayoutParams();
            fullscreen_params.width = dp(48);
            fullscreen_params.height = dp(42);
            fullscreenButton.setPadding(dp(16), dp(13), dp(16), dp(13));
            fullscreenButton.setLayoutParams(fullscreen_params);
            fullscreenButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_full"));
        }
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating. At density 2.75, dp(42)
     * becomes 115.5 + 0.5 = 116 px.
     */
    private int dp(int value) {
        return (int) (0.5f + value * rootView.getContext().getResources().getDisplayMetrics().density);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == bigPlayButton.getId()) {
            // The first big-play tap also reveals the bottom bar when controls are enabled, and
            // resetHideTimer at the end of onClick then schedules its hide.
            bottomBar.setVisibility(controlsEnabled ? View.VISIBLE : View.INVISIBLE);
            control.togglePlay();
        } else if (v.getId() == playButton.getId()) {
            control.togglePlay();
        } else if (v.getId() == danmakuButton.getId()) {
            control.toggleDanmaku();
        } else if (v.getId() == fullscreenButton.getId()) {
            control.toggleFullscreen();
        } else if (v.getId() == maskView.getId()) {
            // Mask taps do nothing while the big play button is still showing or controls are
            // disabled, so the bar cannot be toggled before playback starts.
            if (bigPlayButton.getVisibility() == View.VISIBLE || !controlsEnabled) {
                return;
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.INVISIBLE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }

        }  else if (v.getId() == bigPlayButton.getId()) {
            control.togglePlay();
        } else if (v.getId() == errorIcon.getId()) {
            // The error overlay is removed and a spinner is shown while the host restarts
            // playback; showPlayingState later hides the spinner.
            errorView.setVisibility(View.GONE);
            control.restart();
            loadingView.setVisibility(View.VISIBLE);
        } else if (v.getId() == completedIcon.getId()) {
            completedView.setVisibility(View.GONE);
            control.restart();
        }
        // Runs after every click, including one that matches no branch, so any tap on a registered
        // view restarts the 3 s hide countdown while the bar is visible.
        resetHideTimer(true);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A user drag restarts the hide countdown. Timer-driven setProgress calls reach here with
        // fromUser false and only add a hide message.
        resetHideTimer(fromUser);
        if (fromUser) {
            updateSeekPreview(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's raw progress value is passed to seekTo. seeking is cleared afterwards, so
        // the next timer tick or onSeekComplete redraws the real position.
        control.seekTo(seekBar.getProgress());
        seeking = false;
    }

    /**
     * Entering playback clears every overlay (poster, big play, loading, completed) and hides the
     * bar, so only a tap on the mask brings the controls back.
     */
    public void showPlayingState() {
        playButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_pause"));
        bigPlayButton.setVisibility(View.GONE);
        posterView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        completedView.setVisibility(View.GONE);
    }

    public void showPausedState() {
        playButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_play"));
    }

    /**
     * Setting progress here also fires onProgressChanged with fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setDanmakuState(boolean visible) {
        if (visible) {
            danmakuButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_danmaku"));
        } else {
            danmakuButton.setImageResource(MResource.getIdByName(rootView.getContext(),"R.drawable.leto_app_videoplayer_danmaku_disable"));
        }
    }

    @Override
    public void onBufferingUpdate(ILetoMediaPlayer iMediaPlayer, int percent) {
        // Buffering percent goes straight into secondary progress, so it lines up with the primary
        // bar only when the seek bar max is 100.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(ILetoMediaPlayer iMediaPlayer) {
        // The completed overlay is only scheduled when the control reports it is not prepared.
        if(!control.isPrepared()){
            // Shows the completed overlay with the total duration after a short delay
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (control.getCurrentPosition() == 0) {
                        return;
                    }
                    completedView.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.INVISIBLE);
                    int total = control.getDuration() / 1000;
                    int totalMin = total / 60;
                    int totalSec = total % 60;
                    // The minutes are zero-padded to two digits when they are 9 or less: 305 s
                    // shows "05:05", and 725 s shows "12:05".
                    completedInfoView.setText((totalMin > 9 ? totalMin : "0" + totalMin) + ":" +
                            new DecimalFormat("00").format((long) totalSec));
                }
            },100);
        }
    }

    @Override
    public boolean onError(ILetoMediaPlayer iMediaPlayer, int what, int extra) {
        Logger.e("VideoController", "onError what=" + what);
        // The error view is registered as a click target here. errorIcon, registered in the
        // constructor, is what triggers the restart.
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);
        bigPlayButton.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onSeekComplete(ILetoMediaPlayer iMediaPlayer) {
        // Redraws the labels and seek bar as soon as the player lands, without waiting up to 500
        // ms for the next timer tick.
        updateProgress();
    }

    @Override
    public void onPrepared(ILetoMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onInfo(ILetoMediaPlayer iMediaPlayer, int what, int extra) {

        return false;
    }

    @Override
    public void onVideoSizeChanged(ILetoMediaPlayer iMediaPlayer, int width,
                                   int height, int sar_num, int sar_den) {

    }
}
