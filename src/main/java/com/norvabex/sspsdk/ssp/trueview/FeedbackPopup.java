/*
 * Shows a popup with two feedback items next to an anchor view, dims the window while it is open,
 * and passes the chosen item's text to a listener. The constructor builds a fixed 330 by 110 dp
 * PopupWindow from its own layout. setListener stores the listener weakly and returns this for
 * chaining. show dims the window, positions the popup and opens it, and onClick dismisses it and
 * notifies the listener.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.ToastUtils2;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.WindowUtils;

import java.lang.ref.WeakReference;

final class FeedbackPopup extends ConstraintLayout implements View.OnClickListener {

    private int popupWidth;
    private int popupHeight;

    private PopupWindow popupWindow;

    /**
     * Held weakly, so the caller must keep its own reference or feedback is silently dropped.
     */
    private WeakReference<FeedbackListener> listener;

    public FeedbackPopup(Context context) {
        super(context);

        popupWidth = DisplayUtils.dp2px(context, 330);
        popupHeight = DisplayUtils.dp2px(context, 110);

        View contentView = LayoutInflater.from(
                getContext())
                .inflate(R.layout.qy_layout_feedback_popup_window, null);
        popupWindow = new PopupWindow(contentView, popupWidth, popupHeight, true);
        popupWindow.setContentView(contentView);
        TextView item1 = contentView.findViewById(R.id.qy_feedback_item1);
        TextView item2 = contentView.findViewById(R.id.qy_feedback_item2);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
    }

    public FeedbackPopup setListener(FeedbackListener listener) {
        this.listener = new WeakReference<>(listener);
        return this;
    }

    public void show(View anchor) {
        // Dims the anchor's window to 30% alpha; the dismiss listener restores full alpha however
        // the popup closes.
        WindowUtils.setWindowAlpha(0.3f, anchor.getContext());
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(1f, anchor.getContext());
            }
        });

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc); // 拿到基于整个屏幕的坐标信息
        // Measured up front because the offsets below need its size before it is shown.
        popupWindow.getContentView().measure(toMeasureSpec(popupWindow.getWidth()), toMeasureSpec(popupWindow.getHeight()));
        // 控件在下1/3, 弹窗显示在上面；控件在上2/3, 弹窗显示在下面
        float ratio = (float) loc[1] / DisplayUtils.getScreenHeight(anchor.getContext());
        if (ratio > 0.66) {
            int offsetX = -popupWindow.getContentView().getMeasuredWidth();
            int offsetY = -(popupWindow.getContentView().getMeasuredHeight() + anchor.getHeight());
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, offsetX, offsetY, Gravity.CENTER);
        } else {
            int offsetX = -popupWindow.getContentView().getMeasuredWidth();
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, offsetX, 0, Gravity.CENTER);
        }
    }

    private static int toMeasureSpec(int size) {
        // WRAP_CONTENT becomes UNSPECIFIED; any other size, such as the fixed dp sizes here, is
        // measured EXACTLY.
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(size), mode);
    }

    @Override
    public void onClick(View v) {
        // The toast only appears when the popup was still showing; the listener is notified either
        // way.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            ToastUtils2.show(getContext(), "感谢反馈，将减少此类广告推荐");
        }

        if (this.listener == null) {
            return;
        }

        FeedbackListener feedbackListener = this.listener.get();
        if (feedbackListener != null) {
            try {
                // The cast holds because only the two TextView items register this listener;
                // listener exceptions are logged, not rethrown.
                feedbackListener.onFeedback(10000, ((TextView) v).getText().toString());
            } catch (Exception e) {
                Logger.error("ssp_feedback_view", e);
            }
        }
    }

    public interface FeedbackListener {
        /**
         * Feedback callback.
         *
         * @param id     feedback ID
         * @param reason feedback reason
         */
        void onFeedback(int id, String reason);
    }
}
