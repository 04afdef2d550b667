/*
 * A text label view for native overlays. `create` reads a viewId and applies JSON, and
 * `applyLabel` maps colour, size, alignment, weight, line height, line breaking and content onto
 * the view. Line height is enforced by one `FixedLineHeightSpan` kept in `lineSpan`. The spannable
 * factory attaches it to every new text buffer, and `setText` turns NORMAL buffers into SPANNABLE
 * so that the factory is always used. `applyLabel` updates `lineSpan` before its final `setText`,
 * so new content is laid out with the current height. Touch handling is handed to a
 * `ClickHandler`.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeTextView extends AppCompatTextView implements ClickableView {
    private static final String TAG = NativeTextView.class.getSimpleName();

    private int viewId;
    private ClickHandler clickHelper;
    /**
     * Shared line-height span. It stays null until `applyLabel` first runs on this view, and until
     * then the factory leaves text without a line-height span. Changing its `lineHeight` affects
     * every buffer it is already attached to.
     */
    FixedLineHeightSpan lineSpan;
    public NativeTextView(Context context) {
        super(context);
        // With font padding off and a 1x multiplier, only `FixedLineHeightSpan` shapes the line
        // box, so no extra spacing is stacked on top of it.
        super.setIncludeFontPadding(false);
        super.setLineSpacing(0, 1);

        // 确保line-height设置生效
        super.setSpannableFactory(new Spannable.Factory() {
            @Override
            public Spannable newSpannable(CharSequence source) {
                Spannable spannable = super.newSpannable(source);
                if (lineSpan != null) {
                    // 通过span应用行高
                    if (!TextUtils.isEmpty(spannable)) {
                        // The span covers the whole text. INCLUSIVE_INCLUSIVE makes it grow with
                        // characters inserted at either end.
                        spannable.setSpan(lineSpan, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                return spannable;
            }
        });
        // The handler needs this view as the target that its touch listener is installed on.
        clickHelper = new ClickHandler(this);
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Style is applied to the parent container, not to this view, and only when a parent exists,
     * so style sent before attachment is dropped. Any exception is logged, and the label part is
     * skipped if the failure happened first.
     */
    public void applyJson(JSONObject jsonObject) {
        try {
            JSONObject styleJson = jsonObject.optJSONObject("style");
            if(styleJson != null) {
                if(getParent() != null) {
                    CoverViewContainer.applyStyle((View) getParent(), styleJson);
                }
            }
            JSONObject labelJson = jsonObject.optJSONObject("label");
            if(labelJson != null) {
                applyLabel(this, labelJson);
            }
        } catch (Exception e) {
            LetoTrace.d(TAG, "errMsg=" + e.getMessage());
        }
    }

    /**
     * Returns null when `viewId` is missing or not an int. The label is applied only after the id
     * is set.
     */
    public static NativeTextView create(Context context, JSONObject jsonObject) {
        NativeTextView view =  new NativeTextView(context);
        try {
            view.setViewId(jsonObject.getInt("viewId"));
        } catch (JSONException e) {
            return null;
        }
        view.applyJson(jsonObject);
        return view;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forcing SPANNABLE routes the text through the custom spannable factory so `lineSpan`
        // gets attached. For example, `setText("abc")` would otherwise keep a plain buffer with no
        // line-height span.
        if(type == BufferType.NORMAL) {
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }

    /**
     * Works on any `TextView`, but the line-height span is only handled for `NativeTextView`.
     * Absent keys leave the current state, except color (opaque white), textAlign (left) and
     * content (optString gives an empty string).
     */
    public static void applyLabel(TextView me, JSONObject json) {
        if(me == null || json == null) return;
        String textColor = json.optString("color", "#FFFFFFFF");
        me.setTextColor(ColorUtil.parseRgba(textColor));
        if(json.has("fontSize")) {
            // `fontSize` is read as dp and converted to pixels, which is why the unit passed is
            // PX.
            me.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(me.getContext(), json.optInt("fontSize")));
        }

        // Values other than left, center and right leave the gravity unchanged.
        String textAlign = json.optString("textAlign", "left");
        if("left".equals(textAlign)){
            me.setGravity(Gravity.LEFT);
        }else if("center".equals(textAlign)){
            me.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if("right".equals(textAlign)) {
            me.setGravity(Gravity.RIGHT);
        }

        // fontWeight
        String fontWeight = json.optString("fontWeight");
        if("bold".equals((fontWeight))) {
            me.getPaint().setFakeBoldText(true);
        } else if ("normal".equals((fontWeight))){
            me.getPaint().setFakeBoldText(false);
        }

        if(me.getParent() != null) {
            ((View)me.getParent()).invalidate();
        }

        // lineHeight
        int lineHeight = json.has("lineHeight") ? DensityUtil.dip2px(me.getContext(), json.optInt("lineHeight")) : Math.round(me.getTextSize() * 1.2F);
        if(me instanceof NativeTextView) {
            NativeTextView textView = (NativeTextView)me;
            // On the first call the span is created with the computed height, so the change check
            // below is false and no invalidate happens.
            if(textView.lineSpan == null) {
                textView.lineSpan = new FixedLineHeightSpan(lineHeight);
            }
            // line-height变化，立即应用
            if(textView.lineSpan.isLineHeightChanged(lineHeight)) {
                // The field is updated in place, so buffers already holding the span pick up the
                // new height. `invalidate` redraws them.
                textView.lineSpan.lineHeight = lineHeight;
                textView.invalidate();
            }
        }
        // lineBreak
        String lineBreak = json.optString("lineBreak");
        // `ellipsis` and `clip` both force a single line, and `ellipsis` also adds a trailing
        // ellipsis. `break-word` and `break-all` both allow multiple lines. Other values leave
        // wrapping unchanged.
        if("ellipsis".equals(lineBreak)) {
            me.setEllipsize(TextUtils.TruncateAt.END);
            me.setSingleLine(true);
        } else if("clip".equals(lineBreak)) {
            me.setSingleLine(true);
        } else if("break-word".equals(lineBreak)) {
            me.setSingleLine(false);
        } else if("break-all".equals(lineBreak)) {
            me.setSingleLine(false);
        }

        // content
        me.setText(json.optString("content"));
    }

    /**
     * Must be called with true before `setClickListener`, which installs nothing while `clickable`
     * is false.
     */
    public void setClick(boolean canClick) {
        this.clickHelper.clickable = canClick;
    }

    @Override
    public boolean isClickTriggered() {
        return clickHelper.isClickTriggered();
    }

    @Override
    public void setConsumeTouch(boolean isConsume) {
        this.clickHelper.setConsumeTouch(isConsume);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickHelper.setClickListener(clickListener);
    }

    /**
     * 高度是基于actualAscent和actualDescent判断，算下它们之间差的一半，向上下偏移，
     * 以使得 NativeTextView 在指定的 lineHeight 下刚好可以容纳 actualDescent 与 actualAscent 之间的高度。
     */
    public static final class FixedLineHeightSpan implements LineHeightSpan {
        /**
         * Target line height in pixels. It is public so `applyLabel` can change it on the shared
         * span.
         */
        public int lineHeight;

        private final int defaultSize;
        public FixedLineHeightSpan(float lineHeight) {
            defaultSize = 16;
            this.lineHeight = Math.round(lineHeight);
        }

        /**
         * Compares after rounding, so 24.4 against a stored 24 counts as unchanged.
         */
        public final boolean isLineHeightChanged(float newHeight) {
            return this.lineHeight != Math.round(newHeight);
        }

        @Override
        public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            // Example: ascent -30 with `lineHeight` 24 sets top and ascent to -24 and descent and
            // bottom to 0, so the whole line box sits above the baseline.
            if(-fm.ascent > this.lineHeight) {
                // 顶部放不下
                fm.top = fm.ascent = -this.lineHeight;
                fm.descent = 0;
                fm.bottom = 0;
            } else {
                // Example: ascent -20, descent 8, bottom 10 and `lineHeight` 26. Since 28 > 26,
                // descent becomes 10 and ascent becomes -16, making descent minus ascent exactly
                // 26.
                if (-fm.ascent + fm.descent > this.lineHeight) {
                    // 顶部
                    fm.descent = fm.bottom;
                    fm.top = fm.ascent = fm.descent - this.lineHeight;
                    return;
                }
                // Here ascent plus descent fits but bottom does not. bottom is pulled to ascent
                // plus `lineHeight`, and top is aligned with ascent.
                if (-fm.ascent + fm.bottom > this.lineHeight) {
                    // 顶部
                    fm.top = fm.ascent;
                    fm.bottom = fm.ascent + this.lineHeight;
                    return;
                }
                // Only top and bottom overflow, so top is moved down until bottom minus top equals
                // `lineHeight`.
                if (-fm.top + fm.bottom > this.lineHeight) {
                    // 底部
                    fm.top = fm.bottom - this.lineHeight;
                    return;
                }

                // 居中显示：上下各偏移剩余高度的一半
                int offset = Math.round((this.lineHeight - (-fm.ascent + fm.descent)) / 2F);

                fm.top -= offset;
                fm.ascent -= offset;
                fm.bottom += offset;
                fm.descent += offset;
            }
        }
    }

}
