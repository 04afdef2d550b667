/*
 * Turns a tap on a covering layer into the start of a drag for whichever float view, mini or
 * traditional, its parent AppFloatPanel currently shows.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AppFloatTouchCover extends FrameLayout implements View.OnClickListener
{
    public AppFloatTouchCover(Context context)
    {
        super(context);
    }

    public AppFloatTouchCover(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AppFloatTouchCover(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatTouchCover(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Registering on attach makes the cover clickable, so it takes taps before the views
        // beneath it do.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Both views are checked independently: each visible one gets onDragStart, and a missing
        // one is skipped.
        FrameLayout panel = getPanel();

        BaseAppFloatView mini = (BaseAppFloatView) panel.findViewById(AppFloatPanel.VIEW_ID_MINI);
        if (mini != null && mini.getVisibility() == View.VISIBLE)
            mini.onDragStart();

        BaseAppFloatView traditional = (BaseAppFloatView) panel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL);
        if (traditional != null && traditional.getVisibility() == View.VISIBLE)
            traditional.onDragStart();
    }

    /**
     * The cover must be a direct child of AppFloatPanel, or this cast throws.
     */
    protected AppFloatPanel getPanel()
    {
        return (AppFloatPanel) getParent();
    }
}
