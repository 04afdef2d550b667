/*
 * Renders an end-of-ad overlay with an icon, a title and either a download button or a plain text
 * button, and reports touches on those parts to a callback as ClickBean objects. The constructor
 * inflates the layout and looks up its views. show fills the views and attaches this view as their
 * touch listener. onTouch reads the callback on every touch, so setCallback may be called before
 * or after show.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.download.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.DownloadButtonPresenter;

public final class AdEndView extends LinearLayout implements View.OnTouchListener {
    private QYNiceImageView icon;
    private TextView name;
    private LinearLayout buttonContainer;
    /**
     * Holds the last download button made by show; onTouch reads its state to fill in the click
     * count and extra info.
     */
    private DownloadButtonView downloadButton;
    private AdCallback<ClickBean> callback;

    public AdEndView(Context context) {
        super(context);
        // Inflates into this view itself, so the lookups below find the children.
        inflate(context, R.layout.qy_layout_roll_ad_complete_overlay, this);

        icon = findViewById(R.id.qy_roll_ad_player_complete_overlay_icon);
        name = findViewById(R.id.qy_roll_ad_player_complete_overlay_name);
        buttonContainer = findViewById(R.id.qy_roll_ad_player_complete_overlay_btn);
    }

    /**
     * 展示端头页
     */
    public void show(boolean isDownload, String title, String apkName, String adId, String iconUrl,
                     String buttonText) {
        name.setText(title);
        // With an empty URL the icon is not loaded and keeps whatever it showed before.
        if (!StringUtils2.isEmpty(iconUrl)) {
            icon.setImageUrl(iconUrl);
            icon.load();
        }

        Context context = getContext();
        int width = DisplayUtils.dp2px(context, 100);
        int height = DisplayUtils.dp2px(context, 30);

        // Cleared first so repeated calls replace the button instead of adding another one.
        buttonContainer.removeAllViews();
        if (isDownload) {
            downloadButton = new DownloadButtonView(context);
            downloadButton.setWidth(width);
            downloadButton.setHeight(height);
            downloadButton.markComplete();

            // The presenter is bound to the ad id and package name and also becomes the button's
            // listener, so button clicks go to it.
            DownloadButtonPresenter presenter = new DownloadButtonPresenter(downloadButton);
            presenter.bindData(adId, apkName);
            downloadButton.setListener(presenter);
            buttonContainer.addView(downloadButton, new LayoutParams(width, height));
        } else {
            TextView btn = new TextView(context);
            // 根据不同的系统, 设置背景的方法不一样
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.qy_player_button_corners_bg));
            } else {
                btn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_button_bg));
            }
            btn.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_player_btn_text_color));
            btn.setText(buttonText);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setGravity(Gravity.CENTER);
            buttonContainer.addView(btn, new LayoutParams(width, height));
        }

        invalidate();
        // Listeners are attached here rather than in the constructor, so touches before the first
        // show are not reported.
        buttonContainer.setOnTouchListener(this);
        icon.setOnTouchListener(this);
        name.setOnTouchListener(this);
    }

    public void setCallback(AdCallback<ClickBean> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a callback, touches are still consumed but nothing is reported.
        if (this.callback == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN is reported. The container maps to LAYER_BUTTON and the icon or
                // name to LAYER_GRAPHIC, with the touched view's bounds and raw screen
                // coordinates.
                ClickArea clickArea = v.equals(buttonContainer) ? ClickArea.LAYER_BUTTON :
                        ClickArea.LAYER_GRAPHIC;
                ClickBean clickBean = new ClickBean.Builder()
                        .setClickArea(clickArea)
                        .setClickVideoLocation(ViewUtils.getViewBounds(v))
                        .setClickPosition(event.getRawX(), event.getRawY())
                        .build();
                if (this.downloadButton != null) {
                    // State 5 gives a click count of 1 plus the button's extra info, and any other
                    // nonzero state gives 2. State 0 leaves the count as the builder set it.
                    if (this.downloadButton.getState() == 5) {
                        clickBean.setClickCount(1);
                        clickBean.setExtraInfo(this.downloadButton.getExtra());
                    } else if (this.downloadButton.getState() != 0) {
                        clickBean.setClickCount(2);
                    }
                }

                this.callback.onCallback(clickBean);
                break;
        }
        return true;
    }
}
