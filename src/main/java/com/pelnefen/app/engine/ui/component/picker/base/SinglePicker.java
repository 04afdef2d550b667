/*
 * A ListView used as one scroll wheel. PickerItemAdapter supplies the rows, and row text grows
 * lighter with distance from the centre. When scrolling stops, the view snaps and records the row
 * under the centre line. The selection is kept as a list row; the adapter converts between rows
 * and data indexes. The OnSelectListener gets the data index whenever the recorded row changes,
 * whether through a user scroll or a setSelected call.
 */
package com.pelnefen.app.engine.ui.component.picker.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.List;

public class SinglePicker extends ListView implements AbsListView.OnScrollListener {
    public static final String TAG = SinglePicker.class.getSimpleName();
    PickerItemAdapter adapter;
    private OnSelectListener listener;
    /**
     * A list row, not a data index. It starts at -1, so the first update always notifies.
     */
    private int selectedIndex = -1;
    /**
     * Row height in pixels, equal to the adapter's; used as the top offset in setSelectionFromTop.
     */
    private int itemHeight;

    public SinglePicker(Context context) {
        super(context);
        init(context);
    }

    public SinglePicker(Context context, int number) {
        super(context);
        init(context);
    }

    public SinglePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinglePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SinglePicker(Context context, AttributeSet attrs, int defStyle, int defResStyle) {
        super(context, attrs, defStyle, defResStyle);
        init(context);
    }

    /**
     * Notifies only on a real change, so snapping again onto the same row stays silent.
     */
    private void updateSelectedIndex(int index) {
        if (index != selectedIndex) {
            this.selectedIndex = index;
            Logger.d(TAG, "change selected index: " + selectedIndex);
            if (listener != null) {
                listener.onSelected(getDataIndex(selectedIndex));
            }
        }
    }

    private void init(Context context) {
        itemHeight = DensityUtil.dip2px(context, 50);
        adapter = new PickerItemAdapter(getContext());
        adapter.setItemHeight(DensityUtil.dip2px(getContext(), 50));
        setAdapter(adapter);
        setVerticalScrollBarEnabled(false);
        // Overscroll, fading edge, selector and dividers are off, so rows sit flush and only the
        // row text and any background show.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalFadingEdgeEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(this);
        setDividerHeight(0);
        setPadding(0, 0, 0, 0);
    }

    public void setSinglePickerListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        adapter.setCyclic(cyclic);
    }

    /**
     * Places the row one item height below the top and records it, which can fire the listener.
     * For example, in non-cyclic mode data index 3 is row 4, and itemHeight * 2 / 2 equals
     * itemHeight.
     */
    public void setSelected(int position) {
        int positionWithHeader = adapter.toCenteredIndex(position);
        setSelectionFromTop(positionWithHeader, itemHeight * 2 / 2 );
        updateSelectedIndex(positionWithHeader);
    }

    /**
     * Same scroll as setSelected, but selectedIndex is left alone and no listener fires until the
     * next idle snap.
     */
    public void setCurrent(int position) {
        int positionWithHeader = adapter.toCenteredIndex(position);
        setSelectionFromTop(positionWithHeader, itemHeight * 2 / 2);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child instanceof PickerItemAdapter.PickerItemView) {
            // centery holds the full height, so top + bottom - height is twice the distance
            // between the child's centre and the list's centre. Dividing by height plus child
            // height scales this to about 0..255. With height 150, a child from 50 to 100 gets 0
            // (black), and a child from 0 to 50 gets 127.
            int centery = getHeight();
            float p = Math.abs(child.getTop() + child.getBottom() - centery) * 255f
                    / (centery + child.getHeight());
            int color = (int) p;
            ((PickerItemAdapter.PickerItemView) child).setTextColor(Color.rgb(color, color, color));
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Returns the adapter position of the visible child that spans the middle pixel line, or 0
     * when no child does.
     */
    private int getCenterPosition() {
        int centerIndex = 0;
        for (int i = 0; i <= getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getTop() <= getHeight() / 2
                    && child.getBottom() > getHeight() / 2) {
                centerIndex = getPositionForView(child);
                break;
            }
        }
        return centerIndex;
    }


    /**
     * Picks an offset from the first child: its top (zero or below) when more of it shows than is
     * hidden, its bottom when less shows, and none when the halves are equal. For example, top -10
     * and bottom 40 give -10; top -35 and bottom 15 give 15. That offset goes to scrollBy, and
     * then the centred row is recorded.
     */
    private void snapToCenter() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int snap = -1;
        int y = -1;
        if (child.getBottom() > -child.getTop()) {
            snap = 1;
            y = child.getTop();
        } else if (child.getBottom() < -child.getTop()) {
            y = child.getBottom();
            snap = 2;
        }
        if (snap > 0) {
            scrollBy(0, y);
        }
        updateSelectedIndex(getCenterPosition());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Snapping waits for the idle state, so a fling reports its row only once it has stopped.
        if (scrollState == SCROLL_STATE_IDLE) {
            snapToCenter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    public int getDataIndex(int index) {
        return adapter.toDataIndex(index);
    }

    /**
     * Recomputes the selection from the current layout and overwrites selectedIndex without
     * notifying.
     */
    public int findSelectedIndex() {
        selectedIndex = getCenterPosition();
        return adapter.toDataIndex(selectedIndex);
    }

    /**
     * The selection is not reset, so callers set it afterwards, as TimePickerView does.
     */
    public void setData(List<String> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Converting to a data index and back gives the label at the centred row itself: the same
     * label in cyclic mode, and an empty string if a blank padding row is centred.
     */
    public String getSelectedValue() {
        return adapter.getTextAt(adapter.toCenteredIndex(findSelectedIndex()));
    }

    public interface OnSelectListener {
        void onSelected(int index);
    }
}
