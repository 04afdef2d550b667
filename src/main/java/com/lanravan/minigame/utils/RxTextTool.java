package com.lanravan.minigame.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 分段设置样式的文字拼接
 */
public class RxTextTool {
    public static Builder getBuilder(CharSequence text, Context context) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder ssb = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private boolean hasColor;

        Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasColor = true;
            return this;
        }

        public Builder append(CharSequence next) {
            flush();
            text = next;
            return this;
        }

        private void flush() {
            if (text == null) return;
            int start = ssb.length();
            ssb.append(text);
            if (hasColor) {
                ssb.setSpan(new ForegroundColorSpan(foregroundColor), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            hasColor = false;
        }

        public SpannableStringBuilder create() {
            flush();
            return ssb;
        }

        public void into(TextView textView) {
            textView.setText(create());
        }
    }
}
