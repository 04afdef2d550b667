/*
 * Moves a view by writing float values into its left and top margins, cut to int, then applying
 * the params again. The params object is changed in place and shared with the caller. With a null
 * view the margins still change, but nothing is applied.
 */
package com.pelnefen.sandbox.download.view;

import android.view.View;
import android.view.ViewGroup;

public class MarginLayoutAnimator {
    private ViewGroup.MarginLayoutParams _params;
    private View _view;

    public MarginLayoutAnimator(View view, ViewGroup.MarginLayoutParams params) {
        _view = view;
        _params = params;
    }

    public void setLeftMargin(float value) {
        // The cast truncates toward zero, so 12.9f becomes 12 and -3.7f becomes -3.
        _params.leftMargin = (int)value;
        if (_view != null) {
            _view.setLayoutParams(_params);
        }
    }
    public void setTopMargin(float value) {
        _params.topMargin = (int)value;

        if (_view != null) {
            _view.setLayoutParams(_params);
        }
    }
    /**
     * Both margins are set before one setLayoutParams call, so moving on both axes asks for a
     * single layout pass.
     */
    public void setTranslation(float value1, float value2){
        _params.leftMargin = (int)value1;
        _params.topMargin = (int)value2;
        if (_view != null) {
            _view.setLayoutParams(_params);
        }
    }
    public void setTranslationX(float value) {
        _params.leftMargin = (int)value;

        if (_view != null) {
            _view.setLayoutParams(_params);
        }
    }

    public void setTranslationY(float value) {
        _params.topMargin = (int)value;

        if (_view != null) {
            _view.setLayoutParams(_params);
        }
    }
}
