package com.norvabex.sspsdk.component.ratingbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RatingBar;

/** A small star rating whose stars may stand apart (setStarSpacing widens the bar by the gaps). */
public class StarRatingBar extends RatingBar {

    private int starSpacing;

    public StarRatingBar(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
    }

    /** Stars in the given colour (the filled part, or all when unfilled). */
    public static ColorStateList createTintList(int starColor, int backgroundColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_activated}, {}},
                new int[]{starColor, backgroundColor});
    }

    public void setStarSpacing(int spacing) {
        if (starSpacing != spacing) {
            starSpacing = spacing;
            requestLayout();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (starSpacing > 0 && getNumStars() > 1) {
            int width = getMeasuredWidth() + starSpacing * (getNumStars() - 1);
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }
}
