/*
 * Shows a draggable 60dp floating button on the activity's decor view that downloads, installs or
 * opens the app described by a GameModel. create builds the view hidden, setGameModel fills in the
 * name and icon, and show makes the button visible and may start a download or ask the install
 * listener to install. A touch on the button is either a drag or a click. A drag snaps to the
 * nearer side edge on release, and a click acts on appStatus, which refreshStatus derives from
 * whether the package is installed or its apk file exists. Download callbacks from
 * LetoDownloadService are posted to the main thread before they touch any view.
 */
package com.pelnefen.app.hull.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.coin.BaseFloat;
import com.vallavan.lib.leto.mgc.coin.ProgressView;
import com.vallavan.lib.leto.service.LetoDownloadService;
import com.pelnefen.sandbox.download.view.MarginLayoutAnimator;
import com.pelnefen.app.hull.ApkFloatData;
import com.pelnefen.app.hull.ApkFloatListener;
import com.pelnefen.game.base.download.DownloadTask;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkFloatView extends BaseFloat {
    private final static String TAG = ApkFloatView.class.getSimpleName();

    /**
     * Gesture phase: STANDBY until a move passes the drag threshold, then DRAG until the snap
     * animation that follows the release ends.
     */
    private enum FloatViewState {
        STANDBY,
        DRAG
    }

    /**
     * Rebuilt by updateFlags as [paused, detached], in that order.
     */
    private List<Boolean> flags = new ArrayList<>();
    private FloatViewState state = FloatViewState.STANDBY;
    /**
     * True from the start of snapToEdge until its animation ends. While it is set, new touch-downs
     * are refused and changeState does nothing.
     */
    private boolean animating = false;
    private boolean landscape = false;
    private boolean paused = false;
    private boolean timerExpired = false;
    /**
     * Set in the constructor and cleared on the first handleTouch call.
     */
    private boolean firstTouch;
    private int screenWidth;
    private int screenHeight;
    /**
     * Allowed margin range for the button's top-left corner. updateScreenMetrics recomputes it so
     * the whole button stays on screen.
     */
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int floatWidth;
    private int floatHeight;
    /**
     * Moves rootView by changing the layoutParams margins; created in setupDrag.
     */
    private MarginLayoutAnimator animator;
    /**
     * TOP|LEFT gravity makes leftMargin and topMargin the button's coordinates inside the decor
     * view.
     */
    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout rootView;
    private TextView messageView;
    private TextView nameView;
    private ImageView iconView;
    /**
     * Margins and raw pointer position captured on ACTION_DOWN. Each move adds the pointer delta
     * to these start margins.
     */
    private int startMarginX;
    private int startMarginY;
    private float touchDownX;
    private float touchDownY;
    /**
     * State applied when the snap animation ends; snapToEdge always sets STANDBY.
     */
    private FloatViewState targetState;
    GameModel gameModel;
    ApkFloatListener installListener;
    ApkFloatData statusListener;
    ProgressView progressView;
    // 0: not checked yet, 1: not downloaded, 2: downloaded but not installed, 3: installed
    private int appStatus = 0;
    /**
     * True from startDownload until the service reports onComplete or onError. show checks it so
     * it does not start a second download.
     */
    private boolean downloading = false;


    /**
     * Width and height are set first because updateScreenMetrics uses them for maxX and maxY. The
     * metrics come before initView because the default position uses screenWidth and screenHeight.
     */
    private ApkFloatView(Activity activity) {
        floatWidth = DensityUtil.dip2px(activity,60);
        floatHeight = DensityUtil.dip2px(activity,60);
        updateScreenMetrics(activity,null);
        firstTouch = true;
        initView(activity);
    }

    /**
     * Keeps a margin inside [minX, maxX]. For example, with maxX 900, -20 becomes 0 and 950
     * becomes 900.
     */
    private float clampX(float translationX) {
        return Math.max(minX, Math.min(maxX, translationX));
    }

    private float clampY(float translationY) {
        return  Math.max(minY, Math.min(maxY, translationY));
    }

    /**
     * Runs only while rootView is null. It inflates the layout, styles the progress ring for a 0
     * to 100 range, restores the saved position, adds the view to the decor view and wires up
     * dragging.
     */
    private void initView(Activity activity) {
        if (rootView == null) {
            View decorView = activity.getWindow().getDecorView();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }

            rootView = (FrameLayout) LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "R.layout.leto_app_apk_float_view"), null);
            progressView = rootView.findViewById(MResource.getIdByName(activity, "R.id.leto_progressview"));
            messageView = rootView.findViewById(MResource.getIdByName(activity, "R.id.leto_message"));
            nameView = rootView.findViewById(MResource.getIdByName(activity, "R.id.leto_app_name"));
            iconView = rootView.findViewById(MResource.getIdByName(activity, "R.id.leto_app_icon"));

            int ringBgColor = ColorUtil.parseColor("#80000000");
            int ringRedColor = ColorUtil.parseColor("#FFF7453C");
            int backColor = ColorUtil.parseColor("#00000000");

            progressView.setRingBgColor(ringBgColor);
            progressView.setRingColor(ringRedColor);
            progressView.setBackgroudColor(backColor);
            progressView.setRadius(DensityUtil.dip2px(activity,21));
            progressView.setRingWidth(DensityUtil.dip2px(activity,4));
            progressView.setTotalProgress(100);
            progressView.setProgress(0);

            // A value of -1 in either coordinate means no position was saved. The default puts the
            // button at the right edge, three quarters of the way down: on a 1080x1920 screen with
            // a 180px button that is x 900, y 1440.
            Point point = MGCSharedModel.getCoinFloatPos(activity);
            if (point.x == -1) {
                point.x = screenWidth - floatWidth;
            }
            if (point.y == -1) {
                point.y = (screenHeight * 3) / 4;
            }

            layoutParams.leftMargin = point.x;
            layoutParams.topMargin = point.y;

            // Clamps and snaps the restored position before the view is added, so a position saved
            // on a different screen size still lands on an edge.
            updatePosition();

            ((ViewGroup) decorView).addView(rootView, layoutParams);

            // Must follow the layoutParams setup, because MarginLayoutAnimator is built from them.
            setupDrag();

            rootView.setVisibility(View.GONE);//加载的时候不显示小悬浮球
            state = FloatViewState.STANDBY;
        }
    }

    /**
     * Installs the touch handler that tells a drag from a click. A drag begins once the pointer
     * moves more than 6 raw pixels on either axis, then follows the pointer with clamped margins
     * and snaps to an edge on up or cancel.
     */
    private void setupDrag() {
        animator = new MarginLayoutAnimator(rootView, layoutParams);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down during the snap animation returns false, so this handler
                        // does not consume the gesture.
                        if (!animating) {
                            if (state == FloatViewState.STANDBY) {
                                touchDownX = event.getRawX();
                                touchDownY = event.getRawY();
                                startMarginX = layoutParams.leftMargin;
                                startMarginY = layoutParams.topMargin;
                            }

                            return true;
                        } else {
                            return false;
                        }
                    case MotionEvent.ACTION_MOVE: {
                        float curX = event.getRawX();
                        float curY = event.getRawY();
                        float moveX = (curX - touchDownX);
                        float moveY = (curY - touchDownY);
                        // Moves of 6 raw pixels or less keep the view in STANDBY, so a slightly
                        // shaky tap still counts as a click. For example, a 4px drift is ignored
                        // and a 7px move starts a drag.
                        int threshold = 6;
                        if (state != FloatViewState.DRAG) {
                            if (state == FloatViewState.STANDBY
                                    && (Math.abs(moveX) > threshold || Math.abs(moveY) > threshold)) {
                                state = FloatViewState.DRAG;
                            }
                        }

                        if (state == FloatViewState.DRAG) {
                            // Example: a start margin of 900 and a pointer moved by -1000 give
                            // -100, which clampX raises to 0.
                            animator.setTranslation(clampX(startMarginX + moveX), clampY(startMarginY + moveY));
                            return true;
                        }

                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                        // A release after a drag snaps the button to an edge instead of counting
                        // as a click.
                        if (state == FloatViewState.DRAG) {
                            changeState(FloatViewState.STANDBY);
                            return true;
                        }

                        // getX and getY are relative to the view, so the release counts as a click
                        // only when it lands inside the 60dp button area.
                        if (event.getX() >= 0 && event.getX() <= floatWidth && event.getY() >= 0 && event.getY() <= floatHeight) {
                            handleClick();
                        }

                        return false;
                    // Cancel ends a drag the same way a release does, but never counts as a click.
                    case MotionEvent.ACTION_CANCEL:
                        if (state == FloatViewState.DRAG) {
                            changeState(FloatViewState.STANDBY);
                            return true;
                        }

                        return false;
                }

                return false;
            }
        });
    }

    private void checkTimer() {
        if (timerExpired) {
            return;
        }

        boolean expired = MGCSharedModel.local_timer_time == 0;
        if (expired) {
            return;
        }
    }

    /**
     * Records whether the host is paused and whether rootView is missing or has no context.
     */
    private void updateFlags() {
        boolean detached = true;

        flags.clear();

        flags.add(paused);
        if (rootView != null && rootView.getContext() != null) detached = false;
        flags.add(detached);
    }

    /**
     * Called through onTouch. It refreshes the flag list and clears firstTouch on its first call.
     */
    private void handleTouch() {
        updateFlags();

        if (firstTouch) {
            firstTouch = false;
            boolean shouldUpdate = false;
            if (shouldUpdate) {
                checkTimer();
            }
        }
    }

    @Override
    public void onResume() {
        paused = false;
        // Re-reads the install and file state on resume, so an app installed while the host was
        // paused shows the status 3 label.
        refreshStatus();
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // The bounds must be recomputed before updatePosition so that it clamps against the new
        // screen size.
        updateScreenMetrics(activity, newConfig);
        updatePosition();
    }

    /**
     * Clamps the current margins into range, then moves the button to a side edge. In portrait it
     * goes to the right edge if its x is past half the width, otherwise to the left; in landscape
     * it always goes to the left. For example, in portrait with width 1080 and a 180px button, x
     * 700 becomes 900 and x 300 becomes 0. Only layoutParams is changed here.
     */
    private void updatePosition() {
        if (rootView != null) {
            float translationX = layoutParams.leftMargin;
            float translationY = layoutParams.topMargin;
            translationX = clampX(translationX);
            translationY = clampY(translationY);
            if (!landscape) {
                if (translationX > (screenWidth / 2)) {
                    translationX = screenWidth - floatWidth;
                } else {
                    translationX = 0;
                }
            } else {
                translationX = 0;
            }
            layoutParams.leftMargin = (int) translationX;
            layoutParams.topMargin = (int) translationY;
        }
    }

    /**
     * Takes the orientation from newConfig when given, otherwise from the context's current
     * configuration. When the device has a navigation bar, its height is added to the width in
     * landscape and to the height in portrait. For example, 1080x1920 portrait with a 126px bar
     * gives screenHeight 2046 and maxY 1866 for a 180px button.
     */
    private void updateScreenMetrics(Context context, Configuration newConfig) {
        if (context == null ) {
            return;
        }
        if(newConfig!=null){
            landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        }else{
            landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        screenHeight = displayMetrics.heightPixels;
        LetoTrace.d(TAG,"width1 = " + displayMetrics.widthPixels);
        screenWidth = displayMetrics.widthPixels;
        if (DeviceUtil.checkDeviceHasNavigationBar(context) && landscape){
            screenWidth = displayMetrics.widthPixels + DeviceUtil.getNavigationBarHeightIfRoom(context);
        }else if(DeviceUtil.checkDeviceHasNavigationBar(context) && !landscape){
            screenHeight = displayMetrics.heightPixels + DeviceUtil.getNavigationBarHeightIfRoom(context);
        }

        minX = 0;
        minY = 0;
        maxX = screenWidth - floatWidth;
        maxY = screenHeight - floatHeight;
    }

    @Override
    public void onTouch() {
        handleTouch();
    }


    /**
     * Picks the click action from a freshly refreshed appStatus: 2 asks the install listener to
     * install, 3 launches the package and reports the app name, and any other value starts a
     * download from the model's apk URL. Does nothing until both the view and a game model exist.
     */
    private void handleClick() {
        if (rootView == null || gameModel == null){
            return;
        }
        refreshStatus();
        Context context = rootView.getContext();
        String packageName = gameModel.getApkpackagename();
        String name = gameModel.getName();
        switch (appStatus){
            case 2:
                LetoTrace.d(TAG,"open: " + name);
                if (installListener != null){
                    installListener.onInstall();
                }
                break;
            case 3:
                LetoTrace.d(TAG,"open: ");
                BaseAppUtil.openAppByPackageName(context,packageName);
                if(statusListener != null){
                    // An empty name is reported when the model has none.
                    boolean has_app_name = gameModel != null && !TextUtils.isEmpty(gameModel.getName()) ;
                    String app_name = has_app_name? gameModel.getName():"";
                    statusListener.onOpen(app_name);
                }
                break;
            default:
                LetoTrace.d(TAG,"下载: " + name);
                startDownload(gameModel.getApkurl());
                break;
        }
    }

    /**
     * Detaches the button from its parent. rootView becomes null only if it had a parent; after
     * that, isShowing returns false and refreshStatus returns early.
     */
    @Override
    public void destroy() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Makes the button visible, then acts on the refreshed status. Status 1 starts a download
     * unless one is already running, status 2 asks the listener to install, and any other status
     * only shows the button.
     */
    public void show(){
        LetoTrace.d(TAG,"show ....");
        if(rootView != null){
            rootView.setVisibility(View.VISIBLE);
        }
        refreshStatus();
        LetoTrace.d(TAG,"_appStatus = "+ appStatus);
        if (appStatus == 1){
            if(!downloading){
                LetoTrace.d(TAG,"download ....");
                startDownload(gameModel.getApkurl());
            }
        }else if (appStatus == 2){
            LetoTrace.d(TAG,"install ....");
            if (installListener != null){
                installListener.onInstall();
            }
        }
    }

    public boolean isShowing(){
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Construction goes through here. The button is attached to the activity's decor view at once
     * but stays hidden until show.
     */
    public static ApkFloatView create(Activity activity){
      return new ApkFloatView(activity);
    }

    /**
     * Only the DRAG to STANDBY transition does anything, and only when no snap animation is
     * running. state itself changes when the snap ends, not here.
     */
    private void changeState(FloatViewState newState) {
        if (!animating) {
            switch (newState) {
                case STANDBY:
                    switch (state) {
                        case DRAG:
                            snapToEdge();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Animates the horizontal position over 300 ms from the current left margin to the left edge
     * (0) or the right edge (screenWidth - floatWidth), whichever half the button is in; the
     * vertical position is kept. For example, with width 1080 and a 180px button, leftMargin 500
     * goes to 0 and leftMargin 600 goes to 900.
     */
    private void snapToEdge() {
        animating = true;
        targetState = FloatViewState.STANDBY;
        int dstX;
        boolean isLeftScreen = layoutParams.leftMargin < (screenWidth / 2);
        if (isLeftScreen) {
            dstX = 0;
        } else {
            dstX = screenWidth - floatWidth;
        }
        LetoTrace.d(TAG,"dstX: " + dstX);
        // This ObjectAnimator drives the MarginLayoutAnimator's translationX property, not the
        // view's own translation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ApkFloatView.this.animator, "translationX", layoutParams.leftMargin, dstX);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing animating and setting state here is what lets new touches and drags
                // through again. The final margins are saved so that initView restores them next
                // time.
                animating = false;
                state = targetState;
                if (rootView != null && rootView.getContext() != null) {
                    MGCSharedModel.setCoinFloatPos(rootView.getContext(), layoutParams.leftMargin, layoutParams.topMargin);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    /**
     * Stores the model, shows its shortened name and loads its icon as a circle. The argument must
     * not be null, because its icon is read directly.
     */
    public void setGameModel(GameModel gameModel){
        this.gameModel = gameModel;
        if(nameView != null){
            nameView.setText(getDisplayName());
        }
        if(iconView != null){
            GlideUtil.loadCircle(rootView.getContext(),gameModel.getIcon(),iconView);
        }
    }

    /**
     * Derives appStatus: 3 if the package is installed, else 2 if the apk file for the download
     * URL exists, else 1. It then sets the matching label and progress: 100 for 2 and 3, 0 for 1.
     * Any exception is swallowed and leaves appStatus unchanged.
     */
    private void refreshStatus() {
        try {
            if (gameModel == null || rootView == null){
                return;
            }
            String packageName = gameModel.getApkpackagename();
            String downloadUrl = gameModel.getApkurl();
            Context context = rootView.getContext();
            int status = 0;
            if (BaseAppUtil.isInstallApp(context,packageName)) {
                status = 3;
            } else {
                boolean exist_package = false;
                String filePath = FileConfig.getApkFilePath(context, downloadUrl);
                exist_package = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
                if (exist_package){
                    status = 2;
                }else{
                    status = 1;
                }
            }
            // An unchanged status 1 leaves the views as they are, so a refresh while a download is
            // reporting progress does not reset the text and ring to 0.
            if(status == appStatus){
                if(appStatus == 1){
                    return;
                }
            }
            switch (status){
                case 2:
                    messageView.setText("安装app");
                    progressView.setProgress(100);
                    break;
                case 3:
                    messageView.setText("打开app");
                    progressView.setProgress(100);
                    break;
                default:
                    messageView.setText("下载app");
                    progressView.setProgress(0);
                    break;
            }
            this.appStatus = status;
        } catch (Throwable e) {
        }
    }

    public void setInstallListener(ApkFloatListener installListener) {
        this.installListener = installListener;
    }

    public void setStatusListener(ApkFloatData statusListener) {
        this.statusListener = statusListener;
    }
    /**
     * Posts the status refresh and the listener's onRefresh call to the main thread, so callers
     * off the main thread can request an update; errors are swallowed.
     */
    public void refreshStatusOnUiThread() {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshStatus();
                    if(statusListener != null){
                        boolean has_app_name = gameModel != null && !TextUtils.isEmpty(gameModel.getName()) ;
                        String app_name = has_app_name? gameModel.getName():"";
                        statusListener.onRefresh(app_name);
                    }
                } catch (Throwable e) {
                }
            }
        });

    }
    /**
     * Starts the download service for the URL and marks downloading; rootView must be set. The
     * progress, completion and error callbacks each re-post their work to the main thread before
     * touching views.
     */
    public void startDownload(String downloadUrl){
        Context context = rootView.getContext();
        downloading = true;
        LetoDownloadService.start(context, downloadUrl, new DownloadTask.RefreshProgressListener() {
            @Override
            public void refressProgress(final int progress) {
                LetoTrace.d(TAG,"download progress: " + progress);
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the percentage in the label and in the ring, whose total is
                            // 100.
                            messageView.setText("下载中" + progress + "%");
                            progressView.setProgress(progress);
                        } catch (Throwable e) {
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                LetoTrace.d(TAG,"download complete");
                 // Cleared before the UI work is posted, so show can start a new download as soon
                 // as this callback runs.
                 downloading = false;
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(statusListener != null){
                                boolean has_app_name = gameModel != null && !TextUtils.isEmpty(gameModel.getName()) ;
                                String app_name = has_app_name? gameModel.getName():"";
                                statusListener.onDownloadComplete(app_name);
                            }
                            messageView.setText("安装app");
                            progressView.setProgress(100);
                            // Re-derives appStatus from the downloaded file before the install
                            // listener is asked to install.
                            refreshStatus();
                            if(installListener != null){
                                installListener.onInstall();
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Clearing the flag lets a later show or click start the download again. The views
                // go back to the status 1 look at 0 progress.
                downloading = false;
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshStatus();
                            messageView.setText(String.format("下载app"));
                            progressView.setProgress(0);
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });
        if(statusListener != null){
            boolean has_app_name = gameModel != null && !TextUtils.isEmpty(gameModel.getName()) ;
            String app_name = has_app_name? gameModel.getName():"";
            statusListener.onDownloadStart(app_name);
        }
    }

    /**
     * Shortens the name for the small label: a name longer than 3 characters keeps its first 3
     * plus a dot, so "Example" becomes "Exa.". A missing model or an empty name gives an empty
     * string.
     */
    private String getDisplayName() {
        if(gameModel == null){
            return "";
        }
        String text = gameModel.getName();
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (text.length() > 3) {
            text = text.substring(0, 3);
            text += ".";
        }
        return text;
    }
}
