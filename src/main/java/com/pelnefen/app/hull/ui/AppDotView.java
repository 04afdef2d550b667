/*
 * Draws three small dots as a pull-to-refresh header and animates them by rotating three drawables
 * among them every 400 ms. The RefreshHeader callbacks start the loop through startAnimation and
 * stop it through stopAnimation. Both only post messages to a main-looper handler that owns
 * currentIndex. setMode switches between the light and black drawable sets, and attach and detach
 * pause and resume a running loop.
 */
package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.RefreshHeader;
import com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.RefreshLayout2;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class AppDotView extends FrameLayout implements RefreshHeader, PullListener {

    /**
     * Three dots, laid out left, centre and right by initViews.
     */
    private View[] dots;
    /**
     * -1 means stopped. Otherwise it only grows, and each value mod 3 picks the dot that shows the
     * first drawable.
     */
    private int currentIndex = -1;
    /**
     * 0 selects the light drawables; any other value selects the black ones.
     */
    private int mode;

    /**
     * Message 0 resets the index to 0 and falls through to message 1, so the first frame drawn
     * uses index 1. Message 1 advances one step, redraws and schedules itself again 400 ms later.
     * Message 2 sets the stopped index, redraws and drops every pending message, which ends the
     * loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    currentIndex = 0;
                case 1:
                    currentIndex++;
                    updateDots();
                    sendEmptyMessageDelayed(1, 400);
                    break;
                case 2:
                    currentIndex = -1;
                    updateDots();
                    handler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    public AppDotView(Context context) {
        super(context);
        initViews(context);
    }

    public AppDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AppDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AppDotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * With index i, dot i%3 gets drawable 0, the next dot gets drawable 1 and the one after that
     * gets drawable 2, so the pattern moves one place right each step. For example, i=1 gives
     * dots[1]=0, dots[2]=1, dots[0]=2, and i=2 gives dots[2]=0, dots[0]=1, dots[1]=2. When
     * stopped, all three dots show drawable 0.
     */
    void updateDots() {
        if (currentIndex != -1) {

            dots[currentIndex % dots.length].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot0") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot0"));

            dots[(currentIndex + 1) % dots.length].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot1") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot1"));

            dots[(currentIndex + 2) % dots.length].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot2") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot2"));

        } else {
            dots[0].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot0") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot0"));
            dots[1].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot0") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot0"));
            dots[2].setBackgroundResource(mode == 0 ? MResource.getIdByName(getContext(), "R.drawable.leto_app_light_dot0") : MResource.getIdByName(getContext(), "R.drawable.leto_app_black_dot0"));
        }
    }

    /**
     * Builds three 6dp square dots in a 34x6dp row centred in this view, then draws the stopped
     * state.
     */
    private void initViews(Context context) {
        RelativeLayout dotLayout = new RelativeLayout(context);
        dots = new View[3];
        int dotSide = DensityUtil.dip2px(context, 6);
        dots[0] = new View(context);
        dots[1] = new View(context);
        dots[2] = new View(context);
        RelativeLayout.LayoutParams dotLp0 = new RelativeLayout.LayoutParams(dotSide, dotSide);
        dotLp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dotLp0.addRule(RelativeLayout.CENTER_VERTICAL);
        dotLayout.addView(dots[0], dotLp0);

        RelativeLayout.LayoutParams dotLp1 = new RelativeLayout.LayoutParams(dotSide, dotSide);
        dotLp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        dotLayout.addView(dots[1], dotLp1);
        RelativeLayout.LayoutParams dotLp2 = new RelativeLayout.LayoutParams(dotSide, dotSide);
        dotLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotLp2.addRule(RelativeLayout.CENTER_VERTICAL);
        dotLayout.addView(dots[2], dotLp2);

        LayoutParams lp = new LayoutParams(DensityUtil.dip2px(context, 34), DensityUtil.dip2px(context, 6));
        lp.gravity = Gravity.CENTER;
        addView(dotLayout, lp);
        updateDots();
    }

    public void startAnimation() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Redraws at once, so a mode change shows even while the loop is stopped.
     */
    @Override
    public void setMode(int mode) {
        this.mode = mode;
        updateDots();
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        startAnimation();
    }

    /**
     * Tells the layout that the header's animation has ended before stopping the dots.
     */
    @Override
    public void onFinish(RefreshLayout2 layout) {
        layout.onAnimEnd();
        stopAnimation();
    }

    public void stopAnimation() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void reset() {
        stopAnimation();
    }

    /**
     * Restarts the loop if it was running when the view was detached, because onDetachedFromWindow
     * removes the pending step messages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentIndex != -1) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // a pending stop (2) still runs, so a stopped animation is not restarted on attach
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
    }

    @Override
    public View getView() {
        return this;
    }

}
