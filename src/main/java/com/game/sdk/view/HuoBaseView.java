package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A page of the SDK's pay or login screen; the screen's presenter shows one page at a time. */
public class HuoBaseView extends FrameLayout {
    /** The game the page acts for. */
    protected String gameId;

    public HuoBaseView(Context context) {
        super(context);
    }

    public HuoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HuoBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /** Whether Back may leave this page. */
    public boolean canGoBack() {
        return true;
    }
}
