/*
 * Shows a one-time hint layer for the floating panel. The layer goes away after a five-second
 * countdown or when its confirm button is tapped. On attach it creates a main-thread Handler once,
 * loads its strings and child views once, and queues the first tick, and each tick queues the next
 * until the count reaches zero. Both ways out call AppFloatPanel.setShowFloatHint(false) and
 * remove the layer from its parent. updatePosition depends on the child views found on attach.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.tools.FloatScroller;
import com.pelnefen.sandbox.tools.ResUtils;

public class AppFloatHintLayer extends FrameLayout implements View.OnClickListener
{
    private static final int MSG_COUNTDOWN = 1000;
    private Handler handler;

    /**
     * Seconds left before the layer dismisses itself. It goes down by one on each tick and is
     * never reset, so a detach and later re-attach resumes from the remaining count.
     */
    private int countdown = 5;

    private String exitHintText;
    private String muteHintText;
    private String confirmText;

    private View panel;
    private TextView hintText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView knowButton;

    private FloatScroller helper;

    public AppFloatHintLayer(Context context)
    {
        super(context);
    }

    public AppFloatHintLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AppFloatHintLayer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatHintLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (handler == null)
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == MSG_COUNTDOWN)
                    {
                        // The count is decremented before it is shown. The first tick, one second
                        // after attach, shows "(4)", and the fifth tick reaches 0 and dismisses,
                        // so the layer lives about five seconds.
                        countdown--;
                        if (knowButton != null)
                            knowButton.setText(String.format("%s(%d)", confirmText, countdown));

                        if (countdown > 0)
                            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        else
                        {
                            AppFloatPanel.setShowFloatHint(false);

                            if (getParent() != null)
                                ((ViewGroup)getParent()).removeView(AppFloatHintLayer.this);
                        }
                    }
                    else
                        super.handleMessage(msg);
                }
            };

        if (helper == null)
            helper = new FloatScroller(getContext());

        if (exitHintText == null)
            exitHintText = getContext().getString(ResUtils.getResourceId("R.string.click_to_exit_game"));
        if (muteHintText == null)
            muteHintText = getContext().getString(ResUtils.getResourceId("R.string.click_to_mute"));
        if (confirmText == null)
            confirmText = getContext().getString(ResUtils.getResourceId("R.string.i_know"));

        if (panel == null)
            panel = findViewById(ResUtils.getResourceId("R.id.panel"));
        if (hintText == null)
            hintText = (TextView)findViewById(ResUtils.getResourceId("R.id.hint"));
        if (leftArrow == null)
            leftArrow = (ImageView)findViewById(ResUtils.getResourceId("R.id.left_arrow"));
        if (rightArrow == null)
            rightArrow = (ImageView)findViewById(ResUtils.getResourceId("R.id.right_arrow"));

        if (knowButton == null)
            knowButton = (TextView)findViewById(ResUtils.getResourceId("R.id.know"));

        // Registering itself makes the whole layer clickable, so taps outside the button are
        // absorbed. onClick handles only the button's id, so those taps do nothing.
        setOnClickListener(this);
        knowButton.setOnClickListener(this);

        // Only for the channel that isMuteHintChannel matches does the mute wording replace the
        // layout's hint text.
        if (AppFloatPanel.isMuteHintChannel())
            hintText.setText(muteHintText);

        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == knowButton.getId())
        {
            // Cancel the pending tick first so the handler cannot run a second removal after this
            // one.
            handler.removeMessages(MSG_COUNTDOWN);
            AppFloatPanel.setShowFloatHint(false);
            if (getParent() != null)
                ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops the countdown whenever the layer leaves the window, whether this class removed it
        // or its parent did.
        handler.removeMessages(MSG_COUNTDOWN);
    }

    public void updatePosition(boolean alignLeft, int x, int y)
    {
        int panelWidth = panel.getWidth();
        // The panel starts at x when alignLeft is true and otherwise ends at x. For
        // example, x=500 with a 200 px wide panel gives a left margin of 300. The width reads 0
        // until the panel has been laid out.
        int panelX = alignLeft ? x : x - panelWidth;

        // Exactly one arrow shows: the left one when the panel extends to the right of the point.
        leftArrow.setVisibility(alignLeft ? View.VISIBLE : View.GONE);
        rightArrow.setVisibility(alignLeft ? View.GONE : View.VISIBLE);

        FrameLayout.LayoutParams panelLayoutParams = (FrameLayout.LayoutParams)panel.getLayoutParams();

        panelLayoutParams.leftMargin = panelX;
        panelLayoutParams.topMargin = y;
        panel.setLayoutParams(panelLayoutParams);
    }
}
