/*
 * Shows a rules panel that removes itself from its parent when the close icon or OK button is
 * clicked, or when the panel itself is touched.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.utils.MResource;

public class ProfitRankRuleView extends LinearLayout {
    private ImageView closeView;
    private Button okButton;

    public ProfitRankRuleView(Context context) {
        super(context);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the view has no parent, so repeated calls have no further effect.
     */
    public void dismiss() {
        if (null != getParent()) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = getContext();
        // Views are looked up on attach rather than in a constructor, so the layout's children
        // exist by then. Each attach installs the listeners again.
        closeView = findViewById(MResource.getIdByName(context, "R.id.leto_close"));
        okButton = findViewById(MResource.getIdByName(context, "R.id.leto_ok"));

        // Returning true consumes the touch, so a touch on the panel's own area dismisses it on
        // the first event of the gesture.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
