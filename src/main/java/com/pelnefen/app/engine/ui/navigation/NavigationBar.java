/*
 * Provides a navigation bar inflated from a layout resource that holds a back button, a title and
 * a progress view, all looked up by name through MResource. A click on the back button is
 * forwarded to the registered NavigationBackListener. In custom mode the whole bar is GONE, and
 * the title, back button, progress and background setters do nothing, leaving the page to draw its
 * own bar; setTheme still applies. getNavigationBarHeight reports the laid-out height, with a 48dp
 * fallback.
 */
package com.pelnefen.app.engine.ui.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.pelnefen.app.hull.ui.MDProgressView;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * 导航栏，包含了返回按钮、标题等
 */
public class NavigationBar extends RelativeLayout {

    public interface NavigationBackListener {
        void onNavigationBackClick();
    }


    private NavigationBackListener listener;
    private ImageView backButton;
    private TextView titleView;
    private MDProgressView progressView;
    /**
     * Set before initViews only by the constructor that takes a boolean; the XML constructors
     * leave it false.
     */
    private boolean custom;

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NavigationBar(Context context, boolean custom) {
        super(context);
        this.custom = custom;
        initViews(context);
    }

    private void initViews(Context context) {
        // Layout and view ids are resolved by name at runtime rather than through generated R
        // fields.
        inflate(context, MResource.getIdByName(context, "R.layout.leto_app_navigation_bar"), this);

        backButton = findViewById(MResource.getIdByName(getContext(), "R.id.weapp_back"));
        titleView = findViewById(MResource.getIdByName(getContext(), "R.id.weapp_title"));
        progressView = findViewById(MResource.getIdByName(getContext(), "R.id.weapp_progress"));
        Drawable backIcon = AppCompatResources.getDrawable(context, MResource.getIdByName(getContext(), "R.drawable.leto_app_nav_back"));
        if (backIcon != null) {
            // mutate gives this view its own drawable state, so the colour filter from setTheme
            // does not tint other users of the same icon.
            backIcon = backIcon.mutate();
        }
        backButton.setImageDrawable(backIcon);

        // The listener is read at click time, so it may be set or replaced after construction;
        // with no listener the click is ignored.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigationBackClick();
                }
            }
        });
        if (custom) {
            setVisibility(GONE);
        }
    }

    /**
     * Unlike the other setters, this works in both directions; a title set while custom was on was
     * dropped and is not restored when switching back.
     */
    public void setCustom(boolean custom) {
        this.custom = custom;
        setVisibility(custom ? GONE : VISIBLE);
    }

    public boolean isCustom() {
        return custom;
    }

    public void setOnNavigationBarListener(NavigationBackListener listener) {
        this.listener = listener;
    }

    /**
     * Any value other than 1 selects black, for example 0 or 2; it applies even in custom mode.
     */
    public void setTheme(int theme) {

        // 主题color: 0 black, 1 white
        if (1 == theme) {
            backButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            titleView.setTextColor(Color.WHITE);

            progressView.setTheme(1);
        } else {
            backButton.getDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            titleView.setTextColor(Color.BLACK);

            progressView.setTheme(0);
        }
    }

    public void setTitle(String title) {
        if (!custom) {
            titleView.setText(title);
        }
    }

    public void showBackButton() {
        if (!custom) {
            backButton.setVisibility(View.VISIBLE);
            // The title has no left padding while the back button shows and gets 15dp when the
            // button hides, so the text keeps an inset from the edge.
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    public void hideBackButton() {
        if (!custom) {
            backButton.setVisibility(View.GONE);
            titleView.setPadding(DensityUtil.dip2px(getContext(), 15f), 0, 0, 0);
        }
    }

    public void showProgress() {
        if (!custom) {
            progressView.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        if (!custom) {
            progressView.setVisibility(GONE);
        }
    }


    /**
     * Taking the larger of the minimum and the current height lets a bar that is not yet laid out
     * (height 0) still report its minimum; if both are 0, or bar is null, 48dp is used.
     */
    public static int getNavigationBarHeight(Context context, NavigationBar bar) {
        int barHeight = 0;
        if (bar != null) {
            barHeight = Math.max(bar.getMinimumHeight(), bar.getHeight());
        }
        if (barHeight <= 0) {
            barHeight = DensityUtil.dip2px(context, 48f);
        }
        return barHeight;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (!custom)
            super.setBackgroundColor(color);
    }
}
