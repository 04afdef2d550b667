package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The view a feed ad shows in: it holds the ad's own view and can be moved between screens.
 */
public class FeedAdView extends FrameLayout {
    private boolean _buttonHidden;

    public FeedAdView(Context context) {
        super(context);
    }

    /** takes the view out of the layout it is in */
    public void removeFromSuperview() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /** hides the ad's call-to-action buttons, now and in an ad view that arrives later */
    public void hideButton() {
        _buttonHidden = true;
        hideButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (_buttonHidden) {
            hideButtons(child);
        }
    }

    private static void hideButtons(View view) {
        if (view instanceof Button) {
            view.setVisibility(GONE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hideButtons(group.getChildAt(i));
            }
        }
    }
}
