/*
 * Abstract floating overlay view that takes every touch in its subtree, separates taps from drags,
 * and after a drag lets the subclass settle it to a screen edge. A main-looper handler queues edge
 * settling, dimming to half alpha and a delayed refresh that also settles. Configuration and
 * system UI visibility changes refresh the layout and post a settle. It also tracks activities in
 * a weak map with creation order, pause and "good" flags, used to find the newest good activity
 * and to finish them all on dismissal. The parent is expected to be an AppFloatPanel.
 */
package com.pelnefen.sandbox.engine.floating;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnefen.sandbox.client.ipc.ActivityClient;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.mirror.app.ActivityRef;
import com.pelnefen.sandbox.mirror.content.IntentRef;
import com.pelnefen.sandbox.tools.FloatScroller;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseAppFloatView extends RelativeLayout implements FloatScroller.Callback, View.OnSystemUiVisibilityChangeListener {
    /**
     * Touches are ignored while FIXED, HIDDEN or SETTLING.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_SETTLING = 1;
    protected static final int STATE_DRAGGING = 2;
    protected static final int STATE_FIXED = 3;
    protected static final int STATE_HIDDEN = 4;
    protected static final int MSG_SETTLE_EDGE = 100;
    protected static final int MSG_ALPHA = 101;
    protected static final int MSG_REFRESH = 102;
    protected View closeButton;
    protected float touchSlop;
    protected boolean draggable;
    protected int state;
    protected boolean landscape;
    protected int rotation;
    protected int systemUiVisibility;
    protected View moreButton;
    protected FloatScroller scroller;
    /**
     * Runs on the main looper so every handled message touches the view on the UI thread; arg1 ==
     * 1 becomes settleToEdge's true argument.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SETTLE_EDGE:
                    settleToEdge(msg.arg1 == 1);
                    break;
                case MSG_ALPHA:
                    setAlpha(0.5f);
                    break;
                case MSG_REFRESH:
                    onDelayedRefresh();
                    postSettleToEdge(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Drag distance is always measured from this ACTION_DOWN point, not from the previous move.
     */
    protected PointF touchDownPoint = new PointF();
    protected boolean hasDragged = false;
    protected RectF tempRect = new RectF();
    /**
     * Weak keys let entries vanish once an activity is garbage collected, without this map keeping
     * it alive.
     */
    protected WeakHashMap<Activity, ActivityState> activityStates = new WeakHashMap<>();
    /**
     * Starts at 1 so that 0 in getTopGoodActivity means no activity found yet.
     */
    protected int nextActivityIndex = 1;

    public BaseAppFloatView(Context context) {
        super(context);
    }

    public BaseAppFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAppFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAppFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void bringPanelToFront() {
        FrameLayout panel = getPanel();
        if (panel != null) {
            panel.bringToFront();
        }
    }

    private void settleToDefaultEdge() {
        settleToEdge(false);
    }

    protected abstract void settleToEdge(boolean commit);

    protected abstract void handleTap(float x, float y);

    protected abstract void refreshLayout();

    protected abstract void onDragStart();

    protected abstract void onDragEnd();

    protected abstract void onDismiss();

    abstract void onDelayedRefresh();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touches directly; taps reach subclasses through handleTap with
        // coordinates in this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_FIXED || state == STATE_HIDDEN || state == STATE_SETTLING) {
            // The gesture is still consumed so it cannot fall through to views below.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                hasDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggable && state != STATE_DRAGGING) {
                    // With a touch slop of 10, dx = dy = 8 fails both axis tests, but the distance
                    // of about 11.3 passes, so a diagonal drag starts.
                    float dx = event.getX() - touchDownPoint.x;
                    float dy = event.getY() - touchDownPoint.y;
                    // Start dragging only once the finger has moved beyond the touch slop
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop || Math.sqrt(dx * dx + dy * dy) > touchSlop) {
                        hasDragged = true;
                        moveBy(event.getX(), event.getY(), dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel with no drag is dropped, not treated as a tap.
                if (!hasDragged) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        handleTap(event.getX(), event.getY());
                    }
                } else {
                    hasDragged = false;
                    // Unless a subclass left the state at DRAGGING, it is marked SETTLING, which
                    // blocks touches until the subclass changes it.
                    if (state != STATE_DRAGGING) {
                        state = STATE_SETTLING;
                    }
                    settleToEdge(false);
                }
                break;
        }
        return true;
    }

    protected void showModeSwitch() {
        // Panel children are looked up by AppFloatPanel's id constants; a missing child is
        // ignored.
        AppFloatModeSwitchView modeSwitch = (AppFloatModeSwitchView) getPanel().findViewById(AppFloatPanel.VIEW_ID_MODE_SWITCH);
        if (modeSwitch != null) {
            modeSwitch.setVisibility(View.VISIBLE);
            bringPanelToFront();
        }
    }

    protected void showExitDialog() {
        View exitDialog = getPanel().findViewById(AppFloatPanel.VIEW_ID_EXIT_DIALOG);
        if (exitDialog != null) {
            exitDialog.setVisibility(View.VISIBLE);
            getPanel().bringToFront();
        }
    }

    protected void showAt(float x, float y) {
        setVisibility(VISIBLE);
        setX(x);
        setY(y);
        // Settling is posted so it runs on a later main-thread turn after the new position and
        // visibility are applied.
        handler.post(this::settleToDefaultEdge);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation and rotation are recorded before refreshLayout so the subclass lays out with
        // the new values.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        refreshLayout();
        postSettleToEdge(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops pending settle, dim and refresh messages so none of them run against a
            // detached view.
            handler.removeMessages(MSG_SETTLE_EDGE);
            handler.removeMessages(MSG_ALPHA);
            handler.removeMessages(MSG_REFRESH);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Drives the scroller animation: each frame moves the view to the scroller's current point
        // and invalidates until it finishes; subclasses must assign scroller before the first
        // draw.
        if (scroller.computeScrollOffset()) {
            setX(scroller.getCurrX());
            setY(scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        systemUiVisibility = visibility;
        refreshLayout();
        postSettleToEdge(true);
    }

    void postSettleToEdge(boolean looseCheck) {
        // Removing the pending settle first merges repeated calls within one turn into a single
        // settle.
        handler.removeMessages(MSG_SETTLE_EDGE);
        Message msg = Message.obtain(handler, MSG_SETTLE_EDGE, looseCheck ? 1 : 0, 0);
        handler.sendMessage(msg);
    }

    protected void postOnUi(Runnable task) {
        handler.post(task);
    }

    void postRefreshDelayed(long delay) {
        // Debounced: each call restarts the delay, e.g. calls at 0 ms and 200 ms with a delay of
        // 500 give one refresh at 700 ms.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, delay);
    }

    protected AppFloatPanel getPanel() {
        // Returns null when detached; a parent of another type throws ClassCastException.
        return (AppFloatPanel) getParent();
    }

    protected void moveBy(float x, float y, float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    protected float getParentHeight() {
        // Reports 0 while detached.
        return getParent() != null ? ((View) getParent()).getHeight() : 0;
    }

    protected float getParentWidth() {
        return getParent() != null ? ((View) getParent()).getWidth() : 0;
    }

    // Bounds of the given descendant in this view's coordinates
    protected RectF getRectInThis(View view) {
        // The view must be a descendant of this; the walk adds each ancestor's left and top until
        // it reaches this, e.g. a child at left 10 inside a container at left 20 gives left 30.
        RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        View temp = view;
        while ((temp = (View) temp.getParent()) != this) {
            float dx = temp.getLeft();
            float dy = temp.getTop();
            rect.left += dx;
            rect.right += dx;
            rect.top += dy;
            rect.bottom += dy;
        }
        return rect;
    }

    public void setActivityPaused(Activity activity, boolean paused) {
        // Flags of untracked activities are left unchanged.
        if (activityStates.containsKey(activity)) {
            activityStates.get(activity).paused = paused;
        }
    }

    public void setActivityGood(Activity activity, boolean good) {
        if (activityStates.containsKey(activity)) {
            activityStates.get(activity).good = good;
        }
    }

    public void addActivity(Activity activity) {
        // Each activity gets its index once; adding it again keeps its first index.
        if (!activityStates.containsKey(activity)) {
            ActivityState state = new ActivityState();
            state.index = nextActivityIndex++;
            state.paused = false;
            state.good = false;
            activityStates.put(activity, state);
        }
    }

    public void removeActivity(Activity activity) {
        activityStates.remove(activity);
    }

    public boolean isActivityGood(Activity activity) {
        if (activityStates.containsKey(activity)) {
            return activityStates.get(activity).good;
        }
        return false;
    }

    /**
     * Picks the good activity with the highest index, meaning the most recently added; null when
     * none is good.
     */
    public Activity getTopGoodActivity() {
        Activity topActivity = null;
        int topIndex = 0;
        for (Map.Entry<Activity, ActivityState> entry : activityStates.entrySet()) {
            if (entry.getValue().good && entry.getValue().index > topIndex) {
                topIndex = entry.getValue().index;
                topActivity = entry.getKey();
            }
        }
        return topActivity;
    }

    public boolean areAllActivitiesPaused() {
        // Also true when no activities are tracked.
        for (ActivityState state : activityStates.values()) {
            if (!state.paused) {
                return false;
            }
        }
        return true;
    }

    public boolean hasActivities() {
        return !activityStates.isEmpty();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void dismissAll() {
        // Order: the subclass dismisses first, the host task is brought forward, then every
        // tracked activity is finished and tracking is cleared.
        onDismiss();
        Context context = LSBEngine.get().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
        // Bring the host's own task back to the front
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            if (!task.topActivity.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            Intent intent = new Intent();
            intent.setComponent(task.topActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (IntentRef.setHwFlags != null) {
                IntentRef.setHwFlags.call(intent, 16);
            }
            context.startActivity(intent);
            break;
        }
        // Each activity is finished through its window token; activities without a token are
        // skipped.
        for (Activity act : activityStates.keySet()) {
            IBinder token;
            token = ActivityRef.mToken.get(act);
            if (token != null) {
                ActivityClient.get().finishActivity(token);
            }
        }
        activityStates.clear();
    }

    /**
     * Per-activity tracking record kept as a value in activityStates.
     */
    protected class ActivityState {
        public int index;
        public boolean paused;
        public boolean good;
    }
}
