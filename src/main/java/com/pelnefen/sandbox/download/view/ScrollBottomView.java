/*
 * A ScrollView that passes every scroll change to an optional listener. When the last child's
 * bottom lines up exactly with the visible bottom edge, it also calls a bottom listener with a
 * type tag set by the caller.
 */
package com.pelnefen.sandbox.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomView extends ScrollView {
    public interface OnScrollBottomListener {
        public void onBottomReached(int type);
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public OnScrollBottomListener scrollBottomListener = null;
    /**
     * There is no setter for this one; assign the public field directly.
     */
    public OnScrollChangedListener scrollChangedListener = null;
    private Context context;
    /**
     * A tag handed back unchanged to onBottomReached; it is 0 until setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public ScrollBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomView(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


        // 最后一个子view的底部恰好显示出来时，回调滚动到底部
        if ((this.getChildAt(this.getChildCount() - 1).getBottom() -
                (this.getHeight() + this.getScrollY())) == 0) {
            if (scrollBottomListener != null) {
                scrollBottomListener.onBottomReached(type);
            }
        }

        // This runs after the bottom check on every change, whether or not the bottom was reached.
        if (null != scrollChangedListener) {
            scrollChangedListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollBottomListener(OnScrollBottomListener loadBottomListener) {
        this.scrollBottomListener = loadBottomListener;
    }

    public void setType(int type) {
        this.type = type;
    }

}
