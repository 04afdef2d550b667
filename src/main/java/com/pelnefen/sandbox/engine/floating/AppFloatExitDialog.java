/*
 * Confirmation overlay shown over the floating panel before leaving the app. A tap on the play
 * button or on the root view hides it. Exit hides it and dismisses everything through the visible
 * float view, preferring the mini view over the traditional one. While attached, it also listens
 * on the local broadcast manager for an exit request, which it handles exactly like a tap on exit.
 * The play button's colors can be overridden from FloatIconConfig.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnefen.sandbox.tools.ResUtils;

public class AppFloatExitDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Action of the local broadcast that triggers the exit path.
     */
    private static final String EXIT_REQUEST_ACTION = "com.pelnefen.sandbox.app.exit.request";

    private View maskView;
    private TextView exitButton, playButton;

    /**
     * Runs the exit click path, so exitButton must already be resolved; onAttachedToWindow does
     * that before registering this receiver.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onClick(exitButton);
        }
    };

    public AppFloatExitDialog(@NonNull Context context) {
        super(context);
    }

    public AppFloatExitDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFloatExitDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatExitDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private AppFloatPanel getPanel() {
        return (AppFloatPanel) this.getParent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (maskView == null) {
            maskView = findViewById(ResUtils.getIdentifier("R.id.mask"));
        }

        if (exitButton == null) {
            exitButton = findViewById(ResUtils.getIdentifier("R.id.exit"));
        }

        if (playButton == null) {
            playButton = findViewById(ResUtils.getIdentifier("R.id.play"));
        }

        this.setOnClickListener(this);
        // Mask clicks match neither button's id, so they are consumed without closing the dialog.
        maskView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Zero means no override, and the layout's own color stays.
        if (FloatIconConfig.playButtonBgColor != 0) {
            playButton.setBackgroundTintList(ColorStateList.valueOf(FloatIconConfig.playButtonBgColor));
        }

        if (FloatIconConfig.playButtonTextColor != 0) {
            playButton.setTextColor(FloatIconConfig.playButtonTextColor);
        }

        // Registered on every attach and removed on detach, so each attach must be paired with a
        // detach.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(exitReceiver, new IntentFilter(EXIT_REQUEST_ACTION));
    }

    @Override
    public void onClick(View v) {
        if (v == this || v.getId() == playButton.getId()) {
            this.setVisibility(GONE);
        } else if (v.getId() == exitButton.getId()) {
            this.setVisibility(GONE);

            // Only the first visible view, mini before traditional, is dismissed; if neither is
            // visible, only the dialog closes.
            AppFloatPanel panel = getPanel();
            BaseAppFloatView floatView = panel.findViewById(AppFloatPanel.VIEW_ID_MINI);
            if (floatView != null && floatView.getVisibility() == VISIBLE) {
                floatView.dismissAll();
                return;
            }

            floatView = panel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL);
            if (floatView != null && floatView.getVisibility() == VISIBLE) {
                floatView.dismissAll();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here keeps a detached dialog from reacting to later exit requests.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(exitReceiver);
    }
}
