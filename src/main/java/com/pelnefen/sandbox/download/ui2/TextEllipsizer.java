/*
 * Sets a TextView's text after its first layout, either in full or cut with an end ellipsis plus a
 * colored suffix. The work runs in a one-shot global layout listener because the view's width is
 * known only once the view has been laid out.
 */
package com.pelnefen.sandbox.download.ui2;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextEllipsizer {
    /**
     * A null or empty fullText returns at once and leaves the view's current text. When isFullText
     * is false, suffix must be non-null, and suffixTextColor is a color resource id resolved
     * through context.
     */
    public static void setEllipsizedText(Context context, TextView textView, int ellipsisWidthRatio, String fullText, String suffix, int suffixTextColor, boolean isFullText) {
        if(TextUtils.isEmpty(fullText)){
            return;
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(isFullText){
                            textView.setText(fullText);
                        }else {
                            int l = textView.getPaddingLeft();
                            int r = textView.getPaddingRight();
                            TextPaint paint = textView.getPaint();

                            int ellipsisLen = suffix.length();
                            // Content width minus padding, times ellipsisWidthRatio, minus one
                            // text size for each suffix character plus one: width 600, padding 20
                            // and 20, ratio 1, a 2-character suffix and text size 30 give 560 - 90
                            // = 470 px.
                            float avail = (textView.getWidth() - l - r) * ellipsisWidthRatio - (1 + suffix.length()) * textView.getTextSize();
                            CharSequence temp = TextUtils.ellipsize(fullText, paint, avail, TextUtils.TruncateAt.END);
                            // Only a shortened result gets the suffix; text that already fits is
                            // set unchanged.
                            if (temp.length() < fullText.length()) {
                                temp = temp + suffix;
                                SpannableStringBuilder sp = new SpannableStringBuilder(temp);
                                // The span covers exactly the appended suffix characters.
                                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(suffixTextColor)),
                                        temp.length() - suffix.length(), temp.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                textView.setText(sp);
                            } else {
                                textView.setText(fullText);
                            }
                        }
                        // The listener removes itself after its first run, so later layouts do not
                        // cut the text again; the removal method name differs before Jelly Bean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }
}
