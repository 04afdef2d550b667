/*
 * Shows a draggable round badge over an activity that tracks background game downloads, with the
 * current game's icon and a progress bar. Games arrive through EventBus events or the
 * setGameMode/addGameMode calls and are queued in _gameModelList, whose head is kept in _gameModel
 * as the game on display. The shared FileDownloadListener posts progress and completion work to
 * the main thread through MainHandler. It updates the bar, reports statistics, removes finished
 * games and offers to open the download screen. Touch handling moves the badge between a resting
 * STANDBY state and a DRAG state, then snaps it to a screen edge and saves the position through
 * MGCSharedModel.
 */
package com.pelnefen.sandbox.download.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnefen.sandbox.download.LetoAppDownloadManager;
import com.pelnefen.sandbox.download.LetoAppManagerActivity;
import com.pelnefen.sandbox.download.LetoDownloader;
import com.pelnefen.sandbox.download.LetoGameDownloadActivity;
import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.TasksManager;
import com.pelnefen.sandbox.download.DownloadTaskListener;
import com.pelnefen.sandbox.download.dialog.GameLoadedDialog;
import com.pelnefen.sandbox.download.events.BackgroundDownloadEvent;
import com.pelnefen.sandbox.download.events.LetoApkDownloadProgressEvent;
import com.pelnefen.sandbox.download.events.RemoveGameEvent;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.dialog.GeneralInfoDialog;
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.statistic.ApkGameEvent;
import com.galrenex.leto.game.base.statistic.ApkGameEventReport;
import com.galrenex.leto.game.base.statistic.GameEventReport;
import com.galrenex.leto.game.base.statistic.GameReportInfo;
import com.galrenex.leto.game.base.statistic.MiniGameEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.view.BaseDownloadFloat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Instances come only from showFloat. The constructor attaches the badge to the activity's decor
 * view in a hidden state and registers with EventBus, so destroy must be called to unregister and
 * detach it.
 */
public class DownloadFloatView extends BaseDownloadFloat {
    final static String TAG = DownloadFloatView.class.getSimpleName();

    /**
     * STANDBY means the badge rests at an edge. DRAG means the touch has moved past the 6 px slop.
     * The touch listener enters DRAG, and transit leaves it.
     */
    enum FloatViewState {STANDBY, DRAG}

    FrameLayout _floatView;

    private FrameLayout.LayoutParams _floatLP;
    private MarginLayoutAnimator _animator;
    /**
     * While _transitting is true, the snap animation is running: touches are ignored and transit
     * does nothing. When the animation ends, _dstState becomes _curState.
     */
    private FloatViewState _curState = FloatViewState.STANDBY;
    private FloatViewState _dstState;
    private boolean _transitting = false;
    /**
     * These are the raw screen coordinates and the layout margins recorded at ACTION_DOWN. Each
     * move sets the margins to the start margins plus the raw finger delta.
     */
    private float _dragStartX, _dragStartY;
    private int _dragStartLayoutX, _dragStartLayoutY;

    private boolean _landscape = false;
    /**
     * The paddings set the clamp bounds _minX.._maxX and _minY.._maxY. For example, a 1080 px wide
     * window with a 243 px badge and no right padding gives _maxX = 837.
     */
    private int _leftPadding, _topPadding, _rightPadding, _bottomPadding;
    private int _minX, _minY, _maxX, _maxY;
    private int _windowWidth, _windowHeight;
    private int _floatViewWidth, _floatViewHeight;
    private Handler _handler;
    private boolean _stop;
    private ProgressBar _progressBar;
    private ImageView _iconView;
    private View _shadowView;
    private boolean _activityPaused = false;
    /**
     * The game whose icon and progress the badge shows; it is usually the first entry of
     * _gameModelList.
     */
    GameModel _gameModel;
    /**
     * Counts errors on the displayed game since the last completed download; the completed
     * callback resets it to 0.
     */
    private int retryCount = 0;

    /**
     * Games queued on the badge. getGameList prunes this same list in place.
     */
    List<GameModel> _gameModelList = new ArrayList<>();

    /**
     * One listener is shared by every tracked task through LetoAppDownloadManager. The progress
     * and completed callbacks do their UI work in runnables posted to MainHandler.
     */
    FileDownloadListener gDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LetoTrace.d(TAG, "pending: " + task.getUrl());
        }

        @Override
        protected void progress(final BaseDownloadTask downloadTask, final int soFarBytes, final int totalBytes) {

            // The percent is computed in float and capped at 100; for example, 512 of 2048 bytes
            // gives 25. A zero total makes the division non-finite, which is why the runnable
            // falls back to 0 when totalBytes is not positive.
            final int percent = (int) Math.min(100, soFarBytes * 1.0f / totalBytes * 100);
            LetoTrace.d(TAG, "progress: " + percent);

            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (downloadTask != null) {
                            // The task's tag is expected to hold the GameModel the download was
                            // started for.
                            GameModel game = (GameModel) downloadTask.getTag();
                            if (totalBytes > 0) {
                                setProgress(game, percent);
                            } else {
                                setProgress(game, 0);
                            }
                            // Games with classify 50 also broadcast a LetoSandBoxAppEvent with
                            // code 1 and the current percent.
                            if (game != null && game.getClassify() == 50) {
                                EventBus.getDefault().post(new LetoSandBoxAppEvent(1, percent, "", game));
                            }
                        }

                        // Reading the field into a local means the null check and the call see the
                        // same listener.
                        DownloadTaskListener outsideListener = outSideFileDownloadListener;
                        if (outsideListener != null) {
                            outsideListener.onProgress(downloadTask, soFarBytes, totalBytes);
                        }
                    } catch (Throwable e) {
                        // Catching everything keeps a failing update from propagating out of the
                        // posted runnable.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected void error(final BaseDownloadTask task, Throwable e) {
            LetoTrace.d(TAG, "error: " + task.getUrl());
            // Only errors for the game the badge currently shows are acted on, matched by package
            // name ignoring case. Errors for other games are only logged.
            GameModel downloaGame = (GameModel) task.getTag();

            GameModel downloadingGame = getDownloadingGameMode();
            if (downloaGame != null && downloadingGame != null
                    && downloaGame.getPackagename().equalsIgnoreCase(downloadingGame.getPackagename())) {
                // The first two errors restart the download. The third opens the error dialog.
                // Because the counter is cleared only on completion, any later error also goes
                // straight to the dialog.
                retryCount++;
                if (retryCount > 2) {
                    showDownloadErrorDialog(_floatView.getContext(), e.getLocalizedMessage(), downloaGame);
                } else {
                    doRetry(downloadingGame);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LetoTrace.d(TAG, "paused: " + task.getUrl());
        }

        @Override
        protected void completed(final BaseDownloadTask downloadTask) {
            LetoTrace.d(TAG, "completed: " + downloadTask.getUrl());

            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (downloadTask != null) {
                            DownloadTaskListener outsideListener = outSideFileDownloadListener;
                            if (outsideListener != null) {
                                outsideListener.onTaskUpdate(downloadTask);
                            }

                            // Order: the outside listener is notified first, then statistics are
                            // reported, the bar is set to 100, the game is removed, and the dialog
                            // is shown.
                            GameModel game = (GameModel) downloadTask.getTag();

                            // Reset so that retries for the next game start from zero.
                            retryCount = 0;

                            // Tag key 2 must hold the start time as a long. If it is missing, the
                            // unboxing throws and the catch below skips the rest of completion
                            // handling.
                            long now = (long) downloadTask.getTag(2);
                            long startDuration = TimeUtil.getStartDuration(now);
                            GameReportInfo mGameReportInfo = new GameReportInfo(_floatView.getContext());
                            mGameReportInfo.setGame_id(game.getAppId());
                            mGameReportInfo.setClassify(game.getClassify());
                            mGameReportInfo.setTime_sec(startDuration);
                            // Classify 50 games are reported through ApkGameEventReport and
                            // broadcast a sandbox event with code 2. All other games are reported
                            // through GameEventReport.
                            if (game.getClassify() == 50) {
                                mGameReportInfo.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                                ApkGameEventReport.reportStatisticLog(_floatView.getContext(), mGameReportInfo, null);

                                EventBus.getDefault().post(new LetoSandBoxAppEvent(2, 0, "", game));
                            } else {
                                mGameReportInfo.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                                GameEventReport.reportStatisticLog(_floatView.getContext(), mGameReportInfo, null);
                            }

                            // 下载完成
                            setProgress(game, 100);

                            // Removing the game moves _gameModel to the next queued game, or hides
                            // the badge when none remain, before the dialog appears.
                            removeGameMode(game);

                            GameLoadedDialog gameLoadedDialog = new GameLoadedDialog(_floatView.getContext(), game, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the download screen for the
                                    // finished game and prunes downloaded entries through
                                    // getGameList. Any other button only hides the badge.
                                    if (which == Dialog.BUTTON_POSITIVE) {
                                        // 跳转页面
                                        LetoGameDownloadActivity.start(_floatView.getContext(), game, true);

                                        getGameList();
                                    } else {
                                        onHide();
                                    }

                                }
                            });
                            gameLoadedDialog.show();
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LetoTrace.d(TAG, "warn: " + task.getUrl());
        }

    };

    /**
     * Restarts the download with the same shared listener, so its progress keeps reaching this
     * badge.
     */
    final void doRetry(GameModel game) {
        LetoAppDownloadManager.start(game, gDownloadListener);
    }

    boolean showDialog = false;

    /**
     * Kept so that only one error dialog is visible at a time; ErrorDialogTask returns early while
     * it is showing.
     */
    GeneralInfoDialog mErrDialog;

    private void showDownloadErrorDialog(final Context context, String message, GameModel game) {
        // Skips a destroyed activity. Posting the dialog lets callers on any thread use this
        // method.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) return;

        MainHandler.getInstance().post(new ErrorDialogTask(message, game));
    }

    /**
     * A posted runnable that builds the error dialog on the main thread from the captured message
     * and game.
     */
    class ErrorDialogTask implements Runnable {
        String errorMsg;
        GameModel gameModel;

        public ErrorDialogTask(String errorMsg, GameModel gameModel) {
            this.errorMsg = errorMsg;
            this.gameModel = gameModel;
        }

        @Override
        public void run() {

            // The context is read from _floatView when the task runs, not when it was posted.
            final Context c = _floatView.getContext();

            if (mErrDialog != null && mErrDialog.isShowing()) return;
            mErrDialog = new GeneralInfoDialog(c);
            String title = c.getResources()
                    .getString(R.string.letoapp_tips);
            // Fallback message used when the exception message is null or empty.
            String msg = "游戏加载失败，请稍后再试！";

            if (!TextUtils.isEmpty(errorMsg)) {
                msg = errorMsg;
            }

            mErrDialog.setTitle(title);
            mErrDialog.setMessage(msg);
            // The exit button only hides the badge. The retry button restarts the same game
            // without changing retryCount.
            mErrDialog.setPositiveButton(c.getResources().getString(R.string.letoapp_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onHide();
                }
            });

            mErrDialog.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doRetry(gameModel);
                }
            });
            mErrDialog.show();
        }
    }

    Dialog _gameCoinDialog;
    /**
     * An optional external observer. It receives progress and completion callbacks on the main
     * thread through the runnables above.
     */
    DownloadTaskListener outSideFileDownloadListener = null;

    public void setOutSideFileDownloadListener(DownloadTaskListener listener) {
        this.outSideFileDownloadListener = listener;
    }

    @Override
    public boolean isShowing() {
        // False once hide has set the badge to GONE, and false after destroy has cleared
        // _floatView.
        return _floatView != null && _floatView.getVisibility() == View.VISIBLE;
    }

    private DownloadFloatView(Activity activity) {
        // No padding, so the clamp bounds reach the window edges.
        this(activity, 0, 0, 0, 0);
    }

    /**
     * Snaps to the nearer side by comparing the left margin with half the window width. With a
     * width of 1080 and a 243 px badge, a margin of 600 snaps to 837 and a margin of 400 snaps to
     * 0. Padding is not applied here.
     */
    private void _DRAG_to_STANDBY() {
        _transitting = true;
        _dstState = FloatViewState.STANDBY;

        //left and right
        int dstX = 0;
        if (_floatLP.leftMargin < _windowWidth / 2) { //left
            dstX = 0;
        } else { //right
            dstX = _windowWidth - _floatViewWidth;
        }
        LetoTrace.d(TAG, "dstX: " + dstX);

        // Animates the MarginLayoutAnimator's translationX property from the current left margin
        // to dstX over 300 ms. The vertical position is left as dragged.
        Animator animator = ObjectAnimator.ofFloat(_animator, "translationX", _floatLP.leftMargin, dstX);
        ((ObjectAnimator) animator).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the transition is committed and both margins are saved,
                // so a new badge starts at this spot.
                _transitting = false;
                _curState = _dstState;
                if (_floatView != null && _floatView.getContext() != null) {
                    MGCSharedModel.setCoinFloatPos(_floatView.getContext(), _floatLP.leftMargin, _floatLP.topMargin);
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
     * The paddings and badge size must be set before calculateFloatArea, because the bounds use
     * them. The bounds must exist before createFloatView, because the default position uses the
     * window size.
     */
    private DownloadFloatView(final Activity activity, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this._leftPadding = paddingLeft;
        this._rightPadding = paddingRight;
        this._topPadding = paddingTop;
        this._bottomPadding = paddingBottom;

        // The badge is an 81 dp square, converted to pixels for this display.
        this._floatViewWidth = DensityUtil.dip2px(activity, 81);
        this._floatViewHeight = DensityUtil.dip2px(activity, 81);

        calculateFloatArea(activity, null);

        _handler = new Handler(Looper.getMainLooper());
        _stop = true; //initial state is STOP

        createFloatView(activity);

        // The check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Despite its name, this does not make the badge visible; it stays GONE until show, onShow or
     * setProgress runs.
     */
    public static BaseDownloadFloat showFloat(Activity activity) {
        return new DownloadFloatView(activity);
    }

    public static BaseDownloadFloat showFloat(Activity activity, int paddingLeft, int paddingRight,
                                              int paddingTop, int paddingBottom) {

        return new DownloadFloatView(activity, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

    /**
     * Ignored while an animation runs. Only DRAG to STANDBY does any work; every other pair is a
     * no-op.
     */
    private void transit(FloatViewState toState) {
        if (_transitting) return;

        switch (toState) {
            case STANDBY: {
                switch (_curState) {
                    case STANDBY:
                        break;
                    case DRAG:
                        _DRAG_to_STANDBY();
                        break;
                }

            }
            break;
            case DRAG: {
            }
            break;
        }
    }

    /**
     * The orientation comes from the new configuration when one is given, and from the current
     * resources otherwise.
     */
    private void calculateFloatArea(Context context, Configuration orientation) {
        if (context == null) {
            return;
        }

        _landscape = false;
        if (orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _landscape = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _landscape = true;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        _windowWidth = metrics.widthPixels;
        _windowHeight = metrics.heightPixels;

        LetoTrace.d(TAG, "width1 = " + metrics.widthPixels);

        // When DeviceUtil reports a navigation bar, its size is added to the dimension it lies
        // along: the width in landscape and the height in portrait.
        if (DeviceUtil.checkDeviceHasNavigationBar(context) && _landscape) {
            //横屏的时候如果有虚拟栏
            _windowWidth = metrics.widthPixels + DeviceUtil.getNavigationBarHeightIfRoom(context);
        } else if (DeviceUtil.checkDeviceHasNavigationBar(context) && !_landscape) {
            _windowHeight = metrics.heightPixels + DeviceUtil.getNavigationBarHeightIfRoom(context);
        }

        // For example, a height of 2340 with a 243 px badge and no bottom padding gives _maxY =
        // 2097.
        _minX = _leftPadding;
        _minY = _topPadding;
        _maxX = _windowWidth - _floatViewWidth - _rightPadding;
        _maxY = _windowHeight - _floatViewHeight - _bottomPadding;
    }

    /**
     * Clamps both margins to the bounds. In portrait the badge then snaps to the nearer side:
     * width 1080 and x = 700 gives 837, while x = 300 gives 0. In landscape it always goes to the
     * left edge.
     */
    private void fixFloatPosition() {
        if (_floatView == null) {
            return;
        }
        float x = clampX(_floatLP.leftMargin);
        float y = clampY(_floatLP.topMargin);

        if (!_landscape) {
            if (x > _windowWidth / 2) {
                x = _windowWidth - _floatViewWidth;
            } else { // left
                x = 0;
            }
        } else {
            x = 0;
        }

        _floatLP.leftMargin = (int) x;
        _floatLP.topMargin = (int) y;
    }

    private float clampX(float x) {
        return Math.max(_minX, Math.min(_maxX, x));
    }

    private float clampY(float y) {
        return Math.max(_minY, Math.min(_maxY, y));
    }

    private void createFloatView(Activity activity) {
        if (_floatView == null) {
            // The badge is added straight to the decor view so it floats above the content.
            // LEFT|TOP gravity makes the margins act as absolute pixel coordinates.
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (_floatLP == null) {
                _floatLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                _floatLP.gravity = Gravity.LEFT | Gravity.TOP;
            }

            _floatView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.leto_app_download_float_view, null);
            _progressBar = _floatView.findViewById(R.id.leto_progress);
            _iconView = _floatView.findViewById(R.id.leto_icon);
            _shadowView = _floatView.findViewById(R.id.leto_shadow);

            _shadowView.setClickable(false);

            if (LetoDownloader.getStyle() != null) {
                LetoDownloader.getStyle();
                throw null;
            }

            // A coordinate of -1 means no position was saved. The default is the right edge at
            // three quarters of the height; for example, a height of 2340 gives y = 1755.
            Point p = MGCSharedModel.getCoinFloatPos(activity);
            if (p.x == -1) {
                p.x = _windowWidth - _floatViewWidth;
            }
            if (p.y == -1) {
                p.y = 3 * _windowHeight / 4;
            }

            _floatLP.leftMargin = p.x;
            _floatLP.topMargin = p.y;

            fixFloatPosition();

            // The position is corrected before the view is added, so the first layout already uses
            // the clamped margins.
            decor.addView(_floatView, _floatLP);

            initUI();
            // The badge stays hidden until there is a game to show.
            _floatView.setVisibility(View.GONE);

            _curState = FloatViewState.STANDBY;
        }
    }

    private void initUI() {
        // Built after the view is attached so the animator works on the same layout params object
        // that was passed to addView.
        _animator = new MarginLayoutAnimator(_floatView, _floatLP);

        _floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    // DOWN is consumed only when no snap is running, so the following MOVE and UP
                    // events reach this listener. During a snap it returns false and the gesture
                    // is ignored.
                    case MotionEvent.ACTION_DOWN: {
                        if (!_transitting) {
                            if (_curState == FloatViewState.STANDBY) {
                                _dragStartX = event.getRawX();
                                _dragStartY = event.getRawY();
                                _dragStartLayoutX = _floatLP.leftMargin;
                                _dragStartLayoutY = _floatLP.topMargin;
                            }
                            return true;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        float x = event.getRawX();
                        float y = event.getRawY();

                        float deltaX = x - _dragStartX;
                        float deltaY = y - _dragStartY;

                        // The 6 px threshold on either axis separates a tap from a drag. A 4 px
                        // wobble on both axes stays STANDBY, and the UP then counts as a click.
                        if (_curState != FloatViewState.DRAG && _curState == FloatViewState.STANDBY) {
                            if (Math.abs(deltaX) > 6 || Math.abs(deltaY) > 6) {
                                _curState = FloatViewState.DRAG;
                            }
                        }

                        if (_curState == FloatViewState.DRAG) {
                            // Raw deltas are added to the start margins and clamped to the padding
                            // bounds on every move.
                            _animator.setTranslation(clampX(_dragStartLayoutX + deltaX), clampY(_dragStartLayoutY + deltaY));
                            return true;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL: {
                        if (_curState == FloatViewState.DRAG) {
                            transit(FloatViewState.STANDBY);
                            return true;
                        }
                    }
                    break;
                    // An UP after a drag snaps the badge to an edge. Otherwise it counts as a
                    // click only if the finger is still within the badge's own bounds, so sliding
                    // off cancels the tap.
                    case MotionEvent.ACTION_UP: {
                        if (_curState == FloatViewState.DRAG) {
                            transit(FloatViewState.STANDBY);
                            return true;
                        } else {
                            if (event.getX() >= 0 && event.getX() <= _floatViewWidth
                                    && event.getY() >= 0 && event.getY() <= _floatViewHeight) {
                                onClick();
                            }
                        }
                    }
                    break;
                }

                return false;
            }
        });
    }

    /**
     * With several queued games it opens the manager screen, and with one it opens that game's
     * download screen. The queue is then cleared and the badge hidden. With an empty queue it only
     * hides.
     */
    private void onClick() {
        LetoTrace.d(TAG, "onClick");

        if (_gameModelList != null && _gameModelList.size() > 0) {
            LetoTrace.d(TAG, "game list size: " + _gameModelList.size());
            if (_gameModelList.size() > 1) {
                LetoAppManagerActivity.start(_floatView.getContext());
            } else {
                LetoGameDownloadActivity.start(_floatView.getContext(), _gameModel);
            }
            _gameModelList.clear();
            _gameModel = null;
        }

        hide();
    }

    public void show() {
        if (_floatView != null) {
            _floatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouch() {
    }

    public void hide() {
        if (_floatView != null) {
            _floatView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        _activityPaused = true;
    }

    /**
     * Restores visibility, prunes finished downloads, then rebinds the shared listener to the
     * current game. If the current game was pruned, it switches to the first remaining game. It
     * hides the badge when no game is left.
     */
    @Override
    public void onResume() {
        _activityPaused = false;

        checkVisible();

        List<GameModel> list = getGameList();
        if (list != null && list.size() > 0) {
            GameModel model = getDownloadingGameMode();
            if (model != null) {
                if (list.contains(model)) {
                    LetoAppDownloadManager.replaceDownloadListener(model, gDownloadListener);
                } else {
                    _gameModel = list.get(0);
                    setGameInfo(_gameModel);
                    LetoAppDownloadManager.replaceDownloadListener(_gameModel, gDownloadListener);
                }
            } else {
                _gameModel = null;
                onHide();
            }
        } else {
            _gameModel = null;
            onHide();
        }
    }

    private void checkVisible() {
        // Visibility follows whether a current game exists.
        if (_gameModel == null) {
            hide();
        } else {
            show();
        }

    }

    @Override
    public void destroy() {
        // Unregistering first stops events from reaching a badge that is about to be detached.
        // Clearing _floatView makes later show and hide calls no-ops.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (_floatView != null && _floatView.getParent() != null) {
            ((ViewGroup) _floatView.getParent()).removeView(_floatView);
            _floatView = null;
        }

        if (_gameCoinDialog != null && _gameCoinDialog.isShowing()) {
            _gameCoinDialog.dismiss();
        }
        _gameCoinDialog = null;

        if (_gameModelList != null) {
            _gameModelList.clear();
        }
        _gameModel = null;

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // The bounds are recomputed for the new orientation before the badge is clamped and
        // snapped again.
        calculateFloatArea(activity, newConfig);
        fixFloatPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGame(RemoveGameEvent event) {
        LetoTrace.d("recv remove game event");

        if (event != null && event.gameModel != null) {

            // The shared listener is detached only when the removed game, matched by id, is the
            // one on display.
            if (_gameModel != null && event.gameModel.getId() == _gameModel.getId()) {
                LetoAppDownloadManager.replaceDownloadListener(event.gameModel, null);
            }

            removeGameMode(event.gameModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundDownload(BackgroundDownloadEvent event) {
        LetoTrace.d("recv background download event");

        if (event != null && event.gameModel != null) {

            // Duplicates are ignored by addGameMode. The shared listener is still attached, and
            // the badge is shown if the MGCSharedModel settings allow it.
            addGameMode(event.gameModel);
            LetoAppDownloadManager.replaceDownloadListener(event.gameModel, gDownloadListener);

            onShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLetoApkDownloadProgressEvent(LetoApkDownloadProgressEvent event) {
        if (_gameModel == null || event == null) return;

        // Matches by package name ignoring case, and only for the current game.
        if (event.pkgName.equalsIgnoreCase(_gameModel.getPackagename())) {
            if (_progressBar != null) {
                _progressBar.setProgress(event.progress);
            }
        }

    }

    @Override
    public void onHide() {
        LetoTrace.d(TAG, "onHide");
        hide();
    }

    @Override
    public void onShow() {
        LetoTrace.d(TAG, "onShow");
        // Shown only when the static flag and the per-context check in MGCSharedModel both allow
        // it.
        if (!MGCSharedModel.showCoinFloat) return;
        if (this._floatView != null && MGCSharedModel.shouldShowCoinFloat(_floatView.getContext())) {
            show();
        }
    }

    @Override
    public void onCancel() {
        // Resets the bar and forgets every queued game, but leaves the badge's visibility
        // unchanged.
        try {
            _progressBar.setProgress(0);

            if (_gameModelList != null) {
                _gameModelList.clear();
            }
            _gameModel = null;
        } catch (Throwable e) {
        }
    }

    private void setGameInfo(GameModel model) {
        if (model == null) return;

        // Loads the game's icon into the badge as a circle through GlideUtil.
        GlideUtil.loadCircle(_floatView.getContext(), model.getIcon(), _iconView);
    }

    @Override
    public void setProgress(GameModel model, int position) {
        // The first model to report progress becomes the current game. After that, progress for a
        // different id is logged and dropped; for example, with current id 7, progress for id 9 is
        // ignored.
        if (_gameModel == null) {
            _gameModel = model;
        }

        if (_gameModel == null || model == null) {
            LetoTrace.d(TAG, "game mode is null");
            return;
        }

        LetoTrace.d(TAG, "set progress: " + position);
        if (model.getId() == _gameModel.getId()) {
            show();

            _progressBar.setProgress(position);
        } else {
            LetoTrace.d(TAG, "skip progress:  " + model.getName());
        }
    }

    @Override
    public void setPadding(int left, int right, int top, int bottom) {

        // Only the bounds are recomputed, using the existing window size. The badge is not moved
        // until the next drag or fixFloatPosition.
        this._leftPadding = left;
        this._rightPadding = right;
        this._topPadding = top;
        this._bottomPadding = bottom;

        _minX = _leftPadding;
        _minY = _topPadding;
        _maxX = _windowWidth - _floatViewWidth - _rightPadding;
        _maxY = _windowHeight - _floatViewHeight - _bottomPadding;
    }

    @Override
    public void setGameMode(GameModel model) {
        if (model == null) {
            return;
        }

        if (_gameModelList == null) {
            _gameModelList = new ArrayList<>();
        }
        // The model is appended without a duplicate check. The current game is always the head, so
        // the new model only shows if the list was empty.
        _gameModelList.add(model);

        _gameModel = _gameModelList.get(0);
        setGameInfo(_gameModel);
    }

    @Override
    public void addGameMode(GameModel model) {
        if (model == null) return;

        if (_gameModelList == null) {
            _gameModelList = new ArrayList<>();
        }

        if (_gameModelList != null) {
            // Duplicates are detected with contains, which uses GameModel's equals. A new entry
            // becomes current only when no game is current.
            if (!_gameModelList.contains(model)) {
                _gameModelList.add(model);
            } else {
                return;
            }
        }

        if (_gameModel == null && _gameModelList.size() > 0) {
            _gameModel = _gameModelList.get(0);

            setGameInfo(_gameModel);
        }

    }

    @Override
    public void removeGameMode(GameModel model) {
        if (model == null) return;

        try {

            if (_gameModelList != null && _gameModelList.size() > 0) {
                // Removes the first entry with the same id. The break is needed because continuing
                // a for-each after remove would throw ConcurrentModificationException.
                for (GameModel game : _gameModelList) {
                    if (game != null) {
                        if (game.getId() == model.getId()) {
                            _gameModelList.remove(game);
                            break;
                        }
                    }
                }
            }

            // The new head becomes the current game and its icon is loaded. When the list is
            // empty, the badge hides.
            if (_gameModelList.size() > 0) {
                _gameModel = _gameModelList.get(0);
            } else {
                _gameModel = null;
            }

            if (_gameModel == null) {
                hide();
            } else {
                setGameInfo(_gameModel);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public GameModel getDownloadingGameMode() {
        return _gameModel;
    }

    @Override
    public List<GameModel> getGameList() {

        // Prunes the live list in place and returns the same object, so callers see the shared
        // queue.
        List<GameModel> list = _gameModelList;
        if (list == null || list.size() == 0) {
            return list;
        }

        Iterator<GameModel> it = list.iterator();

        while (it.hasNext()) {
            String id;
            GameModel g = it.next();

            if (g != null) {
                id = g.getId() + "";
            } else {
                // remove invalid game
                it.remove();
                continue;
            }

            // TasksManager is asked by the game id as a string whether the task has already
            // downloaded; downloaded entries are removed.
            if (TasksManager.getInstance().isTaskDownloaded(id)) {
                it.remove();
            }
        }

        return list;
    }

}
